package com.evvonex.cems.bnsadapter.core;

import com.evvonex.cems.bnsadapter.bean.BnsResponseData;
import com.evvonex.cems.bnsadapter.bean.ProcessType;
import com.evvonex.cems.bnsadapter.config.BnsServerConfig;
import com.evvonex.cems.service.base.ServiceInvokerHandler;
import com.evvonex.cems.service.base.interfaces.CommonService;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.transport.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 平台BNS适配: calls the BNS server named by a BnsServerConfig over Thrift (CommonService,
 * framed transport, binary protocol), one connection per call, with getDataTS packed as
 * ServiceInvokerHandler.invokeTS packs it. The socket timeout is bns.timeout (milliseconds,
 * default 5000) of the Spring environment, into which ServiceMain loads bns.properties.
 */
@Component("platformBnsAdapter")
public class PlatformBnsAdapter {

	@Value("${bns.timeout:5000}")
	private int timeout = ServiceInvokerHandler.TIMEOUT;

	/**
	 * 查询管理节点数据: sends json with the process type's maxCode/minCode and returns the reply;
	 * a connection or transport failure throws TException.
	 */
	public BnsResponseData queryManagerData(BnsServerConfig config, ProcessType processType, String json)
			throws TException {
		TTransport transport = new TFramedTransport(new TSocket(config.getHost(), config.getPort(), timeout));
		try {
			transport.open();
			CommonService.Client client = new CommonService.Client(new TBinaryProtocol(transport));
			return BnsResponseData.fromJson(ServiceInvokerHandler.invokeTS(client, processType.getMaxCode(),
					processType.getMinCode(), json));
		} finally {
			transport.close();
		}
	}
}
