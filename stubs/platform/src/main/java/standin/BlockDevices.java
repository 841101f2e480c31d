// Stand-in for the devices that take the block service's orders (002_business, SendUDPBlock):
// UDP listeners on 127.0.0.1, one per port of the setting block.devicePorts.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

import net.sf.json.JSONObject;

/**
 * Each device reads a block packet (the 52-byte header, big-endian, then the JSON body: size at
 * byte 8, CRC32 at 12, maxCode at 36, header size at 44) and answers {"result":"0"} when the header
 * describes the body it carries (size, CRC32, header size 52) and the body is a JSON object whose
 * maxCode is the header's; otherwise {"result":"1","desc":why}. It keeps every packet it received.
 */
public class BlockDevices {

	private final List<DatagramSocket> sockets = new ArrayList<>();
	private final Map<Integer, List<byte[]>> received = new ConcurrentHashMap<>();

	/** Listens on each port of the comma-separated list (blank: none). */
	static BlockDevices start(String ports) throws IOException {
		BlockDevices devices = new BlockDevices();
		for (String port : ports.split(",")) {
			if (!port.isBlank()) {
				DatagramSocket socket = new DatagramSocket(Integer.parseInt(port.trim()), InetAddress.getByName("127.0.0.1"));
				devices.sockets.add(socket);
				devices.received.put(socket.getLocalPort(), new CopyOnWriteArrayList<>());
				Thread t = new Thread(() -> devices.serve(socket), "standin-block-device-" + socket.getLocalPort());
				t.setDaemon(true);
				t.start();
			}
		}
		return devices;
	}

	/** The packets the device on this port received, oldest first. */
	public List<byte[]> received(int port) {
		return received.get(port);
	}

	void stop() {
		sockets.forEach(DatagramSocket::close);
	}

	private void serve(DatagramSocket socket) {
		byte[] buffer = new byte[65535];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				socket.receive(packet);
				byte[] bytes = Arrays.copyOf(packet.getData(), packet.getLength());
				received.get(socket.getLocalPort()).add(bytes);
				JSONObject reply = new JSONObject();
				String fault = check(bytes);
				reply.put("result", fault == null ? "0" : "1");
				if (fault != null) {
					reply.put("desc", fault);
				}
				byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
				socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
			} catch (IOException e) {
				if (!socket.isClosed()) {
					System.out.println("[platform stand-in] block device " + socket.getLocalPort() + ": " + e);
				}
			}
		}
	}

	/** Null when the packet is a block order as described above, else what is wrong with it. */
	private static String check(byte[] bytes) {
		if (bytes.length < 52) {
			return "packet shorter than the 52-byte header";
		}
		ByteBuffer head = ByteBuffer.wrap(bytes);
		byte[] body = Arrays.copyOfRange(bytes, 52, bytes.length);
		CRC32 crc = new CRC32();
		crc.update(body);
		if (head.getShort(44) != 52 || head.getInt(8) != body.length || head.getInt(12) != (int) crc.getValue()) {
			return "header does not describe the body (header size, size or CRC32)";
		}
		try {
			String maxCode = JSONObject.fromObject(new String(body, StandardCharsets.UTF_8)).getString("maxCode");
			return String.format("%08x", head.getInt(36)).equalsIgnoreCase(maxCode) ? null : "maxCode " + maxCode + " is not the header's";
		} catch (RuntimeException e) {
			return "body is not a block order: " + e.getMessage();
		}
	}
}
