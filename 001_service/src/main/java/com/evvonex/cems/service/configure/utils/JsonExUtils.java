/*
 * Converts UTF-8 bytes held in a ByteBuffer into text and then into json-lib values: a JSONObject,
 * a bean of a given class, or a typed list. Every conversion first goes through byteBuffer2String,
 * which returns null when the bytes are not valid UTF-8.
 */
package com.evvonex.cems.service.configure.utils;

import com.sys.common.util.json.JsonUtils;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

public class JsonExUtils {
	
	public static JSONObject byteBuffer2Json(ByteBuffer data)
	  {
	    return JSONObject.fromObject(byteBuffer2String(data));
	  }
	  
	  public static <T> T byteBuffer2Bean(ByteBuffer data, Class<T> clazz)
	  {
	    // Serializing and re-stringifying normalizes the text; if it is a one-element array such
	    // as [{"a":1}], the first and last characters are dropped to give {"a":1}, so the bean can
	    // be read from either form.
	    String json = JSONSerializer.toJSON(byteBuffer2String(data)).toString();
	    if (json.startsWith("["))
	    {
	      json = json.substring(1, json.length() - 1);
	    }
	    return (T)JsonUtils.json2Object(json, clazz);
	  }
	  
	  @SuppressWarnings("unchecked")
	  public static <T> List<T> byteBuffer2Collection(ByteBuffer data, Class<T> clazz)
	  {
	    JSONArray jsonArray = JSONArray.fromObject(JSONSerializer.toJSON(byteBuffer2String(data)));
	    return (List<T>) JSONArray.toCollection(jsonArray, clazz);
	  }
	  
	  public static String byteBuffer2String(ByteBuffer data)
	  {
	    Charset  charset = null;
        CharsetDecoder decoder = null;
        CharBuffer charBuffer = null;
        try {
            charset = Charset.forName("UTF-8");
            decoder = charset.newDecoder();
            // asReadOnlyBuffer shares the bytes but keeps its own position, so decoding to the
            // limit leaves the caller's buffer position unchanged; a fresh decoder throws on
            // malformed input, which the catch turns into null.
            charBuffer = decoder.decode(data.asReadOnlyBuffer());
            return charBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
	  }
	  
	  public static Object getValue(ByteBuffer data, String key)
	  {
	    JSONObject jsonObject = byteBuffer2Json(data);
	    Object obj = null;
	    // Only maxCode and minCode are looked up, so any other key returns null; the whole buffer
	    // is parsed again on every call.
	    if (key.equals("maxCode")) {
	      obj = jsonObject.get("maxCode");
	    }
	    if (key.equals("minCode")) {
	      obj = jsonObject.get("minCode");
	    }
	    return obj;
	  }
	  /**
	   * Decodes the same way as byteBuffer2String, but catches only coding errors.
	   */
	  public static String byteBufferToString(ByteBuffer buffer){     
	       CharBuffer decode = null;
	       try{
	         Charset charset = Charset.forName( "UTF-8");
	         CharsetDecoder charsetDecoder = charset.newDecoder();
	         decode = charsetDecoder.decode(buffer.asReadOnlyBuffer());                        
	       } catch (CharacterCodingException e){
	        e.printStackTrace();
	        return null;
	       }
	         return decode.toString();
	      }
	  
	  private JsonExUtils() {}

}
