/*
 * Handles login by a user's unique id. It loads the user and accepts only types "0" and "1". It
 * then records the login in Redis and updates the online/device record synchronously. It queues a
 * further database save on the thread pool without waiting for it, builds the client payload from
 * the user and their organization, and returns an encrypted success response. If the synchronous
 * update throws, a general failure response is returned. An unknown user or any other type gets an
 * empty jdata array and a user-not-exist response coded "FF0C0118".
 */
package com.evvonex.cems.service.ca.service.Impl;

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
import com.evvonex.cems.service.ca.domain.Organization;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.FixedThreadpool;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *  以Id方式登录
 *
 */
@Service
public class UserIdLoginServiceImpl {
	private static Logger logger = LoggerFactory.getLogger(UserAdLoginServiceImpl.class);
	
	@Autowired
	private UserMapper userMapper;
	@Autowired
	private MybatisServiceImpl mybatisUtils;
	@Autowired
	private UpdateDbEventWorkHandler updateDBEventWorkHandle;
	@Autowired
	private InititemMapper inititemMapper; 
	@Autowired
	private RedisUtil redisUtil;
	@Autowired
	private OrganizationMapper organizationMapper;
	/**
	 * Pool is fetched from FixedThreadpool when the instance is built; it runs the
	 * AsynchronousSaveDB task submitted after each successful login.
	 */
	ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();


	/**
	 * curUserAccount is replaced by the stored account, so the caller's value is ignored;
	 * getUserInfo is handed through to sendClient to shape the returned payload.
	 */
	public ByteBuffer idLogin(String userOnlyId, String devOnlyId, String loginAccount,
                              String curUserAccount, String ip, String mac,
                              ResponseBuilder.Builder resultMsgBuilder, String getUserInfo) 
                                      throws CaException {
		// Serialized as jdata only on the not-found path, so the client receives an empty JSON
		// array instead of no data.
		List nullJdata = new ArrayList<>();
		logger.info("用户登录方式为userid方式登录");
		// Start time for the Redis timing; it is reset after logging so the second measurement
		// covers only the database step.
		Date date = new Date();
		User user = userMapper.queryUserByUserOnlyId1(userOnlyId);
		if (null != user
				&& ("0".equals(user.getType()) || "1".equals(user
						.getType()))) {
			
			// From here on Redis, the queued message and the encrypted text all use the account
			// stored in the database.
			curUserAccount = user.getAccount();
			redisUtil.userLogin2Redis(userOnlyId, curUserAccount, devOnlyId, loginAccount);
			Long redisUtilTime = MybatisServiceImpl.getDateDifference(date);
			logger.info("将用户登录信息存储到缓存耗时：："+redisUtilTime);
			date = new Date();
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
			// The handler's type is set before the handler is given to the queued task below.
			updateDBEventWorkHandle.setType("user");
			try {
				// Any exception here ends the login with a general FAILURE response, so the
				// asynchronous save and the client payload are skipped.
				mybatisUtils.updateUseDevice(qmessage);
			} catch (Exception e) {
				logger.error("输出日志(<<保存用户在线表失败 " + e + ">>): [{}]{}", new Object[] {
						LogCode.getBusinessErrorCode("00FF0C00",
								ServiceMinCode.OUT_INFO.getMinCode(),
								ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
						CACode.OUT_LOG_INFO.getMsg(), e });
				return ResponseBuilder.outputErrorEncryptResultInfo(
						resultMsgBuilder,
						String.format("[%s]%s", RespCode.General.FAILURE
								.getCode(),
								RespCode.General.FAILURE.getMsg()));
			}
			// Submitted only after the synchronous update succeeded; the method does not wait, so
			// updatedbTime covers the update and the submission, not the queued save.
			fixedThreadPool.execute(new AsynchronousSaveDB(qmessage,
					updateDBEventWorkHandle));
			Long updatedbTime = MybatisServiceImpl.getDateDifference(date);
			logger.info("将用户登录信息存储到DB耗时：："+updatedbTime);
			// Text is "account&device", AES-encrypted with the configured sign key, then
			// Base64-encoded.
			String sourceText = curUserAccount + "&" + devOnlyId;
			String encrypted = AESUtils.encrypt(sourceText,ServiceConfigUtil.getSignTokenKey());
			String signBase = MybatisServiceImpl.getBase64(encrypted);
			Organization organization = organizationMapper.queryOrgById(user.getOrganizationId());
			signBase.replaceAll("\r\n", "").replaceAll("\n", "");		
			JSONObject json1 = new JSONObject();
			// The single JSON object from sendClient becomes a one-element JSON array in jdata.
			json1 = mybatisUtils.sendClient(user, organization, getUserInfo);
			logger.info("返回给客户端参数为："+json1.toString());
			resultMsgBuilder.setJdata(JSONArray.fromObject(json1));
			logger.info("用户id登录成功![登录用户ID为" + userOnlyId + "]resultMsgBuilder" + resultMsgBuilder.toString());
			// Message text has the form "[code]msg" built from the SUCCESS entry.
			return ResponseBuilder.outputSuccessEncryptResultInfo(
					resultMsgBuilder,
					String.format("[%s]%s", RespCode.General.SUCCESS.getCode(),
							RespCode.General.SUCCESS.getMsg()));
		}else {
			logger.error("校验信息(userOnlyId=" + userOnlyId + "): [{}]{}",
					LogCode.getBusinessErrorCode("00FF0C00",
							ServiceMinCode.USER_VALIDATE.getMinCode(),
							ErrorType.D1, CACode.SEARCH_USE_EXISTS.getCode()),
					CACode.SEARCH_USE_EXISTS.getMsg());
			resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata)); 
			logger.error("输出日志(<<用户不存在>>): [{}]{}", new Object[] {
					LogCode.getBusinessErrorCode("00FF0C00",
							ServiceMinCode.OUT_INFO.getMinCode(),
							ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
					CACode.OUT_LOG_INFO.getMsg() });
			return ResponseBuilder.outputEncryptResultInfo(
					resultMsgBuilder,
					String.format("[%s]%s",
							RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST
									.getCode(),
							RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST
									.getMsg()), "FF0C0118");
		}
	}

}
