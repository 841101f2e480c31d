// Stand-in for the outside library com.evvonex.voa (client.NodeFilter): narrows the nodes ServiceFactory may call.
package com.evvonex.voa.client;

import java.util.List;

import com.evvonex.voa.registry.Node;

public interface NodeFilter {

	/** The nodes that may be called, out of the registered ones. */
	List<Node> filterNode(List<Node> list);
}
