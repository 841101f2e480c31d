/*
 * Authenticates a user against a directory server through AuthUtil.connect. The user must exist
 * with type "0" or "1", carry a third-party server id, and have a domain server status that is
 * non-blank and other than "1". AuthUtil returns one of the strings "seccuss", "defult" or "lost",
 * and the code branches on that result. On "seccuss" it clears the account's limit rows, records
 * the online state in Redis and the database, queues an asynchronous save, and returns the client
 * JSON. On any other result it deletes the device's login row and writes a failed entry to the
 * device CA log. For "defult" it also inserts a limit row and may apply a lock through getLock.
 */
package com.evvonex.cems.service.ca.service.Impl;

import com.sys.common.util.DateUtils;
import com.sys.common.util.UUIDUtils;
import com.sys.common.util.security.AESUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.disruptor.handle.UpdateDbEventWorkHandler;
import com.evvonex.cems.service.ca.disruptor.pojo.QMessage;
import com.evvonex.cems.service.ca.disruptor.pojo.UserBean;
import com.evvonex.cems.service.ca.domain.ConfigitemBean;
import com.evvonex.cems.service.ca.domain.DeviceCaLog;
import com.evvonex.cems.service.ca.domain.Organization;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.domain.UserLimit;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.DeviceCaLogMapper;
import com.evvonex.cems.service.ca.mapper.DeviceLoginUserMapper;
import com.evvonex.cems.service.ca.mapper.DomainServerInfoMapper;
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserLimitMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.FixedThreadpool;
import com.evvonex.cems.service.ca.util.AuthUtil;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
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
public class UserAdLoginServiceImpl {
	private static Logger logger = LoggerFactory.getLogger(UserAdLoginServiceImpl.class);

	@Autowired
	private MybatisServiceImpl mybatisUtils;
	@Autowired
	private DeviceCaLogMapper deviceCaLogMapper;
	@Autowired
	private DomainServerInfoMapper domainServerInfoMapper;
	@Autowired
	private UserMapper userMapper;
	@Autowired
	private InititemMapper inititemMapper;
	@Autowired
	private UpdateDbEventWorkHandler updateDbEventWorkHandler;
	@Autowired
	private OrganizationMapper organizationMapper;
	@Autowired
	private RedisUtil redisUtil;
	@Autowired
	private UserLimitMapper userLimitMapper;// 用户连接限制
	@Autowired
	private DeviceLoginUserMapper deviceLoginUserMapper;

	/**
	 * Each bean instance takes its executor from FixedThreadpool when constructed; it is used for
	 * the AsynchronousSaveDB task after a successful login.
	 */
	ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();

	/**
	 * 用户域登录
	 * 
	 * @param curUserAccount
	 * @param curUserPasswd
	 * @param resultMsgBuilder
	 * @param devOnlyId
	 * @param loginAccount
	 * @param ip
	 * @param mac
	 * @param serverPort
	 * @param serverIP
	 * @param ruleMap
	 * @param getUserInfo
	 * @return
	 * @throws CaException
	 */
	public ByteBuffer adLogin(String curUserAccount, String curUserPasswd, ResponseBuilder.Builder resultMsgBuilder,
			String devOnlyId, String loginAccount, String ip, String mac, String serverPort, String serverIP,
			List<ConfigitemBean> ruleMap, String getUserInfo) throws CaException {

		// The empty list is placed in jdata only on the user-not-found reply.
		List<String> nulljdata = new ArrayList<>();
		// Filled and inserted only on the authentication-failure path.
		DeviceCaLog deviceCaLog = new DeviceCaLog();
		// Stays "" unless authentication succeeds, so the not-found log always shows an empty id.
		String userOnlyId = "";

		// No blank check is made on the account before the lookup; a null result goes to the
		// not-found branch.
		User user = userMapper.queryUserByAccount(curUserAccount);
		if (null != user && ("0".equals(user.getType()) || "1".equals(user.getType()))) {

			// A user without a third-party server id is not a domain user. It gets the same
			// wrong-password message as a bad password, so the reply does not say why the login
			// failed.
			if (StringUtils.isBlank(user.getThirdPartyServerId())) {
				logger.warn("该用户非域用户不能登录用户为：" + user.getAccount());
				logger.error("输出日志(<<登录用户不存在>>): [{}]{}",
						LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
								CACode.OUT_LOG_INFO.getCode()),
						CACode.OUT_LOG_INFO.getMsg());
				return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!",
						"FF0C0118");
			}

			String status = domainServerInfoMapper.queryDomainServerInfoStatus(user.getThirdPartyServerId());

			// Authentication proceeds only for a non-blank status other than "1". For example, "0"
			// proceeds, while "1", null or "" all take the disabled branch.
			if (!"1".equals(status) && !StringUtils.isBlank(status)) {
				String result = AuthUtil.connect(serverIP, serverPort, curUserAccount, curUserPasswd);
				// Taken after connect returns; on failure it is stored as the log entry's time.
				Date date = new Date();
				logger.info("域返回的结果为" + result);
				if ("seccuss".equals(result)) {
					// 先移出表中该用户
					userLimitMapper.deleteUserLimitByAccount(curUserAccount);
					userOnlyId = user.getUserOnlyId();
					// 保存在线状态
					redisUtil.userLogin2Redis(userOnlyId, curUserAccount, devOnlyId, loginAccount);

					UserBean userbean = new UserBean();
					QMessage qmessage = new QMessage();

					userbean.setCurUserAccount(curUserAccount);
					userbean.setDevOnlyId(devOnlyId);
					userbean.setIp(ip);
					userbean.setLoginAccount(loginAccount);
					userbean.setMac(mac);
					userbean.setUser(user);
					userbean.setUserOnlyId(userOnlyId);
					qmessage.setUserBean(userbean);

					// The type is set on the shared handler before the message reaches it
					// asynchronously.
					updateDbEventWorkHandler.setType("user");
					try {
						// Must succeed before the asynchronous save is queued. On exception the
						// error is logged and a generic failure reply is returned, with the Redis
						// record already written.
						mybatisUtils.updateUseDevice(qmessage);
					} catch (Exception e) {
						logger.error("输出日志(<<保存用户在线表失败 " + e + ">>): [{}]{}",
								LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
										ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
								CACode.OUT_LOG_INFO.getMsg(), e);
						return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
								String.format("[%s]%s", RespCode.General.FAILURE.getCode(),
										RespCode.General.FAILURE.getMsg()));
					}
					fixedThreadPool.execute(new AsynchronousSaveDB(qmessage, updateDbEventWorkHandler));
					// Joins the account and device id with "&", AES-encrypts the string with the
					// configured sign-token key, and Base64-encodes the result.
					String sourceText = curUserAccount + "&" + devOnlyId;
					String encrypted = AESUtils.encrypt(sourceText, ServiceConfigUtil.getSignTokenKey());
					String sign1 = MybatisServiceImpl.getBase64(encrypted);
					sign1.replaceAll("\r\n", "").replaceAll("\n", "");

					Organization organization = organizationMapper.queryOrgById(user.getOrganizationId());
					logger.info("用户登录成功[登录用户ID为" + userOnlyId + "]");
					JSONObject json1 = new JSONObject();
					// Forwards the caller's getUserInfo, which sendClient receives along with the
					// user and its organization.
					json1 = mybatisUtils.sendClient(user, organization, getUserInfo);
					logger.info("返回给客户端参数为：" + json1.toString());
					resultMsgBuilder.setJdata(JSONArray.fromObject(json1));
					logger.info("AD域用户登录成功![登录用户ID为" + userOnlyId + "]resultMsgBuilder" + resultMsgBuilder.toString());
					return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
							String.format("[%s]%s", RespCode.General.SUCCESS.getCode(),
									RespCode.General.SUCCESS.getMsg()));
				} else {
					// Runs for every result other than "seccuss", including "lost" and any
					// unexpected string.
					deviceLoginUserMapper.deleteBydevId(devOnlyId);
					String desc = "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!";
					/* 加入锁 */
					if ("defult".equals(result)) {
						String errorcount = "";
						String timeLongRange = "";
						String timeLong = "";
						// Reads the three lock settings from the rules; a later item with the same
						// name overwrites an earlier one. A null ruleMap makes this loop throw.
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
						// Records one failed attempt as a new row: a fresh 32-character id, the
						// current timestamp and a count of 0. Null account or user id are stored
						// as "".
						UserLimit userLimits = new UserLimit();
						userLimits.setCaAccount(StringUtils.defaultString(curUserAccount));
						userLimits.setCaTime(DateUtils.getCurrentTimestamp());
						userLimits.setCount(0);
						userLimits.setUserOnlyId(StringUtils.defaultString(user.getUserOnlyId()));
						userLimits.setId(UUIDUtils.get32UUID());
						userLimitMapper.insertUserLimit(userLimits);
						// A lock is evaluated only when both the error count and the lock duration
						// are configured; the range may be blank. The message returned by getLock
						// replaces the default description.
						if (StringUtils.isNotBlank(errorcount) && StringUtils.isNotBlank(timeLong)) {
							desc = mybatisUtils.getLock(curUserAccount, errorcount, ruleMap, timeLong, timeLongRange);
						}
					}
					// A "lost" result gets a link-failure message instead of the wrong-password
					// text.
					if ("lost".equals(result)) {
						desc = "与域服务器通信链路故障,请稍后再试!";
					}
					// Every failure writes one log row with result 1, the directory server IP as
					// the auth IP and an empty switch IP.
					String id = UUIDUtils.get32UUID();
					deviceCaLog.setAuthip(serverIP);
					deviceCaLog.setReportTime(new Date());
					deviceCaLog.setId(id);
					deviceCaLog.setTime(date);
					deviceCaLog.setSwitchip("");
					deviceCaLog.setUsername(curUserAccount);
					deviceCaLog.setDescrib(StringUtils.defaultString("域用户认证失败"));
					deviceCaLog.setResult(1);
					deviceCaLogMapper.insertAuthLog(deviceCaLog);
					logger.info("域认证失败返回" + result + "写入cems_log_device_calog表");
					logger.error("输出日志(<<域登录失败 验证不通过>>): [{}]{}",
							LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
									ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
							CACode.OUT_LOG_INFO.getMsg());
					// Failed authentication uses code FF0C0119, while the disabled, non-domain and
					// not-found cases use FF0C0118.
					return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, desc, "FF0C0119");
				}

			} else {
				logger.warn("该域用户域状态为禁用不能登录用户为：" + user.getAccount());
				logger.error("输出日志(<<域登录失败 验证不通过>>): [{}]{}",
						LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
								CACode.OUT_LOG_INFO.getCode()),
						CACode.OUT_LOG_INFO.getMsg());
				return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,该域用户域状态为禁用不能登录用户!",
						"FF0C0118");
			}
		} else {
			// Reached when the user is missing or has a type other than "0" or "1".
			logger.error("数据库操作(userOnlyId=" + userOnlyId + "): [{}]{}",
					LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.B1,
							CACode.DB_NO_EXITS_USER.getCode()),
					CACode.DB_NO_EXITS_USER.getMsg());
			resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
			logger.error("输出日志(<<登录用户不存在>>): [{}]{}",
					LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
							CACode.OUT_LOG_INFO.getCode()),
					CACode.OUT_LOG_INFO.getMsg());
			return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!",
					"FF0C0118");
		}
	}

}
