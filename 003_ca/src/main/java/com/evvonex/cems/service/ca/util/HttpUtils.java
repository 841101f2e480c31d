/*
 * Sends a string body by HTTP POST and returns the response body as text. httpPost builds a fresh
 * client per call with a 5000 ms connection timeout and writes the body as a UTF-8 string entity.
 * It reads the response entity line by line, and on any IOException it returns a small JSON error
 * object instead of throwing.
 */
package com.evvonex.cems.service.ca.util;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.common.SystemConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtils {

	private static Logger LOG = LoggerFactory.getLogger(HttpUtils.class);

	public static String httpPost(String requestUrl,String requestJson) {
		LOG.info("HTTP请求的地址的为:" + requestUrl);
		String resPonString;
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			// The URL is trimmed here, so a null requestUrl throws NullPointerException at this
			// point, outside the IOException handler.
			HttpPost httpPost = new HttpPost(requestUrl.trim());
			StringEntity entity = new StringEntity(requestJson,"utf-8");
			// 设置参数到请求对象中
			httpPost.setEntity(entity);
			LOG.info("创建HttpURLConnection成功......");

			// No status code is checked; whatever body comes back is returned, whatever the
			// response code.
			HttpResponse httpResponse = httpclient.execute(httpPost);

			HttpEntity httpEntity = httpResponse.getEntity();
			StringBuilder result = new StringBuilder();
			if (httpEntity != null) {
				try(BufferedReader reader = new BufferedReader(
						new InputStreamReader(httpEntity.getContent(), StandardCharsets.UTF_8))) {

					// readLine drops line terminators, so a multi-line response comes back joined
					// into one line. With no entity the result is an empty string.
					String line;
					while ((line = reader.readLine()) != null) {
						result.append(line);
					}
				}
				LOG.info("resPonString----" + result);
			}
			resPonString = result.toString();
		} catch (IOException ex) {
			LOG.error("发送Http请求失败(requestUrl=" + requestUrl + ",ex=" + ex + "): [{}]{}", LogCode.getBusinessErrorCode(
					"00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg());
			// A failure returns a JSON object whose RETCODE is
			// SystemConstants.ERRORCODE_USERLOGIN_FF0C0200, so callers that parse RETCODE can tell
			// a transport failure from a normal reply.
			resPonString="{\"RETCODE\":\""+SystemConstants.ERRORCODE_USERLOGIN_FF0C0200 +"\"}";
		}
		return resPonString;
	}
}
