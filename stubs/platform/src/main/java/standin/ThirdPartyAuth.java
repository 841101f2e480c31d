// Stand-in for the outside authentication servers the CA asks over HTTP(S): the third-party (unified)
// authentication server (policy urladdress), the UAC single sign-on endpoints (policy sdkUrladdress) and
// the admission (NAC) system's /api/getauthstatus over TLS. Listens on 127.0.0.1 only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Data file (JSON): accounts [{account, password, serialNumber, admitToken, user}] and apps [{appID,
 * publicKey (Base64 X.509)}]. Every reply is computed from the request against that file.
 * <ul>
 * <li>POST /auth, body [{USERNAME, PASSWORD, AUTHTYPE, ...}]: PASSWORD is checked against the account's
 * password (its serialNumber for AUTHTYPE 16); reply {RETCODE "0" with USER, "1" wrong secret, "2" no
 * such account; RETMSG}.</li>
 * <li>POST /uac-sso-config/get_url_config, body {appID}: a known app gets {"serviceAddr1": the app_login
 * address on this server}, else {}.</li>
 * <li>POST /uac-sso-app/app_login, body {tcpCont {appID, signature}, svcCont}: svcCont is decrypted
 * with the app's public key (RSA/ECB/PKCS1Padding blocks), the SHA256withRSA signature checked, then
 * parameters staffID/passWord against the accounts; reply {tcpCont {rspCode "0" | "1" refused | "2"
 * unknown app or bad signature, rspMsg}}.</li>
 * <li>HTTPS POST /api/getauthstatus, body {user, token}: {resultCode "0" when token is the account's
 * admitToken, else "1"; msg}. The TLS key is the keystore file of the settings (self-signed).</li>
 * </ul>
 */
class ThirdPartyAuth {

	private final JSONObject data;
	private final HttpServer http;
	private final HttpsServer https;

	ThirdPartyAuth(File dataFile, int httpPort, int httpsPort, File keystore, String storePassword) throws Exception {
		data = JSONObject.fromObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
		http.createContext("/auth", json(this::auth));
		http.createContext("/uac-sso-config/get_url_config", json(this::urlConfig));
		http.createContext("/uac-sso-app/app_login", json(this::appLogin));
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keystore)) {
			store.load(in, storePassword.toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, storePassword.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/api/getauthstatus", json(this::authStatus));
		http.start();
		https.start();
	}

	void stop() {
		http.stop(0);
		https.stop(0);
	}

	private interface Reply {
		JSONObject to(String body, HttpExchange exchange) throws Exception;
	}

	private static HttpHandler json(Reply reply) {
		return exchange -> {
			byte[] out;
			try (InputStream in = exchange.getRequestBody()) {
				out = reply.to(new String(in.readAllBytes(), StandardCharsets.UTF_8), exchange).toString()
						.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(200, out.length);
			} catch (Exception e) {
				out = e.toString().getBytes(StandardCharsets.UTF_8);
				exchange.sendResponseHeaders(400, out.length);
			}
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(out);
			}
		};
	}

	private JSONObject account(String name) {
		for (Object a : data.getJSONArray("accounts")) {
			if (((JSONObject) a).getString("account").equals(name)) {
				return (JSONObject) a;
			}
		}
		return null;
	}

	private JSONObject auth(String body, HttpExchange exchange) {
		JSONObject request = JSONArray.fromObject(body).getJSONObject(0);
		JSONObject account = account(request.optString("USERNAME"));
		JSONObject reply = new JSONObject();
		if (account == null) {
			reply.put("RETCODE", "2");
			reply.put("RETMSG", "no such account");
		} else if (!account.getString("16".equals(request.optString("AUTHTYPE")) ? "serialNumber" : "password")
				.equals(request.optString("PASSWORD"))) {
			reply.put("RETCODE", "1");
			reply.put("RETMSG", "wrong password or serial number");
		} else {
			reply.put("RETCODE", "0");
			reply.put("RETMSG", "verified");
			reply.put("USER", account.getJSONObject("user"));
		}
		return reply;
	}

	private PublicKey appKey(String appId) throws Exception {
		for (Object a : data.getJSONArray("apps")) {
			if (((JSONObject) a).getString("appID").equals(appId)) {
				return KeyFactory.getInstance("RSA").generatePublic(
						new X509EncodedKeySpec(Base64.getDecoder().decode(((JSONObject) a).getString("publicKey"))));
			}
		}
		return null;
	}

	private JSONObject urlConfig(String body, HttpExchange exchange) throws Exception {
		JSONObject reply = new JSONObject();
		if (appKey(JSONObject.fromObject(body).optString("appID")) != null) {
			reply.put("serviceAddr1", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/uac-sso-app/app_login");
		}
		return reply;
	}

	private JSONObject appLogin(String body, HttpExchange exchange) throws Exception {
		JSONObject request = JSONObject.fromObject(body);
		JSONObject tcpCont = request.getJSONObject("tcpCont");
		PublicKey key = appKey(tcpCont.optString("appID"));
		String code = "2";
		String msg = "unknown app or bad signature";
		if (key != null) {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] sealed = Base64.getDecoder().decode(request.getString("svcCont"));
			int block = (((RSAPublicKey) key).getModulus().bitLength() + 7) / 8;
			ByteArrayOutputStream plain = new ByteArrayOutputStream();
			for (int i = 0; i < sealed.length; i += block) {
				plain.write(cipher.doFinal(sealed, i, block));
			}
			String svcCont = plain.toString(StandardCharsets.UTF_8);
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initVerify(key);
			signature.update(svcCont.getBytes(StandardCharsets.UTF_8));
			if (signature.verify(Base64.getDecoder().decode(tcpCont.optString("signature")))) {
				JSONObject parameters = JSONObject.fromObject(svcCont).getJSONObject("parameters");
				JSONObject account = account(parameters.optString("staffID"));
				boolean ok = account != null && account.getString("password").equals(parameters.optString("passWord"));
				code = ok ? "0" : "1";
				msg = ok ? "login ok" : "wrong staff id or password";
			}
		}
		JSONObject rsp = new JSONObject();
		rsp.put("rspCode", code);
		rsp.put("rspMsg", msg);
		JSONObject reply = new JSONObject();
		reply.put("tcpCont", rsp);
		return reply;
	}

	private JSONObject authStatus(String body, HttpExchange exchange) {
		JSONObject request = JSONObject.fromObject(body);
		JSONObject account = account(request.optString("user"));
		boolean ok = account != null && account.getString("admitToken").equals(request.optString("token"));
		JSONObject reply = new JSONObject();
		reply.put("resultCode", ok ? "0" : "1");
		reply.put("msg", ok ? "authenticated" : "user not authenticated by admission");
		return reply;
	}
}
