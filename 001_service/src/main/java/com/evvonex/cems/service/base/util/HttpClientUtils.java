/*
 * Sends one HTTP POST per call and returns the response with its body already read into memory. A
 * new client is built for each call, and its connection manager is shut down in finally whether or
 * not the request succeeded.
 */
package com.evvonex.cems.service.base.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.log4j.Logger;

/**
 * Http工具类
 *
 */
public class HttpClientUtils {

  private static Logger log = Logger.getLogger(HttpClientUtils.class);

  /**
   * 连接方法
   * @param url 请求地址
   * @param data 请求数据
   * @return 返回值
   */
  public static HttpResponse connect(String url,ByteBuffer data){
      HttpResponse response = null;
      HttpClient httpClient = new DefaultHttpClient();
  	  try {
  	      HttpPost httppost = new HttpPost(url);
  		  // byteBuffer2String decodes the buffer as UTF-8 and throws a RuntimeException on invalid
  		  // bytes; that exception is not caught here.
  		  String jsondata = ByteBufferUtils.byteBuffer2String(data);
  		  httpClient.getParams().setParameter("http.connection.timeout",15000);// 设置连接超时15秒
  		  httpClient.getParams().setParameter("http.socket.timeout",15000);// 设置响应超时15秒
  	      // getBytes re-encodes the body with the platform default charset.
  	      ByteArrayInputStream  inputStream = new ByteArrayInputStream(jsondata.getBytes());
  	      BasicHttpEntity httpEntity = new BasicHttpEntity();
  	      httpEntity.setContent(inputStream);
  	      httppost.setEntity(httpEntity);
  	      response = httpClient.execute(httppost);
  	      // read the body before the connection closes below, so that callers can still read it
  	      if (response.getEntity() != null) {
  	          response.setEntity(new BufferedHttpEntity(response.getEntity()));
  	      }
  	      return response; 
  	  }catch (ClientProtocolException e) {
  	      log.error("连接失败", e);
  	      return null;
  	  }catch (IOException e) {
  	      log.error("IO异常", e);
  	      return null;
  	  } finally {
  	      httpClient.getConnectionManager().shutdown();
  	  }
  }

}
