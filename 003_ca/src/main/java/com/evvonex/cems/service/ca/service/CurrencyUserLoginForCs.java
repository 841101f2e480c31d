/*
 * Runs the shared checks for a client login request and then hands it to one authentication
 * service chosen by the request's authType and type. userloginBy reads the request JSON and
 * rejects clients whose stored version matches a configured deny rule (checkDevVersion). It then
 * merges server-side policy values from XmlToMapUtil.params into each login entry. Before
 * dispatching, it can block an expired automatic login (automaticLogin) or a locked account. AD
 * and LDAP logins resolve their directory server through getServerIpandPort. The static project
 * value and the cached version rule are shared by all calls.
 */
package com.evvonex.cems.service.ca.service;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.sys.common.util.security.Base64UFSUtils;
import com.sys.common.util.version.VersionUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.domain.ConfigitemBean;
import com.evvonex.cems.service.ca.domain.DeviceBean;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.mapper.ConfigitemMapper;
import com.evvonex.cems.service.ca.mapper.DeviceLoginUserMapper;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.Impl.MybatisServiceImpl;
import com.evvonex.cems.service.ca.service.Impl.UserAccountLoginServiceImpl;
import com.evvonex.cems.service.ca.service.Impl.UserAdLoginServiceImpl;
import com.evvonex.cems.service.ca.service.Impl.UserIdLoginServiceImpl;
import com.evvonex.cems.service.ca.service.Impl.UserLadpLoginServiceImpl;
import com.evvonex.cems.service.ca.service.Impl.UserSdkLoginServiceImpl;
import com.evvonex.cems.service.ca.service.Impl.UserStandardLoginServiceImpl;
import com.evvonex.cems.service.ca.service.Impl.UserThirdpartyLoginServiceImpl;
import com.evvonex.cems.service.ca.service.Impl.UserThirdpartydirectLoginServiceImpl;
import com.evvonex.cems.service.ca.service.Impl.UserUkeyLoginServiceImpl;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 *用户登录的公共校验与按认证类型分发
 */
@Service
public class CurrencyUserLoginForCs {

    @Autowired
    private ConfigitemMapper configitemMapper;
    /**
     * Used only for the account-lock lookup in userloginBy. Its failures are treated as "not
     * locked".
     */
    @Autowired
    private MybatisServiceImpl mybatisUtils;
    @Autowired
    private UserAdLoginServiceImpl userAdLoginServiceImpl;
    @Autowired
    private UserLadpLoginServiceImpl userLadpLoginServiceImpl;
    @Autowired
    private UserThirdpartydirectLoginServiceImpl userThirdpartydirectLoginServiceImpl;
    @Autowired
    private UserStandardLoginServiceImpl userStandardLoginServiceImpl;
    @Autowired
    private UserUkeyLoginServiceImpl userUkeyLoginServiceImpl;
    /**
     * Handles the third-party branch: authType 8, authType 16, or any other authType when the
     * policy's thirdpartyType is "0".
     */
    @Autowired
    private UserThirdpartyLoginServiceImpl userIcbcLoginServiceImpl;
    @Autowired
    private UserSdkLoginServiceImpl userSdkLoginServiceImpl;
    @Autowired
    private UserIdLoginServiceImpl userIdLoginServiceImpl;
    @Autowired
    private InititemMapper inititemMapper;
    @Autowired
    private UserMapper userMapper;
    @Autowired
    private DeviceLoginUserMapper deviceLoginUserMapper;
    @Autowired
    private DeviceMapper deviceMapper;
    /**
     * Holds at most one entry, the "checkDevVersion" rule text. The entry is reloaded from the
     * init-item table 30 minutes after it was written, so a changed version rule can take up to
     * that long to apply.
     */
    private Cache codcache = CacheBuilder.newBuilder()
            .expireAfterWrite(30, TimeUnit.MINUTES)
            .maximumSize(1).build();
    @Autowired
    private UserAccountLoginServiceImpl userAccountLoginServiceImpl;
    /**
     * Static, so the value read on the first login is shared by every instance. It is only re-read
     * while it stays blank.
     */
    public static String project = "";

    public final static ConcurrentHashMap<String, ConcurrentHashMap<String, String>> domainMap = new ConcurrentHashMap<>();

    private static Logger logger = LoggerFactory.getLogger(CurrencyUserLoginForCs.class);

    /**
     * 用户登录
     */
    public ByteBuffer userloginBy(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
        // Empty list used as the jdata payload of the failure responses built in the outer catch
        // and after the loop.
        List nullJdata = new ArrayList();
        String devOnlyId = "";
        String userOnlyId = "";
        String userAccount = "";
        String userLoginTime = "";
        String getUserInfo = "";
        if (StringUtils.isBlank(project)) {
            project = inititemMapper.queryPvalueByPkey("project");
        }
        // Parsing happens before the try block, so a request body that is not a JSON object throws
        // out of this method instead of producing the FAILURE response.
        JSONObject jsonObj = JSONObject.fromObject(srcData);
        try {
            devOnlyId = jsonObj.getString("devOnlyId");
            userOnlyId = jsonObj.getString("user");

            List<String> nulljdata = new ArrayList<String>();
            try {
                // The version check runs before devOnlyId is tested for blank. Any exception it
                // throws, for example while parsing the rule or reading the device, is only
                // logged, and the login continues unchecked.
                boolean flag = checkDevVersion(devOnlyId);
                if (flag) {
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, "客户端版本号校验不通过，请通过升级或者覆盖安装的方式升级客户端版本");
                }
            } catch (Exception e) {
                logger.error("版本号校验出现异常", e);
            }
            // A blank devOnlyId stops the login with a generic FAILURE code and an empty jdata
            // array.
            if (StringUtils.isBlank(devOnlyId)) {
                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                logger.error("输出日志(<<用户登录失败 客户端传入的devOnlyId为空>>): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
            }
            // Each branch that reaches a service returns at once, so only the first entry that
            // matches a handled authType/type pair is processed. An entry with an unhandled pair
            // (e.g. authType "1" with type "3") falls through to the next entry. If none matches,
            // the loop ends at the parameter-error response.
            JSONArray jdatas = jsonObj.getJSONArray("jdata");
            for (int i = 0; i < jdatas.size(); i++) {
                String curUserAccount = "";
                String curUserPasswd = "";
                String ip = "";
                String mac = "";
                String privatekey = "";
                String appId = "";
                String sdkUrladdress = "";
                String urladdress = "";
                String cryptflag = "";
                String servicename = "";
                String authType = "";
                String thirdpartyType = "";
                String serverIP = "";
                String serverPort = "";
                String serverLdapPort = "";
                String serverLdapIP = "";
                String policyType = "";
                String serialNumber17 = "";
                String expirationTime = "";
                // Defaults of 5 and 15 stay in effect unless the policy parameters give a non-zero
                // value.
                int loginNumb = 5;
                int stopLoginTime = 15;
                JSONObject jdata = jdatas.getJSONObject(i);
                String type = jdata.getString("type");
                // ip and mac come from the top-level request, not from the entry, so every entry
                // sees the same values.
                ip = jsonObj.getString("ip");
                mac = jsonObj.getString("mac");
                String loginAccount = jdata.getString("loginAccount");
                authType = jdata.getString("authType");
                // getUserInfo is declared outside the loop, so a value from an earlier entry
                // carries over to later entries that lack the key.
                if (jdata.containsKey("getUserInfo")) {
                    getUserInfo = jdata.getString("getUserInfo");
                }
                logger.info("认证类型为：" + authType + "type为：" + type);
                // && binds tighter than ||, so this reads as (type "0" and authType "1") or
                // authType "16". For example, authType "16" with type "2" takes this branch, not
                // the IC-card branch, and its account and password are cleared here.
                if (type.equals("0") && authType.equals("1") || authType.equals("16")) {
                    curUserAccount = "";
                    curUserPasswd = "";
                } else if (type.equals("2")) {
                    //IC卡登录读取序列号
                    if (jdata.containsKey("serialNumber")) {
                        serialNumber17 = jdata.getString("serialNumber");
                    }
                    // Reading a key that is absent throws, and the outer catch turns that into the
                    // FAILURE response. Only serialNumber, password and userLoginTime are optional
                    // for type "2".
                    curUserAccount = jdata.getString("account");
                    if (jdata.containsKey("password")) {
                        curUserPasswd = jdata.getString("password");
                    }
                    if (jdata.containsKey("userLoginTime")) {
                        userLoginTime = jdata.getString("userLoginTime");
                    }
                } else {
                    //参数都传进来，不可为空，可以为空字符串
                    curUserAccount = jdata.getString("account");
                    curUserPasswd = jdata.getString("password");
                }
                // Walks every key/value pair of the server policy. When a key appears more than
                // once, the last occurrence wins.
                List<Map> params = XmlToMapUtil.params;
                for (int j = 0; j < params.size(); j++) {
                    if ("servicename".equals(params.get(j).get("key").toString())) {
                        servicename = params.get(j).get("value").toString();
                    }
                    if ("cryptflag".equals(params.get(j).get("key").toString())) {
                        cryptflag = params.get(j).get("value").toString();
                    }
                    if ("urladdress".equals(params.get(j).get("key").toString())) {
                        urladdress = params.get(j).get("value").toString();
                    }
                    if ("serverIP".equals(params.get(j).get("key").toString())) {
                        serverIP = params.get(j).get("value").toString();
                    }
                    if ("serverPort".equals(params.get(j).get("key").toString())) {
                        serverPort = params.get(j).get("value").toString();
                    }
                    if ("serverLdapIP".equals(params.get(j).get("key").toString())) {
                        serverLdapIP = params.get(j).get("value").toString();
                    }
                    if ("serverLdapPort".equals(params.get(j).get("key").toString())) {
                        serverLdapPort = params.get(j).get("value").toString();
                    }
                    if ("loginNumb".equals(params.get(j).get("key").toString())) {
                        // A non-numeric value throws NumberFormatException, which ends the login
                        // through the outer catch. A value of 0 keeps the default.
                        int loginNumbs = Integer.parseInt(params.get(j).get("value").toString());
                        if (loginNumbs != 0) {
                            loginNumb = loginNumbs;
                        }
                    }
                    if ("stopLoginTime".equals(params.get(j).get("key").toString())) {
                        int stopLoginTimes = Integer.parseInt(params.get(j).get("value").toString());
                        if (stopLoginTimes != 0) {
                            stopLoginTime = stopLoginTimes;
                        }
                    }
                    if ("type".equals(params.get(j).get("key").toString())) {
                        policyType = params.get(j).get("value").toString();
                    }
                    if ("thirdpartyType".equals(params.get(j).get("key").toString())) {
                        thirdpartyType = params.get(j).get("value").toString();
                    }
                    if ("privatekey".equals(params.get(j).get("key").toString())) {
                        privatekey = params.get(j).get("value").toString();
                        // The stored private key is Base64-decoded before use.
                        privatekey = Base64UFSUtils.decode2string(privatekey);
                    }
                    if ("expirationTime".equals(params.get(j).get("key").toString())) {
                        //保存时间按天计
                        expirationTime = params.get(j).get("value").toString();
                    }
                    if ("appId".equals(params.get(j).get("key").toString())) {
                        appId = params.get(j).get("value").toString();
                    }
                    if ("sdkUrladdress".equals(params.get(j).get("key").toString())) {
                        sdkUrladdress = params.get(j).get("value").toString();
                    }
                }
                logger.info("policyType为：" + policyType + "--stopLoginTime为：" + stopLoginTime
                        + "--loginNumb:" + loginNumb + "--serverLdapPort:" + serverLdapPort + "--serverLdapIP:" + serverLdapIP
                        + "--serverPort:" + serverPort + "--serverIP:" + serverIP + "--thirdpartyType:" + thirdpartyType
                        + "--appId:" + appId + "--sdkUrladdress："
                        + sdkUrladdress);
                // A policy without a "type" entry means user authentication is disabled. The
                // request is answered with FAILURE and detail code FF0C0123.
                if (StringUtils.isBlank(policyType)) {
                    logger.error("系统操作: [{}]{}",
                            LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_LOGIN.getMinCode(),
                                    ErrorType.B1, CACode.USER_DISABLE.getCode()), CACode.USER_DISABLE.getMsg());
                    logger.error("输出日志(<<" + ServiceConfigUtil.getServiceIp() + "用户认证已禁用>>): [{}]{}",
                            LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                    ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                    return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
                            String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()), "FF0C0123");
                }


                //自动登录
                if (jdata.containsKey("automaticLogin") && "0".equals(jdata.getString("automaticLogin"))) {
                    logger.info("自动登陆已开启，校验是否可以自动登陆");
                    //默认30天
                    if (StringUtils.isBlank(expirationTime)) {
                        // The expiry is counted in days, so the default gives 30 days.
                        expirationTime = "30";
                    }

                    // A passing check (result "0") does not log the user in. It only lets the
                    // request go on to the normal lock check and dispatch below. A failing check
                    // returns the message in desc with code FF0C0116.
                    Map flag = automaticLogin(curUserAccount, devOnlyId, expirationTime);
                    if ("1".equals(flag.get("result"))) {
                        return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, (String) flag.get("desc"), "FF0C0116");
                    }
                }
                //IC卡认证
                if (authType.equals("17") && type.equals("2")) {
                    return userAccountLoginServiceImpl.userLogin(curUserAccount, serialNumber17, userLoginTime, devOnlyId, loginAccount, ip, mac, resultMsgBuilder);
                }
                //查询锁定信息

                List<ConfigitemBean> ruleMap = configitemMapper.getRule();
                // A blank account skips the lock check. This covers ID login (type 0, authType 1)
                // and authType 16, whose account was cleared above.
                if (StringUtils.isNotBlank(curUserAccount)) {
                    logger.info("查询到规则配置信息为："
                            + ruleMap.toString());
                    Map<String, Object> result = null;
                    try {
                        result = mybatisUtils.lockuser(curUserAccount, ruleMap);
                    } catch (Exception e) {
                        logger.error("获取锁定信息出现异常", e);
                        // A failed lock lookup is treated as not locked, so the login continues.
                        result = new HashMap<String, Object>();
                        result.put("flag", false);
                    }
                    Boolean flag = (Boolean) result.get("flag");
                    if (flag) {
                        // locktime is the remaining lock period in minutes, as the response text
                        // states.
                        Long locktime = (Long) result.get("locktime");
                        logger.error(curUserAccount + "账号已被锁定," + locktime +
                                "分钟后再次尝试登录!");
                        return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "账号已被锁定," + locktime +
                                "分钟后再次尝试登录!", "FF0C0116");
                    }
                }
                // Under authType "1", type "0" is an ID login, which gets no password, and type
                // "1" is a standard password login. Any other type falls through to the next
                // entry.
                if (authType.equals("1")) {
                    if (type.equals("0")) {
                        logger.info("用户开始登录,接受到的参数为：[" + srcData + "]");
                        return userIdLoginServiceImpl.idLogin(userOnlyId, devOnlyId, loginAccount, curUserAccount, ip, mac, resultMsgBuilder, getUserInfo);
                    }
                    if (type.equals("1")) {
                        logger.info("用户开始登录,接受到的参数为：" + curUserAccount + "-devOnlyId:" + devOnlyId + "-ip:" + ip);
                        return userStandardLoginServiceImpl.standardlogin(curUserAccount, curUserPasswd, userOnlyId, devOnlyId, loginAccount, ip, mac, resultMsgBuilder, ruleMap, getUserInfo);
                    }
                } else {
                    if (authType.equals("2")) {
                        logger.info("用户开始AD登录,接受到的账号为:" + curUserAccount);
                        // Flag "2" selects the AD registration type when users are synchronised
                        // from a directory. A null result means no matching domain user and is
                        // reported as a wrong account or password, code FF0C0118.
                        Map<String, String> map = getServerIpandPort(serverPort, serverIP, curUserAccount, "2");
                        if (null == map) {
                            logger.error("输出日志(<<登录用户不存在>>): [{}]{}",
                                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                            ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", "FF0C0118");
                        }
                        // The resolved values replace the policy's serverIP and serverPort for
                        // this login only.
                        serverIP = map.get("ip");
                        serverPort = map.get("PORT");
                        return userAdLoginServiceImpl.adLogin(curUserAccount, curUserPasswd, resultMsgBuilder, devOnlyId, loginAccount, ip, mac, serverPort, serverIP, ruleMap, getUserInfo);
                    } else if (authType.equals("4")) {
                        logger.info("用户开始LDAP登录,接受到的账号为:" + curUserAccount);
                        Map<String, String> map = getServerIpandPort(serverLdapPort, serverLdapIP, curUserAccount, "3");
                        if (null == map) {
                            logger.error("输出日志(<<登录用户不存在>>): [{}]{}",
                                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                            ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用" +
                                    "正确的账号密码登录!", "FF0C0118");
                        }
                        serverLdapIP = map.get("ip");
                        serverLdapPort = map.get("PORT");
                        // baseDN is present only when the user record came from a synchronised
                        // directory. For local users the map holds no baseDN, so null is passed
                        // on.
                        String baseDN = map.get("baseDN");
                        return userLadpLoginServiceImpl.ldapLogin(curUserAccount, curUserPasswd, ip,
                                mac, resultMsgBuilder, devOnlyId, serverLdapIP, serverLdapPort, loginAccount, baseDN, ruleMap, getUserInfo);
                    } else if (authType.equals("11")) {
                        // The direct third-party service receives the whole jdata array as a
                        // string rather than the fields parsed above.
                        return userThirdpartydirectLoginServiceImpl.thirdpartyLogin(ip, mac, resultMsgBuilder, devOnlyId, loginAccount, jdatas.toString());
                    } else if (authType.equals("8") || thirdpartyType.equals("0") || authType.equals("16")) {
                        if ("16".equals(authType)) {
                            // For authType 16 the credentials cleared earlier are read back here,
                            // with the card serial used as the password.
                            curUserPasswd = jdata.getString("serialNumber");
                            curUserAccount = jdata.getString("account");
                        }
                        return userIcbcLoginServiceImpl.thirdpartyLogin(curUserAccount, curUserPasswd, ip, mac, resultMsgBuilder, devOnlyId, loginAccount, authType, params, srcData);
                    }

                }

            }
        } catch (Exception e) {
            logger.error("系统异常", e);
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                    String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
        }
        // Reached when the loop ends without returning, including an empty jdata array. It answers
        // PARAM_REQUEST_ILLEGAL with detail code FF0C0120.
        logger.error("系统操作: [{}]{}",
                LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_LOGIN.getMinCode(),
                        ErrorType.O1, CACode.LOGIN_PARAM_ERROR.getCode()), CACode.LOGIN_PARAM_ERROR.getMsg());
        resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
        logger.error("输出日志(<<用户登录失败传入参数错误 FF0C0120>>): [{}]{}",
                LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                        ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
        return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
                String.format("[%s]%s", RespCode.Server.PARAM_REQUEST_ILLEGAL.getCode(),
                        RespCode.Server.PARAM_REQUEST_ILLEGAL.getMsg()), "FF0C0120");
    }

    /**
     * Returns the directory server address for an AD (flag "2") or LDAP (flag "3") login. When
     * syncType is "1", users are synchronised from a directory, so the address comes from the
     * user's own record, looked up by account and registration type "3" (AD) or "4" (LDAP).
     * Otherwise the policy's ip and port are returned unchanged under the keys "ip" and "PORT". A
     * null return means no matching domain user.
     */
    public Map<String, String> getServerIpandPort(String serverPort, String serverIP, String curUserAccount, String flag) {
        String type = inititemMapper.queryPvalueByPkey("syncType");
        Map<String, String> mapuser = new HashMap<String, String>();
        Map<String, String> map = new HashMap<String, String>();
        if (("1").equals(type)) {
            //域用户
            if (flag.equals("2")) {
                // Any flag other than "2" or "3" leaves registetype unset, so the lookup runs by
                // account alone.
                map.put("registetype", "3");
            }
            if (flag.equals("3")) {
                map.put("registetype", "4");
            }
            map.put("account", curUserAccount);
            // The caller reads "ip", "PORT" and, for LDAP, "baseDN" from this row, so the query
            // must expose columns with those names.
            mapuser = userMapper.queryUserByAccountandType(map);
            if (null == mapuser) {
                return mapuser;
            }
            logger.info("域用户账户关联的ip为：" + mapuser.get("ip"));
        } else {
            //本地用户
            mapuser.put("ip", serverIP);
            mapuser.put("PORT", serverPort);
        }
        return mapuser;
    }

    /**
     * Returns true when the device's stored client version must be refused. It returns false when
     * there is no rule, when the rule's checkDevVersion field is "1", or when no comparison value
     * is set. Declared exceptions and runtime failures propagate to userloginBy, which logs them
     * and allows the login.
     */
    public boolean checkDevVersion(String devOnlyId) throws Exception {
        //在数据库中查询配置项的数据
        String check = "";
        boolean flag = false;
        try {
            // The loader maps a missing value to "" because a Guava loader may not return null. An
            // exception here is logged and leaves check blank, which disables the check.
            check = (String) codcache.get("checkDevVersion", new Callable<String>() {
                @Override
                public String call() {
                    String checkDevVersion = inititemMapper.queryPvalueByPkey("checkDevVersion");
                    if (com.sys.common.util.StringUtils.isBlank(checkDevVersion)) {
                        checkDevVersion = "";
                    }
                    codcache.put("checkDevVersion", checkDevVersion);
                    return checkDevVersion;
                }
            });
        } catch (Exception e) {
            logger.error("查询出现异常", e);
        }
        // A blank rule means no version restriction is configured.
        if (com.sys.common.util.StringUtils.isBlank(check)) {
            return flag;
        }
        JSONObject version = JSONObject.fromObject(check);
        // Missing GT, EQ or LT keys make getString throw, which propagates to the caller.
        if ("1".equals(version.getString("checkDevVersion"))) {
            return flag;
        }

        String gt = version.getString("GT");
        String eq = version.getString("EQ");
        String lt = version.getString("LT");
        String dataRule = "";
        String deniedVersion = "";
        // The later checks overwrite the earlier ones, so when several are set LT takes precedence
        // over EQ, and EQ over GT. For example, GT "2.0" with LT "1.0" uses rule LT against "1.0".
        if (com.sys.common.util.StringUtils.isNotBlank(gt)) {
            dataRule = "GT";
            deniedVersion = gt;
        }
        if (com.sys.common.util.StringUtils.isNotBlank(eq)) {
            dataRule = "EQ";
            deniedVersion = eq;
        }
        if (com.sys.common.util.StringUtils.isNotBlank(lt)) {
            dataRule = "LT";
            deniedVersion = lt;
        }
        if (com.sys.common.util.StringUtils.isBlank(dataRule)) {
            return flag;
        }
        // The device record supplies the version the client last reported. If it cannot be read,
        // the resulting exception reaches the caller and the login proceeds.
        DeviceBean device = deviceMapper.queryDeviceByDevOnlyId(devOnlyId);
        String softVersion = device.getSoftVersion();
        logger.info("客户端版本号为：" + softVersion + "--页面配置版本号为：" + deniedVersion);
        switch (dataRule) {
            case "GT":
                // GT and LT call the same comparison with the arguments swapped. The result is
                // returned directly as the deny flag.
                flag = VersionUtils.compareClient(softVersion, deniedVersion);
                break;
            case "EQ":
                // EQ is an exact string match, so "1.0" and "1.0.0" count as different versions.
                if (softVersion.equals(deniedVersion)) {
                    return true;
                }
                break;
            case "LT":
                flag = VersionUtils.compareClient(deniedVersion, softVersion);
                break;
            default:
                return flag;
        }
        return flag;
    }

    /*
   自动登录，获取上一次数据库最后登录时间与前端页面配置天数
   result为1为不可登录0为可以登录
    */
    public Map automaticLogin(String curUserAccount, String devid, String loseTime) throws Exception {
        // Defaults to "0" (allowed). Each rejection sets "1" and a desc message, which userloginBy
        // returns to the client.
        Map mapresult = new HashMap();
        mapresult.put("result", "0");
        // The account may be blank for ID-style entries, in which case no user is found and
        // automatic login is refused.
        User user = userMapper.queryUserByAccount(curUserAccount);
        if (null == user) {
            logger.error("自动登录失败用户账号未找到");
            mapresult.put("result", "1");
            mapresult.put("desc", "自动登录失败用户账号未找到");
            return mapresult;
        }
        Map map = new HashMap<>();
        map.put("devOnlyId", devid);
        map.put("userOnlyId", user.getUserOnlyId());
        // Fetches the last login time stored for this device and user pair. An empty result
        // refuses automatic login.
        String loginTime = deviceLoginUserMapper.queryByAccountAndPwd(map);
        if (StringUtils.isBlank(loginTime)) {
            logger.error("用户最后一次登录设备表未找到数据自动登陆失败");
            mapresult.put("result", "1");
            mapresult.put("desc", "用户最后一次登录在表中未找到数据，自动登陆失败");
            return mapresult;
        }
        long time = 0;
        String dateFormat = "yyyy-MM-dd";
        // Only the date portion is parsed, so the elapsed time is counted from midnight of the
        // last login day. An unparseable value throws ParseException out to userloginBy.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date utilDate = sdf.parse(loginTime);
        // The difference is divided by 60000 to give minutes.
        time = MybatisServiceImpl.getDateDifference(utilDate) / (1000 * 60);
        // Converts the configured days to minutes; for example "30" gives 30 × 24 × 60 = 43200. A
        // non-numeric value throws NumberFormatException.
        long loseTimelong = Long.valueOf(loseTime) * 24 * 60;
        //如果上一次的登录时间跟当前时间的时长大于配置时间时 则不能进行自动登录应重新使用密码ukey或域登录
        if (time > loseTimelong) {
            // The comparison is strict, so with a 30-day setting a gap of exactly 43200 minutes is
            // still allowed and 43201 is refused.
            logger.error("自动登陆时长:" + time + "页面配置时长:" + loseTime + " {}", "登录时长大于配置时长自动登陆失败请重新登录");
            mapresult.put("result", "1");
            mapresult.put("desc", "登录时长大于页面配置时长自动登陆失败请重新登录");
            return mapresult;
        }
        // Reached only when the user, the last login time and the time window all check out.
        return mapresult;
    }
}
