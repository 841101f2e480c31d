/*
 * Handles a login whose credentials are checked by an external UserThirdpartyLogin implementation,
 * then records the session locally and builds the client reply. thirdpartyLogin passes the
 * account, password, auth type, params, ip and raw source data to userLogin. A thrown exception or
 * an empty reply becomes a unified-verify failure, and a "result" other than "0" is sent back to
 * the client as a rejection. On acceptance it loads the User by account and writes the login to
 * Redis. It then updates the device-use record synchronously, hands the same QMessage to the pool
 * for a further save, and fills jdata with sendClient's payload. Every exit returns one of
 * ResponseBuilder's encrypt-result outputs built on resultMsgBuilder.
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
import com.evvonex.cems.service.ca.mapper.DeviceLoginUserMapper;
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.FixedThreadpool;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;
import com.evvonex.cems.service.thirdparty.service.UserThirdpartyLogin;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserThirdpartyLoginServiceImpl {

    private static Logger logger = LoggerFactory.getLogger(UserThirdpartyLoginServiceImpl.class);
    
    @Autowired
    private MybatisServiceImpl mybatisUtils;

    @Autowired
    private OrganizationMapper organizationMapper;
    @Autowired
    private UserMapper userMapper;
    @Autowired
    DeviceLoginUserMapper deviceLoginUserMapper;
    @Autowired
    private InititemMapper inititemMapper;
    @Autowired
    private UpdateDbEventWorkHandler updateDBEventWorkHandle;
    @Autowired
    private RedisUtil redisUtil;
    
    /**
     * required=false lets the application context start without any UserThirdpartyLogin
     * implementation registered.
     */
    @Autowired(required=false)
	private UserThirdpartyLogin userThirdpartyLogin;
    
    /**
     * The pool is obtained from FixedThreadpool when the instance is created and runs the
     * background save queued after each accepted login.
     */
    ExecutorService fixedThreadPool = FixedThreadpool
			.getFixedThreadpool();
    /**
     * curUserAccount and curUserPasswd go to the external check; devOnlyId identifies the device
     * whose login rows are deleted on rejection and also goes into the Redis record and the token
     * text; resultMsgBuilder is mutated (jdata) before being passed to the chosen ResponseBuilder
     * output.
     */
    public ByteBuffer thirdpartyLogin(String curUserAccount,String curUserPasswd,String ip, 
    		String mac,ResponseBuilder.Builder resultMsgBuilder,String devOnlyId,
    		String loginAccount,String authType,List<Map> params,String srcData
    ) 
            throws Exception {
    	Map<String, String> map=null;
    	// Any exception from the external check, checked or not, is logged under USE_THIRD_FAIL
    	// and answered with LOGIN_ERROR_INVOKE_UNIFIED_VERIFY_FAIL instead of propagating to the
    	// caller.
    	try{
    	 map =userThirdpartyLogin.userLogin(curUserAccount, curUserPasswd, authType, params, ip, srcData);
    	 }catch(Exception e){
        	logger.error("服务接口"+"("+"e="+e+")"+": [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                  ServiceMinCode.THIRD_INTERFACE.getMinCode(),ErrorType.C1,
                  CACode.USE_THIRD_FAIL.getCode()),
                  CACode.USE_THIRD_FAIL.getMsg(),e);
        	logger.error("输出日志"+"("+"<<" + ServiceConfigUtil.getServiceIp() + " 调用统一登录校验失败"+">>"+"): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
               	     ServiceMinCode.OUT_INFO.getMinCode(),ErrorType.O1,
               	     CACode.OUT_LOG_INFO.getCode()),
               	     CACode.OUT_LOG_INFO.getMsg());
        	 return  ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
        	         String.format("[%s]%s",RespCode.Server.LOGIN_ERROR_INVOKE_UNIFIED_VERIFY_FAIL.getCode(),
        	         RespCode.Server.LOGIN_ERROR_INVOKE_UNIFIED_VERIFY_FAIL.getMsg()));
    	 }
         // Serialised as jdata on rejection, so a rejected login carries an empty JSON array.
         List<String> nulljdata=new ArrayList<String>();
         // An empty reply map is handled like a failed call, and the client gets the same
         // unified-verify failure code.
         if(map.isEmpty()){
             	logger.error("校验信息"+": [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                 	     ServiceMinCode.USER_VALIDATE.getMinCode(),ErrorType.O1,
                 	     CACode.THIRD_PART_NULL.getCode()),
                 	     CACode.THIRD_PART_NULL.getMsg());
             	logger.error("输出日志"+"("+"<<" + ServiceConfigUtil.getServiceIp() + " 调用统一登录校验失败"+">>"+"): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                    	     ServiceMinCode.OUT_INFO.getMinCode(),ErrorType.O1,
                    	     CACode.OUT_LOG_INFO.getCode()),
                    	     CACode.OUT_LOG_INFO.getMsg());
             	 return  ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
    	         String.format("[%s]%s",RespCode.Server.LOGIN_ERROR_INVOKE_UNIFIED_VERIFY_FAIL.getCode(),
    	         RespCode.Server.LOGIN_ERROR_INVOKE_UNIFIED_VERIFY_FAIL.getMsg()));
         	}
         String result = map.get("result");
         String desc = map.get("desc");
 		
        // Only the exact string "0" counts as success; a missing result (null) or, for example,
        // "1" takes this branch. The device's stored login rows are then deleted, and the external
        // result and desc are returned to the client as they are.
        if (!"0".equals(result)){
        	// 删除该设备的登录用户信息
			deviceLoginUserMapper.deleteBydevId(devOnlyId);
			logger.error("系统操作"+"("+"result="+result+",desc="+desc+")"+": [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.USER_LOGIN.getMinCode(),ErrorType.O1,
					CACode.THIRD_RESULT_MESSAGE.getCode()),
					CACode.THIRD_RESULT_MESSAGE.getMsg());
			resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
			logger.error("输出日志"+"("+"<<" + ServiceConfigUtil.getServiceIp() + " 调用统一登录校验失败"+">>"+"): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
               	     ServiceMinCode.OUT_INFO.getMinCode(),ErrorType.O1,
               	     CACode.OUT_LOG_INFO.getCode()),
               	     CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,desc,result);
        }

		JSONObject expararms = new JSONObject();
		// 查询用户信息
		User user = userMapper.queryUserByAccount(curUserAccount);
		// The external check can pass for an account that has no local User row; that case returns
		// FF0C0118 before any Redis or database session state is written.
		if(null==user)
			return ResponseBuilder.outputEncryptResultInfo(
					resultMsgBuilder, "登录用户不存在", "FF0C0118");
		
		String userOnlyId=user.getUserOnlyId();
		
		// Redis is written before the device-use update below, so if that update throws, the Redis
		// login entry is already in place while the client receives General.FAILURE.
		redisUtil.userLogin2Redis(userOnlyId, curUserAccount, devOnlyId, loginAccount);
		
		UserBean userbean=new UserBean();
		QMessage qmessage=new QMessage();
		userbean.setCurUserAccount(curUserAccount);
		userbean.setDevOnlyId(devOnlyId);
		userbean.setIp(ip);
		userbean.setLoginAccount(loginAccount);
		userbean.setMac(mac);
		userbean.setUserOnlyId(userOnlyId);
		userbean.setUser(user);
		qmessage.setUserBean(userbean);
		// Marks the injected handler for user records before that same handler is passed to
		// AsynchronousSaveDB below.
		updateDBEventWorkHandle.setType("user");
try{
		// This device-use update runs synchronously; an exception aborts the login with
		// General.FAILURE and skips the background save.
		mybatisUtils.updateUseDevice(qmessage);
			}catch (Exception e) {
				logger.error("输出日志"+"("+"<<"+"保存用户在线表失败"+" "+e+">>"+"): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                	     ServiceMinCode.OUT_INFO.getMinCode(),ErrorType.O1,
                	     CACode.OUT_LOG_INFO.getCode()),
                	     CACode.OUT_LOG_INFO.getMsg(),e);
				return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
						String.format("[%s]%s", RespCode.General.FAILURE.getCode(),
								RespCode.General.FAILURE.getMsg()));
			}
		// The same QMessage is handed to the pool for a further database save that may still be
		// running after this method returns; its outcome does not change the response.
		fixedThreadPool.execute(new AsynchronousSaveDB(qmessage,updateDBEventWorkHandle)); 
	 // The token source text joins account and device id with '&', for example "u1&d9". It is
	 // AES-encrypted with the configured sign key and then Base64-encoded.
	 String sourceText=curUserAccount+"&"+devOnlyId; 
     logger.info("输出tocken值为："+sourceText);
     String encrypted = AESUtils.encrypt(sourceText, ServiceConfigUtil.getSignTokenKey());
     String base64sign = MybatisServiceImpl.getBase64(encrypted);
     base64sign.replaceAll("\r\n", "")
             .replaceAll("\n", "");
     logger.info("用户登录成功" + "[" + "登录用户ID为" + userOnlyId
             + "]");

        // 机构信息
        Organization organization = organizationMapper.queryOrgById(user
                .getOrganizationId());
        // 用户信息
        JSONObject json = new JSONObject();
        		// sendClient builds the client payload from the User and the Organization looked
        		// up by the user's organization id; the third argument is passed as an empty
        		// string.
        		json =mybatisUtils.sendClient(user, organization, "");
        
        logger.info("返回给客户端参数为："+json.toString());
        // JSON-lib wraps the single JSON object as a one-element array, which becomes jdata.
        resultMsgBuilder.setJdata(JSONArray.fromObject(json));
        logger.info("用户登录成功!" + "[" + "登录用户ID为" + userOnlyId + "]"+"resultMsgBuilder"+resultMsgBuilder.toString());
        return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                String.format("[%s]%s",RespCode.General.SUCCESS.getCode(),
                RespCode.General.SUCCESS.getMsg()));

    }

	
}
