package com.evvonex.cems.service.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvonex.cems.service.base.bean.ParamBean;
import com.evvonex.cems.service.base.bean.TimerBean;

import java.util.List;

import org.junit.Test;

/** Job: reading the policy XML (the file PATH_POLICY_XML names, or a text the caller passes). */
public class PolicyXmlParseUtilsTest {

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
	public void readsAPolicyTextAndRefusesWhatIsNotXml() {
		List<ParamBean> params = PolicyXmlParseUtils.getParamBeanList(
				ByteBufferUtils.string2ByteBuffer("<root><params><param key=\"k\" value=\"v\"/></params></root>"));
		assertEquals("v", params.get(0).getValue());
		assertNull(PolicyXmlParseUtils.getParamBeanList(ByteBufferUtils.string2ByteBuffer("<root><params>")));
	}
}
