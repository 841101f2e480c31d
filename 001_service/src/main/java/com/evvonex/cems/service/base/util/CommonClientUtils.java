/*
 * Client-side helpers for reaching services through Thrift or through HTTP POST. getCommonClient
 * keeps one framed, binary-protocol Thrift client per thread in a ThreadLocal and reopens it once
 * its transport is closed. getHttpClient maps maxCode to a servlet path, puts the call parameters
 * in the query string and sends the body through HttpClientUtils.connect. It returns the response
 * bytes, and most failures come back as a ResultMsgBean JSON buffer instead of an exception.
 */
package com.evvonex.cems.service.base.util;

import com.evvonex.cems.service.base.bean.ResultMsgBean;
import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.interfaces.ITCPService;
import com.evvonex.cems.service.base.interfaces.IUdiskService;
import com.evvonex.cems.service.base.interfaces.IUpdownloadService;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

/**
 * 客户端调用thrift工具类
 *
 */
public class CommonClientUtils {
  /**
   * Per-thread cache, so threads never share a socket through it.
   */
  private static ThreadLocal<CommonClient> commonClintThread = new ThreadLocal<CommonClient>();
  
  /**
   * 获取thrift注册的客户端
   * @param ip
   * @param port
   * @param timeOut
   * @return
   * @throws TTransportException
   */
  public static CommonService.Client getCommonClient(String ip, int port,int timeOut)
          throws TTransportException {
      CommonClient commonClient = commonClintThread.get();
      // An open cached client is reused even when ip, port or timeOut differ from the call that
      // created it.
      if (commonClient == null||!commonClient.transport.isOpen()) {
          if (commonClient != null && commonClient.transport != null) {
              commonClient.transport.close();
          }
          TTransport transport = new TFramedTransport(new TSocket(ip, port, timeOut));
          TProtocol protocol = new TBinaryProtocol(transport);
          CommonService.Client client = new CommonService.Client(protocol);
          // open can throw TTransportException to the caller, and the cached reference is then
          // left as it was.
          transport.open();
          commonClient = new CommonClient(client, transport);
          commonClintThread.set(commonClient);
      }
      return commonClient.client;
  }
  
  /**
   * 客户端调用post请求
   * @param protocol
   * @param ip
   * @param port
   * @param maxCode
   * @param minCode
   * @param checkCode
   * @param isZip
   * @param data
   * @param isEncrypt
   * @param key
   * @param flag
   * @return
   */
  public static ByteBuffer getHttpClient(String protocol,String ip, int port,String maxCode,String minCode,String checkCode,
		  boolean isZip,ByteBuffer data,boolean isEncrypt,String key,int flag){
	   ResultMsgBean resultMsgBean = null;
	   StringBuffer url = new StringBuffer(protocol+"://");
	   url.append(ip+":"+port);
	   url.append("/");
	   // Only three maxCode values have a path; any other value returns an error bean with result
	   // code 1 and sends no request.
	   if(maxCode.equals(ITCPService.SERVICE_CODE)){
		   url.append("CEMS-C-TCP/policyServlet");
	   }else if(maxCode.equals(IUpdownloadService.SERVICE_CODE)){
		   url.append("CEMS-SERVICE-UPDOWNLOAD/udload");
	   }else if(maxCode.equals(IUdiskService.SERVICE_CODE)){
		   url.append("CEMS-SERVICE-UDISK/login");
	   }else{
		   resultMsgBean = new ResultMsgBean(maxCode, minCode, "1","MaxCode:"+maxCode+"不存在",null);	 
		   return ByteBufferUtils.string2ByteBuffer(resultMsgBean.toJson());
	   }
	   url.append("?maxCode="+maxCode);
	   url.append("&minCode="+minCode);
	   url.append("&checkCode="+URLEncoder.encode(String.valueOf(checkCode), StandardCharsets.UTF_8));
	   // The booleans are appended as the literal text true or false, and flag as a decimal
	   // number.
	   url.append("&isZip="+isZip);
	   url.append("&isEncrypt="+isEncrypt);
	   url.append("&key="+URLEncoder.encode(String.valueOf(key), StandardCharsets.UTF_8));
	   url.append("&flag="+flag);
	
	   // connect returns null on a connection or IO failure, and it has already buffered the body,
	   // so the body can still be read after its client is shut down.
	   HttpResponse httpResponse= HttpClientUtils.connect(url.toString(), data);
	   try{
		   if(httpResponse == null){
			   resultMsgBean = new ResultMsgBean(maxCode, minCode, "1","服务返回值[httpResponse]为空",null);	 
			   return ByteBufferUtils.string2ByteBuffer(resultMsgBean.toJson());
		   }
		   HttpEntity entity = httpResponse.getEntity();
		   if(entity == null){
			   resultMsgBean = new ResultMsgBean(maxCode, minCode, "1","服务返回值[entity]为空",null);	 
			   return ByteBufferUtils.string2ByteBuffer(resultMsgBean.toJson());
		   }
		   try {
			   InputStream inputStream = entity.getContent();
			   if(inputStream == null){
				   resultMsgBean = new ResultMsgBean(maxCode, minCode, "1","服务返回数据为空",null);	 
				   return ByteBufferUtils.string2ByteBuffer(resultMsgBean.toJson());
			   }
			   // An empty or unreadable body makes inputStream2ByteBuffer return null, so this
			   // path can hand back null instead of an error bean.
			   return ByteBufferUtils.inputStream2ByteBuffer(inputStream);
		   } catch (IllegalStateException e) {
			  resultMsgBean = new ResultMsgBean(maxCode, minCode, "1","服务返回值非法参数",null);	 
			  return ByteBufferUtils.string2ByteBuffer(resultMsgBean.toJson());
		   } catch (IOException e) {	   
			  resultMsgBean = new ResultMsgBean(maxCode, minCode, "1","服务返回出现异常",null);	 
			  return ByteBufferUtils.string2ByteBuffer(resultMsgBean.toJson());
		   }
	   }catch (Exception e) {	
	   	  // Any other runtime failure while reading the response is reported as a generic error
	   	  // bean.
	   	  resultMsgBean = new ResultMsgBean(maxCode, minCode, "1","base处理异常!",null);	 
		  return ByteBufferUtils.string2ByteBuffer(resultMsgBean.toJson());
	   }
	   
  }
  
  
}
