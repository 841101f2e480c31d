/*
 * Exercises CA logins that rely on an outside verdict. These include TC login with auth types 8,
 * 11 and 16, the forwarded TS 1006 and TC 00FF0017 checks, and TS credential check 3 for types 8
 * and 16. They also include admission login 00FF0016, trusted login 00FF0010 with logout 00FF0011,
 * and sign-token login 00FF0008. One user row with a fixed account and userOnlyId exists for the
 * whole class. Each test gets its own device row, added before it and removed after it. Login side
 * effects are read through rows, which polls a count until it matches. Policy params are switched
 * in memory with param, and each change is put back in a finally block.
 */
package com.evvonex.cems.service.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.ca.service.Impl.MybatisServiceImpl;
import com.evvonex.cems.service.ca.util.BeanFactory;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;
import com.sys.common.util.security.AESUtils;
import com.sys.common.util.security.CRCUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Connection;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.redisson.api.RedissonClient;

/**
 * Jobs: logins the third party vouches for (UserThirdpartyLogin against the stand-in's third-party
 * server, the UAC sign-on and the admission system), and the sign-token and trusted third-party logins.
 * The account tp-zhangwei and its secrets are those of stubs/platform/data/thirdparty.json.
 */
public class ThirdPartyLoginTest {

	/**
	 * Fixed for the class so that cleanUp can find every row and online key the logins leave.
	 */
	private static final String ACCOUNT = "tp-zhangwei";
	private static final String USER_ONLY_ID = "tp0000000000000000000000000zhangwei";
	/**
	 * JUnit creates one instance per test method, so each test has its own device id.
	 */
	private final String device = UUID.randomUUID().toString().replace("-", "");

	@BeforeClass
	public static void start() throws Exception {
		CaService.start();
		// Removes any row left with this account before inserting, so a leftover from an earlier
		// run cannot clash with the insert.
		CaService.sql("DELETE FROM cems_user WHERE account = ?", ACCOUNT);
		CaService.sql("INSERT INTO cems_user (id, userOnlyId, account, name, type) VALUES (?, ?, ?, 'Zhang Wei', 1)",
				USER_ONLY_ID, USER_ONLY_ID, ACCOUNT);
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		// Waits briefly so that asynchronous writes from the last test land before the rows are
		// deleted.
		Thread.sleep(500);
		// Deletes every row keyed by the user in the four tables the logins write to.
		for (String table : new String[] { "cems_user", "cems_user_device", "cems_device_loginuser", "cems_log_user_loginlog" }) {
			CaService.sql("DELETE FROM " + table + " WHERE userOnlyId = ?", USER_ONLY_ID);
		}
		// The trailing * also removes the userOnline keys that extend the user's id.
		BeanFactory.getBean(RedissonClient.class).getKeys().deleteByPattern("userOnline:" + USER_ONLY_ID + "*");
	}

	@Before
	public void addDevice() throws Exception {
		CaService.sql("INSERT INTO cems_device (id, devOnlyId) VALUES (?, ?)", device, device);
	}

	@After
	public void removeDevice() throws Exception {
		CaService.sql("DELETE FROM cems_device WHERE devOnlyId = ?", device);
	}

	private JSONObject tc(String minCode, String jdata) throws Exception {
		// Wraps one jdata element in the device envelope with an empty user, a fixed ip and an
		// empty session id.
		return CaService.tc("00FF0C00", minCode, "{\"devOnlyId\":\"" + device + "\",\"user\":\"\",\"ip\":\"127.0.0.1\",\"mac\":\"\",\"jdata\":["
				+ jdata + "]}", "");
	}

	private JSONObject login(String authType, String secrets) throws Exception {
		// TC 00FF0003 with type 1 and a fixed loginAccount; secrets supplies the account, password
		// and serialNumber members as raw JSON.
		return tc("00FF0003", "{\"type\":\"1\",\"loginAccount\":\"win-user\",\"authType\":\"" + authType + "\"," + secrets + "}");
	}

	private static JSONObject ts(String minCode, String body) throws Exception {
		return JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(CaService.client.getDataTS("00FF0C00", minCode,
				CRCUtils.getCRC32StringValue(body), false, ByteBufferUtils.string2ByteBuffer(body), false, "", 0)));
	}

	/** Sets a policy param; answers its old value. */
	private static String param(String key, String value) {
		// Edits the maps in XmlToMapUtil.params in place rather than replacing the list.
		// String.valueOf turns a missing old value into the text "null".
		for (Map<String, Object> p : XmlToMapUtil.params) {
			if (key.equals(p.get("key"))) {
				return String.valueOf(p.put("value", value));
			}
		}
		// An unknown key fails the test instead of quietly adding a param.
		throw new IllegalStateException("no policy param " + key);
	}

	/** Rows of the query, waiting up to 5 s for the asynchronous writes to reach n. */
	private static int rows(int n, String query, Object... values) throws Exception {
		int count = 0;
		// Makes up to 50 rounds, which is about 5 s, and stops once the count equals n. Otherwise
		// it returns the last count so the caller's assertEquals reports it. The sleep sits in the
		// update clause, so even the matching round ends with a 100 ms pause.
		for (int i = 0; i < 50 && count != n; i++, Thread.sleep(100)) {
			// query is the text after FROM, so callers pass a table name and WHERE clause whose ?
			// marks are bound in order.
			try (Connection db = CaService.db(); PreparedStatement ps = db.prepareStatement("SELECT COUNT(*) FROM " + query)) {
				for (int v = 0; v < values.length; v++) {
					ps.setObject(v + 1, values[v]);
				}
				try (ResultSet rs = ps.executeQuery()) {
					rs.next();
					count = rs.getInt(1);
				}
			}
		}
		return count;
	}

	/** A successful login of the test user on this device: reply and cems_user_device row. */
	private void assertLoggedIn(JSONObject reply) throws Exception {
		// reply.toString() is the assertion message, so a failure shows the whole reply.
		assertEquals(reply.toString(), "0", reply.getString("result"));
		assertEquals(USER_ONLY_ID, reply.getJSONArray("jdata").getJSONObject(0).getString("userId"));
		// For example, logout waits on the same query with n = 0 in
		// trustedThirdPartyLoginAndLogout.
		assertEquals(1, rows(1, "cems_user_device WHERE devOnlyId = ? AND userOnlyId = ?", device, USER_ONLY_ID));
	}

	@Test
	public void tcLoginAuthType8AsksTheThirdPartyAndLeavesTheLoginRecords() throws Exception {
		// A right password must leave the user-device row, the device login row and an existing
		// userOnline bucket for the user.
		JSONObject reply = login("8", "\"account\":\"" + ACCOUNT + "\",\"password\":\"Zw#2026pass\"");
		assertLoggedIn(reply);
		assertEquals(1, rows(1, "cems_device_loginuser WHERE devOnlyId = ? AND userOnlyId = ?", device, USER_ONLY_ID));
		assertTrue(BeanFactory.getBean(RedissonClient.class).getBucket("userOnline:" + USER_ONLY_ID).isExists());

		// A wrong password is answered with result 1 and the refusal text.
		reply = login("8", "\"account\":\"" + ACCOUNT + "\",\"password\":\"guessed\"");
		assertEquals("1", reply.getString("result"));
		assertEquals("wrong password or serial number", reply.getString("desc"));
	}

	@Test
	public void tcLoginAuthType16SendsTheSerialNumberAndPolicyThirdpartyType0RoutesOtherAuthTypes() throws Exception {
		// Auth type 16 checks the serial number, so the password string sent as a serial number is
		// refused with result 1.
		assertEquals("0", login("16", "\"account\":\"" + ACCOUNT + "\",\"password\":\"\",\"serialNumber\":\"UK-7F3A-0001\"").getString("result"));
		assertEquals("1", login("16", "\"account\":\"" + ACCOUNT + "\",\"password\":\"\",\"serialNumber\":\"Zw#2026pass\"").getString("result"));
		// With thirdpartyType 0, auth type 3 also succeeds with the same credentials.
		String old = param("thirdpartyType", "0");
		try {
			assertEquals("0", login("3", "\"account\":\"" + ACCOUNT + "\",\"password\":\"Zw#2026pass\"").getString("result"));
		} finally {
			param("thirdpartyType", old);
		}
	}

	@Test
	public void tcLoginAuthType11TakesTheUserFromTheThirdParty() throws Exception {
		JSONObject reply = login("11", "\"account\":\"" + ACCOUNT + "\",\"password\":\"Zw#2026pass\"");
		assertLoggedIn(reply);

		// An account that is not known gives result 2 and a "no such account" desc.
		reply = login("11", "\"account\":\"tp-nobody\",\"password\":\"Zw#2026pass\"");
		assertEquals("2", reply.getString("result"));
		assertEquals("no such account", reply.getString("desc"));
	}

	@Test
	public void forwardedTsAndTcCallsAnswerWithTheThirdPartysVerdict() throws Exception {
		// TS 1006 passes the verdict through and returns the user's userOnlyId in jdata.
		JSONObject reply = ts("1006", "{\"account\":\"" + ACCOUNT + "\",\"password\":\"Zw#2026pass\"}");
		assertEquals(reply.toString(), "0", reply.getString("result"));
		assertEquals(USER_ONLY_ID, reply.getJSONArray("jdata").getJSONObject(0).getString("userOnlyId"));
		assertEquals("1", ts("1006", "{\"account\":\"" + ACCOUNT + "\",\"password\":\"guessed\"}").getString("result"));

		// TC 00FF0017 mirrors it: result 0 for the right credentials and result 2 for an unknown
		// account.
		reply = tc("00FF0017", "{\"account\":\"" + ACCOUNT + "\",\"password\":\"Zw#2026pass\"}");
		assertEquals(reply.toString(), "0", reply.getString("result"));
		assertEquals("2", tc("00FF0017", "{\"account\":\"tp-nobody\",\"password\":\"x\"}").getString("result"));
		// Pointing urladdress at another URL on port 19080 turns the forwarded check's reply into
		// the FAILURE desc.
		String old = param("urladdress", "http://127.0.0.1:19080/no-such-service");
		try {
			assertEquals(CaService.desc(RespCode.General.FAILURE), tc("00FF0017", "{\"account\":\"" + ACCOUNT + "\",\"password\":\"Zw#2026pass\"}").getString("desc"));
		} finally {
			param("urladdress", old);
		}
	}

	@Test
	public void tsCredentialCheckType8And16AskTheThirdParty() throws Exception {
		// TS 3 with type 8 or type 16 is checked by the third party.
		assertEquals("0", ts("3", "{\"type\":\"8\",\"account\":\"" + ACCOUNT + "\",\"password\":\"Zw#2026pass\"}").getString("result"));
		assertEquals("0", ts("3", "{\"type\":\"16\",\"account\":\"" + ACCOUNT + "\",\"password\":\"\",\"serialNumber\":\"UK-7F3A-0001\"}")
				.getString("result"));
		// A refusal is mapped to the unified verify failure desc, not the third party's own text.
		JSONObject refused = ts("3", "{\"type\":\"8\",\"account\":\"" + ACCOUNT + "\",\"password\":\"guessed\"}");
		assertEquals("1", refused.getString("result"));
		assertEquals(CaService.desc(RespCode.Server.LOGIN_ERROR_INVOKE_UNIFIED_VERIFY_FAIL), refused.getString("desc"));
	}

	@Test
	public void tsCredentialCheckType8WithThirdpartyType1SignsOnThroughUac() throws Exception {
		// With thirdpartyType 1, type 8 goes through UAC sign-on, whose refusal is answered as
		// plain FAILURE.
		String old = param("thirdpartyType", "1");
		try {
			assertEquals("0", ts("3", "{\"type\":\"8\",\"account\":\"" + ACCOUNT + "\",\"password\":\"Zw#2026pass\"}").getString("result"));
			JSONObject refused = ts("3", "{\"type\":\"8\",\"account\":\"" + ACCOUNT + "\",\"password\":\"guessed\"}");
			assertEquals(CaService.desc(RespCode.General.FAILURE), refused.getString("desc"));
		} finally {
			param("thirdpartyType", old);
		}
	}

	@Test
	public void admissionLoginAsksTheRegisteredAdmissionSystemOverTls() throws Exception {
		// admitIp names the admission server. Each request appends its own token and then closes
		// the quote and brace.
		String jdata = "{\"account\":\"" + ACCOUNT + "\",\"loginAccount\":\"win-user\",\"admitIp\":\"127.0.0.1:19443\",\"token\":\"";
		String nac = UUID.randomUUID().toString();
		CaService.sql("INSERT INTO cems_nac_server_info (id, nacIp) VALUES (?, '127.0.0.1:19443')", nac);
		try {
			// An accepted token logs the user in and leaves the same records as any other login.
			assertLoggedIn(tc("00FF0016", jdata + "nac-5e1f9c2a77d04b1b\"}"));

			JSONObject reply = tc("00FF0016", jdata + "nac-forged\"}");
			assertEquals("1", reply.getString("result"));
			assertTrue(reply.getString("desc"), reply.getString("desc").contains("user not authenticated by admission"));

			// the same server under a name that is not registered is not asked
			reply = tc("00FF0016", jdata.replace("127.0.0.1:19443", "localhost:19443") + "nac-5e1f9c2a77d04b1b\"}");
			// FF0C0151 is the result when the admitIp text is not a registered nacIp.
			assertEquals("FF0C0151", reply.getString("result"));
		} finally {
			CaService.sql("DELETE FROM cems_nac_server_info WHERE id = ?", nac);
		}
	}

	@Test
	public void trustedThirdPartyLoginAndLogout() throws Exception {
		String jdata = "{\"account\":\"" + ACCOUNT + "\",\"loginAccount\":\"win-user\"}";
		// The trusted login carries no secret, only the account and loginAccount.
		JSONObject reply = tc("00FF0010", jdata);
		assertEquals(reply.toString(), "0", reply.getString("result"));
		assertEquals(1, rows(1, "cems_device_loginuser WHERE devOnlyId = ? AND userOnlyId = ?", device, USER_ONLY_ID));
		// Logout 00FF0011 must remove the user-device row, so rows waits for a count of 0.
		assertEquals("0", tc("00FF0011", jdata).getString("result"));
		assertEquals(0, rows(0, "cems_user_device WHERE devOnlyId = ? AND userOnlyId = ?", device, USER_ONLY_ID));

		// An account with no user row gives FF0C0122.
		assertEquals("FF0C0122", tc("00FF0010", "{\"account\":\"tp-nobody\",\"loginAccount\":\"win-user\"}").getString("result"));
	}

	@Test
	public void signTokenLoginReadsAccountAndDeviceOfTheToken() throws Exception {
		// The token is the account, the device and 0 joined by &. It is AES-encrypted with the
		// configured sign key and then passed through MybatisServiceImpl.getBase64.
		String sign = MybatisServiceImpl.getBase64(AESUtils.encrypt(ACCOUNT + "&" + device + "&0", ServiceConfigUtil.getSignTokenKey()));
		JSONObject jdata = new JSONObject();
		jdata.put("sign", sign);
		jdata.put("loginAccount", "win-user");
		JSONObject reply = tc("00FF0008", jdata.toString());
		assertEquals(reply.toString(), "0", reply.getString("result"));
		// jdata carries no account field, so the account in the reply comes from the token.
		assertEquals(ACCOUNT, reply.getJSONArray("jdata").getJSONObject(0).getString("account"));
		assertEquals(1, rows(1, "cems_device_loginuser WHERE devOnlyId = ? AND userOnlyId = ?", device, USER_ONLY_ID));

		// A sign value not built that way is answered with the UNKNOWN desc.
		assertEquals(CaService.desc(RespCode.General.UNKNOWN),
				tc("00FF0008", "{\"sign\":\"bm90IGEgdG9rZW4=\"}").getString("desc"));
	}
}
