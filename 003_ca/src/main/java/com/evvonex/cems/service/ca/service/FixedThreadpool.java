/*
 * Builds a new "CA" executor from DefaultExecutorServiceFactory with AbortPolicy, so a task the
 * pool cannot accept throws RejectedExecutionException. Each call returns a separate pool.
 */
package com.evvonex.cems.service.ca.service;

import com.evvonex.cems.service.base.concurrent.DefaultExecutorServiceFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * CA服务使用的线程池
 */
public class FixedThreadpool {

	public static ExecutorService getFixedThreadpool() {

		return new DefaultExecutorServiceFactory("CA").setRejectedExecutionHandler(new ThreadPoolExecutor.AbortPolicy()).newExecutorService(0);
	}
}
