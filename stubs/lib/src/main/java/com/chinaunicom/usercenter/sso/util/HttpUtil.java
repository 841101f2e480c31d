// Stand-in for the outside library com.chinaunicom.usercenter.sso (util.HttpUtil): JSON POST via Apache HttpClient.
package com.chinaunicom.usercenter.sso.util;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/** Connect and read timeout, ms. */
	public static final int TIMEOUT = 10000;

	private HttpUtil() {}

	/**
	 * POSTs json (Content-Type application/json; charset=UTF-8) to url and returns the response
	 * body as text (UTF-8 unless the response names its charset), whatever the HTTP status;
	 * null when there is no body. Connection failures throw IOException.
	 */
	public static String postJson(String url, String json) throws IOException {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		HttpPost post = new HttpPost(url);
		post.setConfig(config);
		post.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
		try (CloseableHttpClient client = HttpClients.createDefault();
				CloseableHttpResponse response = client.execute(post)) {
			return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		}
	}
}
