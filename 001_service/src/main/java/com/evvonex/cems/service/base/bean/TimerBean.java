/*
 * Holds one timer entry from a strategy XML: a name and a cron expression. Both are strings, and
 * the cron text is not parsed or validated here.
 */
package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: TimerBean 
 * @Description: 策略XML timers 下的一个定时器（name、cron 表达式）。
 */
public class TimerBean implements Serializable {

	/**
	 * Fixed serial version for stable serialized form.
	 */
	private static final long serialVersionUID = 4427904458897121193L;

	private String name; //定时器名称
	private String cron; //cron表达式

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCron() {
		return cron;
	}
	public void setCron(String cron) {
		this.cron = cron;
	}
}
