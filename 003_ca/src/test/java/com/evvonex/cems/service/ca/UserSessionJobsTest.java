/*
 * Drives the CA service end to end through its TC and TS request entry points, covering user
 * logout, the user-online query, manager login, both password-change forms and the credential
 * check. Each test builds its own user, device and manager rows under fresh UUID keys, sends a
 * request, and then checks the reply code together with the database rows, Redis keys and log
 * pushes the service left behind. Settings a test changes go through setting, which records the
 * old value so that restoreSettings can put it back after each test. Writes the service makes in
 * the background are polled for up to five seconds by await and awaitPush.
 */
package com.evvonex.cems.service.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvonex.cems.base.CipherHandler;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.ca.util.BeanFactory;
import com.evvonex.cems.service.ca.util.PasswordCipher;
import com.sys.common.util.DateUtils;
import com.sys.common.util.security.CRCUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.redisson.api.RBucket;
import org.redisson.api.RMap;
import org.redisson.api.RedissonClient;

/**
 * Jobs after a user login: user logout (TC 00FF0004), user-online query (TC 00FF0012), manager login
 * (TC 00FF0005), password change (TC 00FF0006 old form, TS 6 new form) and the credential check (TS 3).
 */
public class UserSessionJobsTest {

	/** {update, old value, key} of the settings a test changed, latest first; restored after it */
	private final List<Object[]> restores = new ArrayList<>();

	@BeforeClass
	public static void start() throws Exception {
		// Runs once for the whole class. Every test after this talks to the same running service,
		// database and Redis.
		CaService.start();
	}

	@After
	public void restoreSettings() throws Exception {
		// Also called partway through a test, to undo one rule before the next rule is checked on
		// its own. Clearing the list afterwards stops the same values from being restored a second
		// time.
		for (Object[] restore : restores) {
			CaService.sql((String) restore[0], restore[1], restore[2]);
		}
		restores.clear();
	}

	@Test
	public void userLogoutClearsTheOnlineStateAndLogsTheLogout() throws Exception {
		String user = newUser("Secret1");
		String device = newDevice();
		// Logout is expected to delete this device row. The assertion below on cems_user_device
		// depends on it existing first.
		CaService.sql("INSERT INTO cems_user_device (id, devOnlyId, userOnlyId, loginTime) VALUES (?, ?, ?, NOW())", id(), device, user);
		redis().getBucket("userOnline:" + user).set(device);
		RMap<String, String> online = redis().getMap("userOnline:" + user + "_" + device);
		online.put("account", "p6" + user);
		online.put("loginAccount", "osUser");
		// A login an hour in the past makes the computed online time start with zero days and one
		// hour, which the onlineTime assertion checks.
		online.put("loginTime", DateUtils.format(new Date(System.currentTimeMillis() - 3600_000L)));
		// Enables the custom log push so that the logout log reaches node 00011300 and awaitPush
		// can find it.
		setting("UPDATE cems_inititem SET pvalue = ? WHERE pkey = ?", "SELECT pvalue FROM cems_inititem WHERE pkey = ?", "customLogPush", "1");

		JSONObject reply = CaService.tc("00FF0C00", "00FF0004", "{\"devOnlyId\":\"" + device
				+ "\",\"ip\":\"127.0.0.1\",\"mac\":\"mac1\",\"jdata\":[{\"userId\":\"" + user + "\"}]}", "");
		assertEquals("0", reply.getString("result"));
		assertFalse(redis().getBucket("userOnline:" + user).isExists());
		assertFalse(online.isExists());
		// The login-log row is written in the background, so it is polled rather than read once.
		// Type 3 is the row this logout adds.
		assertEquals("osUser", await("SELECT osLoginAccount FROM cems_log_user_loginlog WHERE userOnlyId = ? AND type = 3", user));
		assertTrue(one("SELECT onlineTime FROM cems_log_user_loginlog WHERE userOnlyId = ?", user).startsWith("0天1小时"));
		assertNull(one("SELECT id FROM cems_user_device WHERE userOnlyId = ?", user));
		assertNotNull(awaitPush("cems_log_user_loginlog", "\"osLoginAccount\":\"osUser\""));
	}

	@Test
	public void userOnlineQueryAnswersFromTheUserDeviceRow() throws Exception {
		String user = newUser("Secret1");
		String device = newDevice();
		String body = "{\"devOnlyId\":\"" + device + "\",\"jdata\":[{\"account\":\"p6" + user + "\"}]}";
		// Asked before any cems_user_device row exists, so the user counts as not online and a
		// distinct failure code comes back.
		assertEquals("FF0C0121", CaService.tc("00FF0C00", "00FF0012", body, "").getString("result"));

		CaService.sql("INSERT INTO cems_user_device (id, devOnlyId, userOnlyId, loginTime) VALUES (?, ?, ?, ?)", id(), device, user,
				"2026-01-02 03:04:05");
		JSONObject online = CaService.tc("00FF0C00", "00FF0012", body, "");
		assertEquals("0", online.getString("result"));
		assertEquals(user, online.getJSONArray("jdata").getJSONObject(0).getString("userOnlyId"));
		assertEquals("2026-01-02 03:04:05", online.getJSONArray("jdata").getJSONObject(0).getString("userloginTime"));
		assertEquals("p6" + user, online.getJSONArray("jdata").getJSONObject(0).getString("account"));
		// Replacing the prefix gives an account with no cems_user row, which yields a different
		// code from the not-online case above.
		assertEquals("FF0C0122", CaService.tc("00FF0C00", "00FF0012", body.replace("p6", "none"), "").getString("result"));
	}

	@Test
	public void managerLoginCachesTheUserAndLogsTheLogin() throws Exception {
		String user = newUser("Manager1");
		String device = newDevice();
		String account = "p6" + user;
		// The manager row reuses the userOnlyId as its id. The stored password is hashed with the
		// account, just as newUser does for ordinary users.
		CaService.sql("INSERT INTO cems_manager (id, userOnlyId, account, password) VALUES (?, ?, ?, ?)", user, user, account,
				PasswordCipher.encryptPassword(account, "Manager1"));

		assertEquals("0", managerLogin(device, account, "Manager1").getString("result"));
		assertEquals(user, redis().getBucket("account:" + account).get());
		assertEquals(account, redis().getMap("user:" + user).get("account"));
		assertEquals(device, redis().getBucket("userOnline:" + user).get());
		assertNotNull(one("SELECT id FROM cems_user_device WHERE devOnlyId = ? AND userOnlyId = ?", device, user));
		assertEquals("1", one("SELECT type FROM cems_log_user_loginlog WHERE userOnlyId = ?", user));
		assertEquals("1", one("SELECT result FROM cems_log_device_calog WHERE username = ?", account));
		assertNotNull(one("SELECT loginTime FROM cems_manager WHERE account = ?", account));
		// Removes the cache entries the login created, so they do not carry over into other tests.
		redis().getKeys().delete("account:" + account, "user:" + user, "userOnline:" + user);
	}

	@Test
	public void managerLoginCountsWrongPasswordsAndRefusesALockedManager() throws Exception {
		String user = newUser("Manager1");
		String account = "p6" + user;
		CaService.sql("INSERT INTO cems_manager (id, userOnlyId, account, password) VALUES (?, ?, ?, ?)", user, user, account,
				PasswordCipher.encryptPassword(account, "Manager1"));

		JSONObject wrong = managerLogin(newDevice(), account, "Wrong1");
		assertEquals(CaService.desc(RespCode.General.FAILURE), wrong.getString("desc"));
		// The wrong password adds a counter row for this account with count 1, and the device CA
		// log records result 0 for the failure.
		assertEquals("1", one("SELECT count FROM cems_user_limit WHERE caAccount = ?", account));
		assertEquals("0", one("SELECT result FROM cems_log_device_calog WHERE username = ?", account));

		// Forcing the counter straight to 5 reaches the lock limit in one step. The next login is
		// then refused even though the password is correct, and the manager row is marked locked.
		CaService.sql("UPDATE cems_user_limit SET count = 5 WHERE caAccount = ?", account); // policy loginNumb
		JSONObject locked = managerLogin(newDevice(), account, "Manager1");
		assertEquals(CaService.desc(RespCode.Server.DEVICE_LOGIN_OVERRUN), locked.getString("desc"));
		assertEquals("1", one("SELECT isLock FROM cems_manager WHERE account = ?", account));
		assertEquals("3", one("SELECT result FROM cems_log_device_calog WHERE username = ? AND result <> 0", account));
		redis().getKeys().delete("account:" + account, "user:" + user);
	}

	@Test
	public void oldFormPasswordChangeNeedsTheRightOldPassword() throws Exception {
		String account = "p6" + newUser("Old1");
		String body = "{\"jdata\":[{\"account\":\"" + account + "\",\"oldPassword\":\"%s\",\"password\":\"%s\"}]}";
		// The checks run in order. A wrong old password gives result 1, and reusing the current
		// password gives 3. Only the third request changes the password, and the final assertion
		// confirms it by comparing hashes.
		assertEquals("1", CaService.tc("00FF0C00", "00FF0006", String.format(body, "Wrong1", "New1"), "").getString("result"));
		assertEquals("3", CaService.tc("00FF0C00", "00FF0006", String.format(body, "Old1", "Old1"), "").getString("result"));
		assertEquals("0", CaService.tc("00FF0C00", "00FF0006", String.format(body, "Old1", "New1"), "").getString("result"));
		assertEquals(PasswordCipher.encryptPassword(account, "New1"), one("SELECT password FROM cems_user WHERE account = ?", account));
	}

	@Test
	public void newFormPasswordChangeKeepsHistoryAndLogsTheChange() throws Exception {
		String device = newDevice();
		String account = "p6" + newUser("Old1");
		RBucket<Object> logpush = redis().getBucket("logpush:cems_log_editpasswordlog");
		// getAndSet turns on the log push for this table and keeps the earlier value. The finally
		// block deletes the key if it was absent before, so no key is left behind that did not
		// exist.
		Object before = logpush.getAndSet("1");
		try {
			assertEquals("2060", newFormCode(newForm(account, "Old1", "New1").element("devOnlyId", device).element("ip", "127.0.0.1")));
		} finally {
			if (before == null) {
				logpush.delete();
			} else {
				logpush.set(before);
			}
		}
		// Only checked after the finally block. The flag has to be on while the request runs, not
		// while the push is being awaited.
		assertNotNull(awaitPush("cems_log_editpasswordlog", "\"userAccount\":\"" + account + "\""));
		String newPassword = PasswordCipher.encryptPassword(account, "New1");
		assertEquals(newPassword, one("SELECT password FROM cems_user WHERE account = ?", account));
		assertEquals(newPassword, one("SELECT password FROM cems_historypwd WHERE account = ?", account));
		assertEquals(device, one("SELECT devOnlyId FROM cems_log_editpasswordlog WHERE userAccount = ?", account));
	}

	@Test
	public void newFormPasswordChangeRefusals() throws Exception {
		String account = "p6" + newUser("Old1");
		// Stores the default password in the encrypted form that aes produces, so that choosing
		// Initial1 as the new password is refused with 2070.
		configitem("default_userPassword", aes("Initial1", "AES_KEY_16_CHARS"));
		configitem("password_detection", "1");
		configitem("password_minLength", "8");
		configitem("old_password", "3");
		CaService.sql("INSERT INTO cems_historypwd (id, account, password, editTime) VALUES (?, ?, ?, NOW())", id(), account,
				PasswordCipher.encryptPassword(account, "Earlier1"));
		// The refusals are ordered so that each request gets past the rules checked before it. For
		// example, New1long is eight characters and so passes the minimum length that rejects New1
		// with 2065. Earlier1 is refused only because of the history row inserted above.
		assertEquals("2061", newFormCode(newForm(account, "Old1", "")));
		assertEquals("2062", newFormCode(newForm(account, "Old1", "Old1")));
		assertEquals("2068", newFormCode(newForm("none" + account, "Old1", "New1long")));
		assertEquals("2063", newFormCode(newForm(account, "Wrong1", "New1long")));
		assertEquals("2070", newFormCode(newForm(account, "Old1", "Initial1")));
		assertEquals("2065", newFormCode(newForm(account, "Old1", "New1")));
		assertEquals("2066", newFormCode(newForm(account, "Old1", "Earlier1")));
		// The wrong guess earlier in this test left one counter row. Four more make five, after
		// which 2064 is returned for both the right and the wrong current password.
		for (int i = 0; i < 4; i++) { // with the wrong guess above, default_pswErrorCount failures lock the account
			CaService.sql("INSERT INTO cems_user_limit (id, caAccount, count, caTime) VALUES (?, ?, 0, NOW())", id(), account);
		}
		assertEquals("2064", newFormCode(newForm(account, "Old1", "New1long")));
		assertEquals("2064", newFormCode(newForm(account, "Wrong1", "New1long")));
		// After every refusal the stored hash still matches Old1, so none of the requests above
		// changed the password.
		assertEquals(PasswordCipher.encryptPassword(account, "Old1"), one("SELECT password FROM cems_user WHERE account = ?", account));
	}

	@Test
	public void oldFormPasswordChangeKeepsThePasswordRules() throws Exception {
		String account = "p6" + newUser("Old1");
		String body = "{\"jdata\":[{\"account\":\"" + account + "\",\"oldPassword\":\"%s\",\"password\":\"%s\"}]}";
		configitem("password_detection", "1");
		configitem("password_minLength", "8");
		configitem("old_password", "3");
		// The old form reports every rule failure as result 1, for example the empty and the
		// too-short password. Only the desc text differs, and the reuse case below checks that
		// text.
		assertEquals("1", CaService.tc("00FF0C00", "00FF0006", String.format(body, "Old1", ""), "").getString("result"));
		assertEquals("1", CaService.tc("00FF0C00", "00FF0006", String.format(body, "Old1", "New1"), "").getString("result"));
		assertEquals("0", CaService.tc("00FF0C00", "00FF0006", String.format(body, "Old1", "New1long"), "").getString("result"));
		// Two successful changes put New1long into the history, so changing back to it breaks the
		// three-password history rule.
		assertEquals("0", CaService.tc("00FF0C00", "00FF0006", String.format(body, "New1long", "Next1long"), "").getString("result"));
		JSONObject reused = CaService.tc("00FF0C00", "00FF0006", String.format(body, "Next1long", "New1long"), "");
		assertEquals("用户修改密码失败，不能使用最近3次的历史密码作为新密码!", reused.getString("desc"));

		// Each wrong old password adds a failure. After five, the next request is refused as
		// locked even with the correct old password Next1long, and the stored hash stays
		// unchanged.
		for (int i = 0; i < 5; i++) { // wrong old passwords count towards the lock
			assertEquals("原始密码错误!", CaService.tc("00FF0C00", "00FF0006", String.format(body, "Wrong1", "Third1long"), "").getString("desc"));
		}
		assertTrue(CaService.tc("00FF0C00", "00FF0006", String.format(body, "Next1long", "Third1long"), "").getString("desc").startsWith("账号已被锁定,"));
		assertEquals(PasswordCipher.encryptPassword(account, "Next1long"), one("SELECT password FROM cems_user WHERE account = ?", account));
	}

	@Test
	public void credentialCheckAnswersTheUserIdOfTheRightPassword() throws Exception {
		String user = newUser("Secret1");
		JSONObject reply = ts("3", "{\"type\":\"1\",\"account\":\"p6" + user + "\",\"password\":\"Secret1\"}");
		assertEquals("0", reply.getString("result"));
		assertEquals(user, reply.getJSONArray("jdata").getJSONObject(0).getString("userId"));
	}

	@Test
	public void credentialCheckRefusesWrongLockedWeakDefaultAndExpiredPasswords() throws Exception {
		String account = "p6" + newUser("Secret1");
		String body = "{\"type\":\"1\",\"account\":\"" + account + "\",\"password\":\"%s\"}";
		JSONObject wrong = ts("3", String.format(body, "Wrong1"));
		assertEquals("FF0C0119", wrong.getString("result"));
		// After one failure the reply reports four attempts left, which means the limit is five.
		// The loop below adds the other four.
		assertTrue(wrong.getString("desc").contains("还剩4次机会"));
		for (int i = 0; i < 4; i++) {
			CaService.sql("INSERT INTO cems_user_limit (id, caAccount, count, caTime) VALUES (?, ?, 0, NOW())", id(), account);
		}
		assertEquals("FF0C0116", ts("3", String.format(body, "Secret1")).getString("result"));
		// Removing the counter rows lifts the lock, so the later refusals come only from the
		// password rules.
		CaService.sql("DELETE FROM cems_user_limit WHERE caAccount = ?", account);

		configitem("password_detection", "1");
		configitem("password_minLength", "8");
		assertEquals("FF0C0152", ts("3", String.format(body, "Secret1")).getString("result"));
		// Undoes the length rule before the default-password check, so that FF0C0152 can only come
		// from the rule being tested next.
		restoreSettings();
		configitem("default_userPassword", aes("Secret1", "ENCRYPT_KEY_HERE"));
		assertEquals("FF0C0152", ts("3", String.format(body, "Secret1")).getString("result"));
		restoreSettings();
		configitem("password_period", "30");
		// A history entry dated 40 days back, against a 30-day period, makes the current password
		// count as expired.
		CaService.sql("INSERT INTO cems_historypwd (id, account, password, editTime) VALUES (?, ?, '', NOW() - INTERVAL 40 DAY)", id(), account);
		assertEquals("FF0C0152", ts("3", String.format(body, "Secret1")).getString("result"));
	}

	@Test
	public void credentialCheckLogsNeitherPasswordsNorTheirHashes() throws Exception {
		String account = "p6" + newUser("Secret1");
		String body = "{\"type\":\"%s\",\"account\":\"" + account + "\",\"password\":\"%s\"}";
		// Only the log text written after this mark is searched. This covers login types 1, 2 and
		// 4 and one wrong password.
		long mark = CaService.logLength();
		for (String type : new String[] { "1", "2", "4" }) {
			ts("3", String.format(body, type, "Secret1"));
		}
		ts("3", String.format(body, "1", "Wrong1"));
		String logged = CaService.logSince(mark);
		// Checks the account-based hashes of both passwords and the aesEncrypt form of the right
		// one. None of them may appear in the log text.
		for (String secret : new String[] { PasswordCipher.encryptPassword(account, "Secret1"), PasswordCipher.encryptPassword(account, "Wrong1"),
				CipherHandler.aesEncrypt("Secret1") }) {
			assertFalse(secret, logged.contains(secret));
		}
	}

	@Test
	public void credentialCheckBindsAdAndLdapUsersAtTheDirectory() throws Exception {
		String top = id(), mid = id(), dept = id(), domain = id();
		// Builds a three-level organization chain with matching parentPath values, and places both
		// directory users in its lowest department.
		CaService.sql("INSERT INTO cems_organization (id, name, parentId, parentPath) VALUES (?, 'top', 'org', 'org'), (?, 'mid', ?, ?),"
				+ " (?, 'dept', ?, ?)", top, mid, top, "org/" + top, dept, mid, "org/" + top + "/" + mid);
		CaService.sql("INSERT INTO cems_domain_server_info (id, ip, port, baseDN) VALUES (?, '127.0.0.1', '19389', 'dc=corp,dc=example')", domain);
		for (String[] account : new String[][] { { "adtest@corp.example", "3" }, { "ldaptest", "4" } }) {
			// These rows use the account names as fixed ids rather than fresh UUIDs. The finally
			// block has to delete them, or the next run's inserts would collide.
			CaService.sql("INSERT INTO cems_user (id, userOnlyId, account, registeType, thirdPartyServerId, organizationId) VALUES (?, ?, ?, ?, ?, ?)",
					account[0], account[0], account[0], account[1], domain, dept);
		}
		String body = "{\"type\":\"%s\",\"account\":\"%s\",\"password\":\"%s\"}";
		try {
			assertEquals("0", ts("3", String.format(body, "2", "adtest@corp.example", "Ad#Pass2024")).getString("result"));
			assertEquals("FF0C0118", ts("3", String.format(body, "2", "adtest@corp.example", "Wrong1")).getString("result"));
			// syncType is switched to 1 before the type 4 accounts are checked. setting records
			// the old value, so it is restored after the test.
			setting("UPDATE cems_inititem SET pvalue = ? WHERE pkey = ?", "SELECT pvalue FROM cems_inititem WHERE pkey = ?", "syncType", "1");
			assertEquals("0", ts("3", String.format(body, "4", "ldaptest", "Ldap#Pass2024")).getString("result"));
			assertEquals("FF0C0118", ts("3", String.format(body, "4", "ldaptest", "Wrong1")).getString("result"));
		} finally {
			CaService.sql("DELETE FROM cems_user WHERE id IN ('adtest@corp.example', 'ldaptest')");
			CaService.sql("DELETE FROM cems_domain_server_info WHERE id = ?", domain);
			CaService.sql("DELETE FROM cems_organization WHERE id IN (?, ?, ?)", top, mid, dept);
		}
	}

	private static JSONObject managerLogin(String device, String account, String password) throws Exception {
		return CaService.tc("00FF0C00", "00FF0005", "{\"devOnlyId\":\"" + device + "\",\"user\":\"\",\"ip\":\"127.0.0.1\",\"jdata\":[{"
				+ "\"loginAccount\":\"osUser\",\"account\":\"" + account + "\",\"password\":\"" + password + "\"}]}", "");
	}

	private static JSONObject newForm(String account, String current, String next) {
		return new JSONObject().element("account", account).element("currentPassword", current).element("newPassword", next);
	}

	private static String newFormCode(JSONObject request) throws Exception {
		// The new-form outcome is read from jdata[0].code, not from the top-level result.
		return ts("6", request.toString()).getJSONArray("jdata").getJSONObject(0).getString("code");
	}

	/** A plain (unencrypted, unzipped) TS request and its reply. */
	private static JSONObject ts(String minCode, String body) throws Exception {
		// The checksum is the CRC32 of the exact body string that is sent. The reply buffer is
		// decoded back to text and then parsed as JSON.
		ByteBuffer reply = CaService.client.getDataTS("00FF0C00", minCode, CRCUtils.getCRC32StringValue(body), false,
				ByteBufferUtils.string2ByteBuffer(body), false, "", 0);
		return JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(reply));
	}

	/** A user p6{userOnlyId} (type 0, approved, last login an hour ago) with this password; answers the userOnlyId. */
	private static String newUser(String password) throws Exception {
		String user = id();
		// The account is p6 followed by the id, and the stored hash is computed with that account.
		// Tests recompute it with the same account when comparing stored passwords.
		CaService.sql("INSERT INTO cems_user (id, userOnlyId, account, password, name, lastLoginTime)"
				+ " VALUES (?, ?, ?, ?, ?, NOW() - INTERVAL 1 HOUR)", user, user, "p6" + user,
				PasswordCipher.encryptPassword("p6" + user, password), "name" + user);
		return user;
	}

	private static String newDevice() throws Exception {
		String device = id();
		CaService.sql("INSERT INTO cems_device (id, devOnlyId, name) VALUES (?, ?, ?)", device, device, "pc" + device);
		return device;
	}

	private void configitem(String name, String literal) throws Exception {
		setting("UPDATE cems_configitem SET literal = ? WHERE name = ?", "SELECT literal FROM cems_configitem WHERE name = ?", name, literal);
	}

	private void setting(String update, String select, String key, String value) throws Exception {
		// The old value is read before the update. If no row matches the key, both the update and
		// the later restore affect no rows.
		restores.add(0, new Object[] { update, one(select, key), key });
		CaService.sql(update, value, key);
	}

	/** A log of this table the log push node 00011300 has received that contains the text (waits up to 5 s). */
	private static String awaitPush(String table, String text) throws Exception {
		// Makes 50 passes at 100 ms each, about 5 s. Every received body is scanned on each pass.
		// Matching uses the exact quoted JSON text, so a body formatted differently would not
		// match. Returns null on timeout, which makes assertNotNull fail.
		for (int i = 0; i < 50; i++) {
			for (String body : CaService.platform.getLogPush().received("00011300")) {
				if (body.contains("\"auditTableName\":\"" + table + "\"") && body.contains(text)) {
					return body;
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	/** The form the management side stores default_userPassword in (AecUtils.desEncrypt reads it). */
	private static String aes(String text, String key) throws Exception {
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		// The text is zero-filled or cut to exactly 16 bytes, since NoPadding needs whole blocks.
		// For example, Initial1 is 8 bytes followed by 8 zero bytes. The key bytes also serve as
		// the IV, which uses the first 16 of them.
		byte[] plain = java.util.Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
	}

	private static RedissonClient redis() {
		return BeanFactory.getBean(RedissonClient.class);
	}

	private static String id() {
		// Gives 32 hex characters, used as ids, user ids, device ids and account suffixes.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** The first column of the first row, or null. */
	private static String one(String query, Object... values) throws Exception {
		// Parameters are bound by 1-based position, in the order they are given. A null result can
		// mean either no row or a NULL in the first column.
		try (Connection db = CaService.db(); PreparedStatement ps = db.prepareStatement(query)) {
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** {@link #one} once the service's pool has written it (up to 5 s). */
	private static String await(String query, Object... values) throws Exception {
		// Retries every 100 ms for up to 50 attempts and returns the first non-null value. If it
		// times out, the null it returns makes the caller's assertion fail.
		for (int i = 0; i < 50; i++) {
			String value = one(query, values);
			if (value != null) {
				return value;
			}
			Thread.sleep(100);
		}
		return null;
	}
}
