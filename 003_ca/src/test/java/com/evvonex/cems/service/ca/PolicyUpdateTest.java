/*
 * Drives the running CA service through its TS Thrift call. It checks how a pushed policy, the
 * policy job, a change notice and an area change alter two things: the params parsed into
 * XmlToMapUtil and the policy file on disk. Each test runs between keep, which snapshots the
 * params list and the file bytes, and restore. Restore puts both back and empties the Sentinel
 * flow rules, so a test may overwrite all three. The ts helper sends a plain body with its CRC32
 * and parses the JSON reply. The policy helper builds a one-param XML document for it.
 */
package com.evvonex.cems.service.ca;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.csp.sentinel.slots.block.flow.FlowRule;
import com.alibaba.csp.sentinel.slots.block.flow.FlowRuleManager;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.ReadConfigFileUtil;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.ca.quartz.PolicyXMLJob;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;
import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.service.ServiceConfigBean;
import com.sys.common.util.security.CRCUtils;

import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs: a new service policy (TS 1000), the policy timing task (PolicyXMLJob), a policy change
 * notice (TS 1005), a server area change (TS 1001) and the policy's Sentinel switch. Each test
 * puts back the policy params, the local policy file and the Sentinel rules.
 */
public class PolicyUpdateTest {

	/**
	 * The local policy file that the service rewrites; keep and restore copy it byte for byte.
	 */
	private static final Path POLICY = Paths.get(SystemConstants.PATH_POLICY_XML);
	/**
	 * Resolved from the JVM working directory. Its bytes are what the policy job and TS 1005 are
	 * expected to copy into POLICY.
	 */
	private static final Path PLATFORM_POLICY = Paths.get("../../../../stubs/platform/data/policy-00FF0C00.xml");
	private static final String SUCCESS = CaService.desc(RespCode.General.SUCCESS);

	/**
	 * Holds the params list object itself, not a copy, so the refusal test can check that the
	 * service left this very instance in place.
	 */
	private List<Map> params;
	private byte[] policy;

	@BeforeClass
	public static void start() throws Exception {
		CaService.start();
	}

	@Before
	public void keep() throws Exception {
		// Taken before each test so that restore can undo whatever the test pushed.
		params = XmlToMapUtil.getParams();
		policy = Files.readAllBytes(POLICY);
	}

	@After
	public void restore() throws Exception {
		XmlToMapUtil.setParams(params);
		Files.write(POLICY, policy);
		// Clearing the rules matters after the Sentinel test, whose zero-count rules would
		// otherwise keep blocking 9999 and 00FF0099 requests.
		FlowRuleManager.loadRules(Collections.<FlowRule>emptyList());
	}

	/** A plain (unencrypted, unzipped) TS request and its reply. */
	private static JSONObject ts(String minCode, String body) throws Exception {
		// Sends service code 00FF0C00, the CRC32 of the body text, both compress and encrypt flags
		// false, an empty key and flag 0.
		ByteBuffer reply = CaService.client.getDataTS("00FF0C00", minCode, CRCUtils.getCRC32StringValue(body), false,
				ByteBufferUtils.string2ByteBuffer(body), false, "", 0);
		return JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(reply));
	}

	private static String policy(String key, String value) {
		// Key and value are inserted unescaped, so they must not contain quotes or angle brackets.
		return "<root><params><paramBean key=\"" + key + "\" value=\"" + value + "\"/></params></root>";
	}

	@Test
	public void ts1000ParsesAndKeepsAPolicyOfOneParam() throws Exception {
		String xml = policy("probeTime", "30");
		assertEquals(SUCCESS, ts("1000", xml).getString("desc"));
		// The pushed XML is stored exactly as sent, and its single paramBean replaces all params.
		assertEquals(xml, new String(Files.readAllBytes(POLICY), UTF_8));
		assertEquals(1, XmlToMapUtil.getParams().size());
		// the policy has no CA switch "type" any more: the next credential check is refused
		assertEquals("FF0C0123", ts("3", "{\"type\":\"1\",\"account\":\"a\",\"password\":\"p\"}").getString("result"));
	}

	@Test
	public void ts1000RefusesAPolicyItCannotParse() throws Exception {
		// The first string is not well-formed XML; the second parses but holds no paramBean. Both
		// must be answered with the FAILURE desc.
		for (String xml : new String[] { "<root><params>", "<root><params/></root>" }) {
			assertEquals(CaService.desc(RespCode.General.FAILURE), ts("1000", xml).getString("desc"));
			// assertSame proves that a refused policy keeps the previous list object rather than
			// installing a new or empty one.
			assertSame(params, XmlToMapUtil.getParams());
			assertArrayEquals(policy, Files.readAllBytes(POLICY));
		}
	}

	/** The local policy differs from the platform's, and the params are empty. */
	private static void differFromPlatform() throws Exception {
		// Makes the local file differ from the platform file and empties the params, so a fetch
		// shows both on disk and in memory.
		Files.write(POLICY, policy("probeTime", "30").getBytes(UTF_8));
		XmlToMapUtil.setParams(new ArrayList<Map>());
	}

	private static void assertPlatformPolicy() throws Exception {
		assertArrayEquals(Files.readAllBytes(PLATFORM_POLICY), Files.readAllBytes(POLICY));
		// The one-param policy written by differFromPlatform has no heartbeatTime, so finding it
		// proves the fetched file was parsed.
		assertTrue(XmlToMapUtil.getParams().stream().anyMatch(p -> "heartbeatTime".equals(p.get("key"))));
	}

	@Test
	public void policyJobTakesThePlatformPolicyWhenTheCrcDiffers() throws Exception {
		differFromPlatform();
		// The job is run directly with a null context rather than through a scheduler.
		new PolicyXMLJob().execute(null);
		assertPlatformPolicy();
	}

	@Test
	public void ts1005NoticeTakesThePlatformPolicy() throws Exception {
		differFromPlatform();
		// The notice carries an empty JSON body and must lead to the same fetch as the job.
		assertEquals(SUCCESS, ts("1005", "{}").getString("desc"));
		assertPlatformPolicy();
	}

	/**
	 * Asks the registry for the instances of service 00FF0C00 version 1.0. Exactly one must be
	 * registered, and its organization id is the area it registered under.
	 */
	private static String registeredArea() throws Exception {
		@SuppressWarnings("unchecked")
		List<ServiceConfigBean> beans = (List<ServiceConfigBean>) ConfigServerUtil.getConfigServiceClient()
				.invokeHandler("queryService", new Object[] { "00FF0C00", "1.0" });
		assertEquals(1, beans.size());
		return beans.get(0).getOrgID();
	}

	@Test
	public void ts1001RewritesTheAreaAndRegistersAgain() throws Exception {
		// The configured area is read before the change so the finally block can send it back.
		String area = ReadConfigFileUtil.toDefaultPropertiesHelper().getServiceServerAreaId();
		String body = "{\"serverAreaId\":\"areaOfPolicyUpdateTest\"}";
		try {
			JSONObject changed = ts("1001", body);
			// A successful change answers result 0 but with the ERROR_AREA desc, not SUCCESS.
			assertEquals("0", changed.getString("result"));
			assertEquals(CaService.desc(RespCode.Client.ERROR_AREA), changed.getString("desc"));
			// The new area must be both written to the properties and used for a fresh
			// registration.
			assertEquals("areaOfPolicyUpdateTest", ReadConfigFileUtil.toDefaultPropertiesHelper().getServiceServerAreaId());
			assertEquals("areaOfPolicyUpdateTest", registeredArea());
			// Sending the same area a second time is refused as ILLEGAL_REQUEST.
			assertEquals(CaService.desc(RespCode.Client.ILLEGAL_REQUEST), ts("1001", body).getString("desc"));
		} finally {
			// Runs even when an assertion fails, so later tests see the original area. Its reply
			// is not checked.
			ts("1001", "{\"serverAreaId\":\"" + area + "\"}");
		}
		// Placed after the finally block so that re-registration under the original area is
		// verified too.
		assertEquals(area, registeredArea());
	}

	@Test
	public void sentinelSwitchRunsTsAndTcRequestsInTheirEntry() throws Exception {
		// Resource names are the service code, an underscore and the min code. A count of 0 lets
		// no request through.
		FlowRule tsRule = new FlowRule("00FF0C00_9999");
		tsRule.setCount(0);
		FlowRule tcRule = new FlowRule("00FF0C00_00FF0099");
		tcRule.setCount(0);
		FlowRuleManager.loadRules(Arrays.asList(tsRule, tcRule));
		String illegal = CaService.desc(RespCode.Server.PARAM_MIN_CODE_ILLEGAL);
		// At 0 the rules are not consulted, so 9999 and 00FF0099 fall through to the illegal min
		// code desc. At 1 each is stopped by its rule with a message carrying its min code.
		for (String onOff : new String[] { "0", "1" }) {
			boolean on = "1".equals(onOff);
			assertEquals(SUCCESS, ts("1000", policy("sentinelProcessOnOff", onOff)).getString("desc"));
			assertEquals(on ? "接口:9999已经到达性能上限，触发限流保护规则!" : illegal, ts("9999", "{}").getString("desc"));
			assertEquals(on ? "接口:00FF0099已经到达性能上限，触发限流保护规则!" : illegal,
					CaService.tc("00FF0C00", "00FF0099", "{}", "").getString("desc"));
			// 9998 has no rule, so it gets the illegal min code desc whichever way the switch is
			// set.
			assertEquals(illegal, ts("9998", "{}").getString("desc"));
		}
	}
}
