/*
 * Takes a device offline. run calls deviceOut with the id given to the constructor and logs any
 * exception instead of throwing it. deviceOut fetches its mappers from BeanFactory on each call
 * rather than from injected fields. If an online row with a login time exists, it adds the minutes
 * since login to the device's stored history online time, sets the last-active and update times,
 * and marks the device not opened. It then deletes the online row.
 */
package com.evvonex.cems.service.ca.disruptor.handle;

import com.sys.common.util.DateUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.common.SystemConstants;
import com.evvonex.cems.service.ca.domain.DevOnlineBean;
import com.evvonex.cems.service.ca.domain.DeviceBean;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.DeviceOnlineMapper;
import com.evvonex.cems.service.ca.mapper.UserDeviceMapper;
import com.evvonex.cems.service.ca.util.BeanFactory;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DeviceOutWorkHandle implements Runnable {
	private static Logger logger = LoggerFactory.getLogger(DeviceOutWorkHandle.class);
	private String devOnlyId;
	/**
	 * The no-argument constructor leaves devOnlyId null, so run on such an instance passes null to
	 * deviceOut. deviceOut can also be called directly with an id.
	 */
	public DeviceOutWorkHandle(){
		
	}
	public DeviceOutWorkHandle(String devOnlyId){
		this.devOnlyId=devOnlyId;
	}
	@Override
	public void run() {
		try {
			deviceOut(devOnlyId);
		} catch (Exception e) {
			// Every exception, whatever its cause, is logged with the same business error code and
			// the NO_EXITS_USER message.
			logger.error("数据库异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",ServiceMinCode.SYSTEM_ERROR.getMinCode(),ErrorType.D1,CACode.NO_EXITS_USER.getCode()),
					CACode.NO_EXITS_USER.getMsg(), e);
		}
	}
	public void deviceOut(String devOnlyId) throws CaException {
		logger.info("设备id为："+devOnlyId);
		DeviceMapper deviceMapper = BeanFactory.getBean(DeviceMapper.class);
		DeviceOnlineMapper deviceOnlineMapper = BeanFactory.getBean(DeviceOnlineMapper.class);
		UserDeviceMapper userDeviceMapper = BeanFactory.getBean(UserDeviceMapper.class);

		DevOnlineBean deviceonline=deviceOnlineMapper.queryDeviceOnlineBeanByDevOnlyId(devOnlyId);
		// The session length needs both a row and a login time. Without them the device row is
		// left untouched, and only the delete below runs.
		if(null!=deviceonline&&null!=deviceonline.getLoginTime()){
			// If no device row exists, deviceBean is null and the next access throws. That
			// exception also skips the deletion of the online row.
			DeviceBean deviceBean=deviceMapper.queryDeviceByDevOnlyId(devOnlyId);
			String loginTime=deviceonline.getLoginTime();
			Date date=DateUtils.parse(loginTime);
			String historyOnlineTime=deviceBean.getHistoryOnlineTime();
			// A blank stored total counts as 0 minutes so that parseLong doesn't fail. A
			// non-numeric value still throws NumberFormatException.
			if(StringUtils.isBlank(historyOnlineTime)){
				historyOnlineTime="0";
			}
			String activeTime=DateUtils.format(new Date());
			String histime =String.valueOf(getDateDifference(date, historyOnlineTime));
			Map<String,Object> paramMap=new HashMap<String,Object>();
			paramMap.put("historyOnlineTime", histime);
			paramMap.put("devOnlyId", devOnlyId);
			paramMap.put("lastActiveTime", activeTime);
			paramMap.put("updateTime", DateUtils.format(new Date()));
			paramMap.put("isOpened",SystemConstants.DEVICE_ISNOTOPENED);
			int count=deviceMapper.updateHistoryOnlineTimeAndLastActiveTime(paramMap);
			if(count>0){
				logger.info("总在线时间,开机状态修,updateTime,最后登录时间改完成");
			}else{
				logger.info("总在线时间，开机状态，updateTime,最后登录时间修改失败");
			}
		}

		// This runs whether or not the update above happened, so the online row is removed even
		// when it had no login time.
		int deleteCount=-1;
		deleteCount=deviceOnlineMapper.deleteDeviceOnlineByDevOnlyId(devOnlyId);
		if(deleteCount>0){
			logger.info("删除cems_device_online成功！");
		}
	}

	/**
	 * Splits milliseconds with integer division and drops any sub-second remainder. For example,
	 * 90061000 ms gives 90061 s, which is 1天1小时1分1秒.
	 */
	public static String getDayHourMinuteSecond(long timeMillis) {
		long totalSeconds = timeMillis / 1000;
		int second = (int) (totalSeconds % 60);
		long totalMinutes = totalSeconds / 60;
		int minute = (int) (totalMinutes % 60);
		long totalHours = totalMinutes / 60;
		int hour = (int) (totalHours % 24);
		int totalDays = (int) (totalHours / 24);
		return totalDays+"天"+hour+"小时"+minute+"分"+second+"秒";
	}
	/**
	 * Returns the whole minutes from date to now plus historyOnlineTime parsed as a long. A date
	 * in the future yields a negative span.
	 */
	public  static Long getDateDifference(Date date,String historyOnlineTime){
		Calendar dateOne =  Calendar.getInstance(),
				dateTwo =  Calendar.getInstance();
		dateOne.setTime(new Date());
		dateTwo.setTime(date);

		long timeOne = dateOne.getTimeInMillis();
		long timeTwo = dateTwo.getTimeInMillis();

		//分钟数

		long onlineTime=Long.parseLong(historyOnlineTime);
	    // Division truncates, so a 59-second session adds nothing. Example: login at 10:00, now
	    // 10:45:30, stored 120 gives 2730000/60000 = 45, plus 120, which is 165.
	    long minute = (timeOne - timeTwo) /60000 +onlineTime;
		logger.info("minute"+minute);
		return  minute;
	}
}
