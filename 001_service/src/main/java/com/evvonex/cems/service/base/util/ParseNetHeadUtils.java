/*
 * Decodes a binary header into a NetHeadBean by slicing fixed byte ranges and converting each one
 * with ByteConvertUtils. Everything from the header-size offset onward is treated as the text
 * payload. Any failure while slicing or converting is rethrown as one RuntimeException with a
 * fixed message.
 */
package com.evvonex.cems.service.base.util;

import com.evvonex.cems.service.base.bean.NetHeadBean;

import java.util.Arrays;

/**
 *解析网络头文件信息
 * @ClassName: ParseNetHeadUtils 
 * @Description: 解析网络头文件信息
 *
 */
public class ParseNetHeadUtils {
	
	//解析网络头文件 返回值
	public static NetHeadBean getNetHead(byte[] headByte){
		NetHeadBean netHeadBean = new NetHeadBean();
		try {
			//标识(4)
			byte[] flagByte = Arrays.copyOfRange(headByte, 0, 4);
			String flag = ByteConvertUtils.getString(flagByte);
			netHeadBean.setFlag(flag);
			
			//总版本号(4)
			byte[] versionByte = Arrays.copyOfRange(headByte, 4, 8);
			int version = ByteConvertUtils.getInt(versionByte);
			netHeadBean.setVersion(version);
			
			//CRC-Size(4)
			byte[] sizeByte = Arrays.copyOfRange(headByte, 8, 12);
			int size = ByteConvertUtils.getInt(sizeByte);
			netHeadBean.setSize(size);
			
			//CRC校验码(4)
			byte[] crcByte = Arrays.copyOfRange(headByte, 12, 16);
			// The CRC and the session id are kept as hex text, not as numbers.
			String checkCode = ByteConvertUtils.toHexString(crcByte);
			netHeadBean.setCheckCode(checkCode);
			
			//SessionId(16)
			byte[] sessionIdByte = Arrays.copyOfRange(headByte, 16, 32);
			String sessionId = ByteConvertUtils.toHexString(sessionIdByte);
			netHeadBean.setSessionId(sessionId);
			
			//消息Code(四个字节)(4)
			byte[] msgCodeByte = Arrays.copyOfRange(headByte, 32, 36);
			int msgCode = ByteConvertUtils.getInt(msgCodeByte);
			netHeadBean.setMsgCode(msgCode);
			
			//MaxCode(四个字节)(4)
			byte[] maxCodeByte = Arrays.copyOfRange(headByte, 36, 40);
			String maxCode = ByteConvertUtils.toHexString(maxCodeByte);
			// maxCode becomes upper-case hex text, while minCode below becomes a decimal string,
			// so the two codes come out in different forms.
			netHeadBean.setMaxCode(maxCode.toUpperCase());
			
			//MinCode(四个字节)(4)
			byte[] minCodeByte = Arrays.copyOfRange(headByte, 40, 44);
			int minCode = ByteConvertUtils.getInt(minCodeByte);
			netHeadBean.setMinCode(String.valueOf(minCode));
			
			//头的尺寸（padding字节不传）(2)
			byte[] headSizeByte = Arrays.copyOfRange(headByte, 44, 46);
			int headSize = ByteConvertUtils.getShort(headSizeByte);
			netHeadBean.setHeadSize(headSize);
		
			//数据压缩类型（0，不压缩；1，压缩；）(2)
			byte[] typeByte = Arrays.copyOfRange(headByte, 46, 48);
			int type = ByteConvertUtils.getShort(typeByte);
			// Any type value other than 1, such as 2, counts as not compressed.
			netHeadBean.setZip(type == 1); //是否压缩：0不压缩（false），1是压缩（true）
			
			//协议总包个数(2)
			byte[] countByte = Arrays.copyOfRange(headByte, 48, 50);
			int count = ByteConvertUtils.getShort(countByte);
			netHeadBean.setCount(count);
	
			//协议包序号(2)	
			byte[] indexByte = Arrays.copyOfRange(headByte, 50, 52);
			int  index = ByteConvertUtils.getShort(indexByte);
			netHeadBean.setIndex(index);
			
			//获取数据
			byte[] dataByte = Arrays.copyOfRange(headByte, headSize, headByte.length);
			// The payload is decoded with the platform default charset.
			netHeadBean.setData(new String(dataByte));
			return netHeadBean;
		} catch (Exception e) {
			throw new RuntimeException("解析网络头文件信息报错!");
		}		
	}

}
