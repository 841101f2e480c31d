/*
 * Handles an administrator login request and returns every outcome as an encrypted ByteBuffer
 * built by ResponseBuilder. managerlogin parses the JSON request and applies a failed-attempt
 * lockout kept in a user-limit row, with limits read from configuration parameters. It then checks
 * the account and encrypted password against a Redis user cache, falling back to the manager
 * table. On success it clears the limit row and records Redis login state, a user-device link, a
 * login log row, the manager's login time and an auth log row. getDateDifference supplies the
 * lockout's elapsed minutes, and checkUserDevice gates inserting a new user-device link.
 */
package com.evvonex.cems.service.ca.service;

import com.sys.common.util.DateUtils;
import com.sys.common.util.UUIDUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.common.validator.util.MsgUtils;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.base.bean.cache.UserCache;
import com.evvonex.cems.service.ca.buiness.bean.UserBean;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.domain.DeviceBean;
import com.evvonex.cems.service.ca.domain.DeviceCaLog;
import com.evvonex.cems.service.ca.domain.ManagerBean;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.domain.UserDeviceBean;
import com.evvonex.cems.service.ca.domain.UserLimit;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.DeviceCaLogMapper;
import com.evvonex.cems.service.ca.mapper.DeviceInfoMapper;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.DeviceOnlineMapper;
import com.evvonex.cems.service.ca.mapper.LogUserLoginlogMapper;
import com.evvonex.cems.service.ca.mapper.ManagerMapper;
import com.evvonex.cems.service.ca.mapper.UserDeviceMapper;
import com.evvonex.cems.service.ca.mapper.UserLimitMapper;
import com.evvonex.cems.service.ca.util.BeanFactory;
import com.evvonex.cems.service.ca.util.PasswordCipher;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 说明：管理员登录接口
 */
@Service
public class ManagerLoginService {
    /**
     * Static so the static checkUserDevice can log through the same logger.
     */
    private static Logger logger = LoggerFactory.getLogger(ManagerLoginService.class);

    @Autowired
    private DeviceMapper deviceMapper;
    @Autowired
    private ManagerMapper managerMapeer;
    @Autowired
    private DeviceCaLogMapper deviceCaLogMapper;
    @Autowired
    private DeviceOnlineMapper deviceOnlineMapper;
    @Autowired
    private UserDeviceMapper userDeviceMapper;
    @Autowired
    private DeviceInfoMapper deviceinfoMapper;
    @Autowired
    private LogUserLoginlogMapper logUserLoginlogMapper;
    @Autowired
    private UserLimitMapper userLimitMapper;
    @Autowired
    private RedisUtil redisUtil;

    /**
     * Expects srcData to be JSON with devOnlyId, user, ip and a jdata array of credential objects.
     * Checks run in a fixed order: device id, lockout, blank credentials, Redis account lookup,
     * then the password match. Any exception, such as a missing JSON key, a bad config number or a
     * mapper failure, lands in the catch block and returns FAILURE.
     */
    public ByteBuffer managerlogin(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
        logger.debug("开始访问CEMS-SERVICE-CA-用户登录接口");
        // Stays empty; serialized as an empty JSON array into the response's jdata.
        List<String> nulljdata = new ArrayList<String>();
        String userAccount = "";
        String userPsw = "";
        String userType = "";
        String loginAccount = "";
        String ip = "";
        // 1 means no limit row exists for the account; set to 0 when one is loaded, so a failed
        // match updates that row instead of inserting a new one.
        int limitFlag = 1;
        // Failed attempts carried from the limit row; the failure path writes count + 1.
        Integer count = 0;
        try {
            ManagerBean managers = new ManagerBean();
            JSONObject jsonObj = JSONObject.fromObject(srcData);
            String devOnlyId = jsonObj.getString("devOnlyId");
            // Replaced before use by the Redis lookup of the account, so the request's value does
            // not decide the user.
            String userOnlyId = jsonObj.getString("user");
            ip = jsonObj.getString("ip");
            DeviceCaLog deviceCaLog = new DeviceCaLog();
            // Rejected before any database or Redis access, so a request without a device id
            // leaves no log or limit rows.
            if (StringUtils.isBlank(devOnlyId)) {
                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                logger.error("输出日志(<<用户登录失败 客户端传入的devOnlyId为空>>): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,String.format("[%s]%s",
                        RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL.getCode(),
                        RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL.getMsg()));
            }
            // 解析json数据
            JSONArray jdatas = jsonObj.getJSONArray("jdata");
            String curUserAccount = null;
            String curUserPasswd = null;
            String mac = null;
            // 将解析出来的userAccount 和password赋值给变量
            for (int i = 0; i < jdatas.size(); i++) {
                JSONObject jdata = jdatas.getJSONObject(i);
                loginAccount = jdata.getString("loginAccount");
                curUserAccount = jdata.getString("account");
                curUserPasswd = jdata.getString("password");
            }
            // Looked up before the credentials are validated; this row is used only as the
            // fallback credential source when the Redis cache entry is unusable.
            managers = managerMapeer.queryManagerByAccount(curUserAccount);
            int loginNumb = 0;//用户登录次数
            int stopLoginTime = 0;//限制登录时间
            // loginNumb and stopLoginTime stay 0 when no entry has those keys, and a non-numeric
            // value throws NumberFormatException into the catch block.
            List<Map> params = XmlToMapUtil.getParams();
            for (int j = 0; j < params.size(); j++) {
                if ("loginNumb".equals(params.get(j).get("key").toString())) {
                    loginNumb = Integer.parseInt(params.get(j).get("value").toString());
                }
                if ("stopLoginTime".equals(params.get(j).get("key").toString())) {
                    stopLoginTime = Integer.parseInt(params.get(j).get("value").toString());
                }

            }
            // Shared by every manager update in this call. After an unlock, isLock 0 stays in the
            // map and is sent again with the login-time update on success.
            Map<String, Object> mag = new HashMap<>();
            UserLimit userLimit = userLimitMapper.queryUserLimitByAccount(curUserAccount);
            if (userLimit != null) {
                limitFlag = 0;
                int lockUpdateCount=-1;
                count = userLimit.getCount();
                // Lockout applies only when the stored count equals loginNumb exactly. Example
                // with loginNumb 5 and stopLoginTime 30: the fifth failure stamps caTime at 10:00,
                // an attempt at 10:20 gives 20 ≤ 30 and is refused, and one at 10:31 gives 31 and
                // unlocks.
                if (count == loginNumb) {
                    //用户当前开始登录计时时间
                    Date caTime = userLimit.getCaTime();
                    //当前登录时间与开始计时时间差
                    Long timeDiff = getDateDifference(caTime);
                    // Minutes are truncated whole minutes, so 30 minutes 59 seconds still counts
                    // as 30 and stays locked.
                    if (timeDiff <= stopLoginTime) {
                        String id = UUIDUtils.get32UUID();
                        deviceCaLog.setAuthip(ip);
                        deviceCaLog.setReportTime(new Date());
                        deviceCaLog.setId(id);
                        deviceCaLog.setTime(new Date());
                        deviceCaLog.setSwitchip("");
                        deviceCaLog.setUsername(curUserAccount);
                        deviceCaLog.setDescrib(org.apache.commons.lang3.StringUtils.defaultString("用户登录限制"));
                        // Result 3 marks a lockout refusal; this method writes 0 for a failed
                        // match and 1 for success.
                        deviceCaLog.setResult(3);
                        int insertCaCount = deviceCaLogMapper.insertAuthLog(deviceCaLog);
                        logger.info("登录失败，写入cems_log_device_calog表");
                        mag.put("account", curUserAccount);
                        mag.put("LastLockLoginTime", new Date());
                        mag.put("isLock", 1);
                         // The limit row is left untouched on this path, so caTime stays at the
                         // last counted failure and repeated attempts do not extend the lock.
                         lockUpdateCount = managerMapeer.updateManager(mag);
                        if(lockUpdateCount>0){
                            logger.info("修改账号锁定和锁定登录时间成功");
                        }
                        logger.error("输出日志(<<用户登录超限>>): [{}]{}",
                                LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                        ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                        return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,String.format("[%s]%s",
                                RespCode.Server.DEVICE_LOGIN_OVERRUN.getCode(), RespCode.Server.DEVICE_LOGIN_OVERRUN.getMsg()));

                    } else {
                        // Resetting to 0 makes a later failed match write count 1 to the existing
                        // row, restarting the attempt count after the lock window.
                        count = 0;
                        mag.put("isLock", 0);
                        mag.put("account", curUserAccount);
                        lockUpdateCount = managerMapeer.updateManager(mag);
                        if(lockUpdateCount>0){
                            logger.info("管理员账号已经解锁修改islock已成功");
                        }
                    }
                }
            }
            // 判断账号密码是否为空
            if (StringUtils.isBlank(curUserAccount) || StringUtils.isBlank(curUserPasswd)) {
                logger.error("系统操作: [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.P1,
                                CACode.USER_PARAM_NULL_FAIL.getCode()), CACode.USER_PARAM_NULL_FAIL.getMsg());
                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                logger.error("输出日志(<<用户登录失败 客户端传入的account和password为空>>): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                        MsgUtils.getMessage(RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL.getCode(),
                                RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL.getMsg()));
            }
            // The account is passed along with the password, so the stored password must be in the
            // same encrypted form for the comparison below. The repeated check rejects the request
            // when encryption returns a blank value.
            curUserPasswd = PasswordCipher.encryptPassword(curUserAccount, curUserPasswd);/* 加密操作 */
            // 判断账号密码是否为空
            if (StringUtils.isBlank(curUserAccount) || StringUtils.isBlank(curUserPasswd)) {
                logger.error("系统操作: [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.P1,
                                CACode.USER_PARAM_NULL_FAIL.getCode()), CACode.USER_PARAM_NULL_FAIL.getMsg());

                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                logger.error("输出日志(<<用户登录失败 客户端传入的account和password为空>>): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                        MsgUtils.getMessage(RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL.getCode(),
                                RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL.getMsg()));
            }
            // 在redis中查询login账号对应的userId
            userOnlyId = redisUtil.getUserOnlyIdByAccount(curUserAccount);
            if (StringUtils.isBlank(userOnlyId)) {
                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                logger.error("输出日志(<<登录用户不存在>>): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,String.format("[%s]%s",
                        RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST.getCode(),
                        RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST.getMsg()));
            }
            UserBean userCache = new UserBean();
            // 校验账号密码
            userCache = redisUtil.getUserCacheByUserOnlyId(userOnlyId);
            User user = null;
            // The cached record is used only when its approval state is 1 and its type is 0.
            // Otherwise the database manager row supplies the credentials, and if that is null
            // too, both stay empty and the match below fails.
            if (userCache == null || userCache.getApprovalState() != 1 || !(userCache.getType() == 0)) { // 用户不存在,或者审核不通过
                // 获取db中用户
                logger.error("校验信息(userOnlyId=" + userOnlyId + "): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                                CACode.USER_NOT_EXITS_FAIL.getCode()), CACode.USER_NOT_EXITS_FAIL.getMsg());
                    if (managers != null) {
                        userAccount = managers.getAccount();
                        userPsw = managers.getPassword();
                    }
            } else {
                userAccount = userCache.getAccount();
                userPsw = userCache.getPassword();
            }
            // curUserAccount cannot be null here because the blank checks returned earlier, so
            // equals is called on a real string.
            if (!(curUserAccount.equals(userAccount) && curUserPasswd.equals(userPsw))) {
                logger.error("校验信息: [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1,
                                CACode.MANAGER_LOGIN_VALIDATE_FAIL.getCode()), CACode.MANAGER_LOGIN_VALIDATE_FAIL.getMsg());
                // Example: a loaded row with count 2 is rewritten with count 3 and the current
                // timestamp, which the next request compares against loginNumb.
                if (limitFlag == 0) {
                    userLimit.setCaTime(DateUtils.getCurrentTimestamp());
                    userLimit.setCount(count + 1);
                    userLimitMapper.updateUserLimit(userLimit);
                } else {
                    // Creates the row with count 1, since count is still 0 when no row existed.
                    userLimit = new UserLimit();
                    userLimit.setCaAccount(StringUtils.defaultString(curUserAccount));
                    userLimit.setCaTime(DateUtils.getCurrentTimestamp());
                    userLimit.setCount(count + 1);
                    userLimit.setUserOnlyId(StringUtils.defaultString(userOnlyId));
                    userLimitMapper.insertUserLimit(userLimit);
                }
                String id = UUIDUtils.get32UUID();
                deviceCaLog.setAuthip(ip);
                deviceCaLog.setReportTime(new Date());
                deviceCaLog.setId(id);
                deviceCaLog.setTime(new Date());
                deviceCaLog.setSwitchip("");
                deviceCaLog.setUsername(curUserAccount);
                deviceCaLog.setDescrib(StringUtils.defaultString("管理员登录失败"));
                deviceCaLog.setResult(0);
                int insertCaCount = deviceCaLogMapper.insertAuthLog(deviceCaLog);
                String detailObjDesc = String.format("[%s]%s",
                        RespCode.Server.SERVICE_NODE_NOT_AVAILABLE.getCode(),
                        RespCode.Server.SERVICE_NODE_NOT_AVAILABLE.getMsg());
                logger.info("登录失败，写入cems_log_device_calog表");
                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                logger.error("输出日志(<<用户登录失败 验证不通过>>): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s",
                        RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
            }
            // A successful login clears the attempt count however many failures preceded it.
            userLimitMapper.deleteUserLimitByAccount(curUserAccount);
            // 存储login账号的登录信息
            redisUtil.userLogin2Redis(userOnlyId, curUserAccount, devOnlyId,loginAccount);
            // 用户设备关联表
            UserDeviceBean userDevice = new UserDeviceBean();
            // One formatted timestamp is reused for the login, active, client and report times, so
            // all rows written below share the same value.
            String loginTime = DateUtils.format(new Date());// 当前时间
            String activeTime = loginTime;
            String clientTime = loginTime;
            String reportTime = loginTime;
            String onlineTime = "-";
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("devOnlyId", devOnlyId);
            paramMap.put("userOnlyId", userOnlyId);
            userDevice = userDeviceMapper.queryUserDeviceByDevOnlyIdAndUserOnlyId(paramMap);
            // An existing device link only gets a new active time and login account. A new link is
            // inserted only when checkUserDevice finds both the device and the manager.
            if (userDevice != null) {
                logger.info("数据在 cems_user_device表中已存在!" + "devOnlyId:[" + devOnlyId + "],userid:[" + userOnlyId + "]");
                int updateCount = -1;
                Map<String, Object> paramMap1 = new HashMap<>();
                paramMap1.put("devOnlyId", devOnlyId);
                paramMap1.put("userOnlyId", userOnlyId);
                paramMap1.put("activeTime", activeTime);
                paramMap1.put("loginAccount", loginAccount);
                updateCount = userDeviceMapper.updateUserDevice(paramMap1);
                if (updateCount > 0) {
                    logger.info("更新cems_user_device表成功！");
                }
            } else {
                if (checkUserDevice(devOnlyId, userOnlyId)) {
                    int insertCount = -1;
                    String id = UUIDUtils.get32UUID();
                    Map<String, Object> paramMap3 = new HashMap<>();
                    paramMap3.put("id", id);
                    paramMap3.put("devOnlyId", devOnlyId);
                    paramMap3.put("userOnlyId", userOnlyId);
                    paramMap3.put("loginTime", loginTime);
                    paramMap3.put("activeTime", activeTime);
                    paramMap3.put("loginAccount", loginAccount);
                    insertCount = userDeviceMapper.insertUserDevice(paramMap3);
                    if (insertCount > 0) {
                        logger.info("写入cems_user_device表成功!");
                    }
                }
            }

            int insertCount = -1;
            String id = UUIDUtils.get32UUID();
            Map<String, Object> paramMap5 = new HashMap<>();
            paramMap5.put("id", id);
            paramMap5.put("userOnlyId", userOnlyId);
            // userAccount here is the stored account that matched, taken from either the cache or
            // the database.
            paramMap5.put("userAccount", userAccount);
            paramMap5.put("devOnlyId", devOnlyId);
            paramMap5.put("ip", ip);
            paramMap5.put("mac", mac);
            paramMap5.put("clientTime", clientTime);
            paramMap5.put("reportTime", reportTime);
            paramMap5.put("osLoginAccount", loginAccount);
            paramMap5.put("type", 1);
            paramMap5.put("onlineTime", onlineTime);
            paramMap5.put("fromType", 2);
            insertCount = logUserLoginlogMapper.insertUserLoginLog(paramMap5);
            if (insertCount > 0) {
                logger.info("写入cems_log_user_loginlog成功!");
            }

            // Records the login time on the manager row through the shared map; any isLock value
            // set earlier is sent along with it.
            mag.put("loginTime", new Date());
            mag.put("account", curUserAccount);
            int loginUpdateCount = managerMapeer.updateManager(mag);
            if(loginUpdateCount>0){
                logger.info("修改管理员账号登录时间，成功");
            }
            // A fresh id gives the success entry its own auth log row, since deviceCaLog was not
            // inserted earlier on this path.
            String id1 = UUIDUtils.get32UUID();
            deviceCaLog.setAuthip(ip);
            deviceCaLog.setReportTime(new Date());
            deviceCaLog.setId(id1);
            deviceCaLog.setTime(new Date());
            deviceCaLog.setSwitchip("");
            deviceCaLog.setUsername(curUserAccount);
            deviceCaLog.setDescrib(StringUtils.defaultString("管理员登录成功"));
            deviceCaLog.setResult(1);
            int insertCaCount = deviceCaLogMapper.insertAuthLog(deviceCaLog);
            logger.info("登录成功，写入cems_log_device_calog表");
            resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
            logger.debug("输出日志(<<管理员登录成功[登录用户ID为" + userOnlyId + "]>>): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                            ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                    String.format("[%s]%s", RespCode.General.SUCCESS.getCode(),RespCode.General.SUCCESS.getMsg()));
        } catch (Exception e) {
            logger.info("CEMS-SERVICE-CA-Error-Message-interface(3)", e);
            resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
            logger.error("输出日志(<<用户登录失败>>): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                            ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg(), e);
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,String.format("[%s]%s",
                    RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
        }
    }

    /**
     * Returns whole minutes from date to now, truncated toward zero. Example: a date 150 seconds
     * ago gives 150000 / 60000 = 2. A future date gives a negative value, and a null date makes
     * Calendar.setTime throw a NullPointerException.
     */
    public static Long getDateDifference(Date date) {
        Calendar dateOne = Calendar.getInstance(), dateTwo = Calendar.getInstance();
        long minute = 0;
        dateOne.setTime(new Date()); // 设置时间为当前时间
        dateTwo.setTime(date);
        long timeOne = dateOne.getTimeInMillis();
        long timeTwo = dateTwo.getTimeInMillis();
        minute = (timeOne - timeTwo) / (1000 * 60);// 转化minute
        return minute;
    }


    /**
     * Static, so it fetches mappers through BeanFactory instead of the injected fields. Returns
     * true only when both ids are non-blank, a device row exists for devOnlyId and a manager
     * exists for userOnlyId; each missing lookup is logged and returns false.
     */
    public static boolean checkUserDevice(String devOnlyId, String userOnlyId) throws CaException {
        if ((StringUtils.isBlank(devOnlyId)) || (StringUtils.isBlank(userOnlyId))) {
            return false;
        }
        DeviceBean deviceBean = BeanFactory.getBean(DeviceMapper.class)
                .queryDeviceByDevOnlyId(devOnlyId);
        if (deviceBean == null) {
            logger.error("校验信息: [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                            CACode.USER_VALIDATE_FAIL.getCode()), CACode.USER_VALIDATE_FAIL.getMsg());
            return false;
        }
        UserCache userCache = BeanFactory.getBean(ManagerMapper.class)
                .queryManagerByUserOnlyId(userOnlyId);
        if (userCache == null) {
            logger.error("校验信息: [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                            CACode.USER_VALIDATE_FAIL.getCode()), CACode.USER_VALIDATE_FAIL.getMsg());
            return false;
        }
        return true;
    }
}
