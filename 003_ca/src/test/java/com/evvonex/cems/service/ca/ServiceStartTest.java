/*
 * Checks the started CA service end to end over Thrift. It covers how the service answers unrouted
 * min codes and foreign max codes, and how it unpacks and repacks encrypted TS traffic. It also
 * covers how it refuses a bad CRC or unknown session, how failures surface, the device AES
 * session, and the registration and parsed policy at start. Requests go through CaService.client
 * or CaService.tc, and replies are compared with CaService.desc of a RespCode. The failure helper
 * turns a call into the type of the TApplicationException it ends with, so a request that throws
 * can be asserted like one that answers.
 */
package com.evvonex.cems.service.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.BaseEnDecryptResultBean;
import com.evvonex.cems.service.base.util.BaseEncryptDecryptUtils;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;
import com.evvonex.im.client.pool.ClientHandler;
import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.service.ServiceConfigBean;
import com.sys.common.util.security.AESUtils;
import com.sys.common.util.security.CRCUtils;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import net.sf.json.JSONObject;

import org.apache.thrift.TApplicationException;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job: the CA service starts as ServiceMain starts it (working directory target/run/bin, a copy of
 * 003_ca/bin and config), with the platform stand-in up, and serves requests on its Thrift port.
 */
public class ServiceStartTest {

	@BeforeClass
	public static void start() throws Exception {
		// Starts the service once, and every test in the class shares it.
		CaService.start();
	}

	@Test
	public void answersUnroutedMinCodeAndOtherMaxCode() throws Exception {
		JSONObject minCodeReply = CaService.tc("00FF0C00", "00FF0099", "{}", "");
		// 00FF0099 is not routed, so the reply carries result 1 and the illegal min code desc.
		assertEquals("1", minCodeReply.getString("result"));
		assertEquals(CaService.desc(RespCode.Server.PARAM_MIN_CODE_ILLEGAL), minCodeReply.getString("desc"));
		// Even with the routed login min code 00FF0001, a different max code gets the illegal max
		// code desc.
		assertEquals(CaService.desc(RespCode.Server.PARAM_MAX_CODE_ILLEGAL), CaService.tc("00FF0D00", "00FF0001", "{}", "").getString("desc"));
	}

	@Test
	public void unpacksTsAndPacksTheReplyAlikeButRefusesBadCrcOrSession() throws Exception {
		// encrypt with both flags true yields the packed data with its CRC, key and flag. Sending
		// these with both flags set asks the service to unpack the request.
		BaseEnDecryptResultBean packed = BaseEncryptDecryptUtils.encrypt(true, true, ByteBufferUtils.string2ByteBuffer("{}"));
		ByteBuffer reply = CaService.client.getDataTS("00FF0C00", "9999", packed.getCrc(), true, packed.getData(), true,
				packed.getKey(), packed.getFlag());
		// The reply is unpacked with the same key and flag, which shows the service packed it the
		// same way.
		ByteBuffer plain = BaseEncryptDecryptUtils.decryptByteBuffer(true, true, reply, packed.getKey(), packed.getFlag());
		assertEquals(CaService.desc(RespCode.Server.PARAM_MIN_CODE_ILLEGAL),
				JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(plain)).getString("desc"));

		// The fixed CRC 00000000 is sent instead of the body's CRC, and the reply must be the CRC
		// failure desc.
		reply = CaService.client.getDataTS("00FF0C00", "9999", "00000000", false, ByteBufferUtils.string2ByteBuffer("{}"), false, "", 0);
		assertEquals(CaService.desc(RespCode.Server.PARAM_CRC_VERIFY_FAILURE),
				JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(reply)).getString("desc"));
		// A session id the service does not hold is answered as missing key, flag or data.
		assertEquals(CaService.desc(RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL),
				CaService.tc("00FF0C00", "00FF0099", "{}", "no-such-session").getString("desc"));
	}

	@Test
	public void aJobThatFailsIsAnsweredAsAnError() throws Exception {
		// TS 3 answers what its service throws; TS 1001 and TC let it reach the caller as an internal error
		ByteBuffer reply = CaService.client.getDataTS("00FF0C00", "3", CRCUtils.getCRC32StringValue("no json"), false,
				ByteBufferUtils.string2ByteBuffer("no json"), false, "", 0);
		assertEquals(CaService.desc(RespCode.Server.SERVICE_NODE_NOT_AVAILABLE),
				JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(reply)).getString("desc"));
		// TS 1001 with a body that is not JSON ends the call in a Thrift INTERNAL_ERROR instead of
		// a reply.
		assertEquals(TApplicationException.INTERNAL_ERROR, failure(() -> CaService.client.getDataTS("00FF0C00", "1001",
				CRCUtils.getCRC32StringValue("no json"), false, ByteBufferUtils.string2ByteBuffer("no json"), false, "", 0)));
		// The sentinelProcessOnOff param map is changed in place, and with the value "on" the TC
		// call below ends in INTERNAL_ERROR.
		Map<String, Object> sentinel = XmlToMapUtil.getParams().stream().filter(p -> "sentinelProcessOnOff".equals(p.get("key"))).findFirst().get();
		Object value = sentinel.put("value", "on");
		try {
			assertEquals(TApplicationException.INTERNAL_ERROR, failure(() -> CaService.tc("00FF0C00", "00FF0099", "{}", "")));
		} finally {
			// The old value goes back even if the assertion fails, because the params are shared
			// with every later test.
			sentinel.put("value", value);
		}
	}

	/** The type of the TApplicationException the request ends with; -1 when it ends without one. */
	private static int failure(Callable<?> request) throws Exception {
		try {
			request.call();
			// -1 stands for a normal answer, so it differs from INTERNAL_ERROR in the assertions.
			return -1;
		} catch (TApplicationException e) {
			return e.getType();
		}
	}

	@Test
	public void deviceLoginOpensAnAesSessionThatLogoutCloses() throws Exception {
		// A fresh 32-character device id keeps the inserted cems_device row from clashing with
		// earlier rows.
		String devOnlyId = UUID.randomUUID().toString().replace("-", "");
		CaService.sql("INSERT INTO cems_device (id, devOnlyId) VALUES (?, ?)", devOnlyId, devOnlyId);
		// Login 00FF0001 asks for a client AES session. jdata[0] of the reply carries type AES,
		// the session id and its password.
		JSONObject login = CaService.tc("00FF0C00", "00FF0001", "{\"devOnlyId\":\"" + devOnlyId
				+ "\",\"ip\":\"127.0.0.1\",\"mac\":\"\",\"user\":\"\",\"jdata\":[{\"sessionType\":\"client\",\"type\":\"aes\"}]}", "");
		assertEquals("0", login.getString("result"));
		JSONObject session = login.getJSONArray("jdata").getJSONObject(0);
		assertEquals("AES", session.getString("type"));
		String sessionId = session.getString("sessionId");
		String password = session.getString("password");

		// With a session, the body is AES-encrypted with its password and the session id goes in
		// the call. The reply is encrypted with the same key.
		String body = AESUtils.encrypt("{\"devOnlyId\":\"" + devOnlyId + "\",\"ip\":\"127.0.0.1\"}", password);
		ByteBuffer reply = CaService.client.getDataTC("00FF0C00", "00FF0002", CRCUtils.getCRC32StringValue(body), false,
				ByteBufferUtils.string2ByteBuffer(body), sessionId, 0);
		JSONObject logout = JSONObject.fromObject(AESUtils.decrypt(ByteBufferUtils.byteBuffer2String(reply), password));
		assertEquals("0", logout.getString("result"));
		// After logout the same session id is unknown again, so it gets the missing key, flag or
		// data desc.
		assertEquals(CaService.desc(RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL), CaService.tc("00FF0C00", "00FF0002", "{}", sessionId).getString("desc"));
	}

	@Test
	public void registersAndParsesThePolicy() throws Exception {
		ClientHandler registry = ConfigServerUtil.getConfigServiceClient();
		@SuppressWarnings("unchecked")
		List<ServiceConfigBean> beans = (List<ServiceConfigBean>) registry.invokeHandler("queryService",
				new Object[] { "00FF0C00", "1.0" });
		assertEquals(1, beans.size());
		// The registered port must be 19120 and the name must start with CEMS-SERVICE-CA.
		assertEquals(19120, beans.get(0).getPort());
		assertTrue(beans.get(0).getName().startsWith("CEMS-SERVICE-CA"));
		// A heartbeatTime param shows the policy was loaded and parsed at start.
		assertTrue(XmlToMapUtil.getParams().stream().anyMatch(p -> "heartbeatTime".equals(p.get("key"))));
	}
}
