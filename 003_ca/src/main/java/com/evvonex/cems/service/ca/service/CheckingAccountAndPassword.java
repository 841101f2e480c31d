/*
 * Authenticates a login request by sending it to one of several credential checks: a local
 * database password, an AD bind, an LDAP bind, a signed SDK HTTP call, or a pluggable third-party
 * handler. Each outcome is encoded through ResponseBuilder into a ByteBuffer. userloginBy parses
 * the JSON request, reads its settings from the static list XmlToMapUtil.params, and picks a path
 * from the request's type and the configured thirdpartyType; the AD and LDAP paths first resolve
 * their server through getServerIpandPort. Standard login consults database rules for lockout,
 * password complexity, default password and expiry, and records each failed attempt in the
 * user-limit table. Every path writes its result into the caller's builder, so that builder is the
 * state all methods share.
 */
package com.evvonex.cems.service.ca.service;

import com.chinaunicom.usercenter.sso.util.HttpUtil;
import com.chinaunicom.usercenter.sso.util.app.Base64;
import com.chinaunicom.usercenter.sso.util.app.HttpUtilApp;
import com.chinaunicom.usercenter.sso.util.app.RSAApi;
import com.chinaunicom.usercenter.sso.util.app.RSASignature;
import com.sys.common.util.DateUtils;
import com.sys.common.util.UUIDUtils;
import com.sys.common.util.security.Base64UFSUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.domain.ConfigitemBean;
import com.evvonex.cems.service.ca.domain.Organization;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.domain.UserLimit;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.ConfigitemMapper;
import com.evvonex.cems.service.ca.mapper.DomainServerInfoMapper;
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserLimitMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.Impl.MybatisServiceImpl;
import com.evvonex.cems.service.ca.service.Impl.UserIdLoginServiceImpl;
import com.evvonex.cems.service.ca.util.AecUtils;
import com.evvonex.cems.service.ca.util.AuthUtil;
import com.evvonex.cems.service.ca.util.HttpUtils;
import com.evvonex.cems.service.ca.util.PasswordCipher;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;
import com.evvonex.cems.service.thirdparty.service.UserThirdpartyLogin;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ca service layer
 * 
 */
@Service
public class CheckingAccountAndPassword {
    /**
     * Helper service for the standard-login rules: the lockout check, the password-complexity
     * check, the password-expiry check and the lock message text shown after a wrong password.
     */
    @Autowired
    private MybatisServiceImpl mybatisUtils;
    /**
     * Single key/value lookups by key; the code here reads "password_detection_user", "project"
     * and "syncType" through it.
     */
    @Autowired
    private InititemMapper inititemMapper;
    /**
     * Organization lookups used only by ldapLogin to build the user's ou chain for the bind DN.
     */
    @Autowired
    private OrganizationMapper organizationMapper;
    @Autowired
    private UserIdLoginServiceImpl userIdLoginServiceImpl;
    /**
     * User lookups by account, by unique id and by account plus registration type; every login
     * path ends by checking a row from here.
     */
    @Autowired
    private UserMapper userMapper;
    /**
     * Failed-attempt records: standardlogin inserts one row per failed attempt and deletes all
     * rows for the account once the password matches.
     */
    @Autowired
    private UserLimitMapper userLimitMapper;
    /**
     * Source of the named rule list (name/literal pairs) that drives lockout, complexity,
     * default-password and expiry checks.
     */
    @Autowired
    private ConfigitemMapper configitemMapper;
    /**
     * Gives the status of the domain server a user is bound to; a status of "1" blocks LDAP login.
     */
    @Autowired
    private DomainServerInfoMapper domainServerInfoMapper;
    /**
     * With required=false, Spring leaves this field null when no UserThirdpartyLogin bean exists;
     * only the pluggable-handler branch of userloginBy uses it.
     */
    @Autowired(required=false)
    private UserThirdpartyLogin userThirdpartyLogin;
    /**
     * 域用户缓存
     */
    public static final ConcurrentHashMap<String, ConcurrentHashMap<String, String>> domainMap = new ConcurrentHashMap<String, ConcurrentHashMap<String, String>>();

    /**
     * 加密秘钥
     */
    public static final String ENCRYPT_KEY = "ENCRYPT_KEY_HERE";
    private static Logger logger = LoggerFactory.getLogger(CheckingAccountAndPassword.class);

    /**
     * 根据用户类型进行用户登录
     *
     * @param srcData
     *            请求参数
     * @param resultMsgBuilder
     *            返回数据
     * @return 是否成功
     */
    public ByteBuffer userloginBy(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
        // Empty list placed into jdata on failure paths, so the response carries an empty JSON
        // array instead of stale data. userloginBy returns the encoded response for whichever
        // login path the request selects.
        List nullJdata = new ArrayList();
        String userOnlyId = "";
        String userAccount = "";

        // The parse result is discarded; because this call sits outside the try, a malformed
        // srcData throws JSONException straight to the caller instead of reaching the catch blocks
        // below.
        JSONObject.fromObject(srcData);

        try {
            List<String> nulljdata = new ArrayList<String>();
            JSONObject jdata = JSONObject.fromObject(srcData);
            String curUserAccount = "";// 用户账号
            String curUserPasswd = "";// 用户密码
            String ip = "";// 扩展字段
            String mac = "";// 扩展字段
            String privatekey = "";
            String appId = "";
            String sdkUrladdress = "";
            String urladdress = ""; // 第三方统一验证的URL
            String cryptflag = ""; // 调用统一认证的加密标志
            String servicename = ""; // 服务名
            String thirdpartyType = ""; // 第三方类型
            String serverIP = ""; // ad域的IP
            String serverPort = ""; // ad域的端口
            String serverLdapPort = ""; // ldap域的端口
            String serverLdapIP = ""; // ldap域的ip
            String policyType = ""; //ca登陆开启
            // Defaults used when configuration gives no value or gives 0; both are only logged
            // here.
            int loginNumb = 5; //配置用户错误尝试登陆次数
            int stopLoginTime = 15; //配置错误次数之后锁定时间（分钟，如：5）
            // json-lib's getString throws JSONException when the key is absent, so a request
            // without type, account or password ends in the generic catch and gets the
            // "用户登录失败出现异常" error response.
            String type = jdata.getString("type");
            logger.info("type为：" + type);
            curUserAccount = jdata.getString("account");
            curUserPasswd = jdata.getString("password");
            // Shared static configuration: a list of maps, each holding a "key" and a "value".
            // Each entry is compared against every setting name, so a key that appears twice takes
            // the value of its last occurrence.
            List<Map> params = XmlToMapUtil.params;

            // An entry whose key or value is null would throw NullPointerException on toString and
            // fall into the generic catch.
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
                if("loginNumb".equals(params.get(j).get("key").toString())) {
                	// A non-numeric value throws NumberFormatException, which fails the whole
                	// login through the generic catch; the value 0 is ignored and the default of 5
                	// kept.
                	int loginNumbs = Integer.parseInt(params.get(j).get("value").toString());
                	if(loginNumbs!=0) {
                		loginNumb = loginNumbs;
                	}
                	
                }
                if("stopLoginTime".equals(params.get(j).get("key").toString())) {
                	// Same rule as loginNumb: 0 keeps the 15-minute default and non-numeric text
                	// fails the login.
                	int stopLoginTimes = Integer.parseInt(params.get(j).get("value").toString());
                	if(stopLoginTimes!=0) {
                		stopLoginTime = stopLoginTimes;
                	}
                }
                if ("type".equals(params.get(j).get("key").toString())) {
                	// The configured "type" becomes policyType; it only acts as an on/off switch,
                	// checked for blankness below.
                	policyType = params.get(j).get("value").toString();
                }
                if ("thirdpartyType".equals(params.get(j).get("key").toString())) {
                    thirdpartyType = params.get(j).get("value").toString();
                }
                if ("privatekey".equals(params.get(j).get("key").toString())) {
                    privatekey = params.get(j).get("value").toString();
                    // The private key is stored Base64-encoded in configuration and decoded once
                    // here before being handed to sdkLogin.
                    privatekey = Base64UFSUtils.decode2string(privatekey);
                }
                if ("appId".equals(params.get(j).get("key").toString())) {
                    appId = params.get(j).get("value").toString();
                }
                if ("sdkUrladdress".equals(params.get(j).get("key").toString())) {
                    sdkUrladdress = params.get(j).get("value").toString();
                }
            }
            logger.info("policyType为："+policyType+"--stopLoginTime为："+stopLoginTime+"--loginNumb:"+loginNumb+"--serverLdapPort:"+serverLdapPort
					+"--serverLdapIP:"+serverLdapIP+"--serverPort:"+serverPort+"--serverIP:"+serverIP+"--thirdpartyType:"+thirdpartyType
					+"--appId:"+appId+"--sdkUrladdress："+sdkUrladdress);
            // A blank policyType disables login entirely: FAILURE with code FF0C0123 is returned
            // before the request type is even examined.
            if(StringUtils.isBlank(policyType)){
                logger.error("系统操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.B1, CACode.USER_NO_USE
                        .getCode()), CACode.USER_NO_USE.getMsg());
                logger.error(
                        "输出日志(<<" + ServiceConfigUtil.getServiceIp() + "  用户认证已禁用" + ">>): [{}]{}", LogCode
                                .getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO
                                        .getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General
                        .FAILURE.getCode(), RespCode.General.FAILURE.getMsg()), "FF0C0123");
            }
            // Dispatch order matters. Type "1" goes to the database password check, "2" to AD, "4"
            // to LDAP, and "8" to SDK when thirdpartyType is "1". Type "8", any type when
            // thirdpartyType is "0", or "16" goes to the pluggable handler. For example, type "3"
            // with thirdpartyType "1" matches nothing and reaches the illegal-parameter response
            // after the try, while type "3" with thirdpartyType "0" goes to the pluggable handler.
            if (type.equals("1")) {
                logger.info("用户开始登录,接受到的参数为："
                        + curUserAccount + "-ip:" + ip);
                return standardlogin(curUserAccount, curUserPasswd, resultMsgBuilder);
            } else if (type.equals("2")) {
                logger.info("用户开始AD登录,接受到的账号为:" + curUserAccount);
                // Flag "2" makes getServerIpandPort look for a user registered with type "3"; a
                // null result means that lookup found no row, answered like a wrong password.
                Map<String, String> map = getServerIpandPort(serverPort, serverIP, curUserAccount, "2");
                if (null == map) {
                    logger.error("输出日志(<<登录用户不存在" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode
                            .OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                    return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", "FF0C0118");
                }
                // Both modes of getServerIpandPort use the keys "ip" and "PORT" with this exact
                // case, so the configured values are replaced by whatever the lookup returned.
                serverIP = map.get("ip");
                serverPort = map.get("PORT");
                return adLogin(curUserAccount, curUserPasswd, resultMsgBuilder, serverPort, serverIP);
            } else if (type.equals("4")) {
                logger.info("用户开始LDAP登录,接受到的账号为:" + curUserAccount);
                // Flag "3" selects registration type "4" for LDAP users; the configured LDAP
                // address and port are the fallback when syncType is not "1".
                Map<String, String> map = getServerIpandPort(serverLdapPort, serverLdapIP, curUserAccount, "3");
                if (null == map) {
                    logger.error("输出日志(<<登录用户不存在" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode
                            .OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                    return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", "FF0C0118");
                }
                serverIP = map.get("ip");
                serverPort = map.get("PORT");
                // getServerIpandPort itself only fills "ip" and "PORT", so baseDN comes solely
                // from the mapper row returned in sync mode.
                String baseDN = map.get("baseDN");
                return ldapLogin(curUserAccount, curUserPasswd, resultMsgBuilder, serverIP, serverPort, baseDN);
            } else if (type.equals("8") && thirdpartyType.equals("1")) {
                logger.info("用户开始SDK登录,接受到的账号为:" + curUserAccount);
                // userAccount is still the empty string set at the top of the method; only
                // account, password and the three SDK settings matter to sdkLogin.
                return sdkLogin(curUserAccount, curUserPasswd, resultMsgBuilder, userAccount, privatekey, appId, sdkUrladdress);
            } else if (type.equals("8") || thirdpartyType.equals("0") || type.equals("16")) {
                // For type "16" the key's serial number is read in place of the password, so the
                // handler receives it in the password argument.
                if("16".equals(type)){  //ukey登录
                	 curUserPasswd = jdata.getString("serialNumber");
                	 curUserAccount = jdata.getString("account");
                }
                // The handler receives the full configuration list and the raw request text; ip is
                // still the empty string.
                Map<String, String> map = userThirdpartyLogin.userLogin(curUserAccount, curUserPasswd, type, params, ip, srcData);
                // An empty map is a generic FAILURE. A map whose "result" is anything but "0"
                // returns the handler's own result code as the response code, so callers see the
                // handler's code unchanged. Only "0" reaches the success response below.
                if (map.isEmpty()) {
                    logger.error("服务接口: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.THIRD_INTERFACE.getMinCode(),
                            ErrorType.C1, CACode.USE_THRID_RETURN_NULL.getCode()), CACode.USE_THRID_RETURN_NULL.getMsg());
                    logger.error("输出日志(<<" + ServiceConfigUtil.getServiceIp() + "调用统一登录校验失败" + ">>): [{}]{}", LogCode
                            .getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                            CACode.OUT_LOG_INFO.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode
                            .General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
                } else {
                    String result = map.get("result");
                    String desc = map.get("desc");
                    if (!"0".equals(result)) {
                        logger.error("服务接口(result=" + result + "," + "desc=" + desc + "): [{}]{}", LogCode
                                .getBusinessErrorCode("00FF0C00", ServiceMinCode.THIRD_INTERFACE.getMinCode(), ErrorType.C1, CACode
                                        .USE_THIRD_FAIL.getCode()), CACode.USE_THIRD_FAIL.getMsg());
                        // Clears jdata so the failure response carries an empty array.
                        resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                        logger.error("输出日志(<<" + ServiceConfigUtil.getServiceIp() + "调用统一登录校验失败" + ">>): [{}]{}", LogCode
                                .getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO
                                        .getCode()), CACode.OUT_LOG_INFO.getMsg());
                        return ResponseBuilder.outputEncryptResultInfo(
                                resultMsgBuilder,
                                String.format("[%s]%s", RespCode.Server.LOGIN_ERROR_INVOKE_UNIFIED_VERIFY_FAIL.getCode(),
                                        RespCode.Server.LOGIN_ERROR_INVOKE_UNIFIED_VERIFY_FAIL.getMsg()), result);
                    }
                }
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General
                        .SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            }
        } catch (CaException e) {
            // CaException carries its own response code, which is passed through as the code of
            // the UNKNOWN response.
            logger.error("用户登录出现异常", e);
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            logger.error("输出日志(<<用户登录失败出现异常" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode
                    .OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General
                    .UNKNOWN.getCode(), RespCode.General.UNKNOWN.getMsg()), e.getCode());
        } catch (Exception e) {
            // Any other exception, including JSON and number-parsing errors raised above, gives a
            // generic error response with no specific code.
            logger.error("系统异常(e=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode
                    .SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg(), e);
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, "用户登录失败出现异常");
        }
        // Reached only when no dispatch branch matched the type/thirdpartyType combination;
        // answers PARAM_REQUEST_ILLEGAL with code FF0C0120.
        logger.error("登录信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.B1, CACode
                .LOGIN_PARAM_FAIL.getCode()), CACode.LOGIN_PARAM_FAIL.getMsg());
        resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
        logger.error("输出日志(<<用户登录失败传入参数错误" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode
                .OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
        return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server
                .PARAM_REQUEST_ILLEGAL.getCode(), RespCode.Server.PARAM_REQUEST_ILLEGAL.getMsg()), "FF0C0120");
    }

    /**
     * id登录
     *
     * @param userOnlyId       用户ID
     * @param resultMsgBuilder 返回信息
     * @return 是否成功
     * @throws CaException ca异常
     */
    public ByteBuffer idLogin(String userOnlyId, ResponseBuilder.Builder resultMsgBuilder) throws CaException {
        // Succeeds only when a user with this unique id exists and has type "0" or "1"; any other
        // type is reported as "user not found" with FF0C0118. jdata is left untouched on success.
        List nullJdata = new ArrayList();
        User user = userMapper.queryUserByUserOnlyId1(userOnlyId);
        if (null != user && ("0".equals(user.getType()) || "1".equals(user.getType()))) {
            logger.debug("输出日志(<<类型用户id登录成功[登录用户ID为" + userOnlyId + "]>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                    ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General
                    .SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
        }
        logger.error("数据库操作(userOnlyId=" + userOnlyId + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode
                .DB_SYSTEM.getMinCode(), ErrorType.B1, CACode.DB_NO_EXITS_USER.getCode()), CACode.DB_NO_EXITS_USER.getMsg());
        resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
        logger.error("输出日志(<<登录用户不存在" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode
                .OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
        return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server
                .LOGIN_ERROR_USER_NOT_EXIST.getCode(), RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST.getMsg()), "FF0C0118");
    }

    /**
     * 标准用户登录
     *
     * @param curUserAccount   用户账号
     * @param curUserPasswd    用户密码
     * @param resultMsgBuilder 返回参数
     * @return 是否成功
     * @throws CaException ca异常
     */
    public ByteBuffer standardlogin(String curUserAccount, String curUserPasswd, ResponseBuilder.Builder resultMsgBuilder) throws CaException {
        // Filled from the database row only after both credentials are known to be non-blank; they
        // stay empty otherwise.
        String userAccount = "";// 数据库中用户账号
        String userPrd = "";// 数据库中用户密码
        List<String> nulljdata = new ArrayList<String>();
        logger.info("用户登录为标准类型用户账户密码登录");
        // Account-based lookup: a null user or one of the wrong type skips every check and gets
        // the not-found response at the end, without recording a failed attempt.
        User user = userMapper.queryUserByAccount(curUserAccount);
        // Registration type "6" is refused outright with FF0C0151, before any lockout check or
        // password comparison.
        if (null != user && user.getRegisteType().equals("6")) {
            // 判断用户是否被禁用应用账户
            logger.error("输出日志(<<应用账户不允许登录" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode
                    .OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您的账号被禁用," + "不允许登录,请使用正确账号密码登录!", "FF0C0151");
        }
        // Captured once so the time-difference calculation below uses the moment the login began.
        Date date = new Date();
        // Only user types "0" and "1" may log in with a password; any other type falls through to
        // the not-found response.
        if (null != user && ("0".equals(user.getType()) || "1".equals(user.getType()))) {
            // 判断是否存在超限,如果存在超限,判断超限时间是否大于当前时间,如果大于当前时间,执行超限操作
            // 首先判断超限所在时间段是不是大于当前时间,如果大于当前时间,判断超限时间与当前时间的限制,
            List<ConfigitemBean> ruleMap = configitemMapper.getRule();
            logger.info("查询到配置信息为：" + ruleMap.toString());
            Map<String, Object> result = null;
            try {
                // A failure while checking the lock state does not throw; it answers
                // PARAM_REQUEST_IS_NULL with FF0C0117.
                result = mybatisUtils.lockuser(curUserAccount, ruleMap);
            } catch (Exception e) {
                logger.error("查询用户超限等出现异常", e);
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server
                        .PARAM_REQUEST_IS_NULL.getCode(), RespCode.Server.PARAM_REQUEST_IS_NULL.getMsg()), "FF0C0117");
            }
            // 查询到有值, 判断现在时间是否是超限时间
            Boolean flag = (Boolean) result.get("flag");
            // A locked account is refused before the password is even compared, so further
            // attempts while locked add no new failure records.
            if (flag) {
                // 如果当前用户超限,弹出用户超限
                Long locktime = (Long) result.get("locktime");
                logger.error("输出日志(<<账号已被锁定 " + locktime + " 分钟后自动解锁" + ">>): [{}]{}", LogCode
                        .getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                        CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "账号已被锁定," + locktime + "分钟后再次尝试登录!", "FF0C0116");
            }
            String userOnlyId = user.getUserOnlyId();
            String errorcount = "";
            String timeLong = "";
            String timeLongRange = "";
            // Picks the lockout settings from the rule list; if a name appears more than once, the
            // last occurrence wins. A blank errorcount or timeLong later turns off the
            // lock-message calculation.
            for (ConfigitemBean item : ruleMap) {
                if (item.getName().equals("default_pswErrorCount")) {
                    errorcount = item.getLiteral();
                }
                if (item.getName().equals("default_timeLong")) {
                    timeLong = item.getLiteral();
                }
                if (item.getName().equals("default_timeLockRange")) {
                    timeLongRange = item.getLiteral();
                }
            }
            // A blank account or password skips the comparison and goes to the blank-credential
            // failure below, which still records a failed attempt.
            if (!StringUtils.isBlank(curUserAccount) && !StringUtils.isBlank(curUserPasswd)) {
                // The entered password is transformed together with the account, and the
                // comparison below expects the stored password in that same form.
                String encryptUserPasswd = PasswordCipher.encryptPassword(curUserAccount, curUserPasswd);
                // The computed time difference is only logged.
                Long userTime = MybatisServiceImpl.getDateDifference(date);
                logger.info("通过用户账号查询用户时间为：" + userTime);
                userAccount = user.getAccount();
                userPrd = user.getPassword();
                userOnlyId = user.getUserOnlyId();
                logger.info("从数据库里查询userAccount" + userAccount + "userOnlyId" + userOnlyId);
                // String.equals is exact, so the entered account must match the stored account
                // character for character, including case.
                if ((curUserAccount.equals(userAccount)) && (encryptUserPasswd.equals(userPrd))) {
                    // 删除用户超限表中的用户账号
                    logger.info("校验用户密码已通过---curUserAccount=" + curUserAccount + "-userAccount=" + userAccount);
                    // The failure records are cleared as soon as the password matches, before the
                    // complexity, default-password and expiry checks. A login rejected by those
                    // later checks therefore still resets the attempt count.
                    userLimitMapper.deleteUserLimitByAccount(curUserAccount);
                    String passwd_period = "";
                    String oldPasswd = "";
                    for (ConfigitemBean list : ruleMap) {
                        if (list.getName().equals("password_period")) {
                            passwd_period = list.getLiteral();
                        }
                        if (list.getName().equals("default_userPassword")) {
                            oldPasswd = list.getLiteral();
                        }
                    }
                    // A value of "0" turns off all three post-login checks below; any other value,
                    // including a missing key, turns them on.
                    String checkPasswordflag = inititemMapper.queryPvalueByPkey("password_detection_user");
                    if (!"0".equals(checkPasswordflag)) {
                        // checkPassword returning true means the plain password breaks the
                        // complexity rules, so login is refused with FF0C0152 and the user must
                        // change it first.
                        Boolean chech = mybatisUtils.checkPassword(curUserPasswd, ruleMap);
                        if (chech) {
                            logger.error("输出日志(<<密码不符合规则请修改密码" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                    ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您的密码复杂度不符合要求,"
                                    + "请修改密码后再进行登录!", "FF0C0152");
                        }
                        try {
                            // The configured default password is stored encrypted. It is decrypted
                            // with ENCRYPT_KEY and then transformed with the account like a login
                            // password, so it can be compared with encryptUserPasswd. If
                            // decryption fails, the exception is only logged and oldPasswd keeps
                            // its raw configured text for the comparison.
                            oldPasswd = PasswordCipher.encryptPassword(curUserAccount, AecUtils.desEncrypt(oldPasswd, ENCRYPT_KEY));
                            logger.info("oldPasswd:******");
                        } catch (Exception e) {
                            logger.error("出现异常", e);
                        }
                        // The isNotBlank guard skips the default-password check when no usable
                        // default value results.
                        if (StringUtils.isNotBlank(oldPasswd) && oldPasswd.equals(encryptUserPasswd)) {
                            logger.error("输出日志(<<密码为原始密码请进行修改" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                                    ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO
                                    .getMsg());
                            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您当前为默认密码,"
                                    + "请修改密码后再进行登录!", "FF0C0152");
                        }
                        // A blank password_period turns off the expiry check. An exception from
                        // the history lookup answers SDK_PARAM_IS_NULL, and a true result
                        // (expired) answers the change-password message; both use FF0C0152.
                        if (StringUtils.isNotBlank(passwd_period)) {
                            Boolean flags = true;
                            try {
                                flags = mybatisUtils.getHistorypwd(passwd_period, curUserAccount);
                            } catch (Exception e) {
                                logger.error("获取getHistorypwd出现异常", e);
                                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server
                                        .SDK_PARAM_IS_NULL.getCode(), RespCode.Server.SDK_PARAM_IS_NULL.getMsg()), "FF0C0152");
                            }
                            if (flags) {
                                logger.error("输出日志(<<密码已经过期请修改密码" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                                        ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO
                                        .getMsg());
                                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您的账号密码已过期,"
                                        + "请修改密码后再进行登录!", "FF0C0152");
                            }
                        }
                    }
                    // On success jdata is a one-element array holding the user's unique id, the
                    // only data the client gets back.
                    JSONObject json1 = new JSONObject();
                    json1.put("userId", userOnlyId);
                    logger.info("返回给客户端参数为：" + json1.toString());
                    resultMsgBuilder.setJdata(JSONArray.fromObject(json1));
                    logger.info("用户登录成功![登录用户ID为" + userOnlyId + "]resultMsgBuilder" + resultMsgBuilder.toString());
                    return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s",
                            RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
                } else {
                    logger.info("curUserAccount=" + curUserAccount + "userAccount=" + userAccount);
                    logger.error("校验信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1,
                            CACode.CA_LOGIN_PASSWORD_ERROR.getCode()), CACode.CA_LOGIN_PASSWORD_ERROR.getMsg());
                    // 如果用户名验证不通过,超限次数+1;
                    UserLimit userLimits = new UserLimit();
                    userLimits.setCaAccount(StringUtils.defaultString(curUserAccount));
                    userLimits.setCaTime(DateUtils.getCurrentTimestamp());
                    userLimits.setCount(0);
                    userLimits.setUserOnlyId(StringUtils.defaultString(userOnlyId));
                    userLimits.setId(UUIDUtils.get32UUID());
                    userLimitMapper.insertUserLimit(userLimits);
                    resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                    String desc = "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!";
                    // The plain wrong-password text is replaced by getLock's message only when
                    // both the error-count and time-length rules are configured; timeLongRange is
                    // passed even when blank.
                    if (!StringUtils.isBlank(errorcount) && !StringUtils.isBlank(timeLong)) {
                        desc = mybatisUtils.getLock(curUserAccount, errorcount, ruleMap, timeLong, timeLongRange);
                    }
                    return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, desc, "FF0C0119");
                }
            }
            // Blank-credential path: it records a failed attempt just like a wrong password but
            // answers with FF0C0117 instead of FF0C0119.
            logger.error("校验信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1, CACode
                    .CA_LOGIN_PARAM_NULL.getCode()), CACode.CA_LOGIN_PARAM_NULL.getMsg());
            JSONObject json = new JSONObject();
            json.put("userId", userOnlyId);
            resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
            // 如果用户名验证不通过,超限次数+1;
            UserLimit userLimits = new UserLimit();
            userLimits.setCaAccount(StringUtils.defaultString(curUserAccount));
            userLimits.setCaTime(DateUtils.getCurrentTimestamp());
            userLimits.setCount(0);
            userLimits.setUserOnlyId(StringUtils.defaultString(userOnlyId));
            userLimits.setId(UUIDUtils.get32UUID());
            userLimitMapper.insertUserLimit(userLimits);
            logger.error("输出日志(<<用户登录失败 客户端传入的account和password为空>>): [{}]{}", LogCode
                    .getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode
                    .OUT_LOG_INFO.getMsg());
            // Same lock-message rule as the wrong-password branch: getLock is consulted only when
            // errorcount and timeLong are both set.
            String desc = "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!";
            if (!StringUtils.isBlank(errorcount) && !StringUtils.isBlank(timeLong)) {
                desc = mybatisUtils.getLock(curUserAccount, errorcount, ruleMap, timeLong, timeLongRange);
            }
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, desc, "FF0C0117");
        }
        // Unknown account, or a user type other than "0" or "1": no attempt is recorded and the
        // answer is the generic wrong-credentials text with FF0C0118.
        logger.error("数据库操作(curUserAccount=" + curUserAccount + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.B1, CACode.DB_NO_EXITS_USER.getCode()), CACode.DB_NO_EXITS_USER
                .getMsg());
        resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
        logger.error("输出日志(<<登录用户不存在" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode
                .OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
        return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", "FF0C0118");
    }

    /**
     * AD域用户登录
     *
     * @param curUserAccount   账户
     * @param curUserPasswd    密码
     * @param resultMsgBuilder data
     * @param serverPort       端口
     * @param serverIP         ip
     * @return 是否成功
     * @throws CaException ca异常
     */
    public ByteBuffer adLogin(String curUserAccount, String curUserPasswd, ResponseBuilder.Builder resultMsgBuilder, String serverPort, String serverIP) throws CaException {
        // adLogin sends the raw account and password to the directory server; its outcome is then
        // checked against the local user table.
        List nullJdata = new ArrayList();
        String userOnlyId = "";
        // isEmpty treats only null or "" as missing, so a whitespace-only password is still sent
        // to the server.
        if (StringUtils.isEmpty(curUserPasswd)) {
            logger.error("输出日志(<<用户登录失败 验证不通过>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                    ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", "FF0C0118");
        }
        // AuthUtil.connect returns a status string. Exactly "seccuss" means the bind succeeded and
        // "lost" means the server could not be reached; any other value is treated as bad
        // credentials.
        String result = AuthUtil.connect(serverIP, serverPort, curUserAccount, curUserPasswd);
        logger.info("AD域返回的结果为" + result);
        if ("seccuss".equals(result)) {
            // A successful bind is not enough: the account must also exist locally with type "0"
            // or "1", otherwise the answer matches a wrong password.
            User user = userMapper.queryUserByAccount(curUserAccount);
            if (null != user && ("0".equals(user.getType()) || "1".equals(user.getType()))) {
                logger.debug("输出日志(<<验证账号密码成功" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode
                        .OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General
                        .SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            }
            // userOnlyId is never assigned in this method, so this log line always shows an empty
            // id.
            logger.error("数据库操作(userOnlyId=" + userOnlyId + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.DB_SYSTEM.getMinCode()
                    , ErrorType.B1, CACode.DB_NO_EXITS_USER.getCode()), CACode.DB_NO_EXITS_USER.getMsg());
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            logger.error("输出日志(<<登录用户不存在" + ">>): [{}]{}", LogCode
                    .getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                    CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", "FF0C0118");
        } else if ("lost".equals(result)) {
            // A communication failure gets its own message but the same code FF0C0118 as bad
            // credentials.
            logger.error("与域服务器通信链路故障,请稍后再试!");
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "与域服务器通信链路故障,请稍后再试!", "FF0C0118");
        } else {
            logger.error("输出日志(<<用户登录失败 验证不通过>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                    ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", "FF0C0118");
        }

    }

    /**
     * LDAP用户登录
     *
     * @param curUserAccount   用户账号
     * @param curUserPasswd    用户密码
     * @param resultMsgBuilder 返回data
     * @param serverIP         ldapip
     * @param serverPort       ldap端口
     * @param baseDN           baseDN
     * @return 是否成功
     * @throws CaException ca异常
     */
    public ByteBuffer ldapLogin(String curUserAccount, String curUserPasswd, ResponseBuilder.Builder resultMsgBuilder, String serverIP, String serverPort, String baseDN) throws CaException {
        // ldapLogin builds a distinguished name from the local user's organization chain and the
        // configured base DN, then binds with it.
        List<String> nulljdata = new ArrayList<String>();
        User user = userMapper.queryUserByAccount(curUserAccount);
        // Only existing users of type "0" or "1" are considered; everyone else gets the
        // wrong-credentials answer at the end.
        if (null != user && ("0".equals(user.getType()) || "1".equals(user.getType()))) {
            // A user without a third-party server id is not a domain user and is refused before
            // any directory contact.
            if(StringUtils.isBlank(user.getThirdPartyServerId())){
                logger.warn("该用户非域用户不能登录用户为："+user.getAccount());
                logger.error("输出日志(<<登录用户不存在" + ">>): [{}]{}", LogCode
                        .getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                        CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", "FF0C0118");
            }
            String status = domainServerInfoMapper.queryDomainServerInfoStatus(user.getThirdPartyServerId());
            // Server status "1" marks the user's domain as disabled.
            if ("1".equals(status)) {
            	logger.warn("该域用户域状态为禁用不能登录用户为："+user.getAccount());
                logger.error("输出日志(<<域登录失败 验证不通过>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                        ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,该域用户域状态为禁用不能登录用户!", "FF0C0118");
            }
            // The parent path is split on "/" and the organizations are fetched. Each one except
            // the root id "org" is prepended, so the names end up in reverse of the mapper's
            // order. For example, with the mapper returning org, A, B, orgpath becomes "B,A".
            Organization organization = organizationMapper.queryOrgById(user.getOrganizationId());
            String parentPath = organization.getParentPath();
            String[] parentIds = parentPath.split("/");
            List<Organization> queryIdByArray = organizationMapper.queryIdByArray(parentIds);
            String orgpath = "";
            for (Organization org : queryIdByArray) {
                if (!org.getId().equals("org")) {
                    if (StringUtils.isBlank(orgpath)) {
                        orgpath = org.getName();
                    } else {
                        orgpath = org.getName() + "," + orgpath;
                    }
                }
            }
            String[] ouPath = orgpath.split(",");
            String path = "";
            // Drops the last name of the reversed chain: with orgpath "B,A" the loop keeps only
            // "B".
            for (int i = 0; i < ouPath.length - 1; i++) {
            	if(StringUtils.isBlank(path)){
            		path = ouPath[i];
            	}else{
            		path = path+","+ouPath[i];
            	}
            }
            // The user's own organization leads the chain and every comma becomes an ou separator.
            // For example, with own organization C and path "B": "ou=C,B" becomes "ou=C,ou=B".
            orgpath = "ou=" + organization.getName() + "," + path;
            orgpath = orgpath.replace(",", ",ou=");
            // Splitting baseDN on commas and rejoining returns it unchanged, except that leading
            // and trailing empty segments are dropped. For example, "dc=x,dc=y" stays "dc=x,dc=y"
            // and ",dc=x" becomes "dc=x".
            String[] base = baseDN.split(",");
            String baseDb = "";
            for (String dc : base) {
                if (StringUtils.isBlank(baseDb)) {
                    baseDb = dc;
                } else {
                    baseDb = baseDb + "," + dc;
                }
            }
            // A project value of "1" switches to a fixed cn-based DN template. Otherwise the DN is
            // uid plus the ou chain plus the base DN, for example "uid=u1,ou=C,ou=B,dc=x,dc=y" for
            // account u1.
            String type = inititemMapper.queryPvalueByPkey("project");
            if ("1".equals(type)) {
                orgpath = "cn=" + user.getAccount() + ",ou=users,dc=branch,dc=example";
            } else {
                orgpath = "uid="+user.getAccount()+","+orgpath+ "," + baseDb;
            }
            logger.info("拼接账号为：" + orgpath);
            // The empty-password check comes after the organization queries, so those queries run
            // even for an empty password.
            if (StringUtils.isEmpty(curUserPasswd)) {
                logger.error("输出日志(<<用户登录失败 验证不通过>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                        ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", "FF0C0118");
            }
            // Binds with the constructed DN instead of the bare account and reads the same three
            // outcomes as adLogin: "seccuss", "lost", or anything else as bad credentials.
            String result = AuthUtil.connect(serverIP, serverPort, orgpath, curUserPasswd);
            if ("seccuss".equals(result)) {
                logger.debug("输出日志(<<验证账号密码成功" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode
                        .OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General
                        .SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            } else if ("lost".equals(result)) {
                logger.error("与域服务器通信链路故障,请稍后再试!");
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "与域服务器通信链路故障,请稍后再试!", "FF0C0118");
            } else {
                logger.error("输出日志(<<用户登录失败 验证不通过>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                        ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", "FF0C0118");
            }
        }
        // Unknown user or wrong user type: empty jdata and the same wrong-credentials text as a
        // failed bind.
        resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
        logger.error("输出日志(<<登录用户不存在" + ">>): [{}]{}", LogCode
                .getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                CACode.OUT_LOG_INFO.getMsg());
        return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "抱歉,您输入的账号密码错误,请使用正确的账号密码登录!", "FF0C0118");
    }

    /**
     * SDK用户登录
     *
     * @param curUserAccount   用户账号
     * @param curUserPasswd    用户密码
     * @param resultMsgBuilder 返回数据
     * @param userAccount      userAccount
     * @param privatekey       私钥
     * @param appId            appId
     * @param sdkUrladdress    sdkUrladdress
     * @return 是否成功
     * @throws CaException ca异常
     */
    public ByteBuffer sdkLogin(String curUserAccount, String curUserPasswd, ResponseBuilder.Builder resultMsgBuilder, String userAccount, String privatekey, String appId, String sdkUrladdress) throws CaException {
        // sdkLogin sends a signed and encrypted login request to the configured SDK endpoint and
        // accepts the user when the reply code allows it and a local user of type "0" or "1"
        // exists.
        List<String> nulljdata = new ArrayList<String>();
        JSONObject input = new JSONObject();
        JSONObject parameters = new JSONObject();
        // All three SDK settings must be non-blank; otherwise no request is made and
        // PARAM_REQUEST_ILLEGAL is returned with FF0C0150.
        if (!StringUtils.isBlank(appId) && !StringUtils.isBlank(privatekey) && !StringUtils.isBlank(sdkUrladdress)) {
            input.put("appID", appId);
            input.put("passWord", curUserPasswd);
            input.put("provinceCode", "");
            input.put("staffID", curUserAccount);
            // The business payload is wrapped as {"parameters":{...}}; this exact string is what
            // gets signed and encrypted, so any change to the field set changes both.
            parameters.put("parameters", input);
            String svcCont = parameters.toString();
            // 用私钥给svcCont签名
            String sign = RSASignature.sign(svcCont, privatekey);
            String encrypt = null;
            try {
                // If encryption fails, the error is only logged and the request still goes out
                // with a null svcCont.
                encrypt = Base64.encode(RSAApi.encrypt(RSAApi.loadPrivateKeyByStr(privatekey), svcCont.getBytes()));
            } catch (Exception e) {
                logger.error("加密出现异常", e);
            }

            StringBuffer str = new StringBuffer();
            // Eight random digits are parsed as an int, so leading zeros vanish. For example,
            // "00412345" becomes 412345, and the messageID is a 14-digit timestamp followed by 1
            // to 8 digits. The largest value, 99999999, still fits in an int.
            Random random = new Random();
            for (int i = 0; i < 8; i++) {
                str.append(random.nextInt(10));
            }
            int num = Integer.parseInt(str.toString());
            SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date();
            String format = timestampFormat.format(date);
            SimpleDateFormat reqTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONObject tcpCont = new JSONObject();
            tcpCont.put("appID", appId);
            // messageID combines the second-resolution timestamp with the random number; reqTime
            // is the same instant in readable form.
            tcpCont.put("messageID", format + num);
            tcpCont.put("reqTime", reqTime.format(date));
            tcpCont.put("serviceKey", "app_login");
            tcpCont.put("signature", sign);
            JSONObject param = new JSONObject();
            param.put("tcpCont", tcpCont);
            param.put("svcCont", encrypt);

            long currentTimeMillis = System.currentTimeMillis();
            logger.info("给SDK传入参数为：" + tcpCont);
            String rs = "";
            try {
                // HttpUtilApp is set up from the app id and the configuration endpoint under
                // sdkUrladdress; the login URL is then looked up under "serviceAddr1", with the
                // app_login path also passed to getUserCenterAddr.
                HttpUtilApp httpUtilApp = HttpUtilApp.getIstance(appId, sdkUrladdress
                        + "/uac-sso-config/get_url_config", "");
                String serviceUrl = HttpUtilApp.getUserCenterAddr("serviceAddr1", sdkUrladdress
                        + "/uac-sso-app/app_login");
                logger.info("请求对象：" + httpUtilApp + ",请求url=:" + serviceUrl);
                // Any exception in setup or in the POST answers
                // HTTP_CONN_UNIFIED_AUTHENTICATION_FAIL with FF0C0200.
                rs = HttpUtil.postJson(serviceUrl, param.toString());
            } catch (Exception e1) {
                logger.error("系统异常(e=" + e1 + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.THIRD_INTERFACE.getMinCode(),
                        ErrorType.C1, CACode.HTTPS_SDK_FAIL.getCode()), CACode.HTTPS_SDK_FAIL.getMsg());
                logger.error("输出日志(<<通过http请求连接不上统一认证" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                        ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server
                        .HTTP_CONN_UNIFIED_AUTHENTICATION_FAIL.getCode(), RespCode.Server
                        .HTTP_CONN_UNIFIED_AUTHENTICATION_FAIL.getMsg()), "FF0C0200");
            }
            long currentTimeMillisend = System.currentTimeMillis();
            long time = currentTimeMillisend - currentTimeMillis;
            logger.info("SDK登录返回参数为：" + rs + "请求耗时时长：" + time);
            // A blank reply is answered with FF0C0201 before any JSON parsing is attempted.
            if (StringUtils.isBlank(rs)) {
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, "SDK系统返回参数为空", "FF0C0201");
            }

            JSONObject getJson = JSONObject.fromObject(rs);

            // The reply must contain a tcpCont object with rspCode; the codes "0" and "14" both
            // count as accepted.
            JSONObject getSvcRetCont = (JSONObject) getJson.get("tcpCont");
            String rspCode = getSvcRetCont.getString("rspCode");
            getSvcRetCont.getString("rspMsg");

            if ("0".equals(rspCode) || "14".equals(rspCode)) {
                User user = null;
                user = userMapper.queryUserByAccount(curUserAccount);
                // Acceptance by the SDK still requires a local user of type "0" or "1"; otherwise
                // the answer is LOGIN_ERROR_USER_NOT_EXIST with FF0C0118.
                if (user != null && ("0".equals(user.getType()) || "1".equals(user.getType()))) {
                    logger.debug("输出日志(<<验证账号密码成功" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                            ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                    return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General
                            .SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
                }
                logger.error("数据库操作(curUserAccount=" + curUserAccount + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                        ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.B1, CACode.DB_NO_EXITS_USER.getCode()), CACode
                        .DB_NO_EXITS_USER.getMsg());
                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                logger.error("输出日志(<<登录用户不存在" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                        ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode
                        .Server.LOGIN_ERROR_USER_NOT_EXIST.getCode(), RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST
                        .getMsg()), "FF0C0118");
            } else {
                // Any other rspCode is reported as a plain FAILURE; the SDK's own code and message
                // are not passed on.
                logger.error("输出日志(<<用户登录失败 验证不通过>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                        ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode
                        .General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
            }
        }
        logger.error("输出日志(<<登录失败页面填写参数有误" + ">>): [{}]{}", LogCode
                .getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                CACode.OUT_LOG_INFO.getMsg());
        return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode
                .Server.PARAM_REQUEST_ILLEGAL.getCode(), RespCode.Server.PARAM_REQUEST_ILLEGAL.getMsg()), "FF0C0150");
    }

    /**
     * 第三方用户登录
     *
     * @param curUserAccount   用户账号
     * @param curUserPasswd    用户密码
     * @param resultMsgBuilder 返回data
     * @param userAccount      userAccount
     * @param servicename      服务名称
     * @param cryptflag        加密标志
     * @param urladdress       URL地址
     * @return 是否成功
     * @throws CaException ca异常
     */
    public ByteBuffer thirdpartyLogin(String curUserAccount, String curUserPasswd, ResponseBuilder.Builder resultMsgBuilder, String userAccount, String servicename, String cryptflag, String urladdress) throws CaException {
        // thirdpartyLogin posts the credentials to a unified-authentication URL and, if the reply
        // allows it, requires only that the account exists locally.
        List<String> nulljdata = new ArrayList<String>();
        // 调用第三方，验证账号信息
        // 获取输入参数

        JSONObject input = new JSONObject();
        input.put("SERVICENAME", servicename);
        input.put("USERNAME", curUserAccount);
        input.put("PASSWORD", curUserPasswd);
        input.put("CRYPTFLAG", cryptflag);
        logger.info("统一登录输入参数为:SERVICENAME=" + servicename + ",USERNAME=" + curUserAccount + ",CRYPTFLAG=" + cryptflag);
        // 发送请求
        logger.info("开始进行http认证时间:" + String.valueOf(System.currentTimeMillis()));
        // The request body is a JSON array holding a single object with SERVICENAME, USERNAME,
        // PASSWORD and CRYPTFLAG.
        String outJson = HttpUtils.httpPost(urladdress, "[" + input.toString() + "]");
        logger.info("http认证结束时间" + String.valueOf(System.currentTimeMillis()));
        // A reply that is not JSON, or one without RETCODE, throws a json-lib runtime exception
        // out of this method.
        JSONObject output = JSONObject.fromObject(outJson);
        logger.info("output:" + output);
        // 根据返回结果进行排查问题

        String RETCODE = output.getString("RETCODE");
        // RETCODE "0" and "3" are both accepted; every other value is a plain FAILURE.
        if (!"0".equals(RETCODE) && !"3".equals(RETCODE)) {
            logger.error("输出日志(<<用户登录失败 验证不通过>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                    ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General
                    .FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
        }

        User user = null;
        user = userMapper.queryUserByAccount(curUserAccount);
        // Unlike the other paths, any existing user is accepted here regardless of type.
        if (user != null) {
            logger.debug("输出日志(<<验证账号密码成功" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                    ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General
                    .SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
        }
        logger.error("数据库操作(curUserAccount=" + curUserAccount + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.B1, CACode.DB_NO_EXITS_USER.getCode()), CACode
                .DB_NO_EXITS_USER.getMsg());
        resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
        logger.error("输出日志(<<登录用户不存在" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
        return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode
                .Server.LOGIN_ERROR_USER_NOT_EXIST.getCode(), RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST
                .getMsg()), "FF0C0118");
    }

    /**
     * UKEY用户登录
     *
     * @param curUserAccount   用户账号
     * @param curserialNumber  用户序列号
     * @param resultMsgBuilder 数据缓存
     * @return 是否成功
     * @throws CaException ca异常
     */
    public ByteBuffer userUkeyLogin(String curUserAccount, String curserialNumber, ResponseBuilder.Builder resultMsgBuilder) throws CaException {
        // userUkeyLogin checks a key's serial number instead of a password, against the value
        // stored for the account.
        List<String> nulljdata = new ArrayList<String>();
        // A blank account or serial number is answered with PARAM_REQUEST_IS_NULL and FF0C0121,
        // without a database lookup.
        if (StringUtils.isBlank(curUserAccount) || StringUtils.isBlank(curserialNumber)) {
            logger.error("校验信息: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1,
                    CACode.CA_LOGIN_ACCOUT_NUMBER_NULL.getCode()), CACode.CA_LOGIN_ACCOUT_NUMBER_NULL.getMsg());
            resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
            logger.error("输出日志(<<用户登录失败 客户端传入的account和serialNumber为空" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server
                    .PARAM_REQUEST_IS_NULL.getCode(), RespCode.Server.PARAM_REQUEST_IS_NULL.getMsg()), "FF0C0121");
        } else {
            User user = userMapper.queryUserByAccount(curUserAccount);
            if (null != user && ("0".equals(user.getType()) || "1".equals(user.getType()))) {
                String userAccount = user.getAccount();
                String serialNumber = user.getSerialNumber();
                // The client sends the serial number Base64-encoded. It is decoded, then
                // transformed together with the account in the same way as passwords, so it can be
                // compared with the stored serialNumber.
                String passwordDecrypt = MybatisServiceImpl.getFromBase64(curserialNumber);
                curserialNumber = PasswordCipher.encryptPassword(curUserAccount, passwordDecrypt);
                logger.info("curUserAccount=" + curUserAccount + "userAccount=" + userAccount + "curserialNumber=" + curserialNumber + "serialNumber=" + serialNumber);
                // Both the account (exact, case-sensitive) and the transformed serial number must
                // match; a mismatch is a plain FAILURE with no failed-attempt record.
                if ((curUserAccount.equals(userAccount)) && (curserialNumber.equals(serialNumber))) {
                    logger.info("CA服务 Ukey登录接口验证通过!用户登录序列号为" + serialNumber);
                    logger.debug("输出日志(<<验证账号密码成功" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                            ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                    return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General
                            .SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
                } else {
                    logger.error("校验信息(curserialNumber=" + curserialNumber + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1, CACode.CA_LOGIN_SEARCH_NUMBER.getCode()), CACode
                            .CA_LOGIN_SEARCH_NUMBER.getMsg());
                    logger.error("输出日志(<<用户登录失败 验证不通过!>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                            ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode
                            .General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
                }
            }
            // Reached when the account is unknown or its type is not "0" or "1".
            logger.error("数据库操作(curUserAccount=" + curUserAccount + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.B1, CACode.DB_NO_EXITS_USER.getCode()), CACode
                    .DB_NO_EXITS_USER.getMsg());
            resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
            logger.error("输出日志(<<登录用户不存在" + ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                    ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode
                    .Server.LOGIN_ERROR_USER_NOT_EXIST.getCode(), RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST
                    .getMsg()), "FF0C0118");
        }
    }

    /**
     * @param serverPort 服务器端口
     * @param serverIP   服务器ip
     * @param curUserAccount 用户账号
     * @param flag 登录类型标识
     * @return Map 服务器ip和端口
     */
    public Map<String, String> getServerIpandPort(String serverPort, String serverIP, String curUserAccount, String flag) {
        // getServerIpandPort returns the address and port to authenticate against. A syncType of
        // "1" means each domain user's server comes from the database row; any other value uses
        // the configured address and port for everyone.
        String type = inititemMapper.queryPvalueByPkey("syncType");
        Map<String, String> mapuser = new HashMap<String, String>();
        Map<String, String> map = new HashMap<String, String>();
        if ("1".equals(type)) {
            // Flag "2" (AD) looks for registration type "3" and flag "3" (LDAP) for type "4"; any
            // other flag leaves the type out of the query.
            if (flag.equals("2")) {
                map.put("registetype", "3");
            }
            if (flag.equals("3")) {
                map.put("registetype", "4");
            }
            map.put("account", curUserAccount);
            //通过用户表获取服务器标识
            mapuser = userMapper.queryUserByAccountandType(map);
            // A missing row is returned as null, which callers treat as an unknown user.
            if (null == mapuser) {
                return mapuser;
            }
            logger.info("域用户账户关联的ip为：" + mapuser.get("ip"));
        } else {
            // In non-sync mode the result is never null, but it may contain empty strings when the
            // settings were not configured.
            mapuser.put("ip", serverIP);
            mapuser.put("PORT", serverPort);
        }


        return mapuser;
    }
}
