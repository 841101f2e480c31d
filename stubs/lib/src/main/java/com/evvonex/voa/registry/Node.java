// Stand-in for the outside library com.evvonex.voa (registry.Node): one registered node of a service.
package com.evvonex.voa.registry;

import java.io.Serializable;

import com.evvonex.im.service.ServiceConfigBean;

public class Node implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String serviceID;
	private final String version;
	private final String ip;
	private final int port;
	private final String orgID;

	/** The node a registration record describes. */
	public Node(ServiceConfigBean bean) {
		this.serviceID = bean.getServiceID();
		this.version = bean.getVersion();
		this.ip = bean.getIp();
		this.port = bean.getPort();
		this.orgID = bean.getOrgID();
	}

	public String getIp() { return ip; }
	public int getPort() { return port; }
	/** The server area the node registered with. */
	public String getOrgID() { return orgID; }

	@Override
	public String toString() {
		return serviceID + "/" + version + "@" + ip + ":" + port + "[" + orgID + "]";
	}
}
