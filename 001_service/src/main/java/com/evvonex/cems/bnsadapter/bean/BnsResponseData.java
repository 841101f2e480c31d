package com.evvonex.cems.bnsadapter.bean;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * BNS返回数据. jdata is the JSON text of the node data the BNS answered: the first element of a
 * jdata array (or the jdata object itself) when result is "0", otherwise "".
 */
public class BnsResponseData {

	private String maxCode;

	private String minCode;

	private String result;

	private String desc;

	private String jdata;

	/**
	 * 由BNS返回的结果JSON构建
	 */
	public static BnsResponseData fromJson(JSONObject reply) {
		BnsResponseData data = new BnsResponseData();
		data.maxCode = reply.optString("maxCode");
		data.minCode = reply.optString("minCode");
		data.result = reply.optString("result");
		data.desc = reply.optString("desc");
		data.jdata = "";
		Object jdata = reply.opt("jdata");
		if ("0".equals(data.result)) {
			if (jdata instanceof JSONArray && !((JSONArray) jdata).isEmpty()) {
				data.jdata = ((JSONArray) jdata).get(0).toString();
			} else if (jdata instanceof JSONObject && !((JSONObject) jdata).isNullObject()) {
				data.jdata = jdata.toString();
			}
		}
		return data;
	}

	public String getJdata() {
		return jdata;
	}

	@Override
	public String toString() {
		return "BnsResponseData[maxCode=" + maxCode + ", minCode=" + minCode + ", result=" + result + ", desc=" + desc
				+ ", jdata=" + jdata + "]";
	}
}
