package com.evvonex.cems.service.base.server;

import static org.junit.Assert.assertEquals;

import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.server.factory.ServiceFactory;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.base.util.CommonClientUtils;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * Job: a Thrift server of the DEFAULT kind, on service.port of the test settings (src/test/bin is
 * the working directory), answers getDataTS through CommonClientUtils.
 */
public class ServiceStartTest {

	@Test
	public void defaultServerAnswersGetDataTS() throws Exception {
		final Service service = ServiceFactory.DEFAULT.getService();
		Thread serving = new Thread(() -> service.start(new CommonService.Iface() {
			public ByteBuffer getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data,
					boolean isEncrypt, String key, int flag) {
				return ByteBufferUtils.string2ByteBuffer(maxCode + "/" + minCode + ":" + ByteBufferUtils.byteBuffer2String(data));
			}

			public ByteBuffer getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data,
					String sessionId, int msgCode) {
				return null;
			}
		}));
		serving.setDaemon(true);
		serving.start();
		CommonService.Client client = null;
		for (int i = 0; client == null; i++) {
			try {
				client = CommonClientUtils.getCommonClient("127.0.0.1", 19190, 3000);
			} catch (Exception e) {
				if (i > 50) throw e;
				Thread.sleep(100);
			}
		}
		ByteBuffer reply = client.getDataTS("00FF0C00", "1", "", false, ByteBufferUtils.string2ByteBuffer("ping"), false, "", 0);
		assertEquals("00FF0C00/1:ping", ByteBufferUtils.byteBuffer2String(reply));
		service.stop();
	}
}
