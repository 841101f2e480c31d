package com.evvonex.cems.service.base.concurrent;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 固定线程数、有界队列的任务线程池
 */
public class TaskEventExecutor extends ThreadPoolExecutor {

	private static final Logger log = LoggerFactory.getLogger(TaskEventExecutor.class);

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

	/**
	 * Logs what an executed task threw, so a failed background task shows in the service log.
	 */
	@Override
	protected void afterExecute(Runnable r, Throwable t) {
		super.afterExecute(r, t);
		if (t != null) {
			log.error("线程池任务执行异常", t);
		}
	}
}
