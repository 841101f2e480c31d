package com.evvonex.cems.service.ca.service;

import com.evvonex.cems.service.base.concurrent.DefaultExecutorServiceFactory;
import com.evvonex.cems.service.base.concurrent.TaskEventExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * CA服务使用的线程池
 */
public class FixedThreadpool {

	public static ExecutorService getFixedThreadpool() {

		TaskEventExecutor  fixedThreadPool=new DefaultExecutorServiceFactory("CA").setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy()).newExecutorService(0);

		return fixedThreadPool;
	}
}
