/*
 * Decodes a two-element JSON array into TimerBean objects, one of them carrying only a name, and
 * checks the list size and values.
 */
package com.evvonex.cems.service.configure.utils;

import static org.junit.Assert.assertEquals;

import com.evvonex.cems.service.base.bean.TimerBean;
import com.evvonex.cems.service.base.util.ByteBufferUtils;

import java.util.List;

import org.junit.Test;

/** Job: turning UTF-8 JSON in a buffer into beans. */
public class JsonExUtilsTest {

	@Test
	public void aJsonArrayBecomesAList() {
		List<TimerBean> timers = JsonExUtils.byteBuffer2Collection(
				ByteBufferUtils.string2ByteBuffer("[{\"name\":\"a\",\"cron\":\"0 * * * * ?\"},{\"name\":\"b\"}]"), TimerBean.class);
		assertEquals(2, timers.size());
		assertEquals("0 * * * * ?", timers.get(0).getCron());
		// An element need not carry every key; the second one has no cron.
		assertEquals("b", timers.get(1).getName());
	}
}
