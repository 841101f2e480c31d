/*
 * Performs single sign-on for a user from an encrypted sign token. The token is Base64-decoded,
 * AES-decrypted with the configured sign key, and split into an account and a device ID. For a
 * user found by that account, the login is recorded through RedisUtil and a UserBean wrapped in a
 * QMessage is handed to the thread pool for an asynchronous database save through
 * UpdateDbEventWorkHandler. The user's ID, name and organization details are then returned as
 * jdata. A blank sign, an unknown account, a decoding failure and an empty jdata array each end in
 * an encrypted error response.
 */
package com.evvonex.cems.service.ca.service;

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
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.Impl.AsynchronousSaveDB;
import com.evvonex.cems.service.ca.service.Impl.MybatisServiceImpl;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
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
public class SigncheckService {
	
	private static Logger logger = LoggerFactory.getLogger(SigncheckService.class);
	
	@Autowired
	private DeviceMapper deviceMapper;
	@Autowired
	private UserMapper userMapper;
	@Autowired
	private OrganizationMapper organizationMapper;
	@Autowired
	private MybatisServiceImpl mybatisUtils;
	
	@Autowired
	private RedisUtil redisUtil;
	/**
	 * One handler instance is shared by all requests; requestHandler sets its type to "user"
	 * before each submission.
	 */
	@Autowired
	private UpdateDbEventWorkHandler updateDbEventWorkHandler;
	/**
	 * The pool is obtained from FixedThreadpool when the service is created and runs the database
	 * saves, so the response does not wait for them.
	 */
	ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();
	
	public ByteBuffer requestHandler(String srcData, ResponseBuilder.Builder resultMsgBuilder){
		logger.info("CEMS-SERVICE-CA-用户单点登录接口");
		String sign = "";
		String curUserAccount="";
		String encrypted="";
		String ip = "";
		String mac = "";
		String name = "";
		String orgName = "";
		String userOnlyId = "";
		String account = "";//登陆账号
		String devOnlyId = "";
		String useraccount = "";
		String loginAccount = "";
		String devId = "";
		List nullJdata = new ArrayList();
		JSONObject jsonObj = JSONObject.fromObject(srcData);
		logger.info("jsonObj.toString()"+jsonObj.toString());
		JSONArray jdatas = jsonObj.getJSONArray("jdata");
		try{
			// Only the first jdata entry is ever processed, because both branches inside the loop
			// return. Later entries are ignored, and an empty array falls through to the
			// LOGIN_ERROR_PARAM_IS_NULL response after the try block.
			for(int i = 0; i < jdatas.size(); i++){
				JSONObject jdata = jdatas.getJSONObject(i);
				sign = jdata.getString("sign");
				if (StringUtils.isBlank(sign)) {
					logger.error("输出日志(<<用户登录失败传入密钥为空>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
					return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server.LOGIN_ERROR_PARAM_IS_NULL.getCode(), RespCode.Server.LOGIN_ERROR_PARAM_IS_NULL.getMsg()));
				}
				// 解析收到报文
				ip = jsonObj.getString("ip");
				mac = jsonObj.getString("mac");
				encrypted= MybatisServiceImpl.getFromBase64(sign);
				// 解密报文, 格式为 account&devOnlyId
				String decrypted = AESUtils.decrypt(encrypted, ServiceConfigUtil.getSignTokenKey());
				logger.info("解密后值为："+decrypted);
				// account is everything before the first '&', and devOnlyId is the second
				// '&'-separated part. For example, "alice&pc01" gives account "alice" and
				// devOnlyId "pc01". A decrypted string with no '&' makes substring throw, and the
				// catch turns that into the UNKNOWN response.
				account =decrypted.substring(0, decrypted.indexOf("&"));
				devOnlyId=decrypted.split("&")[1];
				logger.info("--account-"+account+"--devOnlyId-"+devOnlyId);
				User user = userMapper.queryUserByAccount(account);
				if(null != user){
					userOnlyId =user.getUserOnlyId();
					useraccount = user.getAccount();
					logger.info(user.toString());
					// loginAccount stays the empty string when the entry has no loginAccount key.
					// Otherwise Redis gets the same arguments in both branches.
					if(jdata.has("loginAccount")){
						loginAccount = jdata.getString("loginAccount");
						redisUtil.userLogin2Redis(userOnlyId, useraccount, devOnlyId, loginAccount);
					}else{
						redisUtil.userLogin2Redis(userOnlyId, useraccount, devOnlyId, loginAccount);
					}
					UserBean userbean = new UserBean();
					QMessage qmessage = new QMessage();
					userbean.setCurUserAccount(useraccount);
					userbean.setDevOnlyId(devOnlyId);
					userbean.setIp(ip);
					userbean.setLoginAccount(loginAccount);
					userbean.setMac(mac);
					userbean.setUserOnlyId(userOnlyId);
					userbean.setUser(user);
					qmessage.setUserBean(userbean);
					// The type is set on the shared handler before the task that receives it is
					// queued.
					updateDbEventWorkHandler.setType("user");
					// Redis is updated synchronously above, while this save runs later on a pool
					// thread. A failure in the save is not seen by this method and does not change
					// the response.
					fixedThreadPool.execute(new AsynchronousSaveDB(qmessage,updateDbEventWorkHandler));
					JSONObject json1 = new JSONObject();
					
					
					
					json1.put("userId",userOnlyId);
					json1.put("account",account);
					json1.put("userName",user.getName());
					json1.put("userOrgId",user.getOrganizationId());
					json1.put("userOrgCodeUI",user.getOrganizationCodeUI());
					logger.info("返回给客户端参数为："+json1.toString());
					// The single response object is wrapped in a one-element JSON array to fit the
					// jdata field.
					resultMsgBuilder.setJdata(JSONArray.fromObject(json1));
					logger.info("用户id登录成功![登录用户ID为" + userOnlyId + "]resultMsgBuilder" + resultMsgBuilder.toString());
					return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
				}else{
					logger.error("输出日志(<<用户登录失败 验证不通过该用户不存在用户表中>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
					return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
				}
			}
		}catch (Exception e){
			// Any exception in the loop, including Base64 or AES decoding, a missing key in the
			// JSON and mapper errors, becomes the UNKNOWN code. The exception is logged under both
			// the SYSTEM_FAIL and OUT_LOG_INFO codes.
			logger.error("系统异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg(), e);
			logger.error("输出日志(<<用户登录失败 程序发生异常 " + e + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
			return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.UNKNOWN.getCode(), RespCode.General.UNKNOWN.getMsg()));
		}
		logger.error("输出日志(<<用户登录失败 参数传入不全>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
		return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server.LOGIN_ERROR_PARAM_IS_NULL.getCode(), RespCode.Server.LOGIN_ERROR_PARAM_IS_NULL.getMsg()));

	}
	
	
}
