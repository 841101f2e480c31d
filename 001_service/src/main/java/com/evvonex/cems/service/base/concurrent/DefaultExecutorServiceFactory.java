/*
 * Builds TaskEventExecutor pools whose threads are non-daemon and named from the factory's name, a
 * JVM-wide pool counter and a per-pool thread counter. The rejection handler current at the time
 * of each newExecutorService call goes into that pool, so setRejectedExecutionHandler has to come
 * first to take effect.
 */
package com.evvonex.cems.service.base.concurrent;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 创建命名任务线程池的工厂
 */
public class DefaultExecutorServiceFactory {

	/**
	 * 每个线程池的等待队列长度
	 */
	public static final int QUEUE_CAPACITY = 1024;

	/**
	 * Static, so pool numbers rise across every factory in the JVM: two factories named "a" and
	 * "b" give a-pool-1 and b-pool-2, not two pool-1s.
	 */
	private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

	private final String name;

	/**
	 * With AbortPolicy, an execute that finds every thread busy and the queue full throws
	 * RejectedExecutionException to the caller.
	 */
	private RejectedExecutionHandler rejectedExecutionHandler = new ThreadPoolExecutor.AbortPolicy();

	/**
	 * name prefixes the thread names: name-pool-P-thread-T.
	 */
	public DefaultExecutorServiceFactory(String name) {
		this.name = name;
	}

	/**
	 * Returns this so it can be chained before newExecutorService; pools made earlier keep the
	 * handler they were built with.
	 */
	public DefaultExecutorServiceFactory setRejectedExecutionHandler(RejectedExecutionHandler rejectedExecutionHandler) {
		this.rejectedExecutionHandler = rejectedExecutionHandler;
		return this;
	}

	/**
	 * A new pool of nThreads threads; 0 or less means the default size, twice the number of
	 * processors.
	 */
	public TaskEventExecutor newExecutorService(int nThreads) {
		// With 4 processors, nThreads 0 or -1 both give 8 threads.
		int threads = nThreads > 0 ? nThreads : 2 * Runtime.getRuntime().availableProcessors();
		final String prefix = name + "-pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
		ThreadFactory threadFactory = new ThreadFactory() {
			private final AtomicInteger threadNumber = new AtomicInteger(1);

			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, prefix + threadNumber.getAndIncrement());
				// Non-daemon threads keep the JVM running while they live; here idle ones end
				// after the pool's 60 s keep-alive.
				thread.setDaemon(false);
				return thread;
			}
		};
		return new TaskEventExecutor(threads, QUEUE_CAPACITY, threadFactory, rejectedExecutionHandler);
	}
}
