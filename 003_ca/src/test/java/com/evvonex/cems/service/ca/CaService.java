package com.evvonex.cems.service.ca;

import com.evvonex.cems.common.validator.api.MsgCode;
import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.sys.common.util.security.CRCUtils;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.sf.json.JSONObject;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;

import standin.PlatformStandIn;

/**
 * Test helper: the CA service, started once per test JVM as ServiceMain starts it (working directory
 * target/run/bin, a copy of 003_ca/bin and config), with the platform stand-in up; every job test class
 * calls {@link #start()} and shares that one start and its Thrift client.
 */
public final class CaService {

	public static PlatformStandIn platform;
	public static CommonService.Client client;
	private static final String LOG = "../logs/ca.log";

	private CaService() {
	}

	public static synchronized void start() throws Exception {
		if (client != null) {
			return;
		}
		platform = PlatformStandIn.start(new File("../../../../stubs/platform/standin.properties"));
		ServiceMain.main(new String[0]);
		TFramedTransport transport = new TFramedTransport(new TSocket("127.0.0.1", 19120, 10000));
		transport.open();
		client = new CommonService.Client(new TBinaryProtocol(transport));
	}

	/** A plain (unencrypted, unzipped) TC request and its reply. */
	public static JSONObject tc(String maxCode, String minCode, String body, String sessionId) throws Exception {
		String crc = CRCUtils.getCRC32StringValue(body);
		ByteBuffer reply = client.getDataTC(maxCode, minCode, crc, false, ByteBufferUtils.string2ByteBuffer(body), sessionId, 0);
		return JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(reply));
	}

	/** The length of the service's log (config/log4j2.xml: ../logs/ca.log from the working directory bin). */
	public static long logLength() {
		return new File(LOG).length();
	}

	/** What the service has logged since its log had that length. */
	public static String logSince(long length) throws IOException {
		byte[] log = Files.readAllBytes(Paths.get(LOG));
		return new String(log, (int) length, log.length - (int) length, StandardCharsets.UTF_8);
	}

	public static String desc(MsgCode code) {
		return String.format("[%s]%s", code.getCode(), code.getMsg());
	}

	public static Connection db() throws SQLException {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/cems", "cems", "cems");
	}

	/** Runs one statement with the given values as parameters; answers the update count. */
	public static int sql(String statement, Object... values) throws SQLException {
		try (Connection db = db(); PreparedStatement ps = db.prepareStatement(statement)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		}
	}
}
