package com.evvonex.cems.service.base.interfaces.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvonex.cems.service.Platform;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.base.util.CommonClientUtils;
import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.service.ServiceConfigBean;
import com.sys.common.util.security.CRCUtils;

import java.nio.ByteBuffer;
import java.util.List;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs: the forwarding proxies post the caller's request to the stand-in's HTTP endpoints, which
 * answer {maxCode, minCode, result "0", desc = path, jdata [{query parameters, data = body}]}, 403
 * for a checkCode that is not the body's CRC32.
 */
public class ProxyTest {

	private static final String BODY = "[{\"deviceId\":\"d1\"}]";
	private static final String CRC = CRCUtils.getCRC32StringValue(BODY);

	@BeforeClass
	public static void platform() throws Exception {
		Platform.start();
	}

	@Test
	public void cemsProxyAsksTheAddressServiceThenPostsToTheServerServlet() throws Exception {
		CEMSServiceImpl cems = new CEMSServiceImpl();
		String key = "0123456789abcdef0123456789ab+/=&";
		JSONObject reply = json(cems.getDataTS("00FFFF00", "4", CRC, false, body(BODY), true, key, 32));
		assertEquals("/CEMS/serverServlet", reply.getString("desc"));
		JSONObject request = reply.getJSONArray("jdata").getJSONObject(0);
		assertEquals("4", request.getString("minCode"));
		assertEquals(key, request.getString("key"));
		assertEquals("d1", request.getJSONArray("data").getJSONObject(0).getString("deviceId"));

		assertNull(cems.getDataTS("00FFFF00", "4", "00000000", false, body(BODY), true, key, 32));
	}

	@Test
	public void tcpProxyPostsToEveryForwarderWithKeyAndFlag() throws Exception {
		List<ByteBuffer> replies = new TCPServiceImpl().getDataTS("00FF0200", "1000", CRC, false, body(BODY), true, "key+1/=&", 17);
		assertEquals(1, replies.size());
		JSONObject reply = json(replies.get(0));
		assertEquals("/CEMS-C-TCP/policyServlet", reply.getString("desc"));
		assertEquals("key+1/=&", reply.getJSONArray("jdata").getJSONObject(0).getString("key"));
		assertEquals("17", reply.getJSONArray("jdata").getJSONObject(0).getString("flag"));
	}

	@Test
	public void updownloadProxyReportsEachNodeAndTheFailures() throws Exception {
		UpdownloadServiceImpl updownload = new UpdownloadServiceImpl();
		List<ByteBuffer> replies = updownload.getDataTS("00FF0900", "2", CRC, false, body(BODY), false, "k+/=&", 0);
		assertEquals(1, replies.size());
		assertEquals("/CEMS-SERVICE-UPDOWNLOAD/udload", json(replies.get(0)).getString("desc"));
		assertEquals("k+/=&", json(replies.get(0)).getJSONArray("jdata").getJSONObject(0).getString("key"));

		replies = updownload.getDataTS("00FF0900", "2", "00000000", false, body(BODY), false, "k", 0);
		assertEquals("403", json(replies.get(0)).getString("result"));
		replies = updownload.getDataTS("00FF0901", "2", CRC, false, body(BODY), false, "k", 0);
		assertEquals("1000", json(replies.get(0)).getString("result"));
	}

	@Test
	public void anUnreachableNodeGetsItsOwnEntryAfterTheOthers() throws Exception {
		ServiceConfigBean dead = new ServiceConfigBean();
		dead.setSSID("unreachable");
		dead.setVersion("1.0");
		dead.setIp("127.0.0.1");
		dead.setPort(19301); // nothing listens there
		try {
			dead.setServiceID("00FF0200");
			register(dead);
			List<ByteBuffer> replies = new TCPServiceImpl().getDataTS("00FF0200", "1000", CRC, false, body(BODY), true, "k", 17);
			assertEquals("/CEMS-C-TCP/policyServlet", json(replies.get(0)).getString("desc"));
			assertEquals("1000", json(replies.get(1)).getString("result"));
			dead.setServiceID("00FF0900");
			register(dead);
			replies = new UpdownloadServiceImpl().getDataTS("00FF0900", "2", CRC, false, body(BODY), false, "k", 0);
			assertEquals("/CEMS-SERVICE-UPDOWNLOAD/udload", json(replies.get(0)).getString("desc"));
			assertEquals("1000", json(replies.get(1)).getString("result"));
		} finally {
			dead.setServiceID("none"); // the registry has no removal: the record leaves both codes
			register(dead);
		}
	}

	@Test
	public void httpClientPostsByMaxCodeAndReturnsTheWholeBody() throws Exception {
		String big = new String(new char[200000]).replace('\0', 'x');
		JSONObject reply = json(CommonClientUtils.getHttpClient("http", "127.0.0.1", Platform.WEB_PORT, "00040100", "2",
				CRCUtils.getCRC32StringValue(big), false, body(big), false, "k+/=&", 0));
		assertEquals("/CEMS-SERVICE-UDISK/login", reply.getString("desc"));
		assertEquals("k+/=&", reply.getJSONArray("jdata").getJSONObject(0).getString("key"));
		assertEquals(big, reply.getJSONArray("jdata").getJSONObject(0).getString("data"));

		reply = json(CommonClientUtils.getHttpClient("http", "127.0.0.1", Platform.WEB_PORT, "00FF0300", "2", CRC, false,
				body(BODY), false, "k", 0));
		assertEquals("1", reply.getString("result"));
	}

	private static void register(ServiceConfigBean bean) {
		ConfigServerUtil.getConfigServiceClient().invokeHandler("registerService", new Object[] { bean });
	}

	private static ByteBuffer body(String text) {
		return ByteBufferUtils.string2ByteBuffer(text);
	}

	private static JSONObject json(ByteBuffer reply) {
		return JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(reply));
	}
}
