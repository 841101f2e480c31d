/*
 * Stores the log level and log path from a strategy XML as two unvalidated strings, each null
 * until set.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: LogBean 
 * @Description: 策略XML中的日志配置（logLevel、logPath）。
 */
public class LogBean implements Serializable {

	/**
	 * Fixed serial version, so serialized forms stay compatible.
	 */
	private static final long serialVersionUID = 5685669831325548505L;

	private String logLevel; //日志级别
	private String logPath; //日志路径

	public String getLogLevel() {
		return logLevel;
	}
	public void setLogLevel(String logLevel) {
		this.logLevel = logLevel;
	}
	public String getLogPath() {
		return logPath;
	}
	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}
}
