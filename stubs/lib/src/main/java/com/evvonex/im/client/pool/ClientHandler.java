// Stand-in for the outside library com.evvonex.im (client.pool.ClientHandler): the client end of the
// config server's (registry's) protocol.
package com.evvonex.im.client.pool;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Wire format, one call per TCP connection, all Java serialization (java.io.Object*Stream):
 * the client opens an ObjectOutputStream and writes two objects, the method name (String) and
 * the arguments (Object[]), and flushes; the server opens an ObjectOutputStream and writes one
 * object, the result (null allowed), or a Throwable when the call failed; then both close.
 * Methods the services call:
 *   "registerService", {ServiceConfigBean} -> ServiceConfigResult (property 1/2 ok, 4 refused; ID)
 *   "serviceHeart", {String id}            -> Byte (1 or 2 = the id is registered)
 *   "queryService", {String serviceCode, String version} -> List of ServiceConfigBean (ArrayList)
 * Failures (connection, timeout, a Throwable answer) throw unchecked exceptions.
 */
public class ClientHandler {

	private final String ip;
	private final int port;
	private final int timeout;

	/** timeout: connect and read timeout in ms. */
	public ClientHandler(String ip, int port, int timeout) {
		this.ip = ip;
		this.port = port;
		this.timeout = timeout;
	}

	public Object invokeHandler(String method, Object[] args) {
		Object result;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(ip, port), timeout);
			socket.setSoTimeout(timeout);
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(method);
			out.writeObject(args);
			out.flush();
			result = new ObjectInputStream(socket.getInputStream()).readObject();
		} catch (IOException e) {
			throw new UncheckedIOException("config server " + ip + ":" + port + " " + method + ": " + e.getMessage(), e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("config server " + ip + ":" + port + " answered an unknown class", e);
		}
		if (result instanceof Throwable) {
			throw new IllegalStateException("config server " + ip + ":" + port + " " + method + " failed", (Throwable) result);
		}
		return result;
	}
}
