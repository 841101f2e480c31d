package com.evvonex.cems.service.block.client;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

/**
 * Sends one datagram to a device and waits for its reply datagram.
 */
public class UDPClientCall {

	/** How long a device has to reply, in milliseconds. */
	public static final int TIMEOUT = 3000;

	/** The reply's bytes; throws SocketTimeoutException when the device does not reply in time. */
	public static byte[] sendUDPData(byte[] data, String ip, int port) throws IOException {
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(TIMEOUT);
			socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), port));
			DatagramPacket reply = new DatagramPacket(new byte[65535], 65535);
			socket.receive(reply);
			return Arrays.copyOf(reply.getData(), reply.getLength());
		}
	}
}
