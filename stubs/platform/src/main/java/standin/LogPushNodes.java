// Stand-in for the log push nodes the CA service sends its login logs to: the log push (EDP)
// service 00011300, minCode 2602, and the data processing service 00FF0A00, minCode 3200 (its
// push to Kafka). Both listen on 127.0.0.1 and keep what they receive, so that a test can read it.
package standin;

import com.evvonex.cems.service.base.interfaces.IDataprocessService;
import com.evvonex.cems.service.base.interfaces.IEdpService;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.json.JSONArray;

import org.apache.thrift.server.TServer;

/**
 * Settings: logpush.edp.port (00011300, e.g. 19113), logpush.dataprocess.port (00FF0A00, e.g.
 * 19110). Each node takes TS calls of its one minCode (packed as the callers pack, see
 * CipherHandler, by TsNode), keeps the request body and answers result "0"; any other minCode, a TC call or
 * an unreadable request is answered with result "1" and not kept.
 */
public class LogPushNodes {

	private final Map<String, List<String>> received = new ConcurrentHashMap<>();
	private final List<TServer> servers = new ArrayList<>();

	LogPushNodes(PlatformStandIn platform, InetAddress loopback, int edpPort, int dataprocessPort) throws IOException {
		try {
			servers.add(platform.serveNode(loopback, edpPort, IEdpService.SERVICE_CODE, "log push (stand-in)",
					new Node(IEdpService.SERVICE_CODE, "2602")));
			servers.add(platform.serveNode(loopback, dataprocessPort, IDataprocessService.SERVICE_CODE,
					"data processing (stand-in)", new Node(IDataprocessService.SERVICE_CODE, "3200")));
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	/** The request bodies (JSON text) the node of this service code has kept, oldest first. */
	public List<String> received(String serviceCode) {
		return received.computeIfAbsent(serviceCode, k -> new CopyOnWriteArrayList<>());
	}

	void stop() {
		for (TServer server : servers) {
			server.stop();
		}
	}

	private class Node extends TsNode {

		private final String serviceCode;
		private final String minCode;

		Node(String serviceCode, String minCode) {
			super(serviceCode);
			this.serviceCode = serviceCode;
			this.minCode = minCode;
		}

		@Override
		String answer(String maxCode, String minCode, String body, JSONArray jdata) {
			if (!this.minCode.equals(minCode)) {
				return "minCode " + minCode + " is not served by the " + serviceCode + " stand-in";
			}
			received(serviceCode).add(body);
			return null;
		}
	}
}
