/*
 * Calls ConfigureServiceFactory.build with an empty maxCode, null data and a minCode that picks
 * the configuration kind. The UTF-8 JSON reply is decoded and its result and jdata checked:
 * minCode 1 reads jdbc.properties, 5 the timers and 3 the absent ftp file.
 */
package com.evvonex.cems.service.configure.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.configure.utils.ReadConfigPropertiesUtils;

import net.sf.json.JSONObject;

import org.junit.Test;

/**
 * Job: answering "which configuration do I have" from the local files (working directory
 * src/test/bin: jdbc.properties, ../config/timer.xml; there is no ftp.properties).
 */
public class ConfigureServiceFactoryTest {

	@Test
	public void answersFromTheLocalFiles() {
		JSONObject jdbc = build("1");
		assertEquals("0", jdbc.getString("result"));
		assertEquals("jdbc:mariadb://127.0.0.1:3306/cems", jdbc.getJSONObject("jdata").getString("url"));
		JSONObject timers = build("5");
		// Index 1 is the second timer of timer.xml.
		assertEquals("0/5 * * * * ?", timers.getJSONArray("jdata").getJSONObject(1).getString("cron"));
	}

	@Test
	public void aKeyIsReadOnlyFromTheFileNamed() {
		assertEquals("0", build("1").getString("result")); // reads jdbc.properties
		// url is a key of jdbc.properties, yet asking cems.dat for it gives null.
		assertNull(ReadConfigPropertiesUtils.getValue("cems.dat", "url"));
	}

	@Test
	public void aMissingFileGivesResultOne() {
		JSONObject ftp = build("3");
		assertEquals("1", ftp.getString("result"));
		// Even when the result is "1", jdata holds one entry.
		assertEquals(1, ftp.getJSONArray("jdata").size());
	}

	private static JSONObject build(String minCode) {
		return JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(ConfigureServiceFactory.build("", minCode, null)));
	}
}
