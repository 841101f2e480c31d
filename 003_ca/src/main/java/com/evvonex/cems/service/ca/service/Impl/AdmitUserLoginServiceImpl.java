/*
 * Handles single sign-on requests forwarded by an admission server. A login request is parsed from
 * JSON and its device id, account, token and admission-server address are validated. The address
 * must be registered, the account must exist, and the account must not have registe type "6". The
 * token is then confirmed by posting it to that server's getauthstatus endpoint and reading the
 * reply with check. After that, the device is recorded as online synchronously, a background save
 * runs on the shared fixed thread pool, and the client reply is built from the user and their
 * organization. The static project value is loaded lazily and shared by every caller.
 */
package com.evvonex.cems.service.ca.service.Impl;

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
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.mapper.NacServerInfoMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.AdmitUserLoginService;
import com.evvonex.cems.service.ca.service.FixedThreadpool;
import com.evvonex.cems.service.ca.util.SSLClient;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AdmitUserLoginServiceImpl implements AdmitUserLoginService{
	
	private static Logger logger = LoggerFactory.getLogger(AdmitUserLoginServiceImpl.class);
	
	@Autowired
	private NacServerInfoMapper nacServerInfoMapper;
	
	private static HashMap<String, String> map;
	
	@Autowired
	private UserMapper userMapper;
	
	@Autowired
	private InititemMapper inititemMapper;
	
	@Autowired
	private OrganizationMapper organizationMapper;
	
	@Autowired
	private MybatisServiceImpl mybatisUtils;
	
	/**
	 * Shared pool from FixedThreadpool; AsynchronousSaveDB tasks run here so login returns without
	 * waiting for the second database write.
	 */
	ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();
	
	 /**
	  * Static and shared across calls; re-queried on each login while still blank, then kept for
	  * the life of the class.
	  */
	 public static String project = "";
	 
	 /**
	  * Single injected handler instance; login mutates its type before each dispatch, so every
	  * concurrent login writes to the same object.
	  */
	 @Autowired
	 private UpdateDbEventWorkHandler updateDBEventWorkHandle;

	@Override
	public ByteBuffer login(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
		logger.info("用户登录为准入单点登录入参为："+srcData.toString());
		String getUserInfo="";
		try {
			if(StringUtils.isBlank(project)) {
				project = inititemMapper.queryPvalueByPkey("project");
			}
			JSONObject jsonObj = JSONObject.fromObject(srcData);
			// json-lib getString throws when a key is absent, so a missing field ends in the outer
			// catch rather than in a validation branch.
			String ip = jsonObj.getString("ip");
			String mac = jsonObj.getString("mac");
			String user = jsonObj.getString("user");
			String devOnlyId = jsonObj.getString("devOnlyId");
			// Empty list so the error reply carries jdata as an empty array rather than none.
			List<String> nulljdata = new ArrayList<String>();
			if(StringUtils.isBlank(devOnlyId)) {
				resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
				logger.error("输出日志(<<用户登录失败 客户端传入的devOnlyId为空>>): [{}]{}",
						LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
								ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
						CACode.OUT_LOG_INFO.getMsg());
				return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
						String.format("[%s]%s", RespCode.General.FAILURE.getCode(),
								RespCode.General.FAILURE.getMsg()));
			}
			JSONArray jdatas= jsonObj.getJSONArray("jdata");
			// Only the first jdata element is read; an empty array throws and falls to the outer
			// catch.
			JSONObject jdata = jdatas.getJSONObject(0);
			// Optional flag that stays empty when absent and is passed through unchanged to
			// sendClient.
			if(jdata.containsKey("getUserInfo")) {
				getUserInfo= jdata.getString("getUserInfo");
			}
			String account= jdata.getString("account");
			String loginAccount = jdata.getString("loginAccount");
			String token= jdata.getString("token");
			String admitIp= jdata.getString("admitIp");
			// loginAccount is not required here; only account, token and admitIp must be
			// non-blank.
			if(StringUtils.isBlank(account)||StringUtils.isBlank(token)||StringUtils.isBlank(admitIp)) {
				logger.error("传入参数有误");
				return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "入参有误","FF0C0151");
			}
			// 只向已登记的准入服务器校验token
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("nacIp", admitIp);
			// A null lookup means admitIp is not a registered admission server; the reply reuses
			// the bad-input message and code so the two cases look the same to the client.
			if(null==nacServerInfoMapper.queryByIp(params)) {
				logger.error("准入服务器未登记:"+admitIp);
				return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "入参有误","FF0C0151");
			}
			User u = userMapper.queryUserByAccount(account);
			if(null==u) {
				logger.error("用户不存在:"+account.toString());
				return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "用户不存在","FF0C0151");
			}
			// equals is called on the stored value, so a user with a null registe type throws into
			// the outer catch.
			if(u.getRegisteType().equals("6")) {
	            logger.error("输出日志(<<应用账户不允许登录>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
	                    ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
	                    CACode.OUT_LOG_INFO.getMsg());
				return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,"抱歉，您的账号被禁用，不允许登录，请使用正确账号密码登录!", "FF0C0151");
			}
			JSONObject json = new JSONObject();
			json.put("user", account);
			json.put("token", token);
			String post="";
			try {
			post = postJosn( json,"https://"+admitIp+"/api/getauthstatus");
			
			check(post,"getauthstatus");
		
			} catch (Exception e) {
				// A transport error or a non-zero resultCode stops the login here, before the
				// online table or the background save is touched.
				logger.error("调用认证状态接口出现异常",e);
				
				return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
						"调用认证状态接口出现异常"+e.getMessage());
			}
			
			//准入接口调用成功后更新用户在线表
			UserBean userbean = new UserBean();
			QMessage qmessage = new QMessage();
			userbean.setCurUserAccount(account);
			userbean.setDevOnlyId(devOnlyId);
			userbean.setIp(ip);
			userbean.setLoginAccount(loginAccount);
			userbean.setMac(mac);
			userbean.setUser(u);
			userbean.setUserOnlyId(u.getUserOnlyId());
			qmessage.setUserBean(userbean);
			//保存
			try {
				// Synchronous write that must succeed before the background save is queued; on
				// failure nothing is queued.
				mybatisUtils.updateUseDevice(qmessage);
			} catch (Exception e) {
				logger.error("保存用户在线表失败",e);
				return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,"保存用户在线表失败");
			}
			// Set before execute so the handler already carries type "user" when the pooled task
			// calls updatedb.
			updateDBEventWorkHandle.setType("user");
			//保存到数据库
			fixedThreadPool.execute(new AsynchronousSaveDB(qmessage, updateDBEventWorkHandle));
			
			//保存之后查询用户所属组织
			Organization organization = organizationMapper.queryOrgById(u.getOrganizationId());
			// Reached after both writes are issued, so a missing organization still leaves the
			// device recorded as online.
			if(null==organization) {
				logger.error("用户组织机构未找到"+u.getAccount());
				return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,"用户组织机构未找到");
			}
			JSONObject json1 = new JSONObject();
			//封装返回给客户端的信息
			json1 = mybatisUtils.sendClient(u,organization,getUserInfo);
			logger.info("返回给客户端参数为:"+json1.toString());
			// The single client-info object is wrapped in a one-element array to fit the jdata
			// format.
			resultMsgBuilder.setJdata(JSONArray.fromObject(json1));
			return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
					String.format("[%s]%s", RespCode.General.SUCCESS.getCode(),
							RespCode.General.SUCCESS.getMsg()));
		} catch (Exception e) {
			logger.error("单点登录接口出现异常",e);
			// Every unexpected failure reuses the auth-status message text, whatever its actual
			// cause.
			return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,"调用认证状态接口出现异常"+e.getMessage());
		}
		
	}
	/**
	 * Raises an exception unless the reply body signals success: blank bodies fail, "token"
	 * replies need errno "0", and all others need resultCode "0". For example,
	 * {"resultCode":"2","msg":"expired"} throws with message ending "expired".
	 */
	public void check(String result , String  apiName) throws Exception{
		if(StringUtils.isBlank(result)) {
			logger.error("第三方系统返回参数为空");
			throw new Exception("第三方系统返回参数为空!");
		}
		logger.info("第三方系统返回参数为："+result);
		JSONObject jsonObject = JSONObject.fromObject(result);
		if("token".equals(apiName)) {
			String errno = jsonObject.getString("errno");
			logger.info("获取"+apiName+"code值为："+errno);
			if(!errno.equals("0")) {
				logger.error("第三方系统返回错误码为非0"+errno);
				throw new Exception("第三方系统返回错误码为非0");
			}
		}else {
			String errno = jsonObject.getString("resultCode");
			if(!errno.equals("0")) {
				String msg = jsonObject.getString("msg");
				logger.error("第三方系统返回错误码为非0"+errno);
				throw new Exception("第三方系统返回错误"+msg.toString());
			}
		}
		
		
	}

	
	/**
	 * Builds a JSON POST with a UTF-8 body, runs it through SSLClient and returns the response
	 * body decoded as UTF-8. The HTTP status is not inspected; the caller decides success from the
	 * body alone.
	 */
	public static String postJosn(JSONObject json , String url) throws Exception {
		SSLClient client = new SSLClient();
		HttpPost myPost = new HttpPost(url);
        myPost.setHeader("Content-Type", "application/json");
        myPost.setHeader("charset", "utf-8");
     
       
        // The entity is attached only when json is non-null, leaving a body-less POST otherwise.
        if (null != json) {
            StringEntity postingString = new StringEntity(json.toString(), "utf-8");
            postingString.setContentEncoding("UTF-8");
            myPost.setEntity(postingString);
            postingString.setContentType("application/json");
		}
        logger .info("调用准入系统传入参数："+myPost+"json为:"+json.toString());
        HttpResponse res = client.execute(myPost);
        HttpEntity entity = res.getEntity();
        return EntityUtils.toString(entity, "utf-8");
       

	}

}
