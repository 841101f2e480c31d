// Stand-in for the platform's BNS server: answers the manager-node query (maxCode 00FF0003, minCode
// 00FF0001) that PlatformBnsAdapter.queryManagerData sends, from the node list in its data file.
package standin;

import com.evvonex.cems.base.CipherHandler;
import com.evvonex.cems.service.base.bean.ResultMsgBean;
import com.evvonex.cems.service.base.interfaces.CommonService;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Served by PlatformStandIn.serveNode (Thrift, framed transport, binary protocol) on
 * 127.0.0.1:bns.port. getDataTS is unpacked and the reply packed by CipherHandler as the adapter packs. The request {"queryNodeID": id} answers the
 * node of the data file (bns.data, a JSON array of node objects) whose nodeID is id, or every node
 * for a blank id; reply {maxCode, minCode, result "0"|"1", desc, jdata}.
 */
final class BnsNode implements CommonService.Iface {

	private final File data;

	BnsNode(File data) {
		this.data = data;
	}

	@Override
	public ByteBuffer getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer request,
			boolean isEncrypt, String key, int flag) {
		ResultMsgBean reply = new ResultMsgBean(maxCode, minCode, "1", null, new JSONArray());
		CipherHandler.TsCryptHelper helper = CipherHandler.decryptTS(checkCode, isZip, request, isEncrypt, key, flag);
		if (helper == null || helper.getResult() != CipherHandler.CipherResult.SUCCEED) {
			reply.desc = "request not readable: " + (helper == null ? "no data or key" : helper.getResult());
		} else if (!"00FF0003".equals(maxCode) || !"00FF0001".equals(minCode)) {
			reply.desc = maxCode + "/" + minCode + " is not served by the BNS stand-in";
		} else {
			try {
				String id = JSONObject.fromObject(helper.getDecryptData()).optString("queryNodeID");
				JSONArray nodes = JSONArray.fromObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
				for (int i = 0; i < nodes.size(); i++) {
					if (id.isEmpty() || id.equals(nodes.getJSONObject(i).optString("nodeID"))) {
						reply.jdata.add(nodes.getJSONObject(i));
					}
				}
				reply.result = reply.jdata.isEmpty() ? "1" : "0";
				reply.desc = reply.jdata.isEmpty() ? "no BNS node " + id : "ok";
			} catch (RuntimeException | IOException e) {
				reply.desc = e.toString();
			}
		}
		System.out.println("[platform stand-in] BNS " + maxCode + "/" + minCode + " -> result " + reply.result + " (" + reply.desc + ")");
		return CipherHandler.encryptTS(reply.toJson(), isZip, isEncrypt, key, flag);
	}

	@Override
	public ByteBuffer getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer request,
			String sessionId, int msgCode) {
		return CipherHandler.encryptTS(new ResultMsgBean(maxCode, minCode, "1",
				"the BNS stand-in serves TS calls only", null).toJson(), false, false, null, 0);
	}
}
