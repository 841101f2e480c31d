/*
 * Keeps only the registry nodes whose org ID equals a configured server area ID, returning them in
 * a new list in their original order.
 */
package com.evvonex.cems.service.base.call.impl;

import com.evvonex.voa.client.NodeFilter;
import com.evvonex.voa.registry.Node;

import java.util.ArrayList;
import java.util.List;

public class ServiceNodeFilterImpl implements NodeFilter {

	private String serverAreaId;
	public String getServerAreaId() {
		return serverAreaId;
	}

	public void setServerAreaId(String serverAreaId) {
		this.serverAreaId = serverAreaId;
	}


	public List<Node> filterNode(List<Node> list) {
		List<Node> newNodes = new ArrayList<Node>();
		for (Node node : list) {
			// A null serverAreaId throws NullPointerException here, while a node with a null org
			// ID simply fails the match and is left out.
			if (serverAreaId.equals(node.getOrgID())) {
				newNodes.add(node);
			}
		}
		return newNodes;
	}

	public ServiceNodeFilterImpl(String serverAreaId) {
		this.serverAreaId = serverAreaId;
	}
}
