package com.evvonex.cems.service.base.util;

import com.sys.common.util.UUIDUtils;
import com.sys.common.util.compress.CompressFormat;
import com.sys.common.util.compress.Compressor;
import com.sys.common.util.json.JsonUtils;
import com.sys.common.util.security.AESUtils;
import com.sys.common.util.security.CRCUtils;
import com.sys.common.util.security.DESUtils;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bean.BaseEnDecryptResultBean;
import com.evvonex.cems.service.base.bean.ResultMsgBean;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;

import org.apache.log4j.lf5.util.StreamUtils;

/**
 *加解密  公共
 * @ClassName: BaseEncryptDecryptUtils 
 * @Description: 加解密  公共
 *
 */
public class BaseEncryptDecryptUtils {
	
	private BaseEncryptDecryptUtils(){}
	
	/**算法名称 DES*/
	private static String DES = "DES";
	/**算法名称 AES*/
	private static String AES = "AES";
	/**算法名称  SM4*/
	private static String SM4 = "SM4";
	/**算法名称 RC4*/
	private static String RC4 = "RC4";
	/**随机数生成器*/
	private static final SecureRandom RANDOM = new SecureRandom();
	
	/**
	 *加密 
	 * @Title: encrypt 
	 * @Description: 加密 
	 * @param @param key
	 * @param @param flag
	 * @param @param inputStream
	 * @param @return
	 * @return InputStream
	 * @throws
	 */
	public static InputStream encrypt(String key,int flag,final InputStream inputStream){
		try {
      ByteBuffer encryptData = encrypt(key,flag,ByteBufferUtils.byteArray2ByteBuffer(StreamUtils.getBytes(inputStream)));
      byte[] byteArray = ByteBufferUtils.byteBuffer2ByteArray(encryptData);
      return new ByteArrayInputStream(byteArray);
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }		
	}
	
  /**
   *加密 
   * @Title: encrypt 
   * @Description: 加密 
   * @param @param key
   * @param @param flag
   * @param @param byteArray
   * @param @return
   * @return byte[]
   * @throws
   */
  public static byte[] encrypt(String key,int flag,byte[] byteArray){
    ByteBuffer encryptData = encrypt(key,flag,ByteBufferUtils.byteArray2ByteBuffer(byteArray));
    return ByteBufferUtils.byteBuffer2ByteArray(encryptData);
  }
	
	/**
	 * 解密 
	 * @Title: decrypt 
	 * @Description: 解密 
	 * @param @param key
	 * @param @param flag
	 * @param @param inputStream
	 * @param @return
	 * @return InputStream
	 * @throws
	 */
	public static InputStream decrypt(String key,int flag,final InputStream inputStream){
		  try {
	      ByteBuffer decryptData = decrypt(key,flag,ByteBufferUtils.byteArray2ByteBuffer(StreamUtils.getBytes(inputStream)));
	      byte[] byteArray = ByteBufferUtils.byteBuffer2ByteArray(decryptData);
	      return new ByteArrayInputStream(byteArray);
	    } catch (IOException e) {
        e.printStackTrace();
	    	return null;
	    }       
	}
		
	/**
	 *加密 
	 * @Title: encrypt 
	 * @Description: 加密 
	 * @param @param key 密钥
	 * @param @param flag 随机数
	 * @param @param ByteBuffer
	 * @param @return
	 * @return ByteBuffer
	 * @throws
	 */
	public static ByteBuffer encrypt(String key,int flag,ByteBuffer data){
		key = key.substring(0, flag);
		String algorithm = getAlgorithm(flag);
		try{
      if(algorithm.equals(DES)){
        return ByteBufferUtils.string2ByteBuffer(DESUtils.encrypt(ByteBufferUtils.byteBuffer2String(data), key));
      }else if(algorithm.equals(AES)){ 
        return ByteBufferUtils.string2ByteBuffer(AESUtils.encrypt(ByteBufferUtils.byteBuffer2String(data), key));
      }else if(algorithm.equals(SM4)){
        return null;
      }else if(algorithm.equals(RC4)){
        return null;
      }else{
        return null;
      }
		}catch (Exception e) {
			throw new RuntimeException("加密错误", e);
		}	
	}
	
	/**
	 * 解密
	 * @Title: decrypt 
	 * @Description: 解密
	 * @param @param key
	 * @param @param flag
	 * @param @param data
	 * @param @return
	 * @return ByteBuffer
	 * @throws
	 */
	public static ByteBuffer decrypt(String key,int flag,ByteBuffer data){
		key = key.substring(0,flag);
		String algorithm = getAlgorithm(flag);
		String encryptData = ByteBufferUtils.byteBuffer2String(data);
		try {
			if(algorithm.equals(DES)){
			  return ByteBufferUtils.string2ByteBuffer(DESUtils.decrypt(encryptData, key));
			}else if(algorithm.equals(AES)){ 
			  return ByteBufferUtils.string2ByteBuffer(AESUtils.decrypt(encryptData, key));
			}else if(algorithm.equals(SM4)){
				return null;
			}else if(algorithm.equals(RC4)){
				return null;
			}else{
				return null;
			}
		} catch (Exception e) {
			throw new RuntimeException("解密错误", e);			
		}
	}
	
	
	
	/**
	 * 根据flag 加密（后进行crc校验后）
	 * @Title: encrypt 
	 * @Description: 加密 （后进行crc校验后）
	 * @param isEncrypt
	 * @param isZip
	 * @param data
	 * @return BaseEnDecryptResultBean
	 * @throws
	 */
	public static BaseEnDecryptResultBean encrypt(boolean isEncrypt,boolean isZip,ByteBuffer data){
        BaseEnDecryptResultBean baseBean = new BaseEnDecryptResultBean();
        //1、是否启用了压缩
        if(isZip){
			data = Compressor.getInstance(CompressFormat.ZIP).compress(data); 	   	     	
        }
        //2、是否启用了加密
        if(isEncrypt){
			String key = UUIDUtils.get32UUID();
			int flag = rondom();
			data = encrypt(key,flag,data);
        	baseBean.setKey(key);
        	baseBean.setFlag(flag);
        }
  	    //3、添加CRC校验码      	    
  	    String crc = CRCUtils.getCRC32StringValue(ByteBufferUtils.byteBuffer2String(data));
        baseBean.setCrc(crc);
        //4、设置data
        baseBean.setData(data);
        //5、返回结果
        baseBean.setResult("0");
        return baseBean;
	}	

	/**
	 * 根据flag 解密（先进行crc校验）
	 * @Title: decrypt 
	 * @Description: 解密 先进行crc校验
	 * @param isEncrypt
	 * @param isZip
	 * @param crc
	 * @param data
	 * @param key
	 * @param flag
	 * @return BaseEnDecryptResultBean
	 * @throws
	 */
	public static BaseEnDecryptResultBean decrypt(boolean isEncrypt,boolean isZip,String crc,ByteBuffer data,String key,int flag){
 		BaseEnDecryptResultBean baseBean = new BaseEnDecryptResultBean();
 		//1、先进行crc校验
		String unzipDataCRC = CRCUtils.getCRC32StringValue(ByteBufferUtils.byteBuffer2String(data));
		if(!unzipDataCRC.equals(crc)){
            baseBean.setResult(SystemConstants.ERROR_ANALYZE_CRCCHECK);
            return baseBean;
		}else{
			baseBean.setCrc(unzipDataCRC);
		}
		//2、解密
		if(isEncrypt){
			data = decrypt(key,flag,data);
		}
		//3、解压缩
		if(isZip){
			data = Compressor.getInstance(CompressFormat.ZIP).decompress(data);
		}
   	    baseBean.setData(data); //设置返回值	
   	    baseBean.setResult("0");
    	return baseBean;
	}
	
	/**
	 * 根据flag 解密（不校验crc）
	 * @Title: decrypt 
	 * @Description: 解密 
	 * @param isEncrypt
	 * @param isZip
	 * @param data
	 * @param key
	 * @param flag
	 * @return ResultMsgBean
	 * @throws
	 */
  public static ResultMsgBean decrypt(boolean isEncrypt,boolean isZip,ByteBuffer data,String key,int flag){

    //3、解密
    if(isEncrypt){
      data = decrypt(key,flag,data);
    }
    //4、解压缩
    if(isZip){
      data = Compressor.getInstance(CompressFormat.ZIP).decompress(data);
    }
    return (ResultMsgBean) JsonUtils.json2Object(ByteBufferUtils.byteBuffer2String(data), ResultMsgBean.class);
  }
  
   /**
    * 根据 flag解密
    * @Title: decryptByteBuffer 
    * @Description: 解密并解压缩
    * @param @param isEncrypt
    * @param @param isZip
    * @param @param data
    * @param @param key
    * @param @param flag
    * @param @return
    * @return ByteBuffer
    * @throws
    */
   public static ByteBuffer  decryptByteBuffer(boolean isEncrypt,boolean isZip,ByteBuffer data,String key,int flag){
     //3、解密
     if(isEncrypt){
       data = decrypt(key,flag,data);
     }
     //4、解压缩
     if(isZip){
       data = Compressor.getInstance(CompressFormat.ZIP).decompress(data);
     }
     return data;
   }
	

	/**
	 * 根据随机数获取对应加密算法
	 * @Title: getAlgorithm 
	 * @Description: 根据随机数获取对应加密算法
	 * @param @return
	 * @return String
	 * @throws
	 */
	private static String getAlgorithm(int flag){
		if(flag <=16){
			return DES;
		}else if(flag > 16 && flag <=24){
			return AES;
		}else{
			return AES;
		}
	}
	
	/**
	 * 产生17-32个随机数（对应AES算法）
	 * @Title: rondom 
	 * @Description: 产生17-32个随机数（对应AES算法）
	 * @param @return
	 * @return int
	 * @throws
	 */
	public static int rondom(){
		return RANDOM.nextInt(16) + 17;
	}	
	
    /**
     * 随机产生加密密钥
     * @Title: getKey 
     * @Description: 随机产生加密密钥
     * @param @return
     * @return String
     * @throws
     */
    public static String getKey(){
        return UUIDUtils.get32UUID();
    }
	
}
