/*
 * Logs in a device from a JSON request and answers with an encrypted response that carries a
 * session id, a key password, a key type and optional systemID, userSuffix and BNS node data.
 * requestHandler reads settings from XmlToMapUtil, checks client version, login count, roaming
 * state and registration against the Redis device cache, then either reuses the session stored in
 * Redis or creates a new one. A new session is written to Redis and handed to the thread pool for
 * an asynchronous database save. getUdp picks a UDP service entry and getBns fetches BNS node
 * data, each through a Guava cache held on the instance, so cached values are shared by every
 * request the bean serves.
 */
package com.evvonex.cems.service.ca.service;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.sys.common.util.DateUtils;
import com.sys.common.util.UUIDUtils;
import com.sys.common.util.security.Base64Utils;
import com.evvonex.cems.base.utils.RedisFieldDecrypt;
import com.evvonex.cems.bnsadapter.bean.BnsResponseData;
import com.evvonex.cems.bnsadapter.bean.ProcessType;
import com.evvonex.cems.bnsadapter.config.BnsServerConfig;
import com.evvonex.cems.bnsadapter.core.PlatformBnsAdapter;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.ConfigServerHandlerAdapter;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.base.interfaces.IUDPService;
import com.evvonex.cems.service.ca.buiness.bean.DeviceBean;
import com.evvonex.cems.service.ca.buiness.bean.DeviceKeyBean;
import com.evvonex.cems.service.ca.buiness.service.DeviceService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.disruptor.handle.HolderLoginWorkHandle;
import com.evvonex.cems.service.ca.disruptor.pojo.HolderBean;
import com.evvonex.cems.service.ca.disruptor.pojo.QMessage;
import com.evvonex.cems.service.ca.domain.DevOnlineBean;
import com.evvonex.cems.service.ca.domain.DeviceLoginOutJdata;
import com.evvonex.cems.service.ca.domain.ParamBean;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.DeviceOnlineMapper;
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.service.Impl.AsynchronousSaveDB;
import com.evvonex.cems.service.ca.service.Impl.RefreshMemory;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;
import com.evvonex.im.service.ServiceConfigBean;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * Spring registers one instance of this class, so the Guava caches and the thread pool declared
 * below are shared by all concurrent login requests.
 */
@Service
public class HolderDeviceLoginService{
	
	private static Logger LOGGER =LoggerFactory.getLogger(HolderDeviceLoginService.class);
    /**
     * Serves as the key of the password both in the response JSON and in the Redis key map and
     * database parameter map.
     */
    private static final String KEY_PSW="password";
    /**
     * Matched against the "key" entries from XmlToMapUtil.getParams to find the configured
     * heartbeat interval.
     */
    private static final String HEARTBEAT_TIME="heartbeatTime";
	/**
	 * Single key under which cacheg stores the BNS node JSON.
	 */
	private static final String Bns="Bns";
	/**
	 * Alphabet of 62 letters and digits from which randomPswSeed draws each character.
	 */
	private static final String PSW_CHARS="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	/**
	 * One SecureRandom shared by all calls of randomPswSeed.
	 */
	private static final SecureRandom PSW_RANDOM = new SecureRandom();
	@Autowired
	private DeviceOnlineMapper deviceOnlineMapper;
    @Autowired
    private InititemMapper inititemMapper;
	@Autowired
	private HolderLoginWorkHandle holderLoginWorkHandle;

	@Autowired
	private DeviceService deviceService;
	
	/**
	 * Pool that runs AsynchronousSaveDB tasks; it is obtained once, when the instance is created.
	 */
	ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();
	@Autowired
	private RedisUtil redisUtil;
	
	@Autowired
	@Qualifier("platformBnsAdapter")
	private PlatformBnsAdapter platformBnsAdapter;
	
    /**
     * Holds the BNS lookup result for two minutes after each write, including an empty string
     * after a failed lookup, so a failing BNS service is queried at most once per two minutes.
     */
    Cache<String,String> cacheg= CacheBuilder.newBuilder()
            .expireAfterWrite(2, TimeUnit.MINUTES)
            .maximumSize(2)
            .build();
	
    /**
     * Keeps two entries, "getUdplist" (all UDP service configs) and "getUdp" (those filtered by
     * area), for five minutes after write; a maximum size of 2 fits exactly those keys.
     */
    private  Cache tcpOrUdpcache = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .maximumSize(2)
            .build();
    
    /**
     * Used only by getInitiem, under the single key "getInitiem", for five minutes after write.
     */
    private  Cache InitiemCache = CacheBuilder.newBuilder()
            .expireAfterWrite(5, TimeUnit.MINUTES)
            .maximumSize(3)
            .build();
	@Autowired
	private CurrencyUserLoginForCs currencyUserLoginForCs;
    /***
     * 
     * 方法描述：设备登陆处理
     * @param srcData
     * @param resultMsgBuilder
     * @return
     */
    public ByteBuffer requestHandler(String srcData,ResponseBuilder.Builder resultMsgBuilder ) {
    	UUIDUtils.get32UUID();
    	// Empty list that error paths set as jdata so the response still carries a JSON array.
    	List nullJdata = new ArrayList();
    	String devOnlyId = "";
    	String sessionType = "";
    	String devLogType = "";
        String ip="";
        String mac="";
        String registrationSwitch = "";
        String encrypKey = "";
        String limitCaOnff = "";
        String limitCount = "";
        String limitTime = "";
        String heartbeatTime = "";
    	List<DeviceLoginOutJdata> returnBean = new ArrayList<DeviceLoginOutJdata>();

    	//数据解析
    	try {
    		//1.解析srcData参数
        	JSONObject jsonObj = JSONObject.fromObject(srcData);

        	// The logged request can contain any field the client sent; only devOnlyId, ip, mac,
        	// jdata and systemID are read below.
        	LOGGER.info("客户端传入参数为："+jsonObj.toString());

    		// 设备唯一ID
    		devOnlyId = jsonObj.getString("devOnlyId");
            ip=jsonObj.getString("ip");
            mac=jsonObj.getString("mac");
            // getJSONArray and getString of net.sf.json throw when the field is absent; such
            // exceptions reach the generic catch at the end and produce the UNKNOWN response.
            JSONArray jdatas=jsonObj.getJSONArray("jdata");
            
            LOGGER.info("jdatas条数为"+jdatas.size());

            // Each entry is a map with "key" and "value"; the six recognised keys are copied into
            // locals, unknown keys are ignored, and a key that appears twice keeps its last value.
            List<Map> ps=XmlToMapUtil.getParams();
            for(int j=0;j<ps.size();j++){
                if("registrationSwitch".equals(ps.get(j).get("key").toString())){
                	registrationSwitch = ps.get(j).get("value").toString();
                	LOGGER.info("获取重新注册开关为："+registrationSwitch);
                }
                if("encrypKey".equals(ps.get(j).get("key").toString())){
                	encrypKey = ps.get(j).get("value").toString();
                	LOGGER.info("获取密钥值："+encrypKey);
                }
                if("limitCaOnff".equals(ps.get(j).get("key").toString())){
                	limitCaOnff =  ps.get(j).get("value").toString();
                	LOGGER.info("限制设备登录开关："+limitCaOnff);
                }
                if("limitTime".equals(ps.get(j).get("key").toString())){
                	limitTime = ps.get(j).get("value").toString();
                	LOGGER.info("限制设备登录时间："+limitTime);
                }
                if("limitCount".equals(ps.get(j).get("key").toString())){
                	limitCount = ps.get(j).get("value").toString();
                	LOGGER.info("限制设备登录次数："+limitCount);
                }
                if(HEARTBEAT_TIME.equals(ps.get(j).get("key").toString())){
                    heartbeatTime = ps.get(j).get("value").toString();
                    LOGGER.info("心跳时间"+heartbeatTime);
                }
            }                
                                                
            
            // A failure of the version check is only logged and login continues; only a true
            // result rejects the client, with result code "-2". The check runs before the blank
            // devOnlyId check.
            try
            {
                boolean flag = currencyUserLoginForCs.checkDevVersion(devOnlyId);
                if(flag)
                {
                    return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "客户端版本号校验不通过，请通过升级或者覆盖安装的方式升级客户端版本","-2");
                }
            }
            catch(Exception e)
            {
                LOGGER.error("版本号校验出现异常",e);
            }
    			
    		
    		// 校验【设备唯一ID】
    		if(StringUtils.isBlank(devOnlyId)) {
    			LOGGER.debug("设备登录失败,设备登录 客户端传入的devOnlyId为空!");
                resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
    			LOGGER.error("输出日志(<<设备登录失败,设备登录 客户端传入的devOnlyId为空!>>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",ServiceMinCode.OUT_INFO.getMinCode(),
    					ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
    			return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server.PARAM_REQUEST_IS_NULL.getCode(),
	                    RespCode.Server.PARAM_REQUEST_IS_NULL.getMsg()));
    		}
            // "0" turns the login limit on. With limitCount "5", a count of 6 from
            // queryDeviceLimit rejects the login while a count of 5 passes. Any exception,
            // including a NumberFormatException from a non-numeric limitTime or limitCount, is
            // logged and login goes on.
            if("0".equals(limitCaOnff)){
            	long count = 0;
    			try {
    				count = deviceService.queryDeviceLimit(devOnlyId, Long.valueOf(limitTime));
                    if(count>Integer.valueOf(limitCount)){
                    	LOGGER.warn("设备登录次数已超限制,禁止登录:" + devOnlyId + "---count:"+count);
                        return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, "设备登录次数已超限制,禁止登录");
                    }
				}catch(Exception e) {
					LOGGER.error("调用redis保存登录次数异常", e);
				}
            }
    		
           long beginTime = System.currentTimeMillis();
			
			// 缓存查询设备信息
			DeviceBean deviceCache = redisUtil.queryDeviceByDevOnlyId(devOnlyId);
			// Measures only the Redis device lookup, for the log line below.
			long endTime = System.currentTimeMillis();
			long costTime = endTime - beginTime;
			LOGGER.info("查询缓存设备信息耗时:" + costTime + "devOnlyId："+devOnlyId);
			// Session time to live in seconds: 5400 by default, otherwise three heartbeats, so a
			// configured heartbeatTime of "60" gives 180.
			int heartbeatTimeInt = 90 * 60;
	        if(org.apache.commons.lang3.StringUtils.isNotBlank(heartbeatTime)){
	                    heartbeatTimeInt = Integer.valueOf(heartbeatTime)*3;
	        }
	        String userSuffix = "";
			String bnsServerInfo ="";
			String sourceSystemID="";
			long bbeginTime = System.currentTimeMillis();
              // Values are read from static fields of RefreshMemory rather than through
              // getInitiem, so the timing logged below covers only these reads.
              userSuffix = RefreshMemory.userSuffix;
              bnsServerInfo = RefreshMemory.bnsServerInfo;
              sourceSystemID = RefreshMemory.sourceSystemID;
              LOGGER.info("userSuffix"+userSuffix+"--bnsServerInfo"+bnsServerInfo+"--sourceSystemID"+sourceSystemID);
			long bendTime = System.currentTimeMillis();
			long bcostTime = bendTime - bbeginTime;
			LOGGER.info("查询基础表耗时:" + bcostTime);
            // Roaming check, only when the client sends systemID. A different systemID with no
            // cached device, or the same systemID with no cached device or a cached roam state of
            // 1, returns result code "3" with a message and no session.
            if(jsonObj.containsKey("systemID")){
               String systemID = null;
               systemID = jsonObj.getString("systemID");
               if((!systemID.equals(sourceSystemID)) && (deviceCache == null  || StringUtils.isBlank(deviceCache.getDevOnlyId()))) {
		                LOGGER.info("设备为漫游设备:" + devOnlyId + "开始进行重新注册");
		                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "此设备为漫游设备", "3");
		           }
               else if(systemID.equals(sourceSystemID) && (deviceCache == null   || 1 == deviceCache.getRoamState() )){
		                LOGGER.info("设备为漫游设备:" + devOnlyId + "开始进行重新注册");
		                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "此设备为漫游设备,SystemID一致开始迁移注册", "3");
		       }
            }
			// Reached when the device is not cached and was not caught by the roaming check. A
			// blank or "0" registrationSwitch gives result code "1", any other value gives "3";
			// both carry REDIS_SELECT_FAIL.
			if(deviceCache == null || StringUtils.isBlank(deviceCache.getDevOnlyId())) {
                    LOGGER.warn("登录失败从redis中,设备Id为" + devOnlyId + "的设备未注册");
                    resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
                    LOGGER.error("输出日志(<<登录失败从缓存中未查询到该设备>>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",ServiceMinCode.OUT_INFO.getMinCode(),
                    ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
                   if(StringUtils.isBlank(registrationSwitch) || "0".equals(registrationSwitch)){
                	   return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Other.REDIS_SELECT_FAIL.getCode(),
                               RespCode.Other.REDIS_SELECT_FAIL.getMsg()), "1");
                   }else{
                       return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Other.REDIS_SELECT_FAIL.getCode(),
                                   RespCode.Other.REDIS_SELECT_FAIL.getMsg()), "3");
                   }
			}
			
			// 缓存查询设备Key信息
			Map<String, Object> map = redisUtil.queryDeviceKeyByDevOnlyId(devOnlyId);
			// The stored key fields are copied out of the Redis map; sessionId, keyType and
			// password come back as stored and are decrypted only when the response is built.
			DeviceKeyBean keyCache = new DeviceKeyBean();
			keyCache.setSessionId((String) map.get("sessionId"));
			keyCache.setKeyType((String) map.get("keyType"));
			keyCache.setDevOnlyId((String) map.get("devOnlyId"));
			keyCache.setPassword((String) map.get(KEY_PSW));
			// Resolved before the branch so both the reused-session path and the new-session path
			// write the same UDP service data to Redis.
			ServiceConfigBean serviceConfigBean = getUdp();
			// A stored sessionId means the device already has a live key; it is reused instead of
			// creating a new one, and its password and type are returned again.
			if(StringUtils.isNotBlank(keyCache.getSessionId())) {
				LOGGER.info("------获取在线设备片段为：" + keyCache.toString());
				try {
					// Renews the online record, the key's time to live and the IP record; any
					// failure returns an error response before anything is sent back to the
					// client.
					redisUtil.updateDeviceOnlineCache(devOnlyId,keyCache.getSessionId(),heartbeatTimeInt,serviceConfigBean,ip);
					redisUtil.updateKeyTime(keyCache.getSessionId(),heartbeatTimeInt);
					redisUtil.saveIpRngrOnline(devOnlyId, ip);
				}catch (Exception e){
					return ResponseBuilder.outputErrorBufferResultInfo(resultMsgBuilder, "调用redis出现异常");
				}
                String bnscache = getBns(bnsServerInfo);

				JSONObject json = new JSONObject();
				json.put("sessionId", keyCache.getSessionId());
				// Password and key type are stored encrypted in Redis and are returned to the
				// client decrypted.
				json.put(KEY_PSW, RedisFieldDecrypt.decrypt(keyCache.getPassword()));
				json.put("type", RedisFieldDecrypt.decrypt(keyCache.getKeyType()));
		        if(StringUtils.isNotBlank(sourceSystemID)){
		             json.put("systemID", sourceSystemID);
		        }
                if(StringUtils.isNotBlank(userSuffix)){
                    json.put("userSuffix", userSuffix);
                }
				// getBns returns an empty string when BNS is not configured or the lookup failed;
				// then bnsNode is left out of the response.
				if(StringUtils.isNotBlank(bnscache)) {
	                JSONObject  jsonBns = JSONObject.fromObject(bnscache);
                    json.put("bnsNode",jsonBns);
             }
			 resultMsgBuilder.setJdata(JSONArray.fromObject(json));	 
			 // 日志中不输出密码
			 JSONObject logJson = JSONObject.fromObject(json);
			 // A copy of the response without the password is logged, while resultMsgBuilder keeps
			 // the full JSON.
			 logJson.remove(KEY_PSW);
			 LOGGER.info("设备登陆成功返回参数为"+logJson.toString());
			 return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, "[设备登录成功！ID为"+devOnlyId);
			}
			
			//对传入的设备类型字符串与设备支持的密钥进行匹配
			int i=0;
            // The method returns at the end of the loop body, so only the first jdata entry is
            // processed; an empty jdata array skips the loop and falls through to the generic
            // failure response after the try block.
            for(i = 0; i < jdatas.size(); i++){
            		String clientKeyType="";
            		String offsetVector="";
            		JSONObject jdata = jdatas.getJSONObject(i);
            		// 客户端传入会话类型
            		sessionType = jdata.getString("sessionType");
            		String sessionId;
            		// For sessionType "device" the device id itself becomes the session id, so
            		// repeated logins of that device share one session key; any other type gets a
            		// fresh 32-character UUID.
            		if("device".equals(sessionType)) {
            			sessionId = devOnlyId;
            		}else {
            			sessionId=UUIDUtils.get32UUID();
            		}
            		// Key密码
            		String psw = Base64Utils.encode2string(randomPswSeed(11));
            		LOGGER.info("-----------psw----------:******");

            		// 客户端传入密钥类型
            		clientKeyType = jdata.getString("type");
            		
                    LOGGER.info("-----------clientKeyType----------:" + clientKeyType);

	                // A one-element parameter list carrying the configured encrypKey, in the form
	                // getEnCrypKey expects.
	                List<ParamBean> params= new ArrayList<ParamBean>();
	                ParamBean paramBean=new ParamBean();
	                paramBean.setKey("encrypKey");
	                paramBean.setValue(encrypKey);
	                params.add(paramBean);
            		String key = paramBean.getKey();
                    String value = paramBean.getValue();
                    
                    
                    // The key is a literal, so this fails only when encrypKey was missing or blank
                    // in the settings; the answer is FILE_ACCESS_FAIL.
                    if(StringUtils.isBlank(key) || StringUtils.isBlank(value)) {
                        resultMsgBuilder.setJdata(JSONArray.fromObject(returnBean));
                        LOGGER.error("输出日志(<<解析pomxml为空>>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",ServiceMinCode.OUT_INFO.getMinCode(),
                        ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
	                    return ResponseBuilder.outputErrorBufferResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server.FILE_ACCESS_FAIL.getCode(),
	                            RespCode.Server.FILE_ACCESS_FAIL.getMsg()));
                    }
            		try {
						// An empty match rejects the login with LOGIN_ERROR_VERIFY_FAIL. An
						// exception from the match is only logged, and login then continues with
						// the devLogType held before the call, which is empty on the first pass.
						devLogType = getEnCrypKey(params,clientKeyType);
						if(StringUtils.isBlank(devLogType)) {
                            LOGGER.error("没有匹配到devLogType");
                            return ResponseBuilder.outputErrorBufferResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server.LOGIN_ERROR_VERIFY_FAIL.getCode(),
                                    RespCode.Server.LOGIN_ERROR_VERIFY_FAIL.getMsg()));
						}
					} catch (Exception e) {
						LOGGER.error("系统异常(e=" + e + "): [{}]{}", new Object[]{LogCode.getBusinessErrorCode("00FF0C00",
								ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()),
								CACode.SYSTEM_FAIL.getMsg(), e});
					}
                    LOGGER.info("-----------devLogType----------:" + devLogType);
                    				
                    // 客户端传入会话类型是device，将设备ID作为SessionId，存入Redis
                    beginTime = System.currentTimeMillis();
                    // Writes the session, key type, password and online data to Redis before the
                    // response is built; offsetVector is always passed empty.
                    redisUtil.deviceLogin2Redis(devOnlyId,sessionId,devLogType,psw,offsetVector,heartbeatTimeInt,serviceConfigBean,ip);	
					endTime = System.currentTimeMillis();
					costTime = endTime - beginTime;
					LOGGER.info("客户端登录缓存处理耗时:" + costTime);
				
                    //执行异步更新数据库
                    HolderBean holderBean=new HolderBean();
                    // The database copy gets the password and key type encrypted with
                    // RedisFieldDecrypt, while the response below gets them in plain form.
                    QMessage qmessage=new QMessage();
                    holderBean.setDevOnlyId(devOnlyId);
                    holderBean.setIp(ip);
                    holderBean.setMac(mac);
                    holderBean.setDeviceCache(deviceCache);
                    holderBean.setSessionId(sessionId);
                    holderBean.setPsw(RedisFieldDecrypt.encrypt(psw));
                    holderBean.setDevLogType(RedisFieldDecrypt.encrypt(devLogType));
					holderBean.setServiceConfigBean(serviceConfigBean);
                    qmessage.setHolderBean(holderBean);
					LOGGER.info("获取deviceCache对象为:" + deviceCache.toString());
					// The handle is one injected bean shared by all requests; its type is set to
					// "holder" on it before each task is queued.
					holderLoginWorkHandle.setType("holder");
                    // The database write runs on the pool, so the response does not wait for it,
                    // and a failure there does not change the answer already built.
                    fixedThreadPool.execute(new AsynchronousSaveDB(qmessage,holderLoginWorkHandle));
                    				 

	                 JSONObject json = new JSONObject();
				     json.put("sessionId", sessionId);
				     json.put(KEY_PSW, psw);
				     json.put("type", devLogType);
				     String bnscache = getBns(bnsServerInfo);
	                 if(StringUtils.isNotBlank(sourceSystemID)){
	                      json.put("systemID", sourceSystemID);
                     }
                     if(StringUtils.isNotBlank(userSuffix)){
                         json.put("userSuffix", userSuffix);
                    }
	                 if(StringUtils.isNotBlank(bnscache)){
	                 JSONObject  jsonBns = JSONObject.fromObject(bnscache);
	                        json.put("bnsNode",jsonBns);
	                 }

	                 resultMsgBuilder.setJdata(JSONArray.fromObject(json));
	                 // 日志中不输出密码
	                 JSONObject logJson = JSONObject.fromObject(json);
	                 logJson.remove(KEY_PSW);
				     LOGGER.info("设备登录成功返回参数为"+logJson.toString());
                    
                 
                LOGGER.debug("输出日志(<<设备登录成功 ID为" + devOnlyId + ">>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",ServiceMinCode.OUT_INFO.getMinCode(),
      				  ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
            
            // Success exit for a new session; jdata was already set above.
            return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.SUCCESS.getCode(),
            		RespCode.General.SUCCESS.getMsg()));
		}
    	} catch (CaException e) {
            // CaException from the caches or Redis is answered with its own code followed by this
            // service's IP.
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
    		LOGGER.error("缓存异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
    				ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.SYSTEM_FAIL.getCode()),
    				CACode.SYSTEM_FAIL.getMsg());
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, e.getCode() + ServiceConfigUtil.getServiceIp());
    	} catch(Exception e) {
            // Any other exception clears jdata and is answered with the generic UNKNOWN code.
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            LOGGER.error("缓存异常(e=" + e + "): [{}]{}", new Object[]{LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.SYSTEM_FAIL.getCode()),
                    CACode.SYSTEM_FAIL.getMsg(),e});
  			LOGGER.error("输出日志(<<设备登录发生异常 " + ServiceConfigUtil.getServiceIp() + ">>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",ServiceMinCode.OUT_INFO.getMinCode(),
  					ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.UNKNOWN.getCode(),
                    RespCode.General.UNKNOWN.getMsg()));
    	}
        // Reached only when the jdata loop runs zero times.
        resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
        LOGGER.error("输出日志(<<设备登录失败 " + ServiceConfigUtil.getServiceIp() + ">>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",ServiceMinCode.OUT_INFO.getMinCode(),
				ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
        return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.FAILURE.getCode(),
		                    RespCode.General.FAILURE.getMsg()));
    }
    /**
     * Builds a string of the given length by drawing each character uniformly from PSW_CHARS; with
     * length 11 there are 62^11 possible seeds.
     */
    private static String randomPswSeed(int length){
        StringBuilder sb = new StringBuilder(length);
        for(int i=0;i<length;i++){
            sb.append(PSW_CHARS.charAt(PSW_RANDOM.nextInt(PSW_CHARS.length())));
        }
        return sb.toString();
    }
    /**
     * Returns the first comma-separated entry of the "encrypKey" parameter whose upper-case form
     * occurs inside the upper-cased client key type, or an empty string when none does. With
     * encrypKey "sm4,aes" and client type "aes256", "SM4" is not in "AES256" but "AES" is, so
     * "aes" is returned in its configured case. Because this is a substring match, the order of
     * the entries decides between overlapping names.
     */
    public String getEnCrypKey(List<ParamBean> params,String clientKeyType){
        // Throws NullPointerException on a null client type; the caller catches it as a general
        // exception.
        clientKeyType=clientKeyType.toUpperCase();
        String devLogType = "";
        String encrypKey = "";
    		for(ParamBean bean:params){
    		if(bean.getKey()!=null&"encrypKey".equals(bean.getKey())){
    			encrypKey=bean.getValue();
    		}
    		// The split runs for every parameter, using the last encrypKey value seen so far; an
    		// empty encrypKey gives one empty entry, and an empty string is contained in any type,
    		// so that entry would match.
    		String[] encrypKeys=encrypKey.split(",");
    		for(int i=0;i<encrypKeys.length;i++){
    			if(clientKeyType.contains(encrypKeys[i].toUpperCase())){
    				devLogType=encrypKeys[i];
    				break;
    			}
    		}
    	}
    	return devLogType;
    }
    /***
     *
     * 方法描述：更新或写入设备在线信息
     * @param devOnlyId
     */
    public void updateDevOnlyid(String devOnlyId,String sessionId,String keyType,String password,ServiceConfigBean serviceConfigBean,String ip){
        // Both counts stay at -1 unless the matching mapper call runs; they are used only for the
        // success log lines.
        int updateCount = -1;
        int insertCount = -1;
        Map paramMap = null;

        // One timestamp serves as both loginTime and udpActiveTime, so both columns get the same
        // value.
        String loginTime = DateUtils.format(new Date());

		// An existing online row for the device is updated; otherwise a new row is inserted.
		DevOnlineBean devOnlineBean = deviceOnlineMapper.queryDeviceOnlineBeanByDevOnlyId(devOnlyId);
		if(devOnlineBean != null) {
            // The update map carries no sessionId and no id, so an update leaves the stored
            // session id unchanged.
            paramMap = new HashMap(16);
            paramMap.put("devOnlyId", devOnlyId);
            paramMap.put("loginTime", loginTime);
            paramMap.put("keyType", keyType);
            paramMap.put(KEY_PSW, password);
            paramMap.put("routeIp",ip);
            // The UDP port column is always written as the fixed string "22116", while the UDP
            // service address and port are added only when a ServiceConfigBean is passed.
            paramMap.put("udpPort","22116");
            if(null != serviceConfigBean)
            {
                LOGGER.info("获取UDP信息不为空"+serviceConfigBean.toString());
                paramMap.put("udpServiceIp", serviceConfigBean.getIp());
                paramMap.put("udpServicePort", serviceConfigBean.getPort()+"");
            }
            paramMap.put("udpActiveTime", loginTime);
            updateCount = deviceOnlineMapper.updateLoginTimeInDeviceOnline(paramMap);
            if(updateCount > 0) {
                LOGGER.info("更新cems_device_online成功!");
            }
		}else {
            // New rows get a fresh 32-character UUID as their id.
            String id = UUIDUtils.get32UUID();

            paramMap = new HashMap(16);
            paramMap.put("id", id);
            paramMap.put("devOnlyId", devOnlyId);
            paramMap.put("loginTime", loginTime);
            paramMap.put("sessionId", sessionId);
            paramMap.put("keyType", keyType);
            paramMap.put(KEY_PSW, password);
             paramMap.put("routeIp",ip);
            paramMap.put("udpPort","22116");
            if(null != serviceConfigBean)
            {
                LOGGER.info("获取UDP信息不为空"+serviceConfigBean.toString());
                paramMap.put("udpServiceIp", serviceConfigBean.getIp());
                paramMap.put("udpServicePort", serviceConfigBean.getPort()+"");
            }
            paramMap.put("udpActiveTime", loginTime);
            insertCount = deviceOnlineMapper.insertDeviceOnline(paramMap);
            if(insertCount > 0) {
    			LOGGER.info("写入cems_device_online成功!");
            }
        }
    }

    /**
     * Returns one UDP service config chosen at random among those of the area "serverAreaMain",
     * loading and filtering through tcpOrUdpcache so the config service is called at most once per
     * five minutes per key.
     */
    public ServiceConfigBean getUdp() {
		List<ServiceConfigBean> serverServiceListUDP = null;
			try {
				// The full list is loaded first; the filtered list below is derived from it when
				// its own entry is missing or expired.
				List<ServiceConfigBean> allUdpServerService = (List<ServiceConfigBean>) tcpOrUdpcache.get("getUdplist", new Callable<List<ServiceConfigBean>>() {
					@Override
					public List<ServiceConfigBean> call() throws CaException {
						List<ServiceConfigBean> allUdpServerService = ConfigServerHandlerAdapter.loadServiceConfigBeans(IUDPService.SERVICE_CODE);
						tcpOrUdpcache.put("getUdplist", allUdpServerService);
						return allUdpServerService;
					}
				});
				final String serverAreaId = "serverAreaMain";
					// Once cached, the filtered list is served as it is until its own five-minute
					// expiry, even if "getUdplist" has been reloaded with different data
					// meanwhile.
					serverServiceListUDP = (List<ServiceConfigBean>) tcpOrUdpcache.get("getUdp", new Callable<List<ServiceConfigBean>>() {
						@Override
						public List<ServiceConfigBean> call() throws CaException {
							List<ServiceConfigBean> serverServiceListUDP = new ArrayList<>();
							try {
								serverServiceListUDP = ConfigServerHandlerAdapter.filterServiceConfigBeans(allUdpServerService, serverAreaId);
							}catch (Exception e){
								LOGGER.error("调用配置服务获取udp信息出现异常",e);
							}
							// An empty result, from filtering or from a caught exception, is
							// replaced by a single bean built from fixed literals, so the random
							// pick below always has at least one element.
							if(serverServiceListUDP.isEmpty()){
								ServiceConfigBean serviceConfigBean = new ServiceConfigBean();
								serviceConfigBean.setIp("vrv");
								serviceConfigBean.setPort(9200);
								serverServiceListUDP.add(serviceConfigBean);
							}
							tcpOrUdpcache.put("getUdp", serverServiceListUDP);
							return serverServiceListUDP;
						}
					});
				// Random over the list size; with three entries idx is 0, 1 or 2.
				int size = serverServiceListUDP.size();
				int idx = new Random().nextInt(size);
				return serverServiceListUDP.get(idx);

			} catch (ExecutionException e) {
				// A loader failure returns an empty ServiceConfigBean whose fields are unset
				// instead of throwing to the caller.
				LOGGER.error("调用配置服务获取udp信息出现异常",e);
				ServiceConfigBean serviceConfigBean = new ServiceConfigBean();
				return serviceConfigBean;
			}
    }

	/**
	 * Returns the BNS node JSON as a string, or an empty string when bnsServerInfo is blank or the
	 * lookup fails. The cache key does not include bnsServerInfo, so a changed setting takes
	 * effect only after the cached entry expires.
	 */
	public String getBns(String bnsServerInfo){
		String bnscache="";
		JSONObject bnsjson = new JSONObject();
		// The query body asks with an empty queryNodeID.
		bnsjson.put("queryNodeID", "");
		// A blank setting returns before the cache is touched, so nothing is cached for it.
		if(StringUtils.isBlank(bnsServerInfo)) {
    		LOGGER.error("bnsServerInfo为空");
    		return bnscache;
    	}
		try {
			bnscache = cacheg.get(Bns, new Callable<String>() {
	            @Override
	            public String call() throws CaException {
	            	// The two codes are passed to the BNS adapter exactly as given.
	            	ProcessType processType = ProcessType.build("00FF0003", "00FF0001");
	    	        BnsResponseData bnsResponseData = null;
	    	    	try {
	    	        // bnsServerInfo must be a JSON object with bnsHost and bnsPort; a parse error
	    	        // or a missing field lands in the catch below and caches an empty string.
	    	        JSONObject jsonConfig = JSONObject.fromObject(bnsServerInfo);
	    	        BnsServerConfig  bnsServerConfig =BnsServerConfig.Build(jsonConfig.getString("bnsHost"),jsonConfig.getString("bnsPort"));
	    	        bnsResponseData =  platformBnsAdapter.queryManagerData(bnsServerConfig, processType, bnsjson.toString());
	    	        if(null != bnsResponseData) {
		    	        LOGGER.info("获取bns节点信息为:"+bnsResponseData.toString());
		            	// The returned jdata is both cached and returned; callers parse it with
		            	// JSONObject.fromObject.
		            	cacheg.put(Bns, bnsResponseData.getJdata()); 
	    	            return bnsResponseData.getJdata();
	    	        }else {
	    	        	LOGGER.error("获取bns为空");
	    	        	// A null response caches an empty string and the loader returns "" below,
	    	        	// so callers treat it like no BNS data.
	    	        	cacheg.put(Bns, "");
	    	        }
	    	        }catch (Exception e){
	    	        	// Caching the empty string keeps further requests from calling BNS again
	    	        	// until the two-minute expiry.
	    	        	cacheg.put(Bns, "");
	    	        	
	    	            LOGGER.error("调用bns出现异常", e);
	    	            return "";
	    	        }
	    	    	return "";
	            }
	        });
	    }catch (Exception e){
	        LOGGER.error("调用bns出现异常", e);
	    }
		return bnscache;
	}
	/**
	 * Loads the userSuffix, bnsServerInfo and systemID settings from inititem into a map with the
	 * keys userSuffix, bnsServerInfo and sourceSystemID, cached for five minutes.
	 */
	public Map<String,String> getInitiem() throws Exception{
		
		// A loader exception from the cache is thrown to the caller, which is why the method
		// declares Exception.
		Map<String,String> map = (Map<String,String>) InitiemCache.get("getInitiem", new Callable<Map<String,String>>() {
			@Override
			public Map<String,String> call() throws CaException {
				Map<String,String> ruleMap = new HashMap<String,String>();
				try {
		            // systemID is stored in the map under the name sourceSystemID, the name
		            // requestHandler uses for it.
		            String userSuffix = inititemMapper.queryPvalueByPkey("userSuffix");
		            String bnsServerInfo = inititemMapper.queryPvalueByPkey("bnsServerInfo");
		            String   sourceSystemID = inititemMapper.queryPvalueByPkey("systemID");
		            ruleMap.put("userSuffix", userSuffix);
		            ruleMap.put("sourceSystemID", sourceSystemID);
		            ruleMap.put("bnsServerInfo", bnsServerInfo);
		        }catch (Exception e){
		        	 // On a mapper failure the partly filled map is still returned and cached for
		        	 // the full five minutes.
		        	 LOGGER.error("获取基础信息出现异常", e);
		        }
				return ruleMap;
			}
		});
		return map;
	}
}
