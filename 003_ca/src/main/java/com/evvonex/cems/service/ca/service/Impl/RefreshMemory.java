/*
 * Reloads four configuration values from the init-item table on a schedule and publishes them in
 * public static fields for other classes to read. Each run looks up InititemMapper through
 * BeanFactory and overwrites all four fields, so readers see the latest completed refresh.
 */
package com.evvonex.cems.service.ca.service.Impl;

import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.util.BeanFactory;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class RefreshMemory {
	private static Logger LOGGER = LoggerFactory.getLogger(RefreshMemory.class);
	
	public static String userSuffix = "";
	public static String bnsServerInfo = "" ;
	public static String sourceSystemID = "";
	public static String userOrgName = "";
	
	private static long Memory = 900L;

	/**
	 * fixedDelay waits 900000 ms, which is 15 minutes, after the previous run finishes before
	 * starting the next one.
	 */
	@Scheduled(fixedDelay = 900000L)
	public void getInitem() {
		String userSuffixSwitch = BeanFactory.getBean(InititemMapper.class).queryPvalueByPkey("userSuffixSwitch");
		// The suffix applies only when the switch is exactly "0"; any other value, including null,
		// clears it.
		if("0".equals(userSuffixSwitch)) {
			userSuffix = BeanFactory.getBean(InititemMapper.class).queryPvalueByPkey("userSuffix");
		} else {
			userSuffix = "";
		}
		bnsServerInfo = BeanFactory.getBean(InititemMapper.class).queryPvalueByPkey("bnsServerInfo");
		// Converts a null or blank value to an empty string, so readers never see null here.
		if(StringUtils.isBlank(bnsServerInfo)) {
			bnsServerInfo = "";
		}
		sourceSystemID = BeanFactory.getBean(InititemMapper.class).queryPvalueByPkey("systemID");
		if(StringUtils.isBlank(sourceSystemID)) {
			sourceSystemID = "";
		}
		// Not normalized, unlike the fields above, so this field can be null after a refresh.
		userOrgName = BeanFactory.getBean(InititemMapper.class).queryPvalueByPkey("userOrgName");
		LOGGER.info("userSuffix"+userSuffix+"--bnsServerInfo"+bnsServerInfo+"--sourceSystemID"+sourceSystemID+"--userOrgName:"+userOrgName);
	}
	
	
}
