/*
 * Logs a device out. The client's JSON is parsed, and each user bound to the device has its Redis
 * login state cleared and its binding row deleted. The device's own Redis state is then cleared,
 * and a DeviceOutWorkHandle is queued on a thread pool for the remaining work. Every outcome is an
 * encrypted ByteBuffer built from the caller's ResponseBuilder with an empty jdata array.
 * getDayHourMinuteSecond and getDateDifference are static helpers for login durations that
 * requestHandler does not call.
 */
package com.evvonex.cems.service.ca.service;

import com.evvonex.cems.common.redis.RedisCacheServiceAdapterHandler;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.base.util.OnlineUserDevIdUtils;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.disruptor.handle.DeviceOutWorkHandle;
import com.evvonex.cems.service.ca.domain.UserDeviceBean;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.DeviceOnlineMapper;
import com.evvonex.cems.service.ca.mapper.LogUserLoginlogMapper;
import com.evvonex.cems.service.ca.mapper.UserDeviceMapper;
import com.evvonex.cems.service.ca.util.RedisUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class DeviceLogoutService {

	private static Logger logger = LoggerFactory.getLogger(DeviceLogoutService.class);
	@Autowired
	private DeviceMapper deviceMapper;
	@Autowired
	private DeviceOnlineMapper deviceOnlineMapper;
	@Autowired
	private UserDeviceMapper userDeviceMapper;
	@Autowired
	private LogUserLoginlogMapper logUserLoginlogMapper;
	@Autowired
	private RedisUtil redisUtil;

	/**
	 * Each instance of this service builds its own pool through FixedThreadpool when it is
	 * constructed, and the queued logout task may still be running when the response is returned.
	 */
	ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();

	/**
	 * srcData must be a JSON object with devOnlyId and ip keys. A blank devOnlyId yields
	 * PARAM_REQUEST_IS_NULL, while a malformed body or a missing key makes json-lib throw, which
	 * the generic catch turns into FAILURE.
	 */
	public ByteBuffer requestHandler(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
		String sessionId = resultMsgBuilder.build().getSessionId();
		// The session's crypt holder is put on the builder first, so it is already in place for
		// whichever encrypted response is returned below.
		resultMsgBuilder.setTcCryptHolder(RedisCacheServiceAdapterHandler.queryTcCryptHolder(sessionId));
		logger.info("CEMS-SERVICE-CA-设备登出接口");

		// This empty list is sent as the jdata array on every path, success or error.
		List<Object> nullJdata=new ArrayList<Object>();
		try {
			String devOnlyId="";
			String ip="";
			JSONObject jsonObj = JSONObject.fromObject(srcData);
			logger.info("客户端传入参数为：" + jsonObj.toString());
			devOnlyId=jsonObj.getString("devOnlyId");
			ip=jsonObj.getString("ip");
			if( StringUtils.isBlank(devOnlyId)){
				logger.error("系统操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.P1, CACode.DEVICE_LOGIN_OUT_DEVONLYID_FAIL.getCode()), CACode.DEVICE_LOGIN_OUT_DEVONLYID_FAIL.getMsg());
				resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
				logger.error("输出日志(<<设备登出失败 客户端传入devOnlyID为空>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
				return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server.PARAM_REQUEST_IS_NULL.getCode(), RespCode.Server.PARAM_REQUEST_IS_NULL.getMsg()));
			}
			//查usrde用户设备绑定表
			//先清除用户在设备上的登陆状态
			List<UserDeviceBean> userDeviceList=userDeviceMapper.queryUserDeviceByDevOnlyId(devOnlyId);
			// A null or empty result skips only the per-user cleanup, and the device's own logout
			// below still runs.
			if(userDeviceList!=null&&userDeviceList.size()>0){
				//清除用户缓存中的登录状态，删除userDevice表的数据
				for(UserDeviceBean userdev:userDeviceList){
					String userOnlyId=userdev.getUserOnlyId();
					String devId=userdev.getDevOnlyId();
					// This uses the same helper and argument order as the third-party user logout,
					// so both paths hand Redis the same combined user-device id.
					String userDevId = OnlineUserDevIdUtils.getUserDevId(userOnlyId, devId);
					logger.info("认证服务缓存设备用户"+userDevId+"登出");
					redisUtil.userLogOut2Redis(userDevId, userOnlyId, devId);
					logger.info("认证服务数据库设备用户"+userOnlyId+"登出");
					int deleteCount=-1;
					// Deletion is keyed by the device id, not the user, so the first pass removes
					// every binding row for the device and later passes normally delete none. The
					// Redis logout above still runs once for each user fetched earlier.
					deleteCount=userDeviceMapper.deleteUserDeviceByDeviceId(devOnlyId);
					if (deleteCount > 0) {
						logger.info("删除cems_user_device成功！");
					}
				}
			}else{
				logger.info("设备上登录的用户为空,不需要等登出用户!");
			}
			
			//清除设备缓存中的登录状态
			redisUtil.deviceLogout2Redis(devOnlyId, sessionId, ip);

			//设备登出的后续处理交由线程池执行
			fixedThreadPool.execute(new DeviceOutWorkHandle(devOnlyId));
			// This is reached only after the pool has accepted the task. The pool uses
			// AbortPolicy, so a rejected task throws RejectedExecutionException, which the generic
			// catch reports as FAILURE.
			logger.info("设备登出成功[设备ID为" + devOnlyId + "]");
			resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
			logger.debug("输出日志(<<设备登出成功[设备ID为" + devOnlyId + "]>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
			return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
		} catch (CaException e) {
			// A CaException from the steps above is logged under the cache-failure code, and any
			// other exception under the system-fail code, but the client receives the same FAILURE
			// result for both.
			logger.error("系统异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.DEVICE_LOGIN_OUT_CACHE_FAIL.getCode()), CACode.DEVICE_LOGIN_OUT_CACHE_FAIL.getMsg());
			resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
			logger.error("输出日志(<<" + e.getMessage() + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
			return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
		}catch (Exception e) {
			logger.error("系统异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg(), e);
			resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
			logger.error("输出日志(<<设备登出失败>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
			return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
		}
	}
	/**
	 * 格式化登录时长
	 */
	public static String getDayHourMinuteSecond(long timeMillis) {
	    // For example, 90061000 ms gives 90061 s, which is second 1, minute 1, hour 1 and 1 day,
	    // formatted as 1天1小时1分1秒.
	    long totalSeconds = timeMillis / 1000;
 
	    int second = (int) (totalSeconds % 60);
	    long totalMinutes = totalSeconds / 60;
 
	    int minute = (int) (totalMinutes % 60);
	    long totalHours = totalMinutes / 60;
 
	    int hour = (int) (totalHours % 24);
	    // Days are cast to int. Because Java's % keeps the sign, a negative timeMillis makes every
	    // field zero or negative.
	    int totalDays = (int) (totalHours / 24);
 
	    return totalDays + "天" + hour + "小时" + minute + "分" + second + "秒";
	}
   /**
    * The result is the whole minutes from date to now plus historyOnlineTime, read as a count of
    * minutes. For example, a date 90 minutes 30 seconds ago with history "15" gives 90 + 15 = 105.
    */
   public static Long getDateDifference(Date date,String historyOnlineTime) {    
        
        Calendar dateOne = Calendar.getInstance(),dateTwo = Calendar.getInstance();   
        dateOne.setTime(new Date());    //当前时间  
        dateTwo.setTime(date);  
        long timeOne = dateOne.getTimeInMillis();  
        long timeTwo = dateTwo.getTimeInMillis();  
        // Long.parseLong throws NumberFormatException when historyOnlineTime is null or not a
        // plain integer.
        long onlineTime=Long.parseLong(historyOnlineTime);
        // Integer division drops any partial minute before the stored total is added, so a future
        // date gives a negative elapsed part.
        long minute=(timeOne - timeTwo) / (60 * 1000)+onlineTime;  
        logger.info("minute"+minute);
		return minute;

    }
}
