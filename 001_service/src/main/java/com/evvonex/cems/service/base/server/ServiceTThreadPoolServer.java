/*
 * Hosts a Thrift processor on a blocking-socket TThreadPoolServer bound to the configured
 * service.port. The worker pool bounds come from the MINWORKERTHREADS and MAXWORKERTHREADS options
 * when those keys are present.
 */
package com.evvonex.cems.service.base.server;

import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.server.exception.ServiceStartException;
import com.evvonex.cems.service.configure.utils.ReadConfigPropertiesUtils;

import org.apache.log4j.Logger;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TThreadPoolServer;
import org.apache.thrift.transport.TServerSocket;
import org.apache.thrift.transport.TTransportException;

/**
 * TThreadPoolServer, 同步多线程服务模型,使用标准的阻塞式IO，使用线程池处理请求。
 * 
 */
public class ServiceTThreadPoolServer extends ServiceImpl {
	private Logger log = Logger.getLogger(getClass());

	@Override
	protected void doStart(TProcessor processor,
			TBinaryProtocol.Factory proFactory) {
		// 启动thrift服务监听
		try {
			// As in the other hosts, a non-numeric service.port fails with NumberFormatException
			// rather than ServiceStartException.
			int port = Integer.valueOf(ReadConfigPropertiesUtils.getValue(SystemConstants.PATH_CONFIG_PROPERTIES,"service.port"));
			TServerSocket serverTransport = new TServerSocket(port);
			log.info("服务启动端口为："+port);
			TThreadPoolServer.Args params = new TThreadPoolServer.Args(serverTransport);
			// 设置参数
			params.processor(processor);
			// Each pool bound is set only when its option key exists; otherwise Thrift's own
			// default stays. For example, options MINWORKERTHREADS=5 and MAXWORKERTHREADS=50 give
			// a pool of 5 to 50 threads. Values are parsed with Integer.parseInt, so a non-numeric
			// one throws NumberFormatException.
			params.protocolFactory(proFactory);
			// 最少工作线程数
			if (info.getOptions().get(ServiceParams.VRV_MINWORKERTHREADS) != null)
				params.minWorkerThreads(Integer.parseInt(info.getOptions().get(ServiceParams.VRV_MINWORKERTHREADS)));
			// 最大工作线程数
			if (info.getOptions().get(ServiceParams.VRV_MAXWORKERTHREADS) != null)
				params.maxWorkerThreads(Integer.parseInt(info.getOptions().get(ServiceParams.VRV_MAXWORKERTHREADS)));
			// The field is assigned before serve(), which holds this thread until stop is called
			// from elsewhere.
			server = new TThreadPoolServer(params);
			server.serve();
		} catch (TTransportException e) {
			log.error("服务启动失败",e);
			throw new ServiceStartException("服务启动失败", e);
		}
		log.info("服务启动成功");
	}

}
