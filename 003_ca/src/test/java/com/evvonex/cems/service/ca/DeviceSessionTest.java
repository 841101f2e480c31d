/*
 * Integration tests that drive the running CA service over Thrift with plain TC requests, then
 * check the reply JSON, the Redis entries seen through the service's own RedissonClient, and
 * database rows. Each test that needs a device inserts a fresh cems_device row with a random id.
 * Settings are changed in two ways: policy params are edited in place in XmlToMapUtil's list
 * (param), and cems_inititem rows are updated and reloaded through RefreshMemory (inititem). Tests
 * that change a setting put the old value back in finally. Rows the service writes asynchronously
 * are polled for with await.
 */
package com.evvonex.cems.service.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.ca.buiness.service.DeviceService;
import com.evvonex.cems.service.ca.buiness.service.UserService;
import com.evvonex.cems.service.ca.buiness.service.Impl.DeviceServiceImpl;
import com.evvonex.cems.service.ca.mapper.DeviceCacheMapper;
import com.evvonex.cems.service.base.util.BaseEncryptDecryptUtils;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.ca.service.CurrencyUserLoginForCs;
import com.evvonex.cems.service.ca.service.Impl.RefreshMemory;
import com.evvonex.cems.service.ca.util.BeanFactory;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;
import com.google.common.cache.Cache;
import com.sys.common.util.security.CRCUtils;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.springframework.aop.framework.Advised;

/**
 * Jobs: device login 00FF0009 (new session, reuse of the live session, its gates), the older login
 * 00FF0001 and logout 00FF0002, and the TC session cipher, through the started CA service.
 */
public class DeviceSessionTest {

	/**
	 * CaService.start returns at once once its client exists, so several test classes in one JVM
	 * share a single service start.
	 */
	@BeforeClass
	public static void start() throws Exception {
		CaService.start();
	}

	@Test
	public void loginOpensASessionOnAUdpNodeWithTheBnsNodeAndARepeatedLoginReusesIt() throws Exception {
		String id = device("", 0);
		// The BNS node is set only for the first login and restored in finally before any
		// assertion runs, so a failed login still puts the old value back.
		String bns = inititem("bnsServerInfo", "{\"bnsHost\":\"127.0.0.1\",\"bnsPort\":\"19070\"}");
		JSONObject first;
		try {
			first = login(id, "aes", "");
		} finally {
			inititem("bnsServerInfo", bns);
		}
		assertEquals("0", first.getString("result"));
		JSONObject session = first.getJSONArray("jdata").getJSONObject(0);
		assertEquals("AES", session.getString("type"));
		assertEquals("bns-main", session.getJSONObject("bnsNode").getString("nodeID"));
		String sessionId = session.getString("sessionId");
		// readAllMap fetches the whole deviceOnline hash in one call; the UDP port is then
		// expected to be 19301 or 19302.
		Map<Object, Object> online = redis().getMap("deviceOnline:" + id).readAllMap();
		assertEquals(sessionId, online.get("sessionId"));
		assertEquals("127.0.0.1", online.get("udpServiceIp"));
		assertTrue(String.valueOf(online.get("udpServicePort")).matches("1930[12]"));
		assertTrue(redis().getMap("deviceKey:" + sessionId).isExists());
		assertTrue(redis().getSet("ipRangeOnline:127.0.0").contains(id));
		assertEquals(sessionId + "|127.0.0.1|1", await("SELECT o.sessionId, o.udpServiceIp, d.isOpened FROM cems_device_online o"
				+ " JOIN cems_device d ON d.devOnlyId = o.devOnlyId WHERE o.keyType IS NOT NULL AND d.isOpened = 1 AND o.devOnlyId = ?", id));

		// A second login of the same device must reuse the live session: the same sessionId and
		// key, and a desc that names the device id.
		JSONObject again = login(id, "aes", "");
		assertEquals("[设备登录成功！ID为" + id, again.getString("desc"));
		assertEquals(sessionId, again.getJSONArray("jdata").getJSONObject(0).getString("sessionId"));
		assertEquals(session.getString("password"), again.getJSONArray("jdata").getJSONObject(0).getString("password"));
	}

	@Test
	public void olderLoginRecordsItsNewSessionAndKeyInTheOnlineRow() throws Exception {
		String id = device("", 0);
		// A prior online row with sessionId 'stale' makes the check below meaningful: the query
		// excludes 'stale' and needs a key type and password, so it matches only a rewritten row.
		CaService.sql("INSERT INTO cems_device_online (id, devOnlyId, sessionId) VALUES (?, ?, 'stale')", id, id);
		JSONObject login = CaService.tc("00FF0C00", "00FF0001", "{\"devOnlyId\":\"" + id
				+ "\",\"ip\":\"127.0.0.1\",\"mac\":\"\",\"jdata\":[{\"sessionType\":\"client\",\"type\":\"des\"}]}", "");
		String sessionId = login.getJSONArray("jdata").getJSONObject(0).getString("sessionId");
		assertEquals(sessionId, await("SELECT sessionId FROM cems_device_online WHERE keyType IS NOT NULL AND password IS NOT NULL"
				+ " AND sessionId <> 'stale' AND devOnlyId = ?", id));
	}

	@Test
	public void cachedLookupsReadTheDatabaseWhenRedisHasNoUsableEntry() throws Exception {
		String id = device("", 0);
		DeviceService devices = BeanFactory.getBean(DeviceService.class);
		devices.updateUserId(id, "user-of-" + id); // not cached: the lookup below still reads the device row
		assertEquals(id, devices.queryDeviceByDevOnlyId(id).getDevOnlyId());
		devices.deleteDeviceByDevOnlyId(id);

		// The new client uses the same config but is shut down at once, so every Redis call from
		// withoutRedis fails and the lookup has to read the database through DeviceCacheMapper.
		RedissonClient unreachable = Redisson.create(new Config(redis().getConfig()));
		unreachable.shutdown();
		// A plain instance outside Spring, so its two dependencies are injected by reflection with
		// the set helper.
		DeviceServiceImpl withoutRedis = new DeviceServiceImpl();
		set(withoutRedis, "redissonClient", unreachable);
		set(withoutRedis, "deviceCacheMapper", BeanFactory.getBean(DeviceCacheMapper.class));
		assertEquals(id, withoutRedis.queryDeviceByDevOnlyId(id).getDevOnlyId());

		String nobody = UUID.randomUUID().toString();
		// A random id that matches no user: the lookup returns null, yet it leaves a user entry in
		// Redis.
		assertNull(BeanFactory.getBean(UserService.class).queryUserByUserOnlyId(nobody));
		assertTrue(redis().getMap("user:" + nobody).isExists()); // the placeholder that spares the database
	}

	@Test
	public void desSessionRefusesARequestPackedWithAnotherKeyAndServesTheRightOne() throws Exception {
		String id = device("", 0);
		JSONObject session = login(id, "des", "").getJSONArray("jdata").getJSONObject(0);
		assertEquals("DES", session.getString("type"));
		String password = session.getString("password");
		String body = "{\"devOnlyId\":\"" + id + "\",\"ip\":\"127.0.0.1\"}";

		// a wrong key whose packing does not, by chance, unpack with the session's key (valid padding)
		String wrong = "WrongKey!WrongKey";
		// At most 1000 candidates are tried; each retry key such as WrongKey!0000000 is 16
		// characters, 9 from the prefix and 7 from %07d.
		for (int i = 0; i < 1000 && unpacks(body, wrong, password); i++) {
			wrong = String.format("WrongKey!%07d", i);
		}
		JSONObject refused = logout(body, wrong, password, session.getString("sessionId"));
		assertEquals(CaService.desc(RespCode.Server.PARAM_DATA_DECRYPT_FAILURE), refused.getString("desc"));
		// The same body packed with the right key passes, and the logout removes the device's
		// deviceOnline hash.
		assertEquals("0", logout(body, password, password, session.getString("sessionId")).getString("result"));
		assertTrue(!redis().getMap("deviceOnline:" + id).isExists());
	}

	@Test
	public void loginSendsTheUserSuffixOnlyWhileItIsSwitchedOn() throws Exception {
		String id = device("", 0);
		String suffix = inititem("userSuffix", "@corp.example");
		// Here "0" means switched on: the reply carries userSuffix, and after "1" the field is
		// gone.
		String on = inititem("userSuffixSwitch", "0");
		try {
			assertEquals("@corp.example", login(id, "aes", "").getJSONArray("jdata").getJSONObject(0).getString("userSuffix"));
			inititem("userSuffixSwitch", "1");
			assertFalse(login(id, "aes", "").getJSONArray("jdata").getJSONObject(0).has("userSuffix"));
		} finally {
			inititem("userSuffixSwitch", on);
			inititem("userSuffix", suffix);
		}
	}

	@Test
	public void versionGateRefusesADeniedClientVersion() throws Exception {
		// The device reports 9.9.9, the exact EQ entry of the checkDevVersion setting below.
		String id = device("9.9.9", 0);
		String check = inititem("checkDevVersion", "{\"checkDevVersion\":\"0\",\"GT\":\"\",\"EQ\":\"9.9.9\",\"LT\":\"\"}");
		try {
			// The gate's cache would otherwise still hold the old checkDevVersion; it is emptied
			// again in finally so that later logins see the restored value.
			versionCache().invalidateAll();
			assertEquals("-2", login(id, "aes", "").getString("result"));
		} finally {
			inititem("checkDevVersion", check);
			versionCache().invalidateAll();
		}
	}

	@Test
	public void rateLimitRefusesLoginsBeyondTheCount() throws Exception {
		String id = device("", 0);
		// limitCaOnff "0" with limitCount "1" lets the first login through and refuses the second
		// one with the limit message.
		String onOff = param("limitCaOnff", "0");
		String count = param("limitCount", "1");
		try {
			assertEquals("0", login(id, "aes", "").getString("result"));
			assertEquals("设备登录次数已超限制,禁止登录", login(id, "aes", "").getString("desc"));
		} finally {
			param("limitCaOnff", onOff);
			param("limitCount", count);
		}
	}

	@Test
	public void roamingDevicesAreSentToRegister() throws Exception {
		String system = inititem("systemID", "SYS-HOME");
		try {
			// An id with no device row and a different systemID is refused as roaming with result
			// 3.
			JSONObject foreign = login(UUID.randomUUID().toString(), "aes", ",\"systemID\":\"SYS-AWAY\"");
			assertEquals("3|此设备为漫游设备", foreign.getString("result") + "|" + foreign.getString("desc"));
			// A registered device with roamState 1 and the home systemID gets the migration
			// message instead.
			JSONObject roamed = login(device("", 1), "aes", ",\"systemID\":\"SYS-HOME\"");
			assertEquals("3|此设备为漫游设备,SystemID一致开始迁移注册", roamed.getString("result") + "|" + roamed.getString("desc"));
			String unknown = UUID.randomUUID().toString();
			for (int i = 0; i < 2; i++) { // again while the unknown device is cached as unknown
				JSONObject unregistered = login(unknown, "aes", ",\"systemID\":\"SYS-HOME\"");
				assertEquals("3|此设备为漫游设备,SystemID一致开始迁移注册", unregistered.getString("result") + "|" + unregistered.getString("desc"));
			}
		} finally {
			inititem("systemID", system);
		}
	}

	@Test
	public void unknownDeviceIsSentToRegisterOnlyWhenRegistrationIsOn() throws Exception {
		String unknown = UUID.randomUUID().toString();
		// With registrationSwitch "1" an unknown device gets result 3 and the REDIS_SELECT_FAIL
		// description; after "0" the same id gets result 1.
		String registration = param("registrationSwitch", "1");
		try {
			JSONObject on = login(unknown, "aes", "");
			assertEquals("3", on.getString("result"));
			assertEquals(CaService.desc(RespCode.Other.REDIS_SELECT_FAIL), on.getString("desc"));
			param("registrationSwitch", "0");
			assertEquals("1", login(unknown, "aes", "").getString("result"));
		} finally {
			param("registrationSwitch", registration);
		}
	}

	private static String device(String softVersion, int roamState) throws Exception {
		// 32 hex characters, a UUID without its four dashes, used both as row id and as devOnlyId.
		String id = UUID.randomUUID().toString().replace("-", "");
		CaService.sql("INSERT INTO cems_device (id, devOnlyId, softVersion, roamState) VALUES (?, ?, ?, ?)", id, id, softVersion, roamState);
		return id;
	}

	private static JSONObject login(String id, String type, String extra) throws Exception {
		// extra is spliced in right after mac, so it must start with a comma, as in
		// ,"systemID":"SYS-HOME"; the login sends an empty sessionId.
		return CaService.tc("00FF0C00", "00FF0009", "{\"devOnlyId\":\"" + id + "\",\"ip\":\"127.0.0.1\",\"mac\":\"\"" + extra
				+ ",\"jdata\":[{\"sessionType\":\"client\",\"type\":\"" + type + "\"}]}", "");
	}

	/** 00FF0002 with the body DES-packed with key; the reply unpacked with the session password. */
	private static boolean unpacks(String body, String key, String password) {
		try {
			// Packs body with key and unpacks with password; any RuntimeException from either step
			// counts as not unpacking.
			BaseEncryptDecryptUtils.decrypt(password, 16, BaseEncryptDecryptUtils.encrypt(key, 16, ByteBufferUtils.string2ByteBuffer(body)));
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	private static JSONObject logout(String body, String key, String password, String sessionId) throws Exception {
		// The packed bytes are sent as their String form, and the CRC is taken over that same
		// string.
		String data = ByteBufferUtils.byteBuffer2String(BaseEncryptDecryptUtils.encrypt(key, 16, ByteBufferUtils.string2ByteBuffer(body)));
		ByteBuffer reply = CaService.client.getDataTC("00FF0C00", "00FF0002", CRCUtils.getCRC32StringValue(data), false,
				ByteBufferUtils.string2ByteBuffer(data), sessionId, 0);
		// The reply is unpacked with the session password even for the refused request, so the
		// refusal must come back packed with it to parse.
		return JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(BaseEncryptDecryptUtils.decrypt(password, 16, reply)));
	}

	private static RedissonClient redis() {
		return BeanFactory.getBean(RedissonClient.class);
	}

	private static void set(Object target, String field, Object value) throws Exception {
		// getDeclaredField looks only at the object's own class, so a field declared in a
		// superclass is not found.
		Field declared = target.getClass().getDeclaredField(field);
		declared.setAccessible(true);
		declared.set(target, value);
	}

	/** Sets a policy param; answers its old value. */
	@SuppressWarnings("unchecked")
	private static String param(String key, String value) {
		for (Map p : XmlToMapUtil.getParams()) {
			if (key.equals(p.get("key"))) {
				// Changes the map inside the service's own list, so the running service sees the
				// new value at once; put answers the previous value.
				return (String) p.put("value", value);
			}
		}
		// An unknown key throws instead of adding a param, so a misspelt key fails the test.
		throw new IllegalStateException("no policy param " + key);
	}

	/** Sets an inititem row and refreshes the statics read from it; answers the old value. */
	private static String inititem(String key, String value) throws Exception {
		// Read before the update; null when there is no row, and then the UPDATE changes nothing.
		String old = query("SELECT pvalue FROM cems_inititem WHERE pkey = ?", key);
		CaService.sql("UPDATE cems_inititem SET pvalue = ? WHERE pkey = ?", value, key);
		// Reloads the inititem values that the service holds in memory, so the new value takes
		// effect without a restart.
		BeanFactory.getBean(RefreshMemory.class).getInitem();
		return old;
	}

	/** The 30-minute cache in which the version gate keeps inititem checkDevVersion. */
	private static Cache<?, ?> versionCache() throws Exception {
		// The bean is a Spring proxy, so codcache is read from the target object behind it, not
		// from the proxy.
		Object target = ((Advised) BeanFactory.getBean(CurrencyUserLoginForCs.class)).getTargetSource().getTarget();
		Field cache = CurrencyUserLoginForCs.class.getDeclaredField("codcache");
		cache.setAccessible(true);
		return (Cache<?, ?>) cache.get(target);
	}

	/** The first row of a query, its columns joined by "|"; null when there is none. */
	private static String query(String sql, String value) throws Exception {
		try (Connection db = CaService.db(); PreparedStatement ps = db.prepareStatement(sql)) {
			ps.setString(1, value);
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return null;
				}
				// String.valueOf turns a SQL NULL in the first column into the text "null", and
				// append does the same for later columns.
				StringBuilder row = new StringBuilder(String.valueOf(rs.getString(1)));
				for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append('|').append(rs.getString(i));
				}
				return row.toString();
			}
		}
	}

	/** The row of query once the asynchronous write has made it (up to 10 s). */
	private static String await(String sql, String value) throws Exception {
		// 100 tries 100 ms apart make the 10 seconds, plus the time the queries themselves take.
		for (int i = 0; i < 100; i++) {
			String row = query(sql, value);
			if (row != null) {
				return row;
			}
			Thread.sleep(100);
		}
		// assertNotNull on null always fails, with a message naming the query; the return below is
		// never reached.
		assertNotNull("no row for " + sql, null);
		return null;
	}
}
