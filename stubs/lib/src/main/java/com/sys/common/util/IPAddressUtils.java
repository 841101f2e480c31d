// Stand-in for the outside library com.sys.common.util (IPAddressUtils): local addresses and address checks via java.net.
package com.sys.common.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class IPAddressUtils {

	private static final Pattern HEX_GROUP = Pattern.compile("[0-9a-fA-F]{1,4}");
	private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

	private IPAddressUtils() {}

	/**
	 * Every IPv4 address of this host's interfaces that are up, loopback (127.0.0.1) included, in
	 * interface order. The list is a new mutable ArrayList.
	 */
	public static List<String> getAllLocalHostIP() {
		List<String> ips = new ArrayList<String>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp()) {
					continue;
				}
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (address instanceof Inet4Address && !ips.contains(address.getHostAddress())) {
						ips.add(address.getHostAddress());
					}
				}
			}
		} catch (SocketException e) {
			throw new IllegalStateException("cannot list the network interfaces", e);
		}
		return ips;
	}

	/**
	 * The server id of an address: the name-based UUID of the address text (UTF-8), as 32
	 * lower-case hex digits. The same address always gives the same id.
	 */
	public static String ip2UUID(String ip) {
		return UUIDUtils.getUUIDFromBytes(ip.trim().getBytes(StandardCharsets.UTF_8), false, true);
	}

	/**
	 * True for an IPv6 literal: eight hex groups, or fewer with one "::", optionally ending in a
	 * dotted IPv4 part and optionally with a %zone suffix. No name lookup is made.
	 */
	public static boolean isIPv6Address(String ip) {
		if (ip == null || ip.indexOf(':') < 0) {
			return false;
		}
		String s = ip.trim();
		if (s.startsWith("[") && s.endsWith("]")) {
			s = s.substring(1, s.length() - 1);
		}
		int zone = s.indexOf('%');
		if (zone >= 0) {
			s = s.substring(0, zone);
		}
		int groups = 0;
		int lastColon = s.lastIndexOf(':');
		if (s.indexOf('.') > lastColon) {
			if (!IPV4.matcher(s.substring(lastColon + 1)).matches()) {
				return false;
			}
			s = s.substring(0, lastColon + 1) + "0:0";
		}
		int gap = s.indexOf("::");
		if (gap >= 0 && s.indexOf("::", gap + 1) >= 0) {
			return false;
		}
		for (String part : (gap >= 0 ? s.substring(0, gap) + ":" + s.substring(gap + 2) : s).split(":", -1)) {
			if (part.isEmpty() && gap >= 0) {
				continue;
			}
			if (!HEX_GROUP.matcher(part).matches()) {
				return false;
			}
			groups++;
		}
		return gap >= 0 ? groups < 8 : groups == 8;
	}
}
