package com.evvonex.cems.service.base.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 固定线程数、有界队列的任务线程池
 */
public class TaskEventExecutor extends ThreadPoolExecutor {

	/**
	 * nThreads threads at most; a task that finds them all busy and the queue (queueCapacity)
	 * full goes to the rejected-execution handler. Idle threads end after 60 s and are started
	 * again on demand.
	 */
	public TaskEventExecutor(int nThreads, int queueCapacity, ThreadFactory threadFactory,
			RejectedExecutionHandler handler) {
		super(nThreads, nThreads, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(queueCapacity),
				threadFactory, handler);
		allowCoreThreadTimeOut(true);
	}
}
