package com.evvonex.cems.service.base.util;

import com.sys.common.util.Assert;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

/**
 * 转换工具
 *
 */
public class ByteBufferUtils {
  private static String DEFALUT_CHARSET = "UTF-8";

  private static Logger log = Logger.getLogger(ByteBufferUtils.class);
  
  /**
   * 
   * @Title: byteBuffer2String 
   * @Description: ByteBuffer 2 String 
   * @param @param byteBuffer
   * @param @return
   * @return String
   */
  public static String byteBuffer2String(ByteBuffer byteBuffer){
    Charset charset = null;
    CharBuffer charBuffer = null;
    CharsetDecoder decoder = null;
    charset = Charset.forName(DEFALUT_CHARSET);
    try {
       decoder = charset.newDecoder();
       charBuffer = decoder.decode(byteBuffer.asReadOnlyBuffer());
    } catch (Exception e) {
      log.error("0701：字符编码错误", e);
      throw new RuntimeException("0701：字符编码错误", e);
    }

    return charBuffer.toString();
  }

  /**
   * 
   * @Title: string2ByteBuffer 
   * @Description: String 2 ByteBuffer
   * @param @param str
   * @param @return
   * @return ByteBuffer
   * @throws
   */
  public static ByteBuffer string2ByteBuffer(String str){
		Assert.isNotBlank(str, "要转换的字符串不能为空");	
		try {
			return ByteBuffer.wrap(str.getBytes(DEFALUT_CHARSET));
		} catch (UnsupportedEncodingException e) {
		  log.error("0702：不支持的编码格式："+DEFALUT_CHARSET);
		  return null;
		}		
  }
  
  /**
   * 
   * @Title: byteArray2ByteBuffer 
   * @Description: byte[] 2 ByteBuffer
   * @param @param byteArray
   * @param @return
   * @return ByteBuffer
   * @throws
   */
  public static ByteBuffer byteArray2ByteBuffer(byte[] byteArray){
		return ByteBuffer.wrap(byteArray);
  }
    
  /**
   * 
   * @Title: byteBuffer2ByteArray 
   * @Description: byteBuffer 2 byte[]
   * @param @param byteBuffer
   * @param @return
   * @return byte[]
   * @throws
   */
  public static byte[] byteBuffer2ByteArray(ByteBuffer byteBuffer){
	  byte[] byteArray = new byte[byteBuffer.remaining()];
	  byteBuffer.duplicate().get(byteArray);
	  return byteArray;
  }
  
  /**
   * 
   * @Title: byteBuffer2Json 
   * @Description: byteBuffer 2 json
   * @param @param byteBuffer
   * @param @return
   * @return JSONObject
   * @throws
   */
  public static JSONObject byteBuffer2Json(ByteBuffer byteBuffer){
	 String byteString = byteBuffer2String(byteBuffer);
	 return JSONObject.fromObject(byteString);
  }

  /**
   * 
   * @Title: inputStream2ByteBuffer 
   * @Description: inputStream 2 byteBuffer
   * @param @param inputStream
   * @param @return
   * @return ByteBuffer
   * @throws
   */
  public static ByteBuffer inputStream2ByteBuffer(InputStream inputStream){
		byte[] byteArray = inputStream2ByteArray(inputStream);
	   return byteArray == null ? null : ByteBuffer.wrap(byteArray);
  }
  
  /**
   * 
   * @Title: byteBuffer2InputStream 
   * @Description: byteBuff 2 inputstream
   * @param @param byteBuffer
   * @param @return
   * @return InputStream
   * @throws
   */
  public static InputStream byteBuffer2InputStream(ByteBuffer byteBuffer){  
	  byte[] byteArray = byteBuffer2ByteArray(byteBuffer);
	  return new ByteArrayInputStream(byteArray);
  }

  /**
   * 
   * @Title: inputStream2ByteArray 
   * @Description: inputStream 2 byte[]
   * @param @param inputStream
   * @param @return
   * @return byte[]
   * @throws
   */
  public static byte[] inputStream2ByteArray(InputStream inputStream){
		// 暂不判断大小
		byte returnByte[] = null;
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		int length = -1;
		try {
			while ((length = inputStream.read(buffer, 0, 1024)) != -1) {
				byteArray.write(buffer, 0, length);
			}
		} catch (OutOfMemoryError e) {
			byteArray.reset();
			log.error("Not enough memory: " + e);
			return null;
		} catch (IOException e) {
			byteArray.reset();
			return null;
		} finally {
			try {
				byteArray.close();
			} catch (IOException ioe) {
			  log.error("ByteArray close error: " + ioe);
			}
		}

		if (byteArray.size() != 0) {
			returnByte = byteArray.toByteArray();
		}
		return returnByte;
  }
}
