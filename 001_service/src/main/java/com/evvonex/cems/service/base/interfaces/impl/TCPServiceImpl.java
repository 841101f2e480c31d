/*
 * Sends a request over HTTP to every TCP forwarding node that the configuration server lists under
 * ITCPService.SERVICE_CODE version 1.0, and collects the results in a list. getDataTS builds each
 * node's policyServlet URL from the caller's codes and flags, sends the caller's data, and adds
 * either the response body or a JSON error entry built by ResultMsgBean. When no node is listed,
 * or when any step throws, an error entry is added instead, so the returned list is never empty.
 */
package com.evvonex.cems.service.base.interfaces.impl;

import com.evvonex.cems.service.base.bean.ResultMsgBean;
import com.evvonex.cems.service.base.interfaces.ITCPService;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.base.util.HttpClientUtils;
import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.client.pool.ClientHandler;
import com.evvonex.im.service.ServiceConfigBean;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.log4j.Logger;
import org.apache.thrift.TException;

/**
 * DESC: TCP代理转发实现类<br>
 *
 */
public class TCPServiceImpl implements ITCPService {

	private Logger log = Logger.getLogger(TCPServiceImpl.class);

	@Override
	public List<ByteBuffer> getDataTS(String maxCode, String minCode,
			String checkCode, boolean isZip, ByteBuffer data,
			boolean isEncrypt, String key, int flag) throws TException {
		List<ByteBuffer> resultList = new ArrayList<ByteBuffer>();
		try {
			ClientHandler ch = ConfigServerUtil.getConfigServiceClient();
			// The result is cast unchecked to a list of ServiceConfigBean; a null or empty list
			// takes the else branch.
			List<ServiceConfigBean> tcpServiceList = (List<ServiceConfigBean>) ch
					.invokeHandler("queryService", new Object[] {
							ITCPService.SERVICE_CODE, "1.0" });
			if (tcpServiceList != null && tcpServiceList.size() > 0) {
				for (ServiceConfigBean configBean : tcpServiceList) {
					// 每个转发服务单独拼接请求地址
					StringBuffer url = new StringBuffer("http://");
					url.append(configBean.getIp() + ":" + configBean.getPort());
					url.append("/CEMS-C-TCP/policyServlet?maxCode=" + maxCode
							+ "&minCode=" + minCode); 
					// Only checkCode and key are URL-encoded; a null for either is sent as the
					// text null.
					url.append("&checkCode=" + URLEncoder.encode(String.valueOf(checkCode), StandardCharsets.UTF_8) + "&isZip=" + isZip
							+ "&isEncrypt=" + isEncrypt);
					url.append("&key=" + URLEncoder.encode(String.valueOf(key), StandardCharsets.UTF_8) + "&flag=" + flag);

					log.info("URL:" + url);
					HttpResponse httpResponse = HttpClientUtils.connect(
							url.toString(), data);

					// A node that cannot be reached or answers without an entity still adds an
					// error entry, so each node adds exactly one entry.
					HttpEntity httpEntity = httpResponse == null ? null : httpResponse.getEntity();
					// The HTTP status is not checked here, so a non-200 response that carries an
					// entity is added like any other result.
					if (httpEntity != null) {
						InputStream inputStream = httpEntity.getContent();
						byte[] resultBytes = ByteBufferUtils
								.inputStream2ByteArray(inputStream);
						// new String uses the platform default charset, which affects only this
						// log line.
						log.info("TCP转发服务返回的值:" + new String(resultBytes));
						resultList.add(ByteBufferUtils
								.byteArray2ByteBuffer(resultBytes));
					} else {
						log.error("TCP转发服务:【" + configBean.getIp() + ":"
								+ configBean.getPort() + "】返回值为空");
						resultList.add(ByteBufferUtils
								.string2ByteBuffer(new ResultMsgBean(configBean.getIp(), String.valueOf(configBean.getPort()), "1000", "TCP转发服务返回值为空", null).toJson()));
					}
				}
			} else {
				// With no node listed, the single entry carries the caller's maxCode and minCode
				// with code 1000.
				log.error("TCP转发服务不存在");
				resultList.add(ByteBufferUtils
						.string2ByteBuffer(new ResultMsgBean(maxCode, minCode, "1000", "TCP转发服务不存在", null).toJson()));
			}
		} catch (Exception e) {
			// Any exception, including one thrown while reading a node's body, ends the loop and
			// adds one 00FF0100 entry after whatever was already added. With three nodes and a
			// failure on the second, the list holds the first body and this error entry.
			log.error("获取配置服务客户端报错", e);
			resultList.add(ByteBufferUtils.string2ByteBuffer(new ResultMsgBean(
					maxCode, minCode, "00FF0100", "获取配置服务客户端失败", null).toJson()));
		}
		return resultList;
	}

	@Override
	public List<ByteBuffer> getDataTC(String maxCode, String minCode,
			String checkCode, boolean isZip, ByteBuffer data, String sessionId,
			int msgCode) throws TException {

		throw new RuntimeException("该接口未实现");
	}

}
