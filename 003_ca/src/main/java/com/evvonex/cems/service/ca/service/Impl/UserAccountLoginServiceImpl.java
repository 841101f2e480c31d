/*
 * Logs in a local user found by serial number or account and returns an encrypted ResponseBuilder
 * reply. The client-reported login time must be at most 3 whole minutes old. On success it writes
 * the online state to Redis, then updates the device tables through
 * MybatisServiceImpl.updateUseDevice, then queues an AsynchronousSaveDB task on the shared pool.
 * Finally it returns the JSON that sendClient builds from the user and its organization. The
 * shared UpdateDbEventWorkHandler gets its type set to "user" before the message reaches it.
 */
package com.evvonex.cems.service.ca.service.Impl;

import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.ca.disruptor.handle.UpdateDbEventWorkHandler;
import com.evvonex.cems.service.ca.disruptor.pojo.QMessage;
import com.evvonex.cems.service.ca.disruptor.pojo.UserBean;
import com.evvonex.cems.service.ca.domain.Organization;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.mapper.DeviceCaLogMapper;
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserLimitMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.FixedThreadpool;
import com.evvonex.cems.service.ca.util.RedisUtil;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

//本地用户登录
@Service
public class UserAccountLoginServiceImpl {

	@Autowired
	private MybatisServiceImpl mybatisUtils;
	@Autowired
	private OrganizationMapper organizationMapper;
	@Autowired
	private UserLimitMapper userLimitMapper;// 用户连接限制
	@Autowired
	private UserMapper userMapper;

	@Autowired
	private DeviceCaLogMapper deviceCaLogMapper;
	@Autowired
	private UpdateDbEventWorkHandler updateDBEventWorkHandle;
	@Autowired
	private InititemMapper inititemMapper;
	/**
	 * Each bean instance takes its executor from FixedThreadpool when it is constructed; the
	 * asynchronous saves run on it.
	 */
	ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();
	@Autowired
	private RedisUtil redisUtil;

	private static Log logger = LogFactory.getLog(UserAccountLoginServiceImpl.class);

	/**
	 * 
	 * 语义：用户登录（按序列号或账号查询用户，登录时间超过3分钟视为超时）
	 * @param curUserAccount
	 * @param serialNumber
	 * @param userLoginTime
	 * @param devOnlyId
	 * @param loginAccount
	 * @param ip
	 * @param mac
	 * @param resultMsgBuilder
	 * @return
	 * @throws Exception
	 */
	public ByteBuffer userLogin(String curUserAccount, String serialNumber, String userLoginTime, String devOnlyId,
			String loginAccount, String ip, String mac, ResponseBuilder.Builder resultMsgBuilder) throws Exception {

		// This empty list becomes an empty JSON array in jdata on the failure replies that set it.
		List<String> nulljdata = new ArrayList<>();
		// The request is rejected only when both identifiers are blank; if either is present the
		// lookup goes ahead.
		if (StringUtils.isBlank(curUserAccount) && StringUtils.isBlank(serialNumber)) {
			logger.error("认证服务 用户登录接口 客户端传入account和serialNumber为空!");
			resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
			return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "用户登录失败 客户端传入的account为空",
					"FF0C0121");
		}
		// Marks the start of the Redis write for the timing log; it is reset before the database
		// step.
		Date date = new Date();
		User user = null;
		// A non-blank serial number takes precedence, and the account is then ignored for the
		// lookup.
		if (StringUtils.isNotBlank(serialNumber)) {
			user = userMapper.querySerialNumber(serialNumber);
		} else {
			user = userMapper.queryUserByAccount(curUserAccount);
		}

		// Only types "0" and "1" may log in; a user of any other type gets the same "does not
		// exist" reply as a missing user.
		if (null != user && ("0".equals(user.getType()) || "1".equals(user.getType()))) {

			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// A userLoginTime that is null or cannot be parsed as yyyy-MM-dd HH:mm:ss makes parse
			// throw, and the exception leaves the method.
			Date userLogindate = simpleDateFormat.parse(userLoginTime);
			long dateDifference = getDateDifference(userLogindate);
			// The difference is in whole minutes, rounded toward zero. A login 3 min 59 s old
			// gives 3 and passes, while 4 min gives 4 and times out. A time in the future gives a
			// negative value and passes.
			if (dateDifference > 3) {
				return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "登录用户已超时", "FF0C0118");
			}

			String userOnlyId = user.getUserOnlyId();
			// The Redis online record is written before the database update, so it is already in
			// place if updateUseDevice then fails.
			redisUtil.userLogin2Redis(userOnlyId, user.getAccount(), devOnlyId, loginAccount);
			Long userLogin2RedisTime = MybatisServiceImpl.getDateDifference(date);
			logger.info("保存用户在线信息耗时：" + userLogin2RedisTime);
			// 保存在线状态
			UserBean userbean = new UserBean();
			QMessage qmessage = new QMessage();
			userbean.setCurUserAccount(user.getAccount());
			userbean.setDevOnlyId(devOnlyId);
			userbean.setIp(ip);
			userbean.setLoginAccount(loginAccount);
			userbean.setMac(mac);
			userbean.setUser(user);
			userbean.setUserOnlyId(userOnlyId);
			qmessage.setUserBean(userbean);
			date = new Date();
			// The type is set on the injected handler instance before the message is handed to it
			// asynchronously.
			updateDBEventWorkHandle.setType("user");
			try {
				// The synchronous device update must succeed; any exception turns into a generic
				// error reply, and no asynchronous save is queued.
				mybatisUtils.updateUseDevice(qmessage);
			} catch (Exception e) {
				return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, "保存用户在线表失败");
			}
			fixedThreadPool.execute(new AsynchronousSaveDB(qmessage, updateDBEventWorkHandle));

			Long mybatisUtilsTime = MybatisServiceImpl.getDateDifference(date);
			logger.info("更新数据库操作耗时：" + mybatisUtilsTime);
			String updatepwd = "";
			// The user object is changed in place before being sent. A blank password-change time
			// becomes "0", otherwise it is converted by dateToStamp.
			if (StringUtils.isBlank(user.getLastUpdatePwd())) {
				user.setLastUpdatePwd("0");
			} else {
				updatepwd = mybatisUtils.dateToStamp(user.getLastUpdatePwd());
				user.setLastUpdatePwd(updatepwd);
			}

			Organization organization = organizationMapper.queryOrgById(user.getOrganizationId());
			JSONObject json1 = new JSONObject();
			// An empty third argument is passed here, whereas domain login forwards its
			// getUserInfo value.
			json1 = mybatisUtils.sendClient(user, organization, "");
			logger.info("返回给客户端参数为：" + json1.toString());
			resultMsgBuilder.setJdata(JSONArray.fromObject(json1));
			logger.info("用户登录成功![登录用户ID为" + userOnlyId + "]resultMsgBuilder" + resultMsgBuilder.toString());
			return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
					"用户登录成功[登录用户ID为" + userOnlyId + "]");
		} else {

			logger.error("从数据库查询该" + curUserAccount + "用户不存在");
			resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
			return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "登录用户不存在", "FF0C0118");
		}

	}

	/**
	 * Returns the whole minutes from date to now, truncated toward zero. For example, 10:00:00
	 * against a current time of 10:04:30 gives 270000 ms / 60000 = 4.
	 */
	public static Long getDateDifference(Date date) {
		// 获取当前时间
		Calendar dateOne = Calendar.getInstance(), dateTwo = Calendar.getInstance();
		dateOne.setTime(new Date());
		// 设置成需要比较的时间
		dateTwo.setTime(date);
		long timeOne = dateOne.getTimeInMillis();
		long timeTwo = dateTwo.getTimeInMillis();
		long minute = (timeOne - timeTwo) / 60000;
		return minute;
	}

}
