/*
 * Logs a user in through an external unified-authentication SDK service and, on success, prepares
 * the client session. sdkLogin signs and encrypts a JSON credential body with the supplied private
 * key, wraps it with a tcpCont header, and posts it over HTTP. The remote rspCode then decides the
 * path. Codes "0" and "14" lead to a local user lookup, a Redis login record, an asynchronous
 * database update on the thread pool, and a success response built from the user and organization.
 * Blank configuration, transport failures, other codes and unknown users each return an encrypted
 * error response through the caller's builder.
 */
package com.evvonex.cems.service.ca.service.Impl;

import com.chinaunicom.usercenter.sso.util.HttpUtil;
import com.chinaunicom.usercenter.sso.util.app.Base64;
import com.chinaunicom.usercenter.sso.util.app.HttpUtilApp;
import com.chinaunicom.usercenter.sso.util.app.RSAApi;
import com.chinaunicom.usercenter.sso.util.app.RSASignature;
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
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.FixedThreadpool;
import com.evvonex.cems.service.ca.util.ErrotCodeEnum;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserSdkLoginServiceImpl {

	private static Logger LOG = LoggerFactory.getLogger(UserSdkLoginServiceImpl.class);
	/**
	 * Number of random digits appended to the message timestamp.
	 */
	private static final int INT_8 = 8;
	/**
	 * Remote rspCode that sdkLogin accepts as success, alongside STR_0.
	 */
	private static final String STR_14 = "14";
	private static final String STR_0 = "0";
	/**
	 * STR_0 and STR_1 are also the only user types allowed to finish a login.
	 */
	private static final String STR_1 = "1";
	
	@Autowired
	private OrganizationMapper organizationMapper;
	@Autowired
	private MybatisServiceImpl mybatisUtils;
	@Autowired
	private UserMapper userMapper;
	@Autowired
	private UpdateDbEventWorkHandler updateDbEventWorkHandler;
	@Autowired
	private RedisUtil redisUtil;
	
	/**
	 * Obtained once per instance; sdkLogin queues the post-login database write here, so the
	 * response does not wait for it.
	 */
	ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();
	
	/**
	 * Every path writes into resultMsgBuilder and returns what ResponseBuilder produces from it.
	 * curUserAccount is both the staffID sent to the SDK and the key for the local user lookup.
	 */
	public ByteBuffer sdkLogin(String curUserAccount,String curUserPasswd, String ip,String mac, ResponseBuilder.Builder resultMsgBuilder,
	        String devOnlyId, String loginAccount,String privatekey,String appId,String sdkUrladdress) throws CaException {
		List<String> jdataList = new ArrayList<String>();
		JSONObject input = new JSONObject();
		JSONObject parameters = new JSONObject();
		// Checked before any network call; a blank value ends the login with the page-parameter
		// error, and no request is sent.
		if (StringUtils.isBlank(appId) || StringUtils.isBlank(privatekey) || StringUtils.isBlank(sdkUrladdress)) {
			LOG.error("输出日志(<<登录失败页面填写参数有误>>): [{}]{}",
					LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
							CACode.OUT_LOG_INFO.getCode()),
							CACode.OUT_LOG_INFO.getMsg());
			return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
					String.format("[%s]%s", RespCode.Server.LOGIN_ERROR_PAGE_PARAM_ERROR.getCode(),
							RespCode.Server.LOGIN_ERROR_PAGE_PARAM_ERROR.getMsg()), "FF0C0150");
		}
		input.put("appID", appId);
		input.put("passWord", curUserPasswd);
		input.put("provinceCode", "");
		input.put("staffID", curUserAccount);
		// The serialized string svcCont is both signed and encrypted, so the signature and
		// ciphertext cover the same text.
		parameters.put("parameters", input);
		String svcCont = parameters.toString();
		String sign = RSASignature.sign(svcCont, privatekey);
		String encrypt = null;
		try {
			// If this throws, the exception is only logged and encrypt stays null, and the request
			// is still built and sent with that null svcCont.
			encrypt = Base64.encode(RSAApi.encrypt(RSAApi.loadPrivateKeyByStr(privatekey), svcCont.getBytes()));
		} catch (Exception e) {
			LOG.error("加密出现异常", e);
		}
		// message ID: timestamp followed by eight random digits
		StringBuilder str = new StringBuilder();
		Random random = new Random();
		// The 14-character timestamp plus these 8 digits gives a 22-character messageID.
		for (int i = 0; i < INT_8; i++) {
			str.append(random.nextInt(10));
		}
		String num = str.toString();
		SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// One Date feeds both messageID and reqTime, so the two always show the same second.
		Date date = new Date();
		String format = timestampFormat.format(date);
		SimpleDateFormat reqTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		JSONObject tcpCont = new JSONObject();
		tcpCont.put("appID", appId);
		tcpCont.put("messageID", format + num);
		tcpCont.put("reqTime", reqTime.format(date));
		tcpCont.put("serviceKey", "app_login");
		tcpCont.put("signature", sign);
		JSONObject param = new JSONObject();
		param.put("tcpCont", tcpCont);
		param.put("svcCont", encrypt);
		long currentTimeMillis = System.currentTimeMillis();
		LOG.info("给SDK传入参数为：" + tcpCont);
		String rs = null;
		try {
			// Created before the address lookup below, which reads serviceAddr1 and is also given
			// the app_login URL built from sdkUrladdress.
			HttpUtilApp httpUtilApp = HttpUtilApp.getIstance(appId, sdkUrladdress + "/uac-sso-config/get_url_config",
					"");
			String serviceUrl = HttpUtilApp.getUserCenterAddr("serviceAddr1", sdkUrladdress + "/uac-sso-app/app_login");
			LOG.info("请求对象：" + httpUtilApp + ",请求url=:" + serviceUrl);
			rs = HttpUtil.postJson(serviceUrl, param.toString());
		} catch (Exception ex) {
			LOG.error("服务接口异常(e=" + ex + "): [{}]{}",
					LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.THIRD_INTERFACE.getMinCode(),
							ErrorType.O1, CACode.HTTPS_SDK_FAIL.getCode()),
					CACode.HTTPS_SDK_FAIL.getMsg());
			LOG.error("输出日志(<<通过http请求连接不上统一认证>>): [{}]{}",
					LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
							ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
					CACode.OUT_LOG_INFO.getMsg());
			return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
					String.format("[%s]%s",
							RespCode.Server.HTTP_CONN_UNIFIED_AUTHENTICATION_FAIL.getCode(),
							RespCode.Server.HTTP_CONN_UNIFIED_AUTHENTICATION_FAIL.getMsg()),
					"FF0C0200");
		}
		// The elapsed time covers the address lookup and the HTTP round trip.
		long endTimeMillis = System.currentTimeMillis();
		long time = endTimeMillis - currentTimeMillis;
		LOG.info("SDK登录返回参数为：" + rs+"请求耗时时长：" + time);
		if(StringUtils.isBlank(rs)) {
			LOG.error("输出日志(<<SDK系统返回参数为空>>): [{}]{}",
					LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
							ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
					CACode.OUT_LOG_INFO.getMsg());
			return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
					String.format("[%s]%s",
							RespCode.Server.SDK_PARAM_IS_NULL.getCode(),
							RespCode.Server.SDK_PARAM_IS_NULL.getMsg()),
					"FF0C0201");
		}
		// The reply must be JSON whose tcpCont holds rspCode and rspMsg; getString throws if
		// either key is missing.
		JSONObject getJson = JSONObject.fromObject(rs);
		JSONObject getSvcRetCont = (JSONObject) getJson.get("tcpCont");
		String rspCode = getSvcRetCont.getString("rspCode");
		String rspMsg = getSvcRetCont.getString("rspMsg");
		// On failure the remote code is mapped through ErrotCodeEnum to the result code, rspMsg
		// becomes the message, and jdata carries the raw code, message and this server's IP. For
		// example, rspCode "5" returns ErrotCodeEnum.getValue("5") with the SDK's own message.
		if (!STR_0.equals(rspCode) && !STR_14.equals(rspCode)) {
			String code = ErrotCodeEnum.getValue(rspCode);
			jdataList.add("rspCode:" + rspCode + ",rspMsg:" + rspMsg + ",servierIp:" + ServiceConfigUtil.getServiceIp());
			resultMsgBuilder.setJdata(JSONArray.fromObject(jdataList));
			return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, rspMsg, code);
		} else {
			// The lookup uses the account the client sent, not one returned by the SDK. A missing
			// row or any type other than "0" or "1" falls to the user-not-exist response.
			User user = userMapper.queryUserByAccount(curUserAccount);
			if (user != null && (STR_0.equals(user.getType()) || STR_1.equals(user.getType()))) {
				String userAccount = user.getAccount();
				String userOnlyId = user.getUserOnlyId();
				LOG.info("从数据库里查询userAccount" + userAccount + "userOnlyId" + userOnlyId);
				// Redis is updated synchronously before the database write is queued.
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
				// The handler is the injected bean; its type is set to user before the task that
				// uses it is queued.
				updateDbEventWorkHandler.setType("user");
				fixedThreadPool.execute(new AsynchronousSaveDB(qmessage, updateDbEventWorkHandler));
				// The token source is the account and device id joined by "&", for example
				// "u1&d9". It is AES-encrypted with the sign-token key and then Base64-encoded.
				String sourceText = curUserAccount + "&" + devOnlyId;
				LOG.info("输出tocken值为：" + sourceText);
				String encrypted = AESUtils.encrypt(sourceText, ServiceConfigUtil.getSignTokenKey());
				String base64sign = MybatisServiceImpl.getBase64(encrypted);
				base64sign.replaceAll("\r\n", "").replaceAll("\n", "");
				LOG.info("用户登录成功[登录用户ID为" + userOnlyId + "]");
				Organization organization = organizationMapper.queryOrgById(user.getOrganizationId());
				JSONObject json = new JSONObject();
				 // The client payload comes from sendClient with the user and its organization,
				 // replacing the empty object above.
				 json = mybatisUtils.sendClient(user,organization, "");
		        LOG.info("返回给客户端参数为：" + json);
		        resultMsgBuilder.setJdata(JSONArray.fromObject(json));
		        LOG.info("用户登录成功![登录用户ID为" + userOnlyId + "]" + "resultMsgBuilder" + resultMsgBuilder);
				// Both accepted codes take this same path; the SDK's rspMsg is passed on as the
				// success message.
				return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, rspMsg);
			} else {
				LOG.error("校验信息(userOnlyId=" + curUserAccount + "): [{}]{}",
						LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(),
								ErrorType.D1, CACode.SEARCH_USE_EXISTS.getCode()),
						CACode.SEARCH_USE_EXISTS.getMsg());
				// jdata is the still-empty list here, because only the failure branch above fills
				// it.
				resultMsgBuilder.setJdata(JSONArray.fromObject(jdataList));
				LOG.error("输出日志(<<登录用户不存在>>): [{}]{}",
						LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
								ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
						CACode.OUT_LOG_INFO.getMsg());
				return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
						String.format("[%s]%s",
								RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST.getCode(),
								RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST.getMsg()),
						"FF0C0118");

			}
		}
	}
	
}
