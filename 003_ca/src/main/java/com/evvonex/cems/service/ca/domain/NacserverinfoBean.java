/*
 * Plain property holder for one server record with an id, two IP strings and an API key, settable
 * in any order.
 */
package com.evvonex.cems.service.ca.domain;

public class NacserverinfoBean {
	private String id;
	private String nacIp;
	private String serviceIp;
	private String apiKey;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNacIp() {
		return this.nacIp;
	}

	public void setNacIp(String nacIp) {
		this.nacIp = nacIp;
	}

	public String getServiceIp() {
		return this.serviceIp;
	}

	public void setServiceIp(String serviceIp) {
		this.serviceIp = serviceIp;
	}

	public String getApiKey() {
		return this.apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	@Override
	public String toString() {
		// Puts every field in single quotes, so a null field shows as 'null'; the apiKey value
		// appears in full in the text.
		return "NacserverinfoBean{id='" + this.id + '\'' + ", nacIp='"
				+ this.nacIp + '\'' + ", serviceIp='" + this.serviceIp + '\''
				+ ", apiKey='" + this.apiKey + '\'' + '}';
	}
}
