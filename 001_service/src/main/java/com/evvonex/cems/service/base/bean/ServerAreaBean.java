/*
 * Serializable holder for a single service-area ID string, which is either built empty and set
 * later or set directly through the one-argument constructor.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: ServerAreaBean 
 * @Description: 该类作为服务区类。
 */
public class ServerAreaBean implements Serializable {

	private static final long serialVersionUID = -5678276004005976143L;

	private String	serverAreaId; //服务区ID

	public String getServerAreaId() {
		return serverAreaId;
	}

	public void setServerAreaId(String serverAreaId) {
		this.serverAreaId = serverAreaId;
	}
	
	
	public ServerAreaBean(String serverAreaId) {
		this.serverAreaId = serverAreaId;
	}

	public ServerAreaBean() {
		super();
	}
	
}
