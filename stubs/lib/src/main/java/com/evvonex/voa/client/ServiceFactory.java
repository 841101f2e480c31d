// Stand-in for the outside library com.evvonex.voa (client.ServiceFactory): client proxies that call a
// registered node of a Thrift service.
package com.evvonex.voa.client;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.service.ServiceConfigBean;
import com.evvonex.voa.annotation.VoaService;
import com.evvonex.voa.exception.VoaNoneAvailableNodeException;
import com.evvonex.voa.exception.VoaTransportException;
import com.evvonex.voa.registry.Node;

/**
 * getService(iface, timeout) returns a proxy of iface (an interface annotated with @VoaService
 * that extends a generated XxxService.Iface). Each call of the proxy asks the config server
 * "queryService"(code, version) of the annotation and calls one of its nodes picked at random
 * through the generated XxxService.Client: TSocket(ip, port, timeout ms, for connect and read),
 * TFramedTransport, TBinaryProtocol, one connection per call.
 * A node that refuses the connection is skipped for the next one. No node (none registered,
 * registry unreachable, none connectable): VoaNoneAvailableNodeException. A transport failure
 * after connecting: VoaTransportException. Other exceptions of the call (TException from the
 * node, TApplicationException) pass unchanged.
 */
public class ServiceFactory {

	private ServiceFactory() {}

	public static Object getService(final Class<?> iface, final int timeout) {
		final VoaService service = iface.getAnnotation(VoaService.class);
		final Constructor<?> client = clientConstructor(iface);
		InvocationHandler handler = (proxy, method, args) -> {
			List<Node> nodes = nodes(service);
			Exception refused = null;
			for (Node node : nodes) {
				TTransport transport = new TFramedTransport(new TSocket(node.getIp(), node.getPort(), timeout));
				try {
					transport.open();
				} catch (TTransportException e) {
					refused = e;
					continue;
				}
				try {
					Object c = client.newInstance(new TBinaryProtocol(transport));
					return c.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(c, args);
				} catch (InvocationTargetException e) {
					if (e.getCause() instanceof TTransportException) {
						throw new VoaTransportException(service.value() + " node " + node + ": " + e.getCause().getMessage(), e.getCause());
					}
					throw e.getCause();
				} finally {
					transport.close();
				}
			}
			throw new VoaNoneAvailableNodeException(service.value() + ": no node could be connected " + nodes, refused);
		};
		return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] { iface }, handler);
	}

	/** The registered nodes of the service, in random order; never empty. */
	@SuppressWarnings("unchecked")
	private static List<Node> nodes(VoaService service) {
		List<ServiceConfigBean> beans;
		try {
			beans = (List<ServiceConfigBean>) ConfigServerUtil.getConfigServiceClient()
					.invokeHandler("queryService", new Object[] { service.value(), service.version() });
		} catch (RuntimeException e) {
			throw new VoaNoneAvailableNodeException(service.value() + ": config server not reachable: " + e.getMessage(), e);
		}
		List<Node> nodes = new ArrayList<Node>();
		for (ServiceConfigBean bean : beans == null ? Collections.<ServiceConfigBean>emptyList() : beans) {
			nodes.add(new Node(bean));
		}
		if (nodes.isEmpty()) {
			throw new VoaNoneAvailableNodeException(service.value() + "/" + service.version() + ": no node registered", null);
		}
		Collections.shuffle(nodes);
		return nodes;
	}

	/** Client(TProtocol) of the generated service class that declares an Iface iface extends. */
	private static Constructor<?> clientConstructor(Class<?> iface) {
		Deque<Class<?>> todo = new ArrayDeque<Class<?>>(Collections.singleton(iface));
		while (!todo.isEmpty()) {
			Class<?> type = todo.poll();
			Class<?> outer = type.getDeclaringClass();
			for (Class<?> nested : outer == null ? new Class<?>[0] : outer.getClasses()) {
				if (nested.getSimpleName().equals("Client") && type.isAssignableFrom(nested)) {
					try {
						return nested.getConstructor(TProtocol.class);
					} catch (NoSuchMethodException e) {
						// not a generated Thrift client
					}
				}
			}
			todo.addAll(Arrays.asList(type.getInterfaces()));
		}
		throw new IllegalArgumentException("no generated Thrift Client(TProtocol) for " + iface.getName());
	}
}
