package com.evvonex.cems.service.base.server;

/**
 * 服务启动拓展参数
 * 
 */
public class ServiceParams {
	// TThreadPoolServer
	/**
	 * 最少工作线程数，TThreadPoolServer
	 */
	public static final String VRV_MINWORKERTHREADS = "MINWORKERTHREADS";
	/**
	 * 最大工作线程数，TThreadPoolServer
	 */
	public static final String VRV_MAXWORKERTHREADS = "MAXWORKERTHREADS";
	// TThreadedSelectorServer
	/**
	 * 此服务网络IO线程数，TThreadedSelectorServer
	 */
	public static final String VRV_SELECTORTHREADS = "SELECTORTHREADS";
	/**
	 * 此服务工作线程数，TThreadedSelectorServer
	 */
	public static final String VRV_WORKERTHREADS = "WORKERTHREADS";
	/**
	 * 每个选择线程的接收队列大小，TThreadedSelectorServer
	 */
	public static final String VRV_ACCEPTQUEUESISEPERTHREAD = "ACCEPTQUEUESISEPERTHREAD";
}
