// Stand-in for the outside library com.chinaunicom.usercenter.sso (util.app.HttpUtilApp): the SSO server's
// address configuration, fetched over HTTP.
package com.chinaunicom.usercenter.sso.util.app;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import com.chinaunicom.usercenter.sso.util.HttpUtil;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

/**
 * getIstance(appId, configUrl, provinceCode) POSTs {"appID":appId,"provinceCode":provinceCode}
 * as JSON to configUrl and keeps the answer, a JSON object whose entries name service addresses
 * (e.g. {"serviceAddr1":"https://sso.example/uac-sso-app/app_login"}). The instance is kept and
 * fetched again only when the arguments change. getUserCenterAddr(key, defaultUrl) gives the
 * kept address of key, or defaultUrl when there is none.
 */
public class HttpUtilApp {

	private static HttpUtilApp instance;

	private final String appId;
	private final String configUrl;
	private final String provinceCode;
	private final Map<String, String> addresses = new HashMap<String, String>();

	private HttpUtilApp(String appId, String configUrl, String provinceCode) throws IOException {
		this.appId = appId;
		this.configUrl = configUrl;
		this.provinceCode = provinceCode;
		JSONObject request = new JSONObject();
		request.put("appID", appId);
		request.put("provinceCode", provinceCode == null ? "" : provinceCode);
		String reply = HttpUtil.postJson(configUrl, request.toString());
		try {
			JSONObject config = JSONObject.fromObject(reply == null ? "{}" : reply);
			for (Object key : config.keySet()) {
				Object value = config.get(key);
				if (!(value instanceof JSONObject) && value != null && !String.valueOf(value).trim().isEmpty()) {
					addresses.put(String.valueOf(key), String.valueOf(value).trim());
				}
			}
		} catch (JSONException e) {
			throw new IOException("the SSO address configuration of " + configUrl + " is not a JSON object: " + reply, e);
		}
	}

	/** Fetch failures throw IOException. */
	public static synchronized HttpUtilApp getIstance(String appId, String configUrl, String provinceCode) throws IOException {
		if (instance == null || !Objects.equals(appId, instance.appId) || !Objects.equals(configUrl, instance.configUrl)
				|| !Objects.equals(provinceCode, instance.provinceCode)) {
			instance = new HttpUtilApp(appId, configUrl, provinceCode);
		}
		return instance;
	}

	public static synchronized String getUserCenterAddr(String key, String defaultUrl) {
		String address = instance == null ? null : instance.addresses.get(key);
		return address == null ? defaultUrl : address;
	}

	@Override
	public String toString() {
		return "HttpUtilApp [appId=" + appId + ", configUrl=" + configUrl + ", addresses=" + addresses + "]";
	}
}
