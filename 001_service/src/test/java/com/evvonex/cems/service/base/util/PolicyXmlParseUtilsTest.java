/*
 * Reads the policy file named by the working directory's settings, and shows that a file missing
 * at the first read is picked up later. It also parses policy text passed in a buffer. The
 * parser's file path and instance are static and persist across tests, so the second test swaps
 * them by reflection and puts them back.
 */
package com.evvonex.cems.service.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvonex.cems.service.base.bean.ParamBean;
import com.evvonex.cems.service.base.bean.TimerBean;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job: reading the policy XML (the file PATH_POLICY_XML names, or a text the caller passes). */
public class PolicyXmlParseUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsThePolicyFile() {
		assertEquals("2", PolicyXmlParseUtils.getThriftBean().getWorkerThreads());
		assertEquals("../logs", PolicyXmlParseUtils.getLogBean().getLogPath());
		List<ParamBean> params = PolicyXmlParseUtils.getParamBeanList();
		assertEquals(2, params.size());
		assertEquals("blockIntervalTime", params.get(1).getKey());
		assertEquals("60", params.get(1).getValue());
		List<TimerBean> timers = PolicyXmlParseUtils.getTimerBeanList();
		assertEquals("0 59 23 * * ?", timers.get(0).getCron());
	}

	@Test
	public void aPolicyFileMissingAtTheFirstReadIsReadOnceItIsThere() throws Exception {
		// filePath and policyXmlParse are private statics. Pointing filePath into a temporary
		// folder and clearing the instance and the public file field forces a fresh read.
		Field path = PolicyXmlParseUtils.class.getDeclaredField("filePath");
		Field instance = PolicyXmlParseUtils.class.getDeclaredField("policyXmlParse");
		path.setAccessible(true);
		instance.setAccessible(true);
		Object saved = path.get(null);
		File policy = new File(folder.getRoot(), "policy.xml");
		path.set(null, policy.getPath());
		instance.set(null, null);
		PolicyXmlParseUtils.file = null;
		try {
			// The first read happens before policy.xml exists; the getter below must still read
			// the file once it has been written.
			PolicyXmlParseUtils.getInstance(); // the file is not there yet
			// Copies the test policy with the 2 of workerThreads turned into 7, so seeing "7"
			// proves the new file was read.
			Files.writeString(policy.toPath(), Files.readString(Paths.get("../config/policy.xml")).replace(">2<", ">7<"));
			assertEquals("7", PolicyXmlParseUtils.getThriftBean().getWorkerThreads());
		} finally {
			// Restores the path and drops the instance, so later tests read the normal policy file
			// again.
			path.set(null, saved);
			instance.set(null, null);
		}
	}

	@Test
	public void readsAPolicyTextAndRefusesWhatIsNotXml() {
		List<ParamBean> params = PolicyXmlParseUtils.getParamBeanList(
				ByteBufferUtils.string2ByteBuffer("<root><params><param key=\"k\" value=\"v\"/></params></root>"));
		assertEquals("v", params.get(0).getValue());
		// Unclosed XML gives null rather than throwing.
		assertNull(PolicyXmlParseUtils.getParamBeanList(ByteBufferUtils.string2ByteBuffer("<root><params>")));
	}
}
