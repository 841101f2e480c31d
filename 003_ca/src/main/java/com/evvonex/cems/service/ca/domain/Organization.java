package com.evvonex.cems.service.ca.domain;

/**
 * One organization row. parentPath lists the ancestor ids separated by "/"; the root has id
 * "org".
 */
public class Organization {
	private String id;
	private String name;
	private String parentId;
	private String parentPath;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getParentPath() { return parentPath; }
	public void setParentPath(String parentPath) { this.parentPath = parentPath; }
}
