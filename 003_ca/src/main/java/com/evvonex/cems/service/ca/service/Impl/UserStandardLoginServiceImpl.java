/*
 * Authenticates a standard account-and-password login for the CA service and returns an encrypted
 * response built through ResponseBuilder. It looks the account up, rejects registration type "6",
 * and only checks passwords for user types "0" and "1". On success it clears lockout rows, runs
 * the optional password-policy checks, records the online state in Redis and the device table,
 * queues an asynchronous database save, and returns user and organization JSON with a signed token
 * source. On a mismatch or blank credentials it inserts a lockout row and may return the lock
 * message computed from the configured error count and lock time.
 */
package com.evvonex.cems.service.ca.service.Impl;

import com.sys.common.util.DateUtils;
import com.sys.common.util.UUIDUtils;
import com.sys.common.util.security.AESUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.disruptor.handle.UpdateDbEventWorkHandler;
import com.evvonex.cems.service.ca.disruptor.pojo.QMessage;
import com.evvonex.cems.service.ca.disruptor.pojo.UserBean;
import com.evvonex.cems.service.ca.domain.ConfigitemBean;
import com.evvonex.cems.service.ca.domain.Organization;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.domain.UserLimit;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.ConfigitemMapper;
import com.evvonex.cems.service.ca.mapper.DeviceCaLogMapper;
import com.evvonex.cems.service.ca.mapper.DeviceLoginUserMapper;
import com.evvonex.cems.service.ca.mapper.HistorypwdMapper;
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserLimitMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.FixedThreadpool;
import com.evvonex.cems.service.ca.util.AecUtils;
import com.evvonex.cems.service.ca.util.PasswordCipher;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;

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

@Service
public class UserStandardLoginServiceImpl {

	@Autowired
	private DeviceLoginUserMapper deviceLoginUserMapper;

	@Autowired
	private MybatisServiceImpl mybatisUtils;

	@Autowired
	private OrganizationMapper organizationMapper;

	@Autowired
	private UserLimitMapper userLimitMapper;

	@Autowired
	private UserMapper userMapper;

	@Autowired
	private DeviceCaLogMapper deviceCaLogMapper;

	@Autowired
	private ConfigitemMapper configitemMapper;

	@Autowired
	private UpdateDbEventWorkHandler updateDBEventWorkHandle;

	@Autowired
	private HistorypwdMapper historypwdMapper;

	@Autowired
	private InititemMapper inititemMapper;

	@Autowired
	private RedisUtil redisUtil;

	/**
	 * One pool instance is fetched when the bean is created and shared by every login; it runs the
	 * deferred database writes.
	 */
	ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();

	private static Logger logger = LoggerFactory.getLogger(UserStandardLoginServiceImpl.class);

	public ByteBuffer standardlogin(String curUserAccount, String curUserPasswd, String userOnlyId, String devOnlyId,
			String loginAccount, String ip, String mac, ResponseBuilder.Builder resultMsgBuilder,
			List<ConfigitemBean> ruleMap, String getUserInfo) throws CaException {
		String userAccount = "";
		String userPassd = "";
		// Serialized as an empty JSON array for the jdata of every failure response.
		List<String> nulljdata = new ArrayList<String>();
		logger.info("用户登录为标准类型用户账户密码登录");
		User user = userMapper.queryUserByAccount(curUserAccount);
		if (null != user && user.getRegisteType().equals("6")) {
			logger.error("输出日志(<<应用账户不允许登录>>): [{}]{}",
					LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
							CACode.OUT_LOG_INFO.getCode()),
					CACode.OUT_LOG_INFO.getMsg());
			return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉，您的账号被禁用，不允许登录，请使用正确账号密码登录!",
					"FF0C0151");
		}
		Date date = new Date();
		// A user that is missing, or whose type is neither "0" nor "1", falls through to the same
		// "wrong account or password" reply as an unknown account.
		if (null != user && ("0".equals(user.getType()) || "1".equals(user.getType()))) {
			String errorcount = "";
			String timeLongRange = "";
			String timeLong = "";
			// Names that are missing from ruleMap leave their value as an empty string; if a name
			// appears more than once, the last entry wins.
			for (ConfigitemBean item : ruleMap) {
				if (item.getName().equals("default_pswErrorCount")) {
					errorcount = item.getLiteral();
				}
				if (item.getName().equals("default_timeLockRange")) {
					timeLongRange = item.getLiteral();
				}
				if (item.getName().equals("default_timeLong")) {
					timeLong = item.getLiteral();
				}
			}
			if (!StringUtils.isBlank(curUserAccount) && !StringUtils.isBlank(curUserPasswd)) {
				// 对密码进行加密
				String encryptUserPassword = PasswordCipher.encryptPassword(curUserAccount, curUserPasswd);
				Long userTime = MybatisServiceImpl.getDateDifference(date);

				logger.info("通过用户账号查询用户时间为：" + userTime);
				// 从数据库中取出密码
				userAccount = user.getAccount();
				userPassd = user.getPassword();
				// The caller's userOnlyId is replaced by the stored one here, so the passed-in
				// value is only used on the blank-credential path.
				userOnlyId = user.getUserOnlyId();

				logger.info("从数据库里查询userAccount" + userAccount + "userOnlyId" + userOnlyId);

				// 将输入的密码和数据库里的密码比对
				if (curUserAccount.equals(userAccount)
						&& encryptUserPassword.equals(userPassd)) {
							logger.info("校验用户密码已通过---curUserAccount=" + curUserAccount + "-userAccount="
						+ userAccount);
					// A successful check removes all lockout records for the account, so earlier
					// failures no longer count toward a lock.
					userLimitMapper.deleteUserLimitByAccount(curUserAccount);

					String passwd_period = "";
					String oldPasswd = "";
					for (ConfigitemBean list : ruleMap) {
						if (list.getName().equals("password_period")) {
							passwd_period = list.getLiteral();
						}
						if (list.getName().equals("default_userPassword")) {
							oldPasswd = list.getLiteral();
						}
					}
					ConfigitemBean checkPasswordflag = configitemMapper
							.queryConfigitemByName("password_detection_user");
					// A literal of "0" for password_detection_user skips all three policy checks:
					// complexity, default password and expiry.
					if (!"0".equals(checkPasswordflag.getLiteral())) {
						Boolean chech = mybatisUtils.checkPassword(curUserPasswd, ruleMap);
						// A true result from checkPassword means the password fails the complexity
						// rules, so the login is refused.
						if (chech) {
							logger.error("输出日志(<<密码不符合规则请修改密码>>): [{}]{}",
									LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
											ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
									CACode.OUT_LOG_INFO.getMsg());
							return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
									"抱歉,您的密码复杂度不符合要求,请修改密码后再进行登录!", "FF0C0152");
						}
						// 将配置的默认密码解密后再加密，与输入的密码比对
						try {
							oldPasswd = PasswordCipher.encryptPassword(curUserAccount,
									AecUtils.desEncrypt(oldPasswd, "PLACEHOLDER_KEY1"));
						} catch (Exception e) {
							// If decryption fails, oldPasswd keeps the raw configured value and
							// the comparison below still runs with it.
							logger.error("出现异常", e);
						}
						// The blank guard keeps an unset default password from matching anything.
						if (StringUtils.isNotBlank(oldPasswd) && oldPasswd.equals(encryptUserPassword)) {
							logger.error("密码为原始密码请进行修改账户为：" + curUserAccount);
							return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
									"抱歉,您当前为默认密码,请修改密码后再进行登录!", "FF0C0152");
						}
						if (StringUtils.isNotBlank(passwd_period)
								&& mybatisUtils.getHistorypwd(passwd_period, curUserAccount)) {
							logger.error("密码已经过期请进行修改账户为：" + curUserAccount);
							return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
									"抱歉,您的账号密码已过期,请修改密码后再进行登录!", "FF0C0152");
						}
					}
					date = new Date();
					// The Redis online entry is written before the device table update, so it
					// already exists if that update fails below.
					redisUtil.userLogin2Redis(userOnlyId, curUserAccount, devOnlyId, loginAccount);
					Long userLogin2RedisTime = MybatisServiceImpl.getDateDifference(date);
					logger.info("保存用户在线信息耗时：" + userLogin2RedisTime);
					UserBean userbean = new UserBean();
					QMessage qmessage = new QMessage();
					userbean.setCurUserAccount(curUserAccount);
					userbean.setDevOnlyId(devOnlyId);
					userbean.setIp(ip);
					userbean.setLoginAccount(loginAccount);
					userbean.setMac(mac);
					userbean.setUserOnlyId(userOnlyId);
					userbean.setUser(user);
					qmessage.setUserBean(userbean);
					try {
						mybatisUtils.updateUseDevice(qmessage);// 在线信息修改
					} catch (Exception e) {
						logger.error("保存用户在线表失败", e);
						return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, "保存用户在线表失败");
					}
					date = new Date();
					// The handler is a single shared bean, so the type has to be set before the
					// task is queued with that same instance.
					updateDBEventWorkHandle.setType("user");
					fixedThreadPool.execute(new AsynchronousSaveDB(qmessage, updateDBEventWorkHandle));// 异步方式将信息插进数据库
					// execute only queues the task, so this time covers submission and not the
					// database write.
					Long mybatisUtilsTime = MybatisServiceImpl.getDateDifference(date);
					logger.info("更新数据库操作耗时：" + mybatisUtilsTime);
					JSONObject json;
					String updatepwd = "";
					// 将登录信息传回客户端
					if (StringUtils.isBlank(user.getLastUpdatePwd())) {// 没有上次修改密码时间时置为0，否则转成时间戳
						user.setLastUpdatePwd("0");
					} else {
						updatepwd = mybatisUtils.dateToStamp(user.getLastUpdatePwd());
						user.setLastUpdatePwd(updatepwd);
					}

					// 先把账号和deviceId以及修改密码字段使用&拼接
					String sourceText = curUserAccount + "&" + devOnlyId + "&" + user.getLastUpdatePwd();
					// 使用对称加密算法AES根据密钥进行加密
					String encrypted = AESUtils.encrypt(sourceText, ServiceConfigUtil.getSignTokenKey());
					// 把加密信息使用Base64进行编码
					String signBase = MybatisServiceImpl.getBase64(encrypted);
					signBase.replaceAll("\r\n", "").replaceAll("\n", "");
					// 查询用户所属组织并生成返回给客户端的信息
					Organization organization = organizationMapper.queryOrgById(user.getOrganizationId());
					json = mybatisUtils.sendClient(user, organization, getUserInfo);

					logger.info("返回给客户端参数为：" + json.toString());
					// The single JSON object is wrapped as a one-element array for jdata.
					resultMsgBuilder.setJdata(JSONArray.fromObject(json));

					logger.info("用户登录成功![登录用户ID为" + userOnlyId + "]resultMsgBuilder" + resultMsgBuilder.toString());
					return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
							"用户登录成功[登录用户ID为" + userOnlyId + "]");
				} else {
					logger.info("curUserAccount=" + curUserAccount + ",userAccount=" + userAccount);
					logger.error("CA服务 本地用户登录接口  验证不通过!");
					// 把用户信息插入到互锁表中
					UserLimit userLimits = new UserLimit();
					// defaultString turns a null account or id into "" so the lockout row can
					// still be inserted.
					userLimits.setCaAccount(StringUtils.defaultString(curUserAccount));
					userLimits.setCaTime(DateUtils.getCurrentTimestamp());
					userLimits.setCount(0);
					userLimits.setUserOnlyId(StringUtils.defaultString(userOnlyId));
					userLimits.setId(UUIDUtils.get32UUID());
					userLimitMapper.insertUserLimit(userLimits);

					resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
					// 配置了错误次数和锁定时长时，按密码规则配置项锁定用户
					String desc = "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!";
					// Locking needs both the error count and the lock length; the lock range may
					// be blank.
					if (StringUtils.isNotBlank(errorcount) && StringUtils.isNotBlank(timeLong)) {
						desc = mybatisUtils.getLock(curUserAccount, errorcount, ruleMap, timeLong, timeLongRange);
					}
					// The failed attempt also removes the device's login-user row for devOnlyId.
					deviceLoginUserMapper.deleteBydevId(devOnlyId);
					return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, desc, "FF0C0119");
				}
			}

			// Reached only when the account or the password is blank; it is counted as a failed
			// attempt, like a mismatch.
			logger.error("认证服务 用户登录接口 客户端传入account和password为空!");
			String desc = "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!";
			JSONObject json = new JSONObject();
			json.put("userId", userOnlyId);

			resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
			UserLimit userLimits = new UserLimit();
			userLimits.setCaAccount(StringUtils.defaultString(curUserAccount));
			userLimits.setCaTime(DateUtils.getCurrentTimestamp());
			userLimits.setCount(0);
			userLimits.setUserOnlyId(StringUtils.defaultString(userOnlyId));
			userLimits.setId(UUIDUtils.get32UUID());
			userLimitMapper.insertUserLimit(userLimits);
			if (StringUtils.isNotBlank(errorcount) && StringUtils.isNotBlank(timeLong)) {
				desc = mybatisUtils.getLock(curUserAccount, errorcount, ruleMap, timeLong, timeLongRange);
			}
			// This path shares the failure message with a mismatch but returns its own result
			// code.
			return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, desc, "FF0C0117");
		} else {
			logger.error("从数据库查询该" + curUserAccount + "用户不存在");
			resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
			return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误，请使用正确的账号密码登录!",
					"FF0C0118");
		}

	}

	/**
	 * Returns the milliseconds from the given date until now, for example 1500 for a date taken
	 * 1.5 seconds earlier, or a negative value for a future date.
	 */
	public static Long getDateDifference(Date date) {
		Calendar dateOne = Calendar.getInstance(), dateTwo = Calendar.getInstance();
		dateOne.setTime(new Date());
		dateTwo.setTime(date);
		long timeOne = dateOne.getTimeInMillis();
		long timeTwo = dateTwo.getTimeInMillis();
		return timeOne - timeTwo;
	}
}
