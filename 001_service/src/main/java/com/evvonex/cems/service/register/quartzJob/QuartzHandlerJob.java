/*
 * Sends a periodic heartbeat to the config service and repairs the service's registration when the
 * heartbeat goes wrong. Each run finds config.properties from the static container flag, reads
 * service.ssid, and sends it to the remote "serviceHeart" handler. A reply other than 1 or 2
 * triggers re-registration. A thrown exception increments the shared failure counter instead, and
 * a good reply resets that counter.
 */
package com.evvonex.cems.service.register.quartzJob;

import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.configure.utils.ReadConfigPropertiesUtils;
import com.evvonex.cems.service.register.impl.RegisterServiceImpl;
import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.client.pool.ClientHandler;

import java.net.URI;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class QuartzHandlerJob implements Job {

	private static Logger log = Logger.getLogger(QuartzHandlerJob.class);

	/**
	 * Static, so the value given to the one-argument constructor also reaches instances built with
	 * the no-argument constructor.
	 */
	private static String containerFlag;

	public static int handlerNum = 0;

	private byte SUCCESS_1 = 1;

	private byte SUCCESS_2 = 2;

	@Override
	public void execute(JobExecutionContext context)
			throws JobExecutionException {

		String configPath = null;
		// 从配置文件中读取serviceFlag
		if ("TOMCAT".equals(containerFlag)) {
			// Under Tomcat the file sits at the classpath root; going through URI.create and
			// getPath turns escapes such as %20 into plain path characters.
			configPath = URI.create(QuartzHandlerJob.class.getResource("/").toString()).getPath()
					+ "config.properties";
		} else {
			configPath = SystemConstants.PATH_CONFIG_PROPERTIES;
		}
		String serviceFlag = ReadConfigPropertiesUtils.getValue(configPath,
				"service.ssid");
		try {
			ClientHandler clientHandler = ConfigServerUtil
					.getConfigServiceClient();
			Byte result = (Byte) clientHandler.invokeHandler("serviceHeart",
					new Object[] { serviceFlag });
			// Any other reply, such as 0, re-registers but leaves handlerNum unchanged.
			if (result.byteValue() != SUCCESS_1
					&& result.byteValue() != SUCCESS_2) {
				log.info("心跳返回值：" + result);
				log.info("服务重新注册");

				RegisterServiceImpl.reRegisterService(containerFlag);
			} else {
				log.info("********心跳成功！**********");
				handlerNum = 0;
			}
		} catch (Exception e) {
			log.info("心跳失败 : " + e.getMessage());
			// Static, so failures add up across runs until a heartbeat succeeds: the first three
			// register again, later ones rebuild the scheduler.
			handlerNum += 1;
			// Failures 1 to 3 register again; from the fourth onward every failure rebuilds the
			// scheduler until a heartbeat succeeds.
			if (handlerNum <= 3) {
				if ("TOMCAT".equals(containerFlag)) {
					RegisterServiceImpl.registerService(containerFlag);
				} else {
					RegisterServiceImpl.registerService();
				}
			} else {

				RegisterServiceImpl.destroySchedulerHandler();
				RegisterServiceImpl.initSchedulerRegister(containerFlag);
			}
		}
	}

	public QuartzHandlerJob(String containerFlag) {
		QuartzHandlerJob.containerFlag = containerFlag;
	}

	public QuartzHandlerJob() {

	}

}
