// Stand-in for the platform's HTTP servers that the base library's proxies post to: the CEMS web
// server ({project}/serverServlet), the TCP forwarder (CEMS-C-TCP/policyServlet), the upload/download
// service (CEMS-SERVICE-UPDOWNLOAD/udload) and the U-disk service (CEMS-SERVICE-UDISK/login).
// Plain HTTP on 127.0.0.1 only (JDK com.sun.net.httpserver).
package standin;

import com.evvonex.cems.service.base.bean.ResultMsgBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sys.common.util.security.CRCUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Every endpoint takes a POST whose query carries maxCode, minCode, checkCode, isZip, isEncrypt,
 * key and flag (as the proxies send them; values URL-decoded, as a servlet container reads them)
 * and whose body is the caller's data. It answers 405 to another method, 403 when checkCode is
 * not the CRC32 of the body, else 200 with
 * {maxCode, minCode, result "0", desc = the path, jdata [{the query parameters..., "data": body}]}.
 * Any other path: 404.
 */
class WebEndpoints {

	private final HttpServer server;

	WebEndpoints(InetAddress loopback, int port, String project) throws IOException {
		server = HttpServer.create(new InetSocketAddress(loopback, port), 50);
		for (String path : new String[] { "/" + project + "/serverServlet", "/CEMS-C-TCP/policyServlet",
				"/CEMS-SERVICE-UPDOWNLOAD/udload", "/CEMS-SERVICE-UDISK/login" }) {
			server.createContext(path, this::handle);
		}
		server.start();
	}

	int getPort() {
		return server.getAddress().getPort();
	}

	void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = exchange.getRequestBody().readAllBytes();
		JSONObject request = new JSONObject();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			request.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		int status;
		String reply;
		if (!path.equals(exchange.getHttpContext().getPath())) {
			status = 404;
			reply = "no endpoint " + path;
		} else if (!"POST".equals(exchange.getRequestMethod())) {
			status = 405;
			reply = "POST only";
		} else if (!CRCUtils.getCRC32StringValue(body).equalsIgnoreCase(request.optString("checkCode"))) {
			status = 403;
			reply = "checkCode " + request.optString("checkCode") + " is not the CRC32 of the body";
		} else {
			status = 200;
			request.put("data", new String(body, StandardCharsets.UTF_8));
			JSONArray jdata = new JSONArray();
			jdata.add(request);
			reply = new ResultMsgBean(request.optString("maxCode"), request.optString("minCode"), "0", path, jdata).toJson();
		}
		PlatformStandIn.log("http " + path + " -> " + status);
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
