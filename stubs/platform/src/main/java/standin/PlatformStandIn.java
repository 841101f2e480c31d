// Stand-in for the platform servers that are not part of this project: the config server
// (registry), the address service node 00FF0600 and the HTTP servers of WebEndpoints. Listens on
// 127.0.0.1 only.
package standin;

import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.interfaces.IAddressService;
import com.evvonex.im.service.ServiceConfigBean;
import com.evvonex.im.service.ServiceConfigResult;
import com.sys.common.util.IPAddressUtils;
import com.sys.common.util.UUIDUtils;
import com.sys.common.util.security.CRCUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JSONSerializer;

import org.apache.thrift.server.TNonblockingServer;
import org.apache.thrift.server.TServer;
import org.apache.thrift.transport.TNonblockingServerSocket;
import org.apache.thrift.transport.TTransportException;

/**
 * Settings (standin.properties; relative paths resolve against the settings file's folder):
 * registry.port (config server, e.g. 19000), address.port (address service node; 0 = any free
 * port), serverAreaId (answer of minCode 8), jdbc.sqlType / jdbc.dialect / jdbc.driverName /
 * jdbc.url / jdbc.username / jdbc.password (minCode 1), redis.host / redis.port (minCode 2),
 * policy.{serviceCode} = the policy XML that service should run with (minCode 12),
 * ftp.ip / ftp.port / ftp.username / ftp.password / ftp.charset / ftp.encoding / ftp.bufferSize
 * (minCode 3), fastdfs.trackerServer / fastdfs.connectTimeout / fastdfs.networkTimeout /
 * fastdfs.charset (minCode 4), web.port (the HTTP endpoints, WebEndpoints), web.project (their
 * CEMS web project, minCode 5), web.services (service codes registered as nodes at web.port),
 * registry.refuse (service codes whose registration is refused).
 * <p>
 * Registry: one call per TCP connection, Java serialization (see the im ClientHandler):
 * registerService(bean) keeps the bean under its SSID (the id the service computes from its
 * ip+port, so a re-registration replaces the old record) and answers property 1 with that ID;
 * it answers property 4 and no ID to a service code listed in registry.refuse;
 * serviceHeart(id) answers 1 for a registered id, else 0; queryService(code, version) answers
 * the registered beans of that code and version. Nothing expires.
 * <p>
 * Address service: getDataTS unpacked and packed by CipherHandler (CRC, zip, key/flag) as the
 * callers pack; reply {maxCode, minCode, result "0"|"1", desc, jdata}. minCode 5 names the
 * HTTP endpoints (protocol http), minCode 7 this registry.
 */
public class PlatformStandIn {

	private static final String LOOPBACK = "127.0.0.1";

	private final Properties settings;
	private final File baseDir;
	private final Map<String, ServiceConfigBean> registered = new LinkedHashMap<>();
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "standin-registry");
		t.setDaemon(true);
		return t;
	});
	private ServerSocket registry;
	private TServer address;
	private LdapDirectory ldap;
	private LogPushNodes logPush;
	private TServer bns;
	public BlockDevices blockDevices;
	private ThirdPartyAuth thirdPartyAuth;
	private WebEndpoints web;

	private PlatformStandIn(Properties settings, File baseDir) {
		this.settings = settings;
		this.baseDir = baseDir;
	}

	/** Starts both servers from a settings file; its relative paths resolve against its folder. */
	public static PlatformStandIn start(File settingsFile) throws IOException {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(settingsFile)) {
			p.load(in);
		}
		return new PlatformStandIn(p, settingsFile.getAbsoluteFile().getParentFile()).startUp();
	}

	/** args[0]: the settings file, default stubs/platform/standin.properties (from the repo root). */
	public static void main(String[] args) throws Exception {
		PlatformStandIn standIn = start(new File(args.length > 0 ? args[0] : "stubs/platform/standin.properties"));
		Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
		Thread.currentThread().join();
	}

	public int getRegistryPort() {
		return registry.getLocalPort();
	}

	/** The log push nodes 00011300 and 00FF0A00, with what they have received. */
	public LogPushNodes getLogPush() {
		return logPush;
	}

	public void stop() {
		if (blockDevices != null) {
			blockDevices.stop();
		}
		if (thirdPartyAuth != null) {
			thirdPartyAuth.stop();
		}
		if (logPush != null) {
			logPush.stop();
		}
		if (ldap != null) {
			ldap.stop();
		}
		if (address != null) {
			address.stop();
		}
		if (bns != null) {
			bns.stop();
		}
		if (web != null) {
			web.stop();
		}
		try {
			registry.close();
		} catch (IOException e) {
			// closing anyway
		}
		pool.shutdownNow();
		log("stopped");
	}

	private PlatformStandIn startUp() throws IOException {
		InetAddress loopback = InetAddress.getByName(LOOPBACK);
		registry = new ServerSocket(Integer.parseInt(setting("registry.port", "19000")), 50, loopback);
		Thread accept = new Thread(this::acceptLoop, "standin-registry-accept");
		accept.setDaemon(true);
		accept.start();
		try {
			address = serveNode(loopback, Integer.parseInt(setting("address.port", "19060")), IAddressService.SERVICE_CODE,
					"address service (stand-in)", new AddressNode());
		} catch (IOException e) {
			registry.close();
			throw e;
		}
		ldap = startLdap(loopback);
		logPush = new LogPushNodes(this, loopback, Integer.parseInt(setting("logpush.edp.port", "19113")),
				Integer.parseInt(setting("logpush.dataprocess.port", "19110")));
		for (String port : setting("udp.ports", "").split(",")) {
			if (!port.trim().isEmpty()) {
				registerNode("00FF0300", "UDP service (stand-in, registry record only)", Integer.parseInt(port.trim()));
			}
		}
		bns = serveNode(loopback, Integer.parseInt(setting("bns.port", "19070")), "BNS", "BNS server (stand-in)",
				new BnsNode(new File(baseDir, setting("bns.data", "data/bns-nodes.json"))));
		blockDevices = BlockDevices.start(setting("block.devicePorts", ""));
		thirdPartyAuth = startThirdPartyAuth();
		web = new WebEndpoints(loopback, Integer.parseInt(setting("web.port", "19081")), setting("web.project", "CEMS"));
		for (String code : setting("web.services", "00FF0200,00FF0900").split(",")) {
			registerNode(code.trim(), "HTTP endpoints (stand-in)", web.getPort());
		}
		log("registry on " + LOOPBACK + ":" + getRegistryPort() + ", HTTP endpoints on " + LOOPBACK + ":" + web.getPort());
		return this;
	}

	/**
	 * Serves a CommonService node on the loopback port (0 = any free port) and registers it in the
	 * registry as a node of serviceCode, version 1.0; answers the serving server.
	 */
	TServer serveNode(InetAddress loopback, int port, String serviceCode, String name, CommonService.Iface node)
			throws IOException {
		TNonblockingServerSocket socket;
		try {
			socket = new TNonblockingServerSocket(new InetSocketAddress(loopback, port));
		} catch (TTransportException e) {
			throw new IOException(name + " port: " + e.getMessage(), e);
		}
		TServer server = new TNonblockingServer(new TNonblockingServer.Args(socket)
				.processor(new CommonService.Processor<CommonService.Iface>(node)));
		Thread serve = new Thread(server::serve, "standin-" + serviceCode);
		serve.setDaemon(true);
		serve.start();
		for (int i = 0; i < 100 && !server.isServing(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
		}
		registerNode(serviceCode, name, socket.getPort());
		return server;
	}

	private void registerNode(String code, String name, int port) {
		ServiceConfigBean self = new ServiceConfigBean();
		self.setServiceID(code);
		self.setName(name);
		self.setVersion("1.0");
		self.setIp(LOOPBACK);
		self.setPort(port);
		self.setServerID(IPAddressUtils.ip2UUID(LOOPBACK));
		self.setSSID(UUIDUtils.getUUIDFromBytes((code + LOOPBACK + port).getBytes(), false, true));
		self.setOrgID(setting("serverAreaId", "serverAreaMain"));
		self.setLocation(baseDir.getAbsolutePath());
		self.setInstallTime(System.currentTimeMillis());
		registerService(self);
	}

	private LdapDirectory startLdap(InetAddress loopback) throws IOException {
		try {
			LdapDirectory directory = new LdapDirectory(loopback, Integer.parseInt(setting("ldap.port", "19389")),
					setting("ldap.baseDN", "dc=corp,dc=example"), new File(baseDir, setting("ldap.data", "data/directory.ldif")));
			log("LDAP/AD directory on " + LOOPBACK + ":" + directory.getPort());
			return directory;
		} catch (com.unboundid.ldap.sdk.LDAPException e) {
			stop();
			throw new IOException("LDAP directory: " + e.getMessage(), e);
		}
	}

	private ThirdPartyAuth startThirdPartyAuth() throws IOException {
		try {
			return new ThirdPartyAuth(new File(baseDir, setting("thirdparty.data", "data/thirdparty.json")),
					Integer.parseInt(setting("thirdparty.httpPort", "19080")), Integer.parseInt(setting("thirdparty.httpsPort", "19443")),
					new File(baseDir, setting("thirdparty.keystore", "data/standin-tls.p12")), setting("thirdparty.keystorePassword", "standin"));
		} catch (Exception e) {
			stop();
			throw new IOException("third-party authentication servers: " + e, e);
		}
	}

	private String setting(String key, String def) {
		String v = settings.getProperty(key);
		return v == null ? def : v.trim();
	}

	static void log(String line) {
		System.out.println("[platform stand-in] " + line);
	}

	// ---------------------------------------------------------------- registry

	private void acceptLoop() {
		while (!registry.isClosed()) {
			try {
				Socket s = registry.accept();
				pool.execute(() -> call(s));
			} catch (IOException e) {
				if (!registry.isClosed()) {
					log("registry accept failed: " + e);
				}
			}
		}
	}

	private void call(Socket s) {
		try (Socket socket = s) {
			ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
			Object result;
			try {
				String method = (String) in.readObject();
				result = invoke(method, (Object[]) in.readObject());
			} catch (RuntimeException | ClassNotFoundException e) {
				result = e;
			}
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(result);
			out.flush();
		} catch (IOException e) {
			log("registry call failed: " + e);
		}
	}

	private Object invoke(String method, Object[] args) {
		switch (method) {
		case "registerService":
			return registerService((ServiceConfigBean) args[0]);
		case "serviceHeart":
			synchronized (registered) {
				return (byte) (registered.containsKey((String) args[0]) ? 1 : 0);
			}
		case "queryService":
			return queryService((String) args[0], (String) args[1]);
		default:
			throw new UnsupportedOperationException("config server stand-in has no method " + method);
		}
	}

	private ServiceConfigResult registerService(ServiceConfigBean bean) {
		String id = bean.getSSID();
		if (Arrays.asList(setting("registry.refuse", "").split(",")).contains(bean.getServiceID())) {
			log("refused " + bean.getServiceID() + " " + bean.getIp() + ":" + bean.getPort());
			return new ServiceConfigResult(4, null);
		}
		synchronized (registered) {
			registered.put(id, bean);
		}
		log("registered " + bean.getServiceID() + " " + bean.getIp() + ":" + bean.getPort() + " as " + id);
		return new ServiceConfigResult(1, id);
	}

	private ArrayList<ServiceConfigBean> queryService(String code, String version) {
		ArrayList<ServiceConfigBean> beans = new ArrayList<>();
		synchronized (registered) {
			for (ServiceConfigBean bean : registered.values()) {
				if (bean.getServiceID().equals(code) && version.equals(bean.getVersion())) {
					beans.add(bean);
				}
			}
		}
		return beans;
	}

	// ---------------------------------------------------------------- address service 00FF0600

	private class AddressNode extends TsNode {

		AddressNode() {
			super("address service");
		}

		@Override
		String answer(String maxCode, String minCode, String body, JSONArray jdata) throws IOException {
			return PlatformStandIn.this.answer(minCode, list(body), jdata);
		}
	}

	/** The request body as a list: a JSON array as it is, an object as a one-element list. */
	private static JSONArray list(String body) {
		Object json = JSONSerializer.toJSON(body);
		if (json instanceof JSONArray) {
			return (JSONArray) json;
		}
		JSONArray array = new JSONArray();
		array.add(json);
		return array;
	}

	/** Fills jdata for one request; returns null on success, else why it failed. */
	private String answer(String minCode, JSONArray request, JSONArray jdata) throws IOException {
		switch (minCode) {
		case IAddressService.DB:
			for (int i = 0; i < request.size(); i++) {
				String sqlType = request.getJSONObject(i).optString("SQLType");
				if (sqlType.equalsIgnoreCase(setting("jdbc.sqlType", "MySQL")) || sqlType.equalsIgnoreCase("All")) {
					JSONObject jdbc = new JSONObject();
					for (String k : new String[] { "dialect", "driverName", "url", "username", "password" }) {
						jdbc.put(k, setting("jdbc." + k, ""));
					}
					jdata.add(jdbc);
				}
			}
			return jdata.isEmpty() ? "no database of the requested SQLType (have " + setting("jdbc.sqlType", "MySQL") + ")" : null;
		case IAddressService.CACHE_REDIS:
			for (int i = 0; i < request.size(); i++) {
				if ("Redis".equalsIgnoreCase(request.getJSONObject(i).optString("type"))) {
					JSONObject redis = new JSONObject();
					redis.put("host", setting("redis.host", LOOPBACK));
					redis.put("port", setting("redis.port", "6379"));
					jdata.add(redis);
				}
			}
			return jdata.isEmpty() ? "only cache type Redis is served" : null;
		case IAddressService.FTP:
			return fromSettings(jdata, "ftp.", "ip", "port", "username", "password", "charset", "encoding", "bufferSize");
		case IAddressService.FASTDFS:
			return fromSettings(jdata, "fastdfs.", "trackerServer", "connectTimeout", "networkTimeout", "charset");
		case IAddressService.CEMS:
			JSONObject cems = new JSONObject();
			cems.put("protocol", "http");
			cems.put("ip", LOOPBACK);
			cems.put("port", String.valueOf(web.getPort()));
			cems.put("project", setting("web.project", "CEMS"));
			jdata.add(cems);
			return null;
		case IAddressService.CONFIG_SERVICE:
			JSONObject config = new JSONObject();
			config.put("ip", LOOPBACK);
			config.put("port", String.valueOf(getRegistryPort()));
			jdata.add(config);
			return null;
		case IAddressService.SERVER_AREA:
			for (int i = 0; i < request.size(); i++) {
				JSONObject area = new JSONObject();
				area.put("serverId", request.getJSONObject(i).optString("serverId"));
				area.put("serverAreaId", setting("serverAreaId", "serverAreaMain"));
				jdata.add(area);
			}
			return null;
		case "12":
			JSONObject query = request.getJSONObject(0);
			String code = query.optString("serviceCode");
			String path = setting("policy." + code, null);
			File file = path == null ? null : new File(path).isAbsolute() ? new File(path) : new File(baseDir, path);
			if (file == null || !file.isFile()) {
				return "no policy for service " + code + (file == null ? "" : " (" + file + " missing)");
			}
			byte[] xml = Files.readAllBytes(file.toPath());
			boolean changed = !CRCUtils.getCRC32StringValue(xml).equalsIgnoreCase(query.optString("crc"));
			JSONObject policy = new JSONObject();
			policy.put("serverId", query.optString("serverId"));
			policy.put("serviceCode", code);
			policy.put("isChange", changed ? 1 : 0);
			if (changed) {
				policy.put("policyXml", new String(xml, StandardCharsets.UTF_8));
			}
			jdata.add(policy);
			return null;
		default:
			return "minCode " + minCode + " is not served by the address service stand-in";
		}
	}

	/** One jdata entry of the settings prefix+key; fails when none of them is set. */
	private String fromSettings(JSONArray jdata, String prefix, String... keys) {
		JSONObject entry = new JSONObject();
		for (String k : keys) {
			if (settings.containsKey(prefix + k)) {
				entry.put(k, setting(prefix + k, ""));
			}
		}
		if (entry.isEmpty()) {
			return "no " + prefix + "* settings";
		}
		jdata.add(entry);
		return null;
	}
}
