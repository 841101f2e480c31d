package com.evvonex.cems.service.block;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.block.bean.DeviceBean;
import com.evvonex.cems.service.block.cache.SendedBlockTaskCache;
import com.sys.common.util.UUIDUtils;
import com.sys.common.util.security.CRCUtils;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import net.sf.json.JSONObject;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransportException;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.PlatformStandIn;

/**
 * The block job through the block service's Thrift port: ServiceMain started as start-block.sh starts
 * it (working directory target/run/bin), with the platform stand-in (registry, devices 19201/19202).
 */
public class BlockServiceTest {

	private static PlatformStandIn platform;
	private static CommonService.Client client;

	@BeforeClass
	public static void start() throws Exception {
		platform = PlatformStandIn.start(new File("../../../../stubs/platform/standin.properties"));
		Thread service = new Thread(() -> ServiceMain.main(new String[0]), "block-service");
		service.setDaemon(true);
		service.start();
		// The service thread starts asynchronously, so port 19140 may not be listening yet; the
		// socket timeout is 20000 ms.
		TFramedTransport transport = new TFramedTransport(new TSocket("127.0.0.1", 19140, 20000));
		// Retries every 200 ms. At i == 100, the 101st failure is rethrown, so the service has
		// about 20 seconds to start listening.
		for (int i = 0; !transport.isOpen(); i++) {
			try {
				transport.open();
			} catch (TTransportException e) {
				if (i == 100) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		client = new CommonService.Client(new TBinaryProtocol(transport));
	}

	/** Sends one block task for a random target to the given source ports; answers the target. */
	private static DeviceBean block(int... ports) throws Exception {
		Random random = new Random();
		DeviceBean target = new DeviceBean();
		// A random address of the form 127.0.x.y with y from 1 to 254, so each call most likely
		// makes a new target that does not clash with tasks left in the cache or table.
		target.setIp("127.0." + random.nextInt(256) + "." + (1 + random.nextInt(254)));
		// The first 12 characters of get32UUID serve as the MAC text.
		target.setMac(UUIDUtils.get32UUID().substring(0, 12));
		StringBuilder src = new StringBuilder();
		for (int port : ports) {
			// Comma-joins one JSON source object per port, with udpPort as a string. For example,
			// ports 19201 and 19202 give two objects separated by a comma.
			src.append(src.length() == 0 ? "" : ",").append("{\"ip\":\"127.0.0.1\",\"udpPort\":\"" + port + "\"}");
		}
		String body = "[{\"blockTargetDevice\":{\"ip\":\"" + target.getIp() + "\",\"mac\":\"" + target.getMac()
				+ "\",\"blockState\":\"1\"},\"blockSrcDevices\":[" + src + "]}]";
		// Sends codes 00010400 and 2 with the CRC32 of the body; the packet test later finds the
		// same codes as maxCode and minCode.
		ByteBuffer reply = client.getDataTS("00010400", "2", CRCUtils.getCRC32StringValue(body), false,
				ByteBufferUtils.string2ByteBuffer(body), false, null, 0);
		// The tests read the devices' packets and the table right after this returns, so they rely
		// on the sends being finished by the time result "0" comes back.
		assertEquals("0", JSONObject.fromObject(ByteBufferUtils.byteBuffer2String(reply)).getString("result"));
		return target;
	}

	private static List<byte[]> received(int port) {
		return platform.blockDevices.received(port);
	}

	private static Connection db() throws Exception {
		return DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/cems", "cems", "cems");
	}

	/** The taskId of the cems_device_block row of this target, or null. */
	private static String row(DeviceBean target, String srcDevices) throws Exception {
		// Matches on ip, mac and the exact srcDevices text DBUtil writes, trailing ';' included.
		try (Connection db = db(); PreparedStatement ps = db.prepareStatement("SELECT taskId FROM cems_device_block WHERE ip = ? AND mac = ? AND srcDevices = ?")) {
			ps.setString(1, target.getIp());
			ps.setString(2, target.getMac());
			ps.setString(3, srcDevices);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	@Test
	public void blockTaskReachesEveryDeviceAsHeaderAndJson() throws Exception {
		// Counts the packets before the send, so the new packet is found by index however many
		// earlier tests sent to this port.
		int before = received(19201).size();
		DeviceBean target = block(19201, 19202);
		byte[] packet = received(19201).get(before);
		// The last packet at 19202 must be byte-identical to the one at 19201.
		assertArrayEquals(packet, received(19202).get(received(19202).size() - 1));
		ByteBuffer head = ByteBuffer.wrap(packet);
		// The header is 52 bytes, as the length field at offset 44 also states, and the JSON body
		// follows it.
		byte[] json = Arrays.copyOfRange(packet, 52, packet.length);
		// ByteBuffer reads big-endian by default. Magic is at 0, body length at 8, body CRC32 at
		// 12 (checked as 8 lowercase hex digits), maxCode at 36, minCode at 40, header length at
		// 44, and two shorts at 48 and 50 whose product must be 1.
		assertEquals("pde_", new String(packet, 0, 4, StandardCharsets.UTF_8));
		assertEquals(json.length, head.getInt(8));
		assertEquals(CRCUtils.getCRC32StringValue(json), String.format("%08x", head.getInt(12)));
		assertEquals(0x00010400, head.getInt(36));
		assertEquals(2, head.getInt(40));
		assertEquals(52, head.getShort(44));
		assertEquals("one packet of one", 1, head.getShort(48) * head.getShort(50));
		JSONObject order = JSONObject.fromObject(new String(json, StandardCharsets.UTF_8));
		assertEquals("00010400", order.getString("maxCode"));
		assertEquals("2", order.getString("minCode"));
		JSONObject jdata = order.getJSONArray("jdata").getJSONObject(0);
		assertEquals(target.getIp() + ":" + target.getMac() + ";", jdata.getString("blockIp"));
		// Only blockState 1 is in the request; the values 1, 3 and 60 come from the service.
		assertEquals("1/3/60/1", jdata.getString("blockRuleType") + "/" + jdata.getString("blockNumber") + "/"
				+ jdata.getString("blockIntervalTime") + "/" + jdata.getString("blockState"));
		// every device took it: the task is neither pending in the cache nor in the table
		assertFalse(SendedBlockTaskCache.getMap().containsKey(target));
		// Null means no row exists for this target with both sources.
		assertEquals(null, row(target, "127.0.0.1:19201;127.0.0.1:19202;"));
	}

	@Test
	public void deviceThatDoesNotAnswerKeepsTheTaskAndGetsItAgain() throws Exception {
		assertKeptAndSentAgain(null);
	}

	@Test
	public void deviceThatRefusesKeepsTheTaskAndGetsItAgain() throws Exception {
		assertKeptAndSentAgain("{\"result\":\"1\",\"desc\":\"refused\"}".getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A task for 19201 and a device that answers each packet with reply (null: not at all): the task
	 * stays in the cache and the table, and the retry timer sends it again at once, to both devices.
	 */
	private static void assertKeptAndSentAgain(byte[] reply) throws Exception {
		// Port 0 picks a free port. This socket acts as a second source device whose replies the
		// test controls.
		try (DatagramSocket device = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			// The 10 s receive timeout ends the answering thread when fewer than two packets
			// arrive.
			device.setSoTimeout(10000);
			int before = received(19201).size();
			AtomicInteger packets = new AtomicInteger();
			Thread answering = new Thread(() -> {
				try {
					// Two packets are expected: the first send and one resend by the retry timer.
					while (packets.get() < 2) {
						DatagramPacket packet = new DatagramPacket(new byte[65535], 65535);
						device.receive(packet);
						packets.incrementAndGet();
						if (reply != null) {
							device.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
						}
					}
				} catch (IOException e) {
					// timed out: fewer packets than expected, which the test reports
				}
			});
			answering.start();
			DeviceBean target = block(19201, device.getLocalPort());
			try {
				String srcDevices = "127.0.0.1:19201;127.0.0.1:" + device.getLocalPort() + ";";
				// A row exists because one source did not take the task.
				String taskId = row(target, srcDevices);
				assertNotNull(taskId);
				// Finds the cached key equal to target and checks that it carries the row's
				// taskId, so cache and table agree.
				assertEquals(taskId, SendedBlockTaskCache.getMap().keySet().stream()
						.filter(target::equals).findFirst().get().getTaskId());
				// Waits up to 15 s for both packets.
				answering.join(15000);
				assertEquals(2, packets.get());
				// The resend also reaches 19201, which had already taken the task, so 19201 gets
				// two new packets.
				assertEquals(before + 2, received(19201).size());
			} finally {
				// Cleanup runs in finally, so later tests and the retry timer no longer see this
				// task, even when an assertion failed.
				SendedBlockTaskCache.remove(target);
				try (Connection db = db(); PreparedStatement ps = db.prepareStatement("DELETE FROM cems_device_block WHERE ip = ? AND mac = ?")) {
					ps.setString(1, target.getIp());
					ps.setString(2, target.getMac());
					ps.executeUpdate();
				}
			}
		}
	}
}
