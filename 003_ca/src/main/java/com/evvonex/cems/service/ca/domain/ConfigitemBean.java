package com.evvonex.cems.service.ca.domain;

/**
 * One configuration item: the rule value literal stored under name (e.g. default_pswErrorCount).
 */
public class ConfigitemBean {
	private String name;
	private String literal;

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLiteral() { return literal; }
	public void setLiteral(String literal) { this.literal = literal; }
}
