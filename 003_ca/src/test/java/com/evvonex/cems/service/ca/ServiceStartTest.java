package com.evvonex.cems.service.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.common.validator.api.MsgCode;
import com.evvonex.cems.service.base.bean.BaseEnDecryptResultBean;
import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.util.BaseEncryptDecryptUtils;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;
import com.evvonex.im.client.pool.ClientHandler;
import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.service.ServiceConfigBean;
import com.sys.common.util.security.AESUtils;
import com.sys.common.util.security.CRCUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.PlatformStandIn;

/**
 * Job: the CA service starts as ServiceMain starts it (working directory target/run/bin, a copy of
 * 003_ca/bin and config), with the platform stand-in up, and serves requests on its Thrift port.
 */
public class ServiceStartTest {

	private static PlatformStandIn platform;
	private static TFramedTransport transport;
	private static CommonService.Client client;

	@BeforeClass
	public static void start() throws Exception {
		platform = PlatformStandIn.start(new File("../../../../stubs/platform/standin.properties"));
		ServiceMain.main(new String[0]);
		transport = new TFramedTransport(new TSocket("127.0.0.1", 19120, 10000));
		client = new CommonService.Client(new TBinaryProtocol(transport));
		transport.open();
	}

	@AfterClass
	public static void stop() {
		transport.close();
		platform.stop();
	}

	private static JSONObject tc(String maxCode, String minCode, String body, String sessionId) throws Exception {
		String crc = CRCUtils.getCRC32StringValue(body);
		ByteBuffer reply = client.getDataTC(maxCode, minCode, crc, false, ByteBufferUtils.string2ByteBuffer(body), sessionId, 0);
		return JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(reply));
	}

	private static String desc(MsgCode code) {
		return String.format("[%s]%s", code.getCode(), code.getMsg());
	}

	@Test
	public void answersUnroutedMinCodeAndOtherMaxCode() throws Exception {
		JSONObject minCodeReply = tc("00FF0C00", "00FF0099", "{}", "");
		assertEquals("1", minCodeReply.getString("result"));
		assertEquals(desc(RespCode.Server.PARAM_MIN_CODE_ILLEGAL), minCodeReply.getString("desc"));
		assertEquals(desc(RespCode.Server.PARAM_MAX_CODE_ILLEGAL), tc("00FF0D00", "00FF0001", "{}", "").getString("desc"));
	}

	@Test
	public void unpacksTsAndPacksTheReplyAlikeButRefusesBadCrcOrSession() throws Exception {
		BaseEnDecryptResultBean packed = BaseEncryptDecryptUtils.encrypt(true, true, ByteBufferUtils.string2ByteBuffer("{}"));
		ByteBuffer reply = client.getDataTS("00FF0C00", "9999", packed.getCrc(), true, packed.getData(), true,
				packed.getKey(), packed.getFlag());
		ByteBuffer plain = BaseEncryptDecryptUtils.decryptByteBuffer(true, true, reply, packed.getKey(), packed.getFlag());
		assertEquals(desc(RespCode.Server.PARAM_MIN_CODE_ILLEGAL),
				JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(plain)).getString("desc"));

		reply = client.getDataTS("00FF0C00", "9999", "00000000", false, ByteBufferUtils.string2ByteBuffer("{}"), false, "", 0);
		assertEquals(desc(RespCode.Server.PARAM_CRC_VERIFY_FAILURE),
				JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(reply)).getString("desc"));
		assertEquals(desc(RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL),
				tc("00FF0C00", "00FF0099", "{}", "no-such-session").getString("desc"));
	}

	@Test
	public void deviceLoginOpensAnAesSessionThatLogoutCloses() throws Exception {
		String devOnlyId = UUID.randomUUID().toString().replace("-", "");
		try (Connection db = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/cems", "cems", "cems");
				PreparedStatement insert = db.prepareStatement("INSERT INTO cems_device (id, devOnlyId) VALUES (?, ?)")) {
			insert.setString(1, devOnlyId);
			insert.setString(2, devOnlyId);
			insert.executeUpdate();
		}
		JSONObject login = tc("00FF0C00", "00FF0001", "{\"devOnlyId\":\"" + devOnlyId
				+ "\",\"ip\":\"127.0.0.1\",\"mac\":\"\",\"user\":\"\",\"jdata\":[{\"sessionType\":\"client\",\"type\":\"aes\"}]}", "");
		assertEquals("0", login.getString("result"));
		JSONObject session = login.getJSONArray("jdata").getJSONObject(0);
		assertEquals("AES", session.getString("type"));
		String sessionId = session.getString("sessionId");
		String password = session.getString("password");

		String body = AESUtils.encrypt("{\"devOnlyId\":\"" + devOnlyId + "\",\"ip\":\"127.0.0.1\"}", password);
		ByteBuffer reply = client.getDataTC("00FF0C00", "00FF0002", CRCUtils.getCRC32StringValue(body), false,
				ByteBufferUtils.string2ByteBuffer(body), sessionId, 0);
		JSONObject logout = JSONObject.fromObject(AESUtils.decrypt(ByteBufferUtils.byteBuffer2String(reply), password));
		assertEquals("0", logout.getString("result"));
		assertEquals(desc(RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL), tc("00FF0C00", "00FF0002", "{}", sessionId).getString("desc"));
	}

	@Test
	public void registersAndParsesThePolicy() throws Exception {
		ClientHandler registry = ConfigServerUtil.getConfigServiceClient();
		@SuppressWarnings("unchecked")
		List<ServiceConfigBean> beans = (List<ServiceConfigBean>) registry.invokeHandler("queryService",
				new Object[] { "00FF0C00", "1.0" });
		assertEquals(1, beans.size());
		assertEquals(19120, beans.get(0).getPort());
		assertTrue(beans.get(0).getName().startsWith("CEMS-SERVICE-CA"));
		assertTrue(XmlToMapUtil.getParams().stream().anyMatch(p -> "heartbeatTime".equals(p.get("key"))));
	}
}
