/*
 * Registers the service each time Quartz runs it, using the container-aware overload only when the
 * static flag is "TOMCAT".
 */
package com.evvonex.cems.service.register.quartzJob;

import com.evvonex.cems.service.register.impl.RegisterServiceImpl;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class QuartzRegisterJob implements Job {

	/**
	 * Static, so a flag set through the one-argument constructor applies to every instance.
	 */
	private static String containerFlag;

	@Override
	public void execute(JobExecutionContext context)
			throws JobExecutionException {
		if ("TOMCAT".equals(containerFlag)) {
			RegisterServiceImpl.registerService(containerFlag);
		} else {
			RegisterServiceImpl.registerService();
		}
	}

	public QuartzRegisterJob(String containerFlag) {
		QuartzRegisterJob.containerFlag = containerFlag;
	}

	public QuartzRegisterJob() {

	}

}
