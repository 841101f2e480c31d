package com.evvonex.cems.service.cathirdparty;

import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.ca.util.HttpUtils;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;
import com.evvonex.cems.service.thirdparty.service.UserThirdpartyLogin;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.stereotype.Service;

/**
 * Third-party login module: asks the third-party (unified) authentication server at the policy's
 * urladdress. The request is the one CheckingAccountAndPassword.thirdpartyLogin posts there, a JSON
 * array of one object {SERVICENAME, USERNAME, PASSWORD, CRYPTFLAG} (policy servicename and cryptflag),
 * plus AUTHTYPE ("16": PASSWORD is the UKey serial number); the reply is {RETCODE, RETMSG, USER}:
 * RETCODE "0" or "3" verified (as that method reads it), USER the user with the properties of
 * ca.domain.User.
 */
@Service
public class UserThirdpartyLoginImpl implements UserThirdpartyLogin {

	@Override
	public Map<String, String> userLogin(String account, String password, String authType, List<Map> params, String ip,
			String srcData) {
		JSONObject input = new JSONObject();
		input.put("SERVICENAME", param(params, "servicename"));
		input.put("USERNAME", account);
		input.put("PASSWORD", password);
		input.put("CRYPTFLAG", param(params, "cryptflag"));
		input.put("AUTHTYPE", authType);
		JSONObject output = JSONObject.fromObject(HttpUtils.httpPost(param(params, "urladdress"), "[" + input + "]"));
		String retcode = output.optString("RETCODE");
		boolean verified = "0".equals(retcode) || "3".equals(retcode);
		Map<String, String> map = new HashMap<String, String>();
		map.put("result", verified ? "0" : retcode);
		map.put("desc", output.optString("RETMSG"));
		if (verified && output.has("USER")) {
			map.put("user", output.getJSONObject("USER").toString());
		}
		return map;
	}

	/** The jdata element of authType 11 names account and password; none: an empty map. */
	@Override
	public Map<String, String> thirdpartylogin(String srcData) {
		JSONArray jdatas = JSONArray.fromObject(srcData);
		for (int i = 0; i < jdatas.size(); i++) {
			JSONObject jdata = jdatas.getJSONObject(i);
			if ("11".equals(jdata.optString("authType"))) {
				return userLogin(jdata.optString("account"), jdata.optString("password"), "11", XmlToMapUtil.params,
						"", srcData);
			}
		}
		return new HashMap<String, String>();
	}

	/** The TS request names account and password. */
	@Override
	public ByteBuffer changeTsThirdpartyLogin(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
		return forward(JSONObject.fromObject(srcData), resultMsgBuilder);
	}

	/** jdata[0] of the TC request names account and password. */
	@Override
	public ByteBuffer changeTcThirdpartyLogin(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
		return forward(JSONObject.fromObject(srcData).getJSONArray("jdata").getJSONObject(0), resultMsgBuilder);
	}

	/** Verified: jdata [user], success; otherwise the third party's code and message, empty jdata. */
	private ByteBuffer forward(JSONObject request, ResponseBuilder.Builder resultMsgBuilder) {
		Map<String, String> map = userLogin(request.optString("account"), request.optString("password"), "",
				XmlToMapUtil.params, "", request.toString());
		if (!"0".equals(map.get("result"))) {
			resultMsgBuilder.setJdata(new JSONArray());
			return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, map.get("desc"), map.get("result"));
		}
		resultMsgBuilder.setJdata(JSONArray.fromObject("[" + map.getOrDefault("user", "{}") + "]"));
		return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
				String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
	}

	private static String param(List<Map> params, String key) {
		for (Map param : params) {
			if (key.equals(param.get("key"))) {
				return param.get("value").toString();
			}
		}
		return "";
	}
}
