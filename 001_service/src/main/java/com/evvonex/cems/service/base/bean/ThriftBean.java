/*
 * Serializable settings for the selector and worker thread counts of a Thrift server.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: ThriftBean 
 * @Description: 该类作为Thrift服务线程配置类。
 */
public class ThriftBean  implements Serializable{

	private static final long serialVersionUID = 8759410953164056977L;

	/**
	 * Both counts are kept as strings, so whoever builds the server must parse them and handle
	 * null or non-numeric values.
	 */
	private String 	selectorThreads;//TNonblockingServerSocket工作线程数
	private String 	workerThreads;//THsHaServer工作线程数
	
	
	public String getSelectorThreads() {
		return selectorThreads;
	}
	public void setSelectorThreads(String selectorThreads) {
		this.selectorThreads = selectorThreads;
	}
	public String getWorkerThreads() {
		return workerThreads;
	}
	public void setWorkerThreads(String workerThreads) {
		this.workerThreads = workerThreads;
	}
}
