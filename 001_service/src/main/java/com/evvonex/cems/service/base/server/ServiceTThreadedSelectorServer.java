/*
 * Hosts a Thrift processor on a TThreadedSelectorServer at the configured service.port and sizes
 * its threads in two layers. The base selector and worker counts come from the ThriftBean returned
 * by PolicyXmlParseUtils or, when there is none, from the CPU count. Per-service options from
 * setOptions then override those counts and can also set the accept queue size for each selector
 * thread.
 */
package com.evvonex.cems.service.base.server;

import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bean.ThriftBean;
import com.evvonex.cems.service.base.server.exception.ServiceStartException;
import com.evvonex.cems.service.base.util.PolicyXmlParseUtils;
import com.evvonex.cems.service.configure.utils.ReadConfigPropertiesUtils;

import org.apache.log4j.Logger;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TThreadedSelectorServer;
import org.apache.thrift.transport.TNonblockingServerSocket;
import org.apache.thrift.transport.TTransportException;

/**
 * TThreadedSelectorServer:此种server多一级selector线程，用于处理更高的负荷
 * 
 * AcceptThread： 主要负责轮询server socket的accept事件。 SelectorThread： 负责读写socket，涉及到最主要的encode／decode工作， 该server model采用多个selector方式。
 * 
 */
public class ServiceTThreadedSelectorServer extends ServiceImpl {
	private Logger log = Logger.getLogger(getClass());
	
	@Override
	protected void doStart(TProcessor processor,
			TBinaryProtocol.Factory proFactory) {
		// 启动thrift服务监听
		try {
			int port = Integer.valueOf(ReadConfigPropertiesUtils.getValue(SystemConstants.PATH_CONFIG_PROPERTIES,"service.port"));
			TNonblockingServerSocket serverTransport = new TNonblockingServerSocket(port);
			log.info("服务启动端口为："+port);
			TThreadedSelectorServer.Args params = new TThreadedSelectorServer.Args(serverTransport);
			// 设置参数
			params.processor(processor);
			params.protocolFactory(proFactory);
			
			//根据配置或CPU个数设置线程池参数
			ThriftBean thriftBean = PolicyXmlParseUtils.getThriftBean();
			// The ThriftBean values are strings parsed with Integer.parseInt, so a non-numeric
			// entry throws NumberFormatException before the server is built.
			if(thriftBean != null){
				//设置网络IO线程数
				params.selectorThreads(Integer.parseInt(thriftBean.getSelectorThreads()));
				//设置服务端工作线程数
				params.workerThreads(Integer.parseInt(thriftBean.getWorkerThreads()));
			} else {
				// The fallback scales with the machine: on 4 available processors this gives 4
				// selector threads and 8 worker threads.
				int cpuNums = Runtime.getRuntime().availableProcessors();
				params.selectorThreads(cpuNums);
				params.workerThreads(2*cpuNums);
			}
			
			// 此服务网络IO线程数
			if (info.getOptions().get(ServiceParams.VRV_SELECTORTHREADS) != null)
				params.selectorThreads(Integer.parseInt(info.getOptions().get(ServiceParams.VRV_SELECTORTHREADS)));
			// 此服务工作线程数
			if (info.getOptions().get(ServiceParams.VRV_WORKERTHREADS) != null)
				params.workerThreads(Integer.parseInt(info.getOptions().get(ServiceParams.VRV_WORKERTHREADS)));
			// 每个选择线程的接收队列大小
			if (info.getOptions().get(ServiceParams.VRV_ACCEPTQUEUESISEPERTHREAD) != null)
				params.acceptQueueSizePerThread(Integer.parseInt(info.getOptions().get(ServiceParams.VRV_ACCEPTQUEUESISEPERTHREAD)));
			// The options are applied after the base values, so they win. With the 4-CPU fallback
			// and WORKERTHREADS=16, the server starts with 4 selector and 16 worker threads.
			// Without ACCEPTQUEUESISEPERTHREAD, Thrift's default queue size is kept.
			server = new TThreadedSelectorServer(params);
			// serve() blocks until stop is called; server is already assigned at this point, so
			// stop and restart can see it.
			server.serve();
		} catch (TTransportException e) {
			log.error("服务启动失败",e);
			throw new ServiceStartException("服务启动失败", e);
		}
		log.info("服务启动成功");
	}

}
