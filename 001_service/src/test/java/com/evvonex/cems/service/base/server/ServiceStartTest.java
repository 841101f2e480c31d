/*
 * Each test starts a server kind on a daemon thread with an echo handler and retries connecting
 * until the port accepts. It then checks the echoed reply, stops the server and waits for port
 * 19190 to close. All three tests bind that same fixed port, so one test's server has to be gone
 * before the next one starts.
 */
package com.evvonex.cems.service.base.server;

import static org.junit.Assert.assertEquals;

import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.server.factory.ServiceFactory;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.base.util.CommonClientUtils;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;
import org.junit.Test;

/**
 * Job: a Thrift server of each kind, on service.port of the test settings (src/test/bin is the
 * working directory), answers getDataTS; the DEFAULT kind through CommonClientUtils.
 */
public class ServiceStartTest {

	/**
	 * Echo handler: getDataTS answers "maxCode/minCode:body", e.g. "00FF0C00", "1" and "ping" give
	 * "00FF0C00/1:ping"; getDataTC is not exercised and returns null.
	 */
	private static final CommonService.Iface ECHO = new CommonService.Iface() {
		public ByteBuffer getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data,
				boolean isEncrypt, String key, int flag) {
			return ByteBufferUtils.string2ByteBuffer(maxCode + "/" + minCode + ":" + ByteBufferUtils.byteBuffer2String(data));
		}

		public ByteBuffer getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data,
				String sessionId, int msgCode) {
			return null;
		}
	};

	@Test
	public void defaultServerAnswersGetDataTS() throws Exception {
		final Service service = start(ServiceFactory.DEFAULT);
		CommonService.Client client = null;
		// Retries every 100 ms while the server thread is still binding; the 52nd failed attempt
		// (i = 51, about five seconds in) rethrows its error.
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
		stop(service);
	}

	@Test
	public void nonblockingServerAnswersAFramedClient() throws Exception {
		// The nonblocking server reads framed messages, so this client wraps its socket in
		// TFramedTransport.
		assertEquals("00FF0C00/2:ping", ask(ServiceFactory.TNONBLOCKING, true));
	}

	@Test
	public void threadPoolServerAnswersAnUnframedClient() throws Exception {
		// The thread-pool kind is reached over a plain socket without framing; the framed flag
		// picks the wire format each kind expects.
		assertEquals("00FF0C00/2:ping", ask(ServiceFactory.TTHREADPOOL, false));
	}

	private static String ask(ServiceFactory kind, boolean framed) throws Exception {
		Service service = start(kind);
		TTransport transport = null;
		for (int i = 0; transport == null; i++) {
			TSocket socket = new TSocket("127.0.0.1", 19190, 3000);
			TTransport t = framed ? new TFramedTransport(socket) : socket;
			try {
				t.open();
				transport = t;
			} catch (TTransportException e) {
				if (i > 50) throw e;
				Thread.sleep(100);
			}
		}
		// finally closes the transport and stops the server even when the call throws, so a
		// failing test still frees the port.
		try {
			CommonService.Client client = new CommonService.Client(new TBinaryProtocol(transport));
			return ByteBufferUtils.byteBuffer2String(
					client.getDataTS("00FF0C00", "2", "", false, ByteBufferUtils.string2ByteBuffer("ping"), false, "", 0));
		} finally {
			transport.close();
			stop(service);
		}
	}

	private static Service start(ServiceFactory kind) {
		final Service service = kind.getService();
		// service.start blocks while it serves, so it runs on its own thread; as a daemon, that
		// thread cannot keep the JVM alive if stop leaves it running.
		Thread serving = new Thread(() -> service.start(ECHO));
		serving.setDaemon(true);
		serving.start();
		return service;
	}

	/** Stops the server and waits until its port is closed, for the next test's server. */
	private static void stop(Service service) throws InterruptedException {
		service.stop();
		// Polls every 100 ms, at most 50 times: a refused connection means the port is closed.
		// After about five seconds it returns without failing.
		for (int i = 0; i < 50; i++) {
			try (Socket s = new Socket("127.0.0.1", 19190)) {
				Thread.sleep(100);
			} catch (IOException closed) {
				return;
			}
		}
	}
}
