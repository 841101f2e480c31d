/*
 * Handles device login. It checks that the device is registered in the Redis cache, chooses a
 * session id, generates a random password and matches the client's encryption type against the
 * configured encrypKey list. It then writes the session to Redis and hands the login record to an
 * asynchronous database save. XmlToMapUtil.getParams() supplies the re-registration switch,
 * heartbeat period and allowed encryption types. Every outcome is returned as a ByteBuffer built
 * by ResponseBuilder from the caller's builder, whose jdata is set before each return.
 * randomPswSeed and getEnCrypKey are helpers called from requestHandler.
 */
package com.evvonex.cems.service.ca.service;

import com.sys.common.util.UUIDUtils;
import com.sys.common.util.security.Base64Utils;
import com.evvonex.cems.base.utils.RedisFieldDecrypt;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.ca.buiness.bean.DeviceBean;
import com.evvonex.cems.service.ca.buiness.service.DeviceKeyService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.disruptor.handle.HolderLoginWorkHandle;
import com.evvonex.cems.service.ca.disruptor.pojo.HolderBean;
import com.evvonex.cems.service.ca.disruptor.pojo.QMessage;
import com.evvonex.cems.service.ca.domain.DeviceLoginOutJdata;
import com.evvonex.cems.service.ca.domain.OnlineState;
import com.evvonex.cems.service.ca.domain.ParamBean;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.DeviceInfoMapper;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.DeviceOnlineMapper;
import com.evvonex.cems.service.ca.mapper.LogUserLoginlogMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserDeviceMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.Impl.AsynchronousSaveDB;
import com.evvonex.cems.service.ca.service.Impl.MybatisServiceImpl;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 设备监护登录服务
 */
@Service
public class DeviceLoginServiceImpl {

    private static Logger logger = LoggerFactory.getLogger(DeviceLoginServiceImpl.class);

    /**
     * Shared by all requests; its values seed the per-login password.
     */
    private static final SecureRandom PSW_RANDOM = new SecureRandom();

    /**
     * The 16 lowercase hex digits that random password seeds are drawn from.
     */
    private static final char[] PSW_CHARS = "0123456789abcdef".toCharArray();


    @Autowired
    private DeviceMapper deviceMapper;
    @Autowired
    private DeviceOnlineMapper deviceOnlineMapper;

    @Autowired
    private UserDeviceMapper userDeviceMapper;
    @Autowired
    private DeviceInfoMapper deviceinfoMapper;
    @Autowired
    private LogUserLoginlogMapper logUserLoginlogMapper;
    @Autowired
    private UserMapper userMapper;
    //设备监护分析层接口
    @Autowired
    private HolderLoginWorkHandle holderLoginWorkHandle;
    @Autowired
    private OrganizationMapper organizationMapper;
    /**
     * Holds the device registry lookup and the session data written at login.
     */
    @Autowired
    private RedisUtil redisUtil;
    //服务加密
    @Autowired
    private DeviceKeyService deviceKeyService;

    //设置一个异步线程
    ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();

    /**
     * 设备监护登录校验实现类
     */
    public ByteBuffer requestHandler(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
        //返回jdata
        List nullJdata = new ArrayList();
        //密钥
        String devLogType = "";
        // Empty unless the parameter list has a registrationSwitch entry; it only matters on a
        // cache miss, where it chooses the status returned.
        String registrationSwitch = "";
        String heartbeatTime = "";
        // Collects the login result sent back as jdata; it holds at most one entry, because the
        // loop returns on its first pass.
        List<DeviceLoginOutJdata> returnBean = new ArrayList<>();
        // 1.将报文封装成json
        JSONObject jsonObj = JSONObject.fromObject(srcData);
        logger.info("客户端传入参数为：" + jsonObj.toString());

        // 1.1 设备编码
        String devOnlyId = jsonObj.optString("devOnlyId");
        // 1.1 设备ip
        String ip = jsonObj.getString("ip");
        logger.info("设备登录接收到的客户端ip为" + ip);
        // 1.1 设备mac地址
        String mac = jsonObj.getString("mac");
        //1.2 获取jdata
        JSONArray jdatas = jsonObj.getJSONArray("jdata");
        logger.info("jdatas条数为" + jdatas.size());


        // devOnlyId was read with optString, so a missing key yields an empty string and is
        // rejected here. ip, mac and jdata were read with throwing getters before this check, so
        // their absence raises an exception out of the method instead.
        if (StringUtils.isBlank(devOnlyId)) {
            logger.info("设备登录失败,设备登录 客户端传入的devOnlyId为空!");
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            logger.error("[输出日志(<<设备登录失败,客户端传入的devOnlyId为空>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                    CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                    String.format("[%s]%s", RespCode.Server.PARAM_REQUEST_IS_NULL.getCode(),
                            RespCode.Server.PARAM_REQUEST_IS_NULL.getMsg()));
        }
        //获取重新注册开关 返回code值
        List<Map> ps = XmlToMapUtil.getParams();
        // Scans every parameter entry, so if a key appears more than once the last value wins.
        for (int j = 0; j < ps.size(); j++) {
            if ("registrationSwitch".equals(ps.get(j).get("key").toString())) {
                registrationSwitch = ps.get(j).get("value").toString();
                logger.info("获取重新注册开关为：" + registrationSwitch);
            }
            // 2.1获取 心跳周期时间
            if ("heartbeatTime".equals(ps.get(j).get("key").toString())) {
                // Taken as a string; it is parsed as an integer below outside any try, so a
                // non-numeric value throws out of requestHandler.
                heartbeatTime = ps.get(j).get("value").toString();
                logger.info("获取心跳周期时间为：" + heartbeatTime);
            }

        }
        //默认2700秒
        int heartbeatTimeInt = 45 * 60;

        //计算心跳时间 计算redis中缓存数据时间(单位秒)
        if (StringUtils.isNotBlank(heartbeatTime)) {
            //心跳3次算终端掉线
            heartbeatTimeInt = Integer.valueOf(heartbeatTime) * 3;
        }

        // 通过设备id查询redis缓存中的设备
        Date date = new Date();
        // A device counts as registered only if the cache returns a bean with a non-blank
        // devOnlyId.
        DeviceBean deviceCache = redisUtil.queryDeviceByDevOnlyId(devOnlyId);
        Long deviceCacheTime = MybatisServiceImpl.getDateDifference(date);
        logger.info("通过设备id查询在线缓存时间为：" + deviceCacheTime);
        if (deviceCache != null && !StringUtils.isBlank(deviceCache.getDevOnlyId())) {
            try {
                // The body always returns on its first pass, so only jdata[0] is processed; an
                // empty jdata array skips the loop and reaches the failure response after it.
                for (int i = 0; i < jdatas.size(); i++) {
                    //客户端的密钥
                    String clientKeyType = "";
                    //初始化偏移量为空
                    String offsetVector = "";
                    JSONObject jdata = jdatas.getJSONObject(i);
                    // 3.1 sessionId
                    String sessionId;
                    String sessionType = jdata.getString("sessionType");
                    // A "device" session reuses devOnlyId as the session id, so repeated device
                    // logins keep the same id. Any other sessionType gets a newly generated id
                    // from UUIDUtils.get32UUID.
                    if ("device".equals(sessionType)) {
                        sessionId = devOnlyId;
                    } else {
                        sessionId = UUIDUtils.get32UUID();
                    }

                    //密码设置为同一长度
                    String psw = Base64Utils.encode2string(randomPswSeed(11));
                    // getString throws if type is missing; that lands in the generic catch and
                    // produces a FAILURE response.
                    clientKeyType = jdata.getString("type");// 3.4 连接信息 3.5密钥类型
                    jsonObj.optString("user");
                    List<ParamBean> params = new ArrayList<>();
                    ParamBean paramBean = null;
                    paramBean = new ParamBean();
                    //获取加密类型
                    for (Map p : ps) {
                        // If encrypKey appears more than once, the last value wins. If it is
                        // absent, the bean keeps null key and value and the check below rejects
                        // the login.
                        if ("encrypKey".equals(p.get("key"))) {
                            paramBean.setKey(p.get("key").toString());
                            paramBean.setValue(p.get("value").toString());
                        }
                    }
                    params.add(paramBean);
                    //比对是否存在于加密类型类
                    String key = paramBean.getKey();
                    String value = paramBean.getValue();
                    // Both must be set. Otherwise the configured parameters lack encrypKey and the
                    // request fails with FILE_ACCESS_FAIL, built unencrypted by
                    // outputErrorBufferResultInfo.
                    if (null != key && null != value) {
                        //判断客户端呈现的加密类型
                        clientKeyType = jdata.getString("type");
                        try {
                            // If matching throws, the error is logged and devLogType keeps its
                            // earlier value, empty on the first pass, so the login continues with
                            // an empty type.
                            devLogType = getEnCrypKey(params, clientKeyType);
                        } catch (Exception e) {
                            logger.error("系统异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                                    ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                                    CACode.ENCYPT_EXCEPTION.getCode()),
                                    CACode.ENCYPT_EXCEPTION.getMsg(), e);
                        }
                    } else {

                        resultMsgBuilder.setJdata(JSONArray.fromObject(returnBean));
                        logger.error("[输出日志(<<解析pomxml为空>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                                CACode.OUT_LOG_INFO.getMsg());
                        return ResponseBuilder.outputErrorBufferResultInfo(resultMsgBuilder,
                                String.format("[%s]%s", RespCode.Server.FILE_ACCESS_FAIL.getCode(),
                                        RespCode.Server.FILE_ACCESS_FAIL.getMsg()));
                    }
                    OnlineState info = null;
                    // 将用户登陆信息存储至缓存中
                    date = new Date();
                    // date is reset before each timed call so that getDateDifference receives a
                    // fresh start time for the logged duration.
                    info = redisUtil.getOnlineStateByDevId(devOnlyId);
                    //通过设备id查询缓存设备在线时间
                    Long infoTime = MybatisServiceImpl.getDateDifference(date);
                    logger.info("通过设备id查询缓存设备在线时间为：" + infoTime);
                    //将设备dev_only_id存储至redis中
                    redisUtil.deviceLogin2Redis(devOnlyId, sessionId, devLogType, psw, offsetVector,
                            heartbeatTimeInt, null, ip);

                    HolderBean holderBean = new HolderBean();
                    QMessage qmessage = new QMessage();
                    holderBean.setDevOnlyId(devOnlyId);
                    holderBean.setIp(ip);
                    holderBean.setMac(mac);
                    holderBean.setDeviceCache(deviceCache);
                    holderBean.setSessionId(sessionId);
                    // The password and encryption type are passed to RedisFieldDecrypt.encrypt
                    // before going into the queued record. The Redis call above and the response
                    // below receive them as plain values.
                    holderBean.setPsw(RedisFieldDecrypt.encrypt(psw));
                    holderBean.setDevLogType(RedisFieldDecrypt.encrypt(devLogType));

                    qmessage.setHolderBean(holderBean);
                    date = new Date();
                    //存入到数据库
                    holderLoginWorkHandle.setType("holder");
                    // The save runs on the pool thread, so the time logged next covers only
                    // handing the task over, not the database write.
                    fixedThreadPool.execute(new AsynchronousSaveDB(qmessage, holderLoginWorkHandle));
                    Long updatedbTime = MybatisServiceImpl.getDateDifference(date);
                    logger.info("将设备登录信息存储到DB耗时：：" + updatedbTime);

                    // 成功登录后,将响应消息推给消息层
                    DeviceLoginOutJdata deviceLoginJdataBean = new DeviceLoginOutJdata(sessionId, psw, devLogType, "");
                    returnBean.add(deviceLoginJdataBean);
                    resultMsgBuilder.setJdata(JSONArray.fromObject(returnBean));
                    logger.info("设备登录成功设备id为：" + devOnlyId + "-ip为：" + ip);
                    return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                            String.format("[%s]%s", RespCode.General.SUCCESS.getCode(),
                                    RespCode.General.SUCCESS.getMsg()));
                }
            } catch (CaException e) {
                logger.error("系统异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                        ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.O1, CACode.DEVICE_LOGIN_FAIL.getCode()),
                        CACode.DEVICE_LOGIN_FAIL.getMsg());
                resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
                // The response message is the exception's code followed directly by the configured
                // service IP.
                logger.error("[输出日志(<<异常:" + e.getCode() + ServiceConfigUtil.getServiceIp() + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                        ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, e.getCode() + ServiceConfigUtil.getServiceIp());

            } catch (Exception e) {
                // Any other failure in the loop, including missing jdata fields, ends in a generic
                // FAILURE response.
                logger.error("系统异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                        ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.B1, CACode.DEVICE_CHECK_FAIL.getCode()),
                        CACode.DEVICE_CHECK_FAIL.getMsg(),
                        e);
                resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
                logger.error("[输出日志(<<设备登录失败:" + ServiceConfigUtil.getServiceIp() + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                        ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
            }
            // Reached only when jdata is empty and the loop never ran.
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            logger.error("[输出日志(<<设备登录失败:" + ServiceConfigUtil.getServiceIp() + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                    String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
        } else {
            //缓存中无设备
            logger.error("系统操作(devOnlyId=" + devOnlyId + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.CACHE_DATA.getMinCode(), ErrorType.B1, CACode.DEVICE_NO_REGISTER.getCode()),
                    CACode.DEVICE_NO_REGISTER.getMsg());
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            logger.error("[输出日志(<<登录失败从缓存中未查询到该设备>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            // A blank or "0" re-registration switch sends extra value "1" with the
            // REDIS_SELECT_FAIL status; any other switch value sends "3".
            if (StringUtils.isBlank(registrationSwitch) || "0".equals(registrationSwitch)) {
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.Other.REDIS_SELECT_FAIL.getCode(),
                                RespCode.Other.REDIS_SELECT_FAIL.getMsg()), "1");
            } else {
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.Other.REDIS_SELECT_FAIL.getCode(),
                                RespCode.Other.REDIS_SELECT_FAIL.getMsg()), "3");
            }
        }
    }

    /**
     * Builds a string of length characters, each drawn independently from the 16 hex digits. For
     * length 11 that is 16^11 = 2^44 possible seeds; length 0 returns an empty string.
     */
    private static String randomPswSeed(int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = PSW_CHARS[PSW_RANDOM.nextInt(PSW_CHARS.length)];
        }
        return new String(chars);
    }

    /**
     * 对比客户端的加密类型是否在服务端的加密类型集合之内，不是则返回空字符串
     */
    public String getEnCrypKey(List<ParamBean> params, String clientKeyType) throws CaException {
        // Uppercasing the client type, and each configured entry before the test, makes the match
        // case-insensitive.
        clientKeyType = clientKeyType.toUpperCase();
        String devLogType = "";
        String encrypKey = "";
        for (ParamBean bean : params) {
            // The last encrypKey entry in params wins; with none, encrypKey stays empty and the
            // split below yields a single empty element.
            if (null != bean.getKey() & "encrypKey".equals(bean.getKey())) {
                encrypKey = bean.getValue();
            }
        }
        String[] encrypKeys = encrypKey.split(",");
        for (int i = 0; i < encrypKeys.length; i++) {

            // The test is containment, not equality, and the first configured entry found inside
            // the client type wins. With encrypKey "sm4,aes" and client type "aes128", the
            // uppercase "AES128" does not contain "SM4" but contains "AES", so "aes" is returned.
            if (clientKeyType.contains(encrypKeys[i].toUpperCase())) {
                devLogType = encrypKeys[i];
                break;
            }
        }

        // Returns the configured spelling of the match, not the client's; with the single empty
        // element left by a missing encrypKey, any client type matches and the empty string is
        // returned.
        return devLogType;
    }

}
