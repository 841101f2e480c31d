/*
 * Logs a user in against an LDAP domain server with account and password. The user must exist with
 * type "0" or "1" and have a third-party server id whose domain status is not "1". A bind DN is
 * built from the organization's ancestor names and baseDN, or in a fixed form when the "project"
 * item is "1", and checked through AuthUtil.connect. On success it clears failure records, then
 * repeats the Redis, online-table, asynchronous save and client payload steps used for id login.
 * On any other result it removes the device's login rows. It records a failure (possibly a lock
 * via getLock), writes a device CA log row and returns code "FF0C0119".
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

/**
 * LDAP域账号登录
 * 
 */
@Service
public class UserLadpLoginServiceImpl {
	private static Logger logger = LoggerFactory
			.getLogger(UserLadpLoginServiceImpl.class);

	@Autowired
	private MybatisServiceImpl mybatisUtils;
	@Autowired
	private DeviceLoginUserMapper deviceLoginUserMapper;
	@Autowired
	private UserMapper userMapper;
	@Autowired
	private OrganizationMapper organizationMapper;
	@Autowired
	private DeviceCaLogMapper deviceCaLogMapper;
	@Autowired
	private InititemMapper inititemMapper;
	@Autowired
	private UpdateDbEventWorkHandler updateDbEventWorkHandler;
	@Autowired
	private DomainServerInfoMapper domainServerInfoMapper;
	@Autowired
	private RedisUtil redisUtil;
	@Autowired
	private UserLimitMapper userLimitMapper;
	/**
	 * Pool is fetched once per instance; it runs the AsynchronousSaveDB task queued after a
	 * successful bind.
	 */
	ExecutorService fixedThreadPool = FixedThreadpool
			.getFixedThreadpool();

	/**
	 * serverIP and serverPort locate the domain server, baseDN supplies the trailing DN parts, and
	 * ruleMap carries the lockout settings read on a failed bind.
	 */
	public ByteBuffer ldapLogin(String curUserAccount, String curUserPasswd,
			String ip, String mac, ResponseBuilder.Builder resultMsgBuilder, String devOnlyId,
			String serverIP, String serverPort, String loginAccount,
			String baseDN, List<ConfigitemBean> ruleMap, String getUserInfo)
			throws CaException {
		DeviceCaLog deviceCaLog = new DeviceCaLog();
		List<String> nulljdata = new ArrayList<>();
		// Stays empty unless the bind succeeds, so the not-found log below shows an empty id.
		String userOnlyId = "";
		User user = userMapper.queryUserByAccount(curUserAccount);
		if (null != user
				&& ("0".equals(user.getType()) || "1".equals(user
						.getType()))) {
			// 非域用户不能以域方式登录
			if (StringUtils.isBlank(user.getThirdPartyServerId())) {
				logger.warn("该用户非域用户不能登录用户为："+user.getAccount());
				logger.error("输出日志(<<登录用户不存在>>): [{}]{}", new Object[] { LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO
						.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg() });
				return ResponseBuilder.outputEncryptResultInfo(
						resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!",
						"FF0C0118");
			}
			String status = domainServerInfoMapper.queryDomainServerInfoStatus(user.getThirdPartyServerId());
			// Status "1" means the domain is disabled; the account is rejected before any bind is
			// tried.
			if ("1".equals(status)) {
				logger.warn("该域用户域状态为禁用不能登录用户为："+user.getAccount());
				logger.error("输出日志(<<域登录失败 验证不通过>>): [{}]{}", new Object[] { LogCode.getBusinessErrorCode("00FF0C00",
						ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
						CACode.OUT_LOG_INFO.getMsg() });
				// 域状态为1表示禁用，不允许登录
				return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,该域用户域状态为禁用不能登录用户!", "FF0C0118");
			}
			Organization organization = organizationMapper
					.queryOrgById(user.getOrganizationId());
			String parentPath = organization.getParentPath();
			// parentPath is split on "/" into ancestor ids, and their Organization rows are
			// fetched in the order the mapper returns them.
			String[] parentIds = parentPath.split("/");
			List<Organization> queryIdByArray = organizationMapper.queryIdByArray(parentIds);
			String orgpath = "";
			// Skips the entry with id "org" and prepends each other name, so names returned as A,
			// B, C give orgpath "C,B,A".
			for (Organization org : queryIdByArray) {

				if (org.getId().equals("org")) {
					continue;
				} else {
					if (StringUtils.isBlank(orgpath)) {
						orgpath = org.getName();

					} else {
						orgpath = org.getName() + "," + orgpath;

					}

				}
			}
			String[] ouPath = orgpath.split(",");
			String path = "";
			// Keeps every name but the last, so "C,B,A" yields path "C,B".
			for (int a = 0; a < ouPath.length - 1; a++) {
				if (StringUtils.isBlank(path)) {
					path = ouPath[a];
				} else {
					path = path + "," + ouPath[a];
				}
			}
			// Puts the user's own organization first and turns each comma into ",ou=": with
			// organization "Dept" and path "C,B" this gives "ou=Dept,ou=C,ou=B".
			orgpath = ("ou=" + organization.getName() + "," + path);
			orgpath = orgpath.replace(",", ",ou=");
			String[] base = baseDN.split(",");
			String baseDb = "";
			// Rejoins the comma-separated parts of baseDN; for "dc=a,dc=b" the result is the same
			// string.
			for (String dc : base) {
				if (StringUtils.isBlank(baseDb)) {
					baseDb = dc;
				} else {
					baseDb = baseDb + "," + dc;
				}
			}
			// 项目类型为1时使用固定的账号DN格式
			String type = inititemMapper.queryPvalueByPkey("project");
            if ("1".equals(type)) {
                orgpath = "cn=" + user.getAccount() + "," + "ou=users" + "," + "dc=corp" + "," + "dc=example";
            } else {
                // Example: account "jsmith" gives "uid=jsmith,ou=Dept,ou=C,ou=B,dc=a,dc=b".
                orgpath = "uid=" + user.getAccount() + "," + orgpath + "," + baseDb;
            }
			logger.info("拼接账号为：" + orgpath);
			// Three result strings are handled below: "seccuss" is success, "defult" records a
			// failed attempt, and "lost" reports a link failure. Any other value gets the default
			// wrong-password message.
			String result = AuthUtil.connect(serverIP, serverPort,orgpath, curUserPasswd);
			// Taken after the bind returns; it is only used as the event time of the failure log
			// row.
			Date date = new Date();
			if ("seccuss".equals(result)) {
				// A successful bind first removes the account's stored failure records, which feed
				// getLock.
				userLimitMapper.deleteUserLimitByAccount(curUserAccount);
				userOnlyId = user.getUserOnlyId();
				redisUtil
				.userLogin2Redis(userOnlyId, curUserAccount, devOnlyId, loginAccount);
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
				updateDbEventWorkHandler.setType("user");
				try {
					// Any exception here ends the login with a general FAILURE response, so the
					// asynchronous save and the payload are skipped.
					mybatisUtils.updateUseDevice(qmessage);
				} catch (Exception e) {
					logger.error("输出日志(<<保存用户在线表失败 " + e + ">>): [{}]{}", new Object[] { LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO
							.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
							CACode.OUT_LOG_INFO.getMsg(), e });
					return ResponseBuilder.outputErrorEncryptResultInfo(
							resultMsgBuilder, String.format("[%s]%s",
									RespCode.General.FAILURE.getCode(),
									RespCode.General.FAILURE.getMsg()));
				}
				fixedThreadPool.execute(new AsynchronousSaveDB(qmessage, updateDbEventWorkHandler));
				String sourceText = curUserAccount + "&" + devOnlyId;
				String encrypted = AESUtils.encrypt(sourceText, ServiceConfigUtil.getSignTokenKey());
				String sign1 = MybatisServiceImpl.getBase64(encrypted);
				sign1.replaceAll("\r\n", "").replaceAll("\n", "");
				logger.info("用户登录成功[登录用户ID为" + userOnlyId + "]");
				JSONObject json1 = new JSONObject();
				// The single JSON object from sendClient becomes a one-element JSON array in
				// jdata.
				json1 = mybatisUtils.sendClient(user, organization, getUserInfo);
				logger.info("返回给客户端参数为："+json1.toString());
				resultMsgBuilder.setJdata(JSONArray.fromObject(json1));
				logger.info("AD域用户登录成功![登录用户ID为" + userOnlyId + "]resultMsgBuilder" + resultMsgBuilder.toString());
				return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
						String.format("[%s]%s", RespCode.General.SUCCESS.getCode(),
								RespCode.General.SUCCESS.getMsg()));
			} else {
				// Every failed bind, whatever its result string, removes the login-user rows for
				// this device.
				deviceLoginUserMapper.deleteBydevId(devOnlyId);
				String desc = "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!";
				if ("defult".equals(result)) {
					String errorcount = "";
					String timeLongRange = "";
					String timeLong = "";
					// Scans all rule items; if a name repeats, the last matching literal wins.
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

					// 插入用户认证失败记录
					UserLimit userLimits = new UserLimit();
					userLimits.setCaAccount(StringUtils
							.defaultString(curUserAccount));
					userLimits.setCaTime(DateUtils.getCurrentTimestamp());
					// Each failed attempt inserts a new row with count 0 and a fresh 32-character
					// id.
					userLimits.setCount(0);
					userLimits.setUserOnlyId(StringUtils
							.defaultString(user.getUserOnlyId())); 
					userLimits.setId(UUIDUtils.get32UUID());
					userLimitMapper.insertUserLimit(userLimits);
					// The lock check runs only when both the error count and the lock duration are
					// configured; its returned text replaces desc.
					if (StringUtils.isNotBlank(errorcount)
							&& StringUtils.isNotBlank(timeLong)) {
						desc = mybatisUtils.getLock(curUserAccount, errorcount,
								ruleMap, timeLong, timeLongRange);
					}
				}
				// Checked after the "defult" branch, so "lost" always yields the link-failure
				// message.
				if("lost".equals(result)){
					desc = "与域服务器通信链路故障,请稍后再试!";//与域服务器通信链路故障
				}
				String id = UUIDUtils.get32UUID();

				// 将认证失败信息写入cems_log_device_calog表
				deviceCaLog.setAuthip(serverIP);
				deviceCaLog.setReportTime(new Date());
				deviceCaLog.setId(id);
				// Time of the bind result, while the report time is taken when the row is built.
				deviceCaLog.setTime(date);
				deviceCaLog.setSwitchip("");
				deviceCaLog.setDescrib(StringUtils.defaultString("ALDP域用户认证失败"));
				deviceCaLog.setUsername(curUserAccount);
				// Result 1 is the only value written here, on the failure path.
				deviceCaLog.setResult(1);
				deviceCaLogMapper.insertAuthLog(deviceCaLog);
				logger.info("ALDP域认证失败返回" + result + "写入cems_log_device_calog表");
				logger.error("输出日志(<<用户登录失败 验证不通过>>): [{}]{}", new Object[] { LogCode.getBusinessErrorCode("00FF0C00",
						ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
						CACode.OUT_LOG_INFO.getMsg() });
				return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, desc, "FF0C0119");
			}
		} else {
			logger.error("校验信息(userOnlyId=" + userOnlyId + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.D1, CACode.SEARCH_USE_EXISTS.getCode()),
					CACode.SEARCH_USE_EXISTS.getMsg());
			// Unknown account or other type: the client gets an empty jdata array and the same
			// wrong-password wording with code "FF0C0118".
			resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));

			logger.error("输出日志(<<登录用户不存在>>): [{}]{}", new Object[] { LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO
					.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg() });
			return ResponseBuilder.outputEncryptResultInfo(
					resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!",
					"FF0C0118");
		}

	}
}
