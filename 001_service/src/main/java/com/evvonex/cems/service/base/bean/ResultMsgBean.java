/*
 * Carries a main and a sub error code, a result, a description and a JSON array of data. It turns
 * them into the text of a JSON object by escaping the strings by hand.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

import net.sf.json.JSONArray;

/** 
 * @ClassName: ResultMsgBean 
 * @Description: 该类作为web或服务的返回结果对象。
 */
public class ResultMsgBean implements Serializable {

	private static final long serialVersionUID = -3313321807308907515L;

	public String 	maxCode;
	public String 	minCode;
	public String 	result;
	public String 	desc;
	public JSONArray 	jdata;
	
	
	public String getMaxCode() {
		return maxCode;
	}


	public void setMaxCode(String maxCode) {
		this.maxCode = maxCode;
	}


	public String getMinCode() {
		return minCode;
	}


	public void setMinCode(String minCode) {
		this.minCode = minCode;
	}


	public String getResult() {
		return result;
	}


	public void setResult(String result) {
		this.result = result;
	}


	public String getDesc() {
		return desc;
	}


	public void setDesc(String desc) {
		this.desc = desc;
	}


	public JSONArray getJdata() {
		return jdata;
	}


	public void setJdata(JSONArray jdata) {
		this.jdata = jdata;
	}

	public ResultMsgBean()
	{
		super();
	}
	
	/**
	 * 
	 * @Description:构造函数
	 * @param maxCode	主错误码，
	 * @param minCode	从错误码
	 * @param result	结果
	 * @param desc		失败原因
	 * @param jdata		数据
	 * 
	 */
	public ResultMsgBean(String maxCode, String minCode, String result, String desc, JSONArray jdata) {
		this.maxCode = maxCode;
		this.minCode = minCode;
		this.result = result;
		this.desc = desc;
		this.jdata = jdata;
	}

	/**
	 * 
	 * @Description:构造函数
	 * @param result	结果
	 * @param desc		失败原因
	 * @param jdata		数据
	 * 
	 */
	public ResultMsgBean(String result, String desc, JSONArray jdata) {
		this.result = result;
		this.desc = desc;
		this.jdata = jdata;
	}
	
	/**
	 * 
	 * @Description:构造函数
	 * @param maxCode	主错误码
	 * @param minCode   从错误码
	 * 
	 */
	public ResultMsgBean(String maxCode, String minCode){
		this.maxCode=maxCode;
		this.minCode=minCode;
	}

	@Override
	public String toString() {
		return "ResultMsgBean [maxCode=" + maxCode + ", minCode=" + minCode + ", result=" + result + ", desc=" + desc
				+ ", jdata=" + jdata + "]";
	}

	public String toJson() {
		// Replaces a null jdata on the object itself, so after toJson the getter returns an empty
		// array and the output holds [] instead of null.
		if(jdata==null){
			jdata=new JSONArray();
		}
		StringBuilder sb = new StringBuilder();
		// A null code, result or desc passes through escape unchanged, and StringBuilder appends
		// it as the word null. This gives "maxCode":"null", a quoted string rather than JSON null.
		// jdata is appended unquoted as its own JSON text.
		sb.append("{\"maxCode\":\"").append(escape(maxCode)).append("\",\"minCode\":\"").append(escape(minCode)).append("\",\"result\":\"")
		.append(escape(result)).append("\",\"desc\":\"").append(escape(desc)).append("\",\"jdata\":").append(jdata).append("}");
		return sb.toString();
	}

	//转义JSON字符串值中的特殊字符，null保持不变
	private static String escape(String value) {
		if(value==null){
			return null;
		}
		// Backslashes are doubled first so that the backslashes added for quotes and control
		// characters are not doubled again; for example a"b becomes a\"b. Control characters other
		// than newline, carriage return and tab are left as they are.
		return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
	}
}
