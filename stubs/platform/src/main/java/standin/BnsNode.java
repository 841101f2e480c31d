// Stand-in for the platform's BNS server: answers the manager-node query (maxCode 00FF0003, minCode
// 00FF0001) that PlatformBnsAdapter.queryManagerData sends, from the node list in its data file.
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Served by PlatformStandIn.serveNode (Thrift, framed transport, binary protocol) on
 * 127.0.0.1:bns.port; TsNode unpacks the request and packs the reply as the adapter packs. The
 * request {"queryNodeID": id} answers the node of the data file (bns.data, a JSON array of node objects) whose nodeID is id, or every node
 * for a blank id; reply {maxCode, minCode, result "0"|"1", desc, jdata}.
 */
final class BnsNode extends TsNode {

	private final File data;

	BnsNode(File data) {
		super("BNS");
		this.data = data;
	}

	@Override
	String answer(String maxCode, String minCode, String body, JSONArray jdata) throws IOException {
		if (!"00FF0003".equals(maxCode) || !"00FF0001".equals(minCode)) {
			return maxCode + "/" + minCode + " is not served by the BNS stand-in";
		}
		String id = JSONObject.fromObject(body).optString("queryNodeID");
		JSONArray nodes = JSONArray.fromObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
		for (int i = 0; i < nodes.size(); i++) {
			if (id.isEmpty() || id.equals(nodes.getJSONObject(i).optString("nodeID"))) {
				jdata.add(nodes.getJSONObject(i));
			}
		}
		return jdata.isEmpty() ? "no BNS node " + id : null;
	}
}
