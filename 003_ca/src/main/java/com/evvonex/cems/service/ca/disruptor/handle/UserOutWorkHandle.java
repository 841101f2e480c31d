/*
 * Records a user's logout from a device as a Runnable task. The constructor takes the user and
 * device identifiers and reads the user's online record from Redis. run() calls userOut(), which
 * deletes the user-device binding, works out how long the session lasted, and inserts one logout
 * row into the login log. When two switches are both "1", userOut() also pushes that row to the
 * EDP log-push service. run() logs any exception from userOut() and does not rethrow it.
 */
package com.evvonex.cems.service.ca.disruptor.handle;

import com.sys.common.util.DateUtils;
import com.sys.common.util.UUIDUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.ServiceInvokerHandler;
import com.evvonex.cems.service.base.bean.cache.UserOnlineCache;
import com.evvonex.cems.service.base.interfaces.IEdpService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.common.SystemConstants;
import com.evvonex.cems.service.ca.domain.DeviceBean;
import com.evvonex.cems.service.ca.domain.Organization;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.mapper.LogUserLoginlogMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.SysLogMapper;
import com.evvonex.cems.service.ca.mapper.UserDeviceMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.Impl.RefreshMemory;
import com.evvonex.cems.service.ca.util.BeanFactory;
import com.evvonex.cems.service.ca.util.RedisUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class UserOutWorkHandle implements Runnable {

	private static Logger logger = LoggerFactory.getLogger(UserOutWorkHandle.class);

	private String userDevId;

	private String userOnlyId;

	private String devOnlyId;

	private String ip;

	private String mac;

	private RedisUtil redisUtil;

	/**
	 * Holds the online record read in the constructor. userOut() takes the account, OS login
	 * account and login time from it, so it must not be null when run() executes.
	 */
	private UserOnlineCache userOnlineCache;

	/**
	 * Leaves every field null, so calling userOut() on such an instance fails at userOnlineCache;
	 * only the six-argument constructor sets up a usable task.
	 */
	public UserOutWorkHandle() {

	}

	public UserOutWorkHandle(String userDevId, String userOnlyId, String devOnlyId, String ip, String mac,
			RedisUtil redisUtil) {
		this.devOnlyId = devOnlyId;
		this.userDevId = userDevId;
		this.userOnlyId = userOnlyId;
		this.ip = ip;
		this.mac = mac;
		this.redisUtil = redisUtil;
		// Read on the caller's thread, before the caller deletes the user-online record.
		this.userOnlineCache = redisUtil.getUserOnlineCacheByUserDevId(userDevId);
	}

	@Override
	public void run() {
		// Any Exception from userOut() is logged twice, once with a database code and once with a
		// system code, and never reaches the thread running this task.
		try {
			userOut();
		} catch (Exception e) {
			logger.error("数据库异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1, CACode.USER_LOGIN_OUT.getCode()),
					CACode.USER_LOGIN_OUT.getMsg(), e);
			logger.error("系统异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()),
					CACode.SYSTEM_FAIL.getMsg());
		}
	}

	/**
	 * Mappers are looked up through BeanFactory on every call, since this instance gets no
	 * injected fields.
	 */
	public void userOut() throws CaException, ParseException {

		UserMapper userMapper = BeanFactory.getBean(UserMapper.class);
		DeviceMapper deviceMapper = BeanFactory.getBean(DeviceMapper.class);
		UserDeviceMapper userDeviceMapper = BeanFactory.getBean(UserDeviceMapper.class);
		LogUserLoginlogMapper logUserLoginlogMapper = BeanFactory.getBean(LogUserLoginlogMapper.class);
		OrganizationMapper organizationMapper = BeanFactory.getBean(OrganizationMapper.class);
		// 查询上次登陆时间
		String userAccount = userOnlineCache.getAccount();
		String loginAccount = userOnlineCache.getLoginAccount();
		String lastLoginTime = userOnlineCache.getLoginTime();
		// If the cached login time is blank, account and last login time come from the User row
		// instead; loginAccount still comes from the cache.
		if (StringUtils.isBlank(lastLoginTime)) {
			logger.info("userOnlineCache为空从数据库开始查询通过userOnlyId" + userOnlyId);
			User userCache = userMapper.queryUserByUserOnlyId1(userOnlyId);
			userAccount = userCache.getAccount();
			lastLoginTime = userCache.getLastLoginTime();

		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A login time in any other format throws ParseException before anything is deleted or
		// written.
		Long lastLoginDateMill = sdf.parse(lastLoginTime).getTime();

		int deleteCount = -1;
		Map<String, Object> paramMap = new HashMap<>();
		paramMap.put("devOnlyId", devOnlyId);
		paramMap.put("userOnlyId", userOnlyId);
		// The binding is removed before the log row is built; a count of 0 only skips the info
		// message.
		deleteCount = userDeviceMapper.deleteUserDevice(paramMap);

		if (deleteCount > 0) {
			logger.info("删除cems_user_device成功！");
		}

		// clientTime and reportTime are the same formatted instant.
		String clientTime = DateUtils.format(new Date());
		String reportTime = clientTime;
		// 时间转换
		Long currentTimeMill = System.currentTimeMillis();
		// For example, a session of 90,061,000 ms gives "1天1小时1分1秒".
		String onlineTime = getDayHourMinuteSecond(currentTimeMill - lastLoginDateMill);
		int insertCount = -1;
		DeviceBean deviceBean = deviceMapper.queryDeviceByDevOnlyId(devOnlyId);
		// The device name stays empty when no device matches devOnlyId.
		String name = "";
		if (null != deviceBean) {
			logger.info("deviceBean.getName()" + deviceBean.getName());
			name = deviceBean.getName();
		}
		User user = userMapper.queryUserByUserOnlyId1(userOnlyId);
		user.getOrganizationId();
		Organization organization = organizationMapper.queryOrgById(user.getOrganizationId());
		String id = UUIDUtils.get32UUID();
		Map<String, Object> paramMap1 = new HashMap<>();
		paramMap1.put("id", id);
		paramMap1.put("userOnlyId", userOnlyId);
		paramMap1.put("userAccount", userAccount);
		paramMap1.put("devOnlyId", devOnlyId);
		paramMap1.put("ip", ip);
		paramMap1.put("mac", mac);
		paramMap1.put("name", name);
		paramMap1.put("orgName", organization.getName());
		paramMap1.put("clientTime", clientTime);
		paramMap1.put("reportTime", reportTime);
		paramMap1.put("osLoginAccount", loginAccount);
		paramMap1.put("type", SystemConstants.USER_LOGOUT);
		paramMap1.put("onlineTime", onlineTime);
		paramMap1.put("fromType", SystemConstants.FROM_TYPE_DEVICE);
		paramMap1.put("userName", user.getName());
		paramMap1.put("userOrgId", user.getOrganizationId());
		paramMap1.put("userOrgCodeUI", user.getOrganizationCodeUI());
		// A userOrgName of "0" stores only the organization's own name; any other value stores the
		// full path from getOrgPath.
		if ("0".equals(RefreshMemory.userOrgName)) {
			paramMap1.put("userOrgPath", organization.getName());
		} else {
			// 组成部门全称
			paramMap1.put("userOrgPath", getOrgPath(organization));
		}

		insertCount = logUserLoginlogMapper.insertUserLoginLog(paramMap1);

		if (insertCount > 0) {
			logger.info("写入cems_log_user_loginlog成功!");
		} 
		
		// 判断是否开启日志推送开关
		InititemMapper inititemMapper = BeanFactory.getBean(InititemMapper.class);
		// The push runs only when both values are exactly "1"; null or any other value skips it.
		String customLogPush = inititemMapper.queryPvalueByPkey("customLogPush");
		SysLogMapper sysLogMapper = BeanFactory.getBean(SysLogMapper.class);
		String boolState = sysLogMapper.querySyslog("cems_log_user_loginlog");
		if ("1".equals(customLogPush) && "1".equals(boolState)) {
			// 调用EDP服务
			paramMap1.put("deviceOrgId","");
			paramMap1.put("devOrgCodeUI","");
			paramMap1.put("devOrgName","");
			JSONObject json = JSONObject.fromObject(paramMap1);
				
			// A push failure is logged here and leaves the inserted log row in place.
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("auditTableName", "cems_log_user_loginlog");
				jsonObject.put("minCode", "2602");
				JSONArray array = new JSONArray();
				array.add(json);
				jsonObject.put("logInfo", array);
				logger.info("开始调用LogPush服务传入参数为:" + jsonObject.toString());

				JSONObject devobj = ServiceInvokerHandler.invokeSingleTS(IEdpService.class, IEdpService.SERVICE_CODE, "2602",
						jsonObject.toString());
				logger.info("调用LogPush返回参数为" + devobj.toString());
			} catch (Exception e) {
				logger.error("系统异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
						ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.LOG_PUSH_EXCEPTION.getCode()),
						CACode.LOG_PUSH_EXCEPTION.getMsg(), e);
			}
		}

	}

	/**
	 * Truncates to whole seconds and carries the remainder into minutes, hours and days;
	 * 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second. Because Java's remainder keeps the
	 * sign, a negative input yields negative parts.
	 */
	public static String getDayHourMinuteSecond(long timeMillis) {
		long totalSeconds = timeMillis / 1000;
		int second = (int) (totalSeconds % 60);
		long totalMinutes = totalSeconds / 60;
		int minute = (int) (totalMinutes % 60);
		long totalHours = totalMinutes / 60;
		int hour = (int) (totalHours % 24);
		int totalDays = (int) (totalHours / 24);
		return totalDays + "天" + hour + "小时" + minute + "分" + second + "秒";
	}

	/**
	 * The root organization, whose id is "org", returns its own name. Otherwise the ids in
	 * parentPath are split on "/" and looked up, their names are joined with "|" in the order the
	 * mapper returns them, and the organization's own name is added last; parents A and B with own
	 * name C give "A|B|C".
	 */
	public String getOrgPath(Organization organization) {
		String orgpath = "";
		OrganizationMapper organizationMapper = BeanFactory.getBean(OrganizationMapper.class);
		if ("org".equals(organization.getId())) {
			// 部门为根节点
			orgpath = organization.getName();
		} else {
			// 部门不为根节点
			String parentPath = organization.getParentPath();
			String[] parentIds = parentPath.split("/");
			List<Organization> queryIdByArray = organizationMapper.queryIdByArray(parentIds);
			for (Organization org : queryIdByArray) {
				orgpath = orgpath + "|" + org.getName();
			}
			orgpath = orgpath + "|" + organization.getName();
			// Drops the leading "|"; the line above ensures at least one is present.
			orgpath = orgpath.substring(1, orgpath.length());
		}
		return orgpath;
	}
}
