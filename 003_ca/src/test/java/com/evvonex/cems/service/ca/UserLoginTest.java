/*
 * Runs user login TC 00FF0003 and 00FF0007 against the started service over an AES device session.
 * It checks each auth path, its rules and the records a success leaves. start builds a three-level
 * organization, a device and the session once. Every login is encrypted with the session key and
 * decrypted with it, so each test depends on start having run first. Tests create their own users
 * and domain servers through user and domain, which record the ids so cleanUp can delete the rows
 * and online keys. Settings a test changes in the database are put back in finally blocks, and
 * asynchronously written values are read through poll.
 */
package com.evvonex.cems.service.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.base.util.OnlineUserDevIdUtils;
import com.evvonex.cems.service.ca.util.BeanFactory;
import com.evvonex.cems.service.ca.util.PasswordCipher;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;
import com.sys.common.util.security.AESUtils;
import com.sys.common.util.security.CRCUtils;

import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.redisson.api.RedissonClient;

/**
 * Job: user login TC 00FF0003/00FF0007 (CurrencyUserLoginForCs.userloginBy) on an AES device session,
 * for each auth path (id, password, AD, LDAP against the stand-in directory, IC card), its rules, and
 * the records a success leaves.
 */
public class UserLoginTest {

	/**
	 * Random ids keep repeated runs from meeting each other's rows. DEVICE serves as both id and
	 * devOnlyId.
	 */
	private static final String TOP = id(), MID = id(), DEPT = id(), DEVICE = id();
	/**
	 * Filled by user and domain and emptied into deletes by cleanUp.
	 */
	private static final List<String> USERS = new ArrayList<>(), DOMAINS = new ArrayList<>();
	/**
	 * Set in start from the 00FF0001 reply and used by every login call.
	 */
	private static String sessionId, sessionKey;

	@BeforeClass
	public static void start() throws Exception {
		CaService.start();
		// top, mid and dept form a chain. Each parentPath is org followed by the ancestors' ids,
		// and the login log later shows it as root|top|mid|dept.
		CaService.sql("INSERT INTO cems_organization (id, name, parentId, parentPath) VALUES (?, 'top', 'org', 'org')", TOP);
		CaService.sql("INSERT INTO cems_organization (id, name, parentId, parentPath) VALUES (?, 'mid', ?, ?)", MID, TOP, "org/" + TOP);
		CaService.sql("INSERT INTO cems_organization (id, name, parentId, parentPath) VALUES (?, 'dept', ?, ?)", DEPT, MID, "org/" + TOP + "/" + MID);
		CaService.sql("INSERT INTO cems_device (id, devOnlyId, name) VALUES (?, ?, 'pc')", DEVICE, DEVICE);
		// Opens a client AES session for DEVICE, whose sessionId and password encrypt all later
		// logins.
		JSONObject session = CaService.tc("00FF0C00", "00FF0001", "{\"devOnlyId\":\"" + DEVICE
				+ "\",\"ip\":\"127.0.0.1\",\"mac\":\"\",\"user\":\"\",\"jdata\":[{\"sessionType\":\"client\",\"type\":\"aes\"}]}", "")
				.getJSONArray("jdata").getJSONObject(0);
		sessionId = session.getString("sessionId");
		sessionKey = session.getString("password");
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		// Removes the rows keyed by the device first, then the rows of each user.
		for (String table : new String[] { "cems_user_device", "cems_device_loginuser", "cems_log_user_loginlog", "cems_device_online" }) {
			CaService.sql("DELETE FROM " + table + " WHERE devOnlyId = ?", DEVICE);
		}
		for (String user : USERS) {
			// These subselects need the cems_user row to find the account, so they run before that
			// row is deleted.
			CaService.sql("DELETE FROM cems_user_limit WHERE caAccount = (SELECT account FROM cems_user WHERE userOnlyId = ?)", user);
			CaService.sql("DELETE FROM cems_historypwd WHERE account = (SELECT account FROM cems_user WHERE userOnlyId = ?)", user);
			CaService.sql("DELETE FROM cems_user WHERE userOnlyId = ?", user);
			// Deletes both online keys: one under the user id and one under the user-device id.
			redis().getKeys().delete("userOnline:" + user, "userOnline:" + OnlineUserDevIdUtils.getUserDevId(user, DEVICE));
		}
		for (String domain : DOMAINS) {
			CaService.sql("DELETE FROM cems_domain_server_info WHERE id = ?", domain);
		}
		CaService.sql("DELETE FROM cems_organization WHERE id IN (?, ?, ?)", TOP, MID, DEPT);
		CaService.sql("DELETE FROM cems_device WHERE id = ?", DEVICE);
	}

	@Test
	public void idLoginLeavesTheOnlineRecordsAndTheLoginLogThatIsPushedAsCustomLogPushSays() throws Exception {
		// The registeType 1 user has no password. Type 0 with authType 1 logs in the user named in
		// the envelope.
		String user = user("id-" + id(), "", "1", null, null);
		JSONObject reply = login(user, "{\"type\":\"0\",\"authType\":\"1\",\"loginAccount\":\"winuser\"}");
		assertEquals(CaService.desc(RespCode.General.SUCCESS), reply.getString("desc"));
		assertEquals(user, reply.getJSONArray("jdata").getJSONObject(0).getString("userId"));
		// userOnline:<user> holds the device id, and the map under the user-device id holds the
		// login account.
		assertEquals(DEVICE, redis().getBucket("userOnline:" + user).get());
		Map<Object, Object> online = redis().getMap("userOnline:" + OnlineUserDevIdUtils.getUserDevId(user, DEVICE)).readAllMap();
		assertEquals("winuser", online.get("loginAccount"));
		assertEquals("winuser", value("SELECT loginAccount FROM cems_user_device WHERE devOnlyId = ? AND userOnlyId = ?", DEVICE, user));
		// poll waits for the asynchronous log row, whose path lists the organization names from
		// the root down.
		assertEquals("root|top|mid|dept", poll("SELECT userOrgPath FROM cems_log_user_loginlog WHERE userOnlyId = ?", user));
		assertEquals(user, poll("SELECT userOnlyId FROM cems_device_loginuser WHERE devOnlyId = ? AND userOnlyId = ?", DEVICE, user));
		assertTrue(value("SELECT lastLoginTime FROM cems_user WHERE userOnlyId = ?", user) != null);

		// Each pair is a customLogPush value and the service code whose push it is expected to
		// reach.
		String[][] pushes = { { "1", "00011300" }, { "2", "00FF0A00" } };
		try {
			for (String[] push : pushes) {
				// Each round sets the mode, logs in with a loginAccount unique to the round and
				// waits up to 5 s for a pushed body that contains it.
				CaService.sql("UPDATE cems_inititem SET pvalue = ? WHERE pkey = 'customLogPush'", push[0]);
				login(user, "{\"type\":\"0\",\"authType\":\"1\",\"loginAccount\":\"push" + push[0] + "\"}");
				for (int i = 0; i < 50 && CaService.platform.getLogPush().received(push[1]).stream().noneMatch(b -> b.contains("push" + push[0])); i++) {
					Thread.sleep(100);
				}
				assertTrue(push[1], CaService.platform.getLogPush().received(push[1]).stream().anyMatch(b -> b.contains("push" + push[0])));
			}
		} finally {
			// Push is turned off again even when an assertion fails.
			CaService.sql("UPDATE cems_inititem SET pvalue = '0' WHERE pkey = 'customLogPush'");
		}
	}

	@Test
	public void passwordLoginSucceedsAndWrongPasswordsCountDownToALock() throws Exception {
		String account = "pw-" + id();
		// The registeType 3 user stores PasswordCipher's encryption of the password together with
		// the account.
		String user = user(account, PasswordCipher.encryptPassword(account, "Right#123"), "3", null, null);
		assertEquals("用户登录成功[登录用户ID为" + user + "]", password(account, "Right#123").getString("desc"));
		// The first wrong password answers FF0C0119 with a desc that states the tries left.
		JSONObject wrong = password(account, "wrong");
		assertEquals("FF0C0119", wrong.getString("result"));
		assertEquals("抱歉,您输入的账号密码错误,超过5次账号将被锁定30分钟,还剩4次机会。", wrong.getString("desc"));
		// Four more failures make five in all. After that even the right password is refused as
		// locked with FF0C0116.
		for (int i = 0; i < 4; i++) {
			password(account, "wrong");
		}
		JSONObject locked = password(account, "Right#123");
		assertEquals("FF0C0116", locked.getString("result"));
		assertTrue(locked.getString("desc"), locked.getString("desc").startsWith("账号已被锁定,"));
	}

	@Test
	public void blankPasswordIsRefusedAlsoWithoutACountingWindow() throws Exception {
		String account = "blank-" + id();
		user(account, PasswordCipher.encryptPassword(account, "Right#123"), "3", null, null);
		// With an empty default_timeLong there is no counting window, and a blank password must
		// still be refused with FF0C0117.
		CaService.sql("UPDATE cems_configitem SET literal = '' WHERE name = 'default_timeLong'");
		try {
			JSONObject reply = password(account, "");
			assertEquals("FF0C0117", reply.getString("result"));
			assertEquals("抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", reply.getString("desc"));
		} finally {
			CaService.sql("UPDATE cems_configitem SET literal = '10' WHERE name = 'default_timeLong'");
		}
	}

	@Test
	public void weakOrExpiredPasswordsMustBeChangedFirst() throws Exception {
		String account = "rule-" + id();
		user(account, PasswordCipher.encryptPassword(account, "simple12"), "3", null, null);
		// Turns password detection on with a rule string, and the login is then refused until the
		// password is changed.
		CaService.sql("UPDATE cems_configitem SET literal = ? WHERE name = ?", "1", "password_detection");
		CaService.sql("UPDATE cems_configitem SET literal = ? WHERE name = ?", "00011", "password_rule");
		try {
			assertEquals("抱歉,您的密码复杂度不符合要求,请修改密码后再进行登录!", password(account, "simple12").getString("desc"));
		} finally {
			CaService.sql("UPDATE cems_configitem SET literal = ? WHERE name = ?", "0", "password_detection");
			CaService.sql("UPDATE cems_configitem SET literal = ? WHERE name = ?", "00000", "password_rule");
		}
		// A history row dated 40 days back against a 30-day password_period makes the password
		// expired. The period is reset to -1 afterwards.
		CaService.sql("INSERT INTO cems_historypwd (id, account, password, editTime) VALUES (?, ?, '', NOW() - INTERVAL 40 DAY)", id(), account);
		CaService.sql("UPDATE cems_configitem SET literal = ? WHERE name = ?", "30", "password_period");
		try {
			assertEquals("抱歉,您的账号密码已过期,请修改密码后再进行登录!", password(account, "simple12").getString("desc"));
		} finally {
			CaService.sql("UPDATE cems_configitem SET literal = ? WHERE name = ?", "-1", "password_period");
		}
	}

	@Test
	public void adLoginBindsAtThePolicyDirectory() throws Exception {
		String user = user("adtest@corp.example", "", "2", domain(), null);
		JSONObject ok = login(user, "{\"type\":\"1\",\"authType\":\"2\",\"loginAccount\":\"\",\"account\":\"adtest@corp.example\",\"password\":\"Ad#Pass2024\"}");
		assertEquals(CaService.desc(RespCode.General.SUCCESS), ok.getString("desc"));
		JSONObject wrong = login(user, "{\"type\":\"1\",\"authType\":\"2\",\"loginAccount\":\"\",\"account\":\"adtest@corp.example\",\"password\":\"bad\"}");
		assertEquals("FF0C0119", wrong.getString("result"));
	}

	@Test
	public void ldapLoginBindsWithTheOrganizationPathAtTheUsersDomainServer() throws Exception {
		String user = user("ldaptest", "", "4", domain(), null);
		// Sets syncType 1 for the LDAP bind and resets it to 0 afterwards.
		CaService.sql("UPDATE cems_inititem SET pvalue = '1' WHERE pkey = 'syncType'");
		try {
			JSONObject ok = login(user, "{\"type\":\"1\",\"authType\":\"4\",\"loginAccount\":\"\",\"account\":\"ldaptest\",\"password\":\"Ldap#Pass2024\"}");
			assertEquals(CaService.desc(RespCode.General.SUCCESS), ok.getString("desc"));
		} finally {
			CaService.sql("UPDATE cems_inititem SET pvalue = '0' WHERE pkey = 'syncType'");
		}
	}

	@Test
	public void icCardLoginFindsTheUserBySerialNumberWithinThreeMinutes() throws Exception {
		String account = "ic-" + id();
		String serial = id();
		String user = user(account, "", "3", null, serial);
		// userLoginTime must be recent, so the current time in the service's expected format
		// passes.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// 00FF0007 with type 2 and authType 17 finds the user by serial number alone, with the
		// account field empty.
		JSONObject ok = login("00FF0007", user, "{\"type\":\"2\",\"authType\":\"17\",\"loginAccount\":\"\",\"account\":\"\",\"serialNumber\":\"" + serial + "\",\"userLoginTime\":\"" + now + "\"}");
		assertEquals("用户登录成功[登录用户ID为" + user + "]", ok.getString("desc"));
		// The online map records the account of the user found by serial number.
		assertEquals(account, redis().getMap("userOnline:" + OnlineUserDevIdUtils.getUserDevId(user, DEVICE)).get("account"));
		JSONObject stale = login(user, "{\"type\":\"2\",\"authType\":\"17\",\"loginAccount\":\"\",\"account\":\"\",\"serialNumber\":\"" + serial + "\",\"userLoginTime\":\"2020-01-01 00:00:00\"}");
		// An old fixed timestamp falls outside the accepted window and gives FF0C0118.
		assertEquals("FF0C0118", stale.getString("result"));
	}

	@Test
	public void automaticLoginNeedsALoginOnTheDeviceWithinTheExpirationTime() throws Exception {
		String account = "auto-" + id();
		String user = user(account, PasswordCipher.encryptPassword(account, "Right#123"), "3", null, null);
		String auto = "{\"type\":\"1\",\"authType\":\"1\",\"loginAccount\":\"\",\"account\":\"" + account
				+ "\",\"password\":\"Right#123\",\"automaticLogin\":\"0\"}";
		// automaticLogin 0 with no earlier login on the device is refused with FF0C0116.
		assertEquals("FF0C0116", login("", auto).getString("result"));
		// A login row 31 days old is refused. Once its time is refreshed to now, the same
		// automatic login succeeds.
		CaService.sql("INSERT INTO cems_device_loginuser (id, devOnlyId, userOnlyId, loginTime) VALUES (?, ?, ?, NOW() - INTERVAL 31 DAY)", id(), DEVICE, user);
		assertEquals("登录时长大于页面配置时长自动登陆失败请重新登录", login("", auto).getString("desc"));
		CaService.sql("UPDATE cems_device_loginuser SET loginTime = NOW() WHERE devOnlyId = ? AND userOnlyId = ?", DEVICE, user);
		assertEquals("0", login("", auto).getString("result"));
	}

	@Test
	public void loginIsRefusedWhenThePolicyTypeSwitchIsOff() throws Exception {
		String user = user("off-" + id(), "", "3", null, null);
		// Blanks the type param in place, and with it empty the login answers FF0C0123.
		Map<String, Object> type = XmlToMapUtil.params.stream().filter(p -> "type".equals(p.get("key"))).findFirst().get();
		Object value = type.get("value");
		type.put("value", "");
		try {
			assertEquals("FF0C0123", login(user, "{\"type\":\"0\",\"authType\":\"1\",\"loginAccount\":\"\"}").getString("result"));
		} finally {
			type.put("value", value);
		}
	}

	/** An account and password login. */
	private static JSONObject password(String account, String password) throws Exception {
		// The envelope's user id is empty, and the account and password travel in jdata.
		return login("", "{\"type\":\"1\",\"authType\":\"1\",\"loginAccount\":\"\",\"account\":\"" + account + "\",\"password\":\"" + password + "\"}");
	}

	/** TC 00FF0003 on the device session: one jdata element, answered decrypted. */
	private static JSONObject login(String user, String jdata) throws Exception {
		return login("00FF0003", user, jdata);
	}

	private static JSONObject login(String minCode, String user, String jdata) throws Exception {
		// The whole envelope is AES-encrypted with the session key, and the CRC is taken over the
		// encrypted text.
		String body = AESUtils.encrypt("{\"devOnlyId\":\"" + DEVICE + "\",\"user\":\"" + user
				+ "\",\"ip\":\"127.0.0.1\",\"mac\":\"00-11-22-33-44-55\",\"jdata\":[" + jdata + "]}", sessionKey);
		ByteBuffer reply = CaService.client.getDataTC("00FF0C00", minCode, CRCUtils.getCRC32StringValue(body), false,
				ByteBufferUtils.string2ByteBuffer(body), sessionId, 0);
		// The reply is decrypted with the same key before it is parsed.
		return JSONObject.fromObject(AESUtils.decrypt(ByteBufferUtils.byteBuffer2String(reply), sessionKey));
	}

	/** A user of the organization dept; answers its userOnlyId. */
	private static String user(String account, String password, String registeType, String domain, String serial) throws Exception {
		String user = id();
		// organizationId ties the user to dept, which gives the org path in the login log.
		// thirdPartyServerId holds the domain row id or null.
		CaService.sql("INSERT INTO cems_user (id, userOnlyId, account, password, name, type, registeType, serialNumber, thirdPartyServerId,"
				+ " organizationId, organizationCodeUI) VALUES (?, ?, ?, ?, 'tester', '0', ?, ?, ?, ?, 'ui')", user, user, account, password,
				registeType, serial, domain, DEPT);
		USERS.add(user);
		return user;
	}

	/** An enabled domain server row for the stand-in directory. */
	private static String domain() throws Exception {
		String domain = id();
		CaService.sql("INSERT INTO cems_domain_server_info (id, name, ip, port, baseDN, status) VALUES (?, 'corp', '127.0.0.1', '19389', 'dc=corp,dc=example', '0')", domain);
		DOMAINS.add(domain);
		return domain;
	}

	private static Object value(String query, Object... values) throws Exception {
		try (Connection db = CaService.db(); PreparedStatement ps = db.prepareStatement(query)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				// Returns null when no row matches, which poll treats as not yet written.
				return rs.next() ? rs.getObject(1) : null;
			}
		}
	}

	/** The value once the asynchronous database work has written it (5 s at most). */
	private static Object poll(String query, Object... values) throws Exception {
		Object value = value(query, values);
		// Makes up to 50 tries 100 ms apart. A column that is null in an existing row looks the
		// same as no row, so such a value is waited on for the full 5 s.
		for (int i = 0; i < 50 && value == null; i++) {
			Thread.sleep(100);
			value = value(query, values);
		}
		return value;
	}

	private static RedissonClient redis() throws Exception {
		return BeanFactory.getBean(RedissonClient.class);
	}

	private static String id() {
		// Gives 32 hex characters: a random UUID without its dashes.
		return UUID.randomUUID().toString().replace("-", "");
	}
}
