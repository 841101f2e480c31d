package com.evvonex.cems.service.block;

import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bean.ParamBean;
import com.evvonex.cems.service.base.server.Service;
import com.evvonex.cems.service.base.server.factory.ServiceFactory;
import com.evvonex.cems.service.base.util.PolicyXmlParseUtils;
import com.evvonex.cems.service.block.bean.ServiceParamBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.PropertyConfigurator;

/**
 * Starts the block service from its bin/ folder (cems.dat names the settings in ../config/): the
 * params of the policy XML, registration with the config server, then the Thrift server of the
 * DEFAULT kind on service.port with the IBlockService handler. Does not return while it serves.
 */
public class ServiceMain {

	public static ServiceParamBean serviceParamBean;

	public static void main(String[] args) {
		PropertyConfigurator.configure(SystemConstants.PATH_LOG4J_PROPERTIES);
		List<ServiceParamBean.ParamBean> params = new ArrayList<ServiceParamBean.ParamBean>();
		for (ParamBean param : PolicyXmlParseUtils.getParamBeanList()) {
			params.add(new ServiceParamBean.ParamBean(param.getKey(), param.getValue()));
		}
		serviceParamBean = new ServiceParamBean(params);
		Service service = ServiceFactory.DEFAULT.getService();
		service.register();
		service.start(new BlockServiceImpl());
	}
}
