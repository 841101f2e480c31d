/*
 * Hosts a Thrift processor on a TNonblockingServer that listens on the port given by the
 * service.port configuration entry, using the protocol factory passed in from ServiceImpl. It
 * reads none of the thread options set through setOptions.
 */
package com.evvonex.cems.service.base.server;

import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.server.exception.ServiceStartException;
import com.evvonex.cems.service.configure.utils.ReadConfigPropertiesUtils;

import org.apache.log4j.Logger;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TNonblockingServer;
import org.apache.thrift.transport.TNonblockingServerSocket;
import org.apache.thrift.transport.TTransportException;

/**
 * 基于TNonblockingServer的非阻塞IO服务实现
 * 
 */
public class ServiceTNonblockingServer extends ServiceImpl {
	private Logger log = Logger.getLogger(getClass());
	
	@Override
	protected void doStart(TProcessor processor,
			TBinaryProtocol.Factory proFactory) {
		// 启动thrift服务监听
		try {
			// The port is read from configuration on each start; a non-numeric value throws
			// NumberFormatException, which the catch below does not wrap.
			int port = Integer.valueOf(ReadConfigPropertiesUtils.getValue(SystemConstants.PATH_CONFIG_PROPERTIES,"service.port"));
			// The port is bound here, so a port that is already in use raises TTransportException,
			// which is reported as ServiceStartException.
			TNonblockingServerSocket serverTransport =  new TNonblockingServerSocket(port);
			log.info("服务启动端口为："+port);
			TNonblockingServer.Args params = new TNonblockingServer.Args(serverTransport);
			// 设置参数
			params.processor(processor);
			params.protocolFactory(proFactory);
			// The server is stored before serve() so that stop and restart on other threads can
			// reach it; serve() blocks until it is stopped.
			server = new TNonblockingServer(params);
			server.serve();
		} catch (TTransportException e) {
			log.error("服务启动失败",e);
			throw new ServiceStartException("服务启动失败", e);
		}
		log.info("服务启动成功");
	}

}
