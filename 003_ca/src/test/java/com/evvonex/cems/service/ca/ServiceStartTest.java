package com.evvonex.cems.service.ca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;
import com.evvonex.im.client.pool.ClientHandler;
import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.service.ServiceConfigBean;
import com.sys.common.util.security.CRCUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.PlatformStandIn;

/**
 * Job: the CA service starts as ServiceMain starts it (working directory target/run/bin, a copy of
 * 003_ca/bin and config), with the platform stand-in up, and serves requests on its Thrift port.
 */
public class ServiceStartTest {

	private static PlatformStandIn platform;
	private static TFramedTransport transport;
	private static CommonService.Client client;

	@BeforeClass
	public static void start() throws Exception {
		platform = PlatformStandIn.start(new File("../../../../stubs/platform/standin.properties"));
		ServiceMain.main(new String[0]);
		transport = new TFramedTransport(new TSocket("127.0.0.1", 19120, 10000));
		client = new CommonService.Client(new TBinaryProtocol(transport));
		transport.open();
	}

	@AfterClass
	public static void stop() {
		transport.close();
		platform.stop();
	}

	private static JSONObject tc(String maxCode, String minCode, String body) throws Exception {
		String crc = CRCUtils.getCRC32StringValue(body);
		ByteBuffer reply = client.getDataTC(maxCode, minCode, crc, false, ByteBufferUtils.string2ByteBuffer(body), "", 0);
		return JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(reply));
	}

	@Test
	public void answersUnroutedMinCodeAndOtherMaxCode() throws Exception {
		JSONObject minCodeReply = tc("00FF0C00", "00FF0099", "{}");
		assertEquals("1", minCodeReply.getString("result"));
		assertEquals(String.format("[%s]%s", RespCode.Server.PARAM_MIN_CODE_ILLEGAL.getCode(),
				RespCode.Server.PARAM_MIN_CODE_ILLEGAL.getMsg()), minCodeReply.getString("desc"));

		JSONObject maxCodeReply = tc("00FF0D00", "00FF0001", "{}");
		assertEquals(String.format("[%s]%s", RespCode.Server.PARAM_MAX_CODE_ILLEGAL.getCode(),
				RespCode.Server.PARAM_MAX_CODE_ILLEGAL.getMsg()), maxCodeReply.getString("desc"));
	}

	@Test
	public void registersAndParsesThePolicy() throws Exception {
		ClientHandler registry = ConfigServerUtil.getConfigServiceClient();
		@SuppressWarnings("unchecked")
		List<ServiceConfigBean> beans = (List<ServiceConfigBean>) registry.invokeHandler("queryService",
				new Object[] { "00FF0C00", "1.0" });
		assertEquals(1, beans.size());
		assertEquals(19120, beans.get(0).getPort());
		assertTrue(beans.get(0).getName().startsWith("CEMS-SERVICE-CA"));
		assertTrue(XmlToMapUtil.getParams().stream().anyMatch(p -> "heartbeatTime".equals(p.get("key"))));
	}
}
