/*
 * Handles a user's password change, in two request shapes. When the top-level JSON has a
 * currentPassword key, requestPassword runs its own chain of checks: blank fields, old equals new,
 * user exists, account lock, stored password match, configured default password, complexity rules,
 * and recent history. Only then does it update the user row and hand off to handlePwdMethod to
 * record history, write an edit log and optionally push an audit entry. Otherwise the first jdata
 * element goes to oldUpPasword, which applies most of the same checks in its own order, returns
 * bare error messages, and records only history. Passwords are compared only in the form produced
 * by PasswordCipher.encryptPassword keyed by account, and all validation limits come from config
 * items read on each call.
 */
package com.evvonex.cems.service.ca.service;

import com.sys.common.util.DateUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.ServiceInvokerHandler;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.base.interfaces.IEdpService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.domain.ConfigitemBean;
import com.evvonex.cems.service.ca.domain.EditPasswordlogBean;
import com.evvonex.cems.service.ca.domain.HistoryPwdBean;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.mapper.ConfigitemMapper;
import com.evvonex.cems.service.ca.mapper.EditPasswordlogMapper;
import com.evvonex.cems.service.ca.mapper.HistorypwdMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.Impl.MybatisServiceImpl;
import com.evvonex.cems.service.ca.util.AecUtils;
import com.evvonex.cems.service.ca.util.PasswordCipher;
import com.evvonex.cems.service.ca.util.RedisUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户修改密码接口
 */
@Service
public class UpdUserPasswordService {

    private static Logger LOGGER = LoggerFactory.getLogger(UpdUserPasswordService.class);

    /**
     * Compared with the password_detection literal; only exactly "1" turns complexity checking on.
     */
    private static final String STR_1 = "1";
    /**
     * Compared with each character of the password_rule literal; a position is enforced only when
     * it holds this character.
     */
    private static final char CHAR_1 = '1';
    /**
     * Joined with the lock minutes and AUTO_UNLOCK to build the locked-account message.
     */
    private static final String STR_LOCKED = "账号已被锁定";
    private static final String AUTO_UNLOCK = "分钟后自动解锁!";
    /**
     * An old_password literal equal to this switches off the history comparison.
     */
    private static final String STR_0 = "0";
    private static final String USER_PSW_SUCCESS = "用户修改密码成功!";
    private static final String USER_PSW_FAIL = "用户修改密码失败!";
    private static final String USER_UPDATE_PSW_SUCCESS = "用户修改密码请求成功!";

    @Autowired
    private UserMapper userMapper;
    @Autowired
    private ConfigitemMapper configitemMapper;
    @Autowired
    private HistorypwdMapper historypwdMapper;
    @Autowired
    private EditPasswordlogMapper editPasswordlogMapper;
    /**
     * Supplies lockuser, which returns a map with a Boolean "flag" and a Long "locktime", and
     * insertUserLimit, which is called after a wrong old password.
     */
    @Autowired
    private MybatisServiceImpl mybatisUtils;
    /**
     * Used only to decide whether an edit-log entry is also pushed to the audit service.
     */
    @Autowired
    private RedisUtil redisUtil;

    /**
     * 修改密码
     */
    public ByteBuffer requestPassword(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
        // Parsing happens before the try block, so text that is not a JSON object fails out of
        // this method instead of producing the 2069 response.
        JSONObject jsonObj = JSONObject.fromObject(srcData);
        JSONObject returnJson = new JSONObject();
        JSONArray returnJdata = new JSONArray();
        // Each exit below checks status to choose between an error envelope with a readable
        // message and a success envelope with a general code.
        int status = 0;
        try {
            String curUserAccount;
            String currentPsw;
            String newPsw;
            // The currentPassword key selects the flat format. Without it the request is read as
            // {"jdata":[{"account","oldPassword","password"}]}. A missing jdata array throws into
            // the catch below while status is still 0.
            if (!jsonObj.containsKey("currentPassword")) {
                JSONArray jsonArray = jsonObj.getJSONArray("jdata");
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                // 登录用户账号
                curUserAccount = jsonObject.getString("account");
                // 登录用户密码
                currentPsw = jsonObject.getString("oldPassword");
                // 用户新设置密码
                newPsw = jsonObject.getString("password");
                status = 1;
                // This path returns the result of oldUpPasword as is. The default-password check,
                // the edit log and the audit push below never run for it.
                return oldUpPasword(curUserAccount,currentPsw,newPsw,resultMsgBuilder);
            }

            // 登录用户账号
            curUserAccount = jsonObj.getString("account");
            // 登录用户密码
            currentPsw = jsonObj.getString("currentPassword");
            // 用户新设置密码
            newPsw = jsonObj.getString("newPassword");

            // Each rejection below fills returnJson with a code and description, adds it to
            // returnJdata and sets it on the builder before returning, so jdata carries one {code,
            // desc} object for that exit.
            LOGGER.info("开始访问CEMS-SERVICE-CA-用户密码修改接口,账户为:" + curUserAccount);

            // 用户登录原有密码与新密码为空,则出参提示参数不符合规范
            if (StringUtils.isBlank(curUserAccount) || StringUtils.isBlank(currentPsw) || StringUtils.isBlank(newPsw)) {
                // 日志响应码
                LOGGER.error("系统操作: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.P1,
                                CACode.PARAM_NO_MATCH.getCode()),
                        CACode.PARAM_NO_MATCH.getMsg());
                // 出参响应码
                returnJson.put("code", "2061");
                // 出参响应码描述
                returnJson.put("desc", "请求入参不符合规范!");
                returnJdata.add(returnJson);
                // 输出参数
                resultMsgBuilder.setJdata(JSONArray.fromObject(returnJdata));
                // 输出日志
                LOGGER.debug("输出日志(<<" + USER_UPDATE_PSW_SUCCESS + ">>): [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                        CACode.OUT_LOG_INFO.getMsg());

                if (status == 1) {
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, "用户密码修改密码失败!请求入参不符合规范!");
                }
                // The rejection is carried only by the jdata code 2061. The envelope itself
                // reports the general success code, so callers must read jdata to see that nothing
                // changed.
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            }

            /*
             * 当前用户新设置密码与当前用户登录密码相同时,则出参提示原有密码和新密码不能相同
             */
            if (currentPsw.equals(newPsw)) {
                //日志响应码
                LOGGER.error("数据库操作: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1,
                                CACode.USER_NAME_ERROR_OLDANDNEW_EQUAL.getCode()),
                        CACode.USER_NAME_ERROR_OLDANDNEW_EQUAL.getMsg());
                //出参响应码
                returnJson.put("code", "2062");
                //出参响应码描述
                returnJson.put("desc", "原有密码和新密码不能相同");
                returnJdata.add(returnJson);
                //输出参数
                resultMsgBuilder.setJdata(JSONArray.fromObject(returnJdata));
                //输出日志
                LOGGER.debug("输出日志(<<用户修改密码请求成功>>): [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                        CACode.OUT_LOG_INFO.getMsg());
                if (status == 1) {
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                            "用户密码修改密码失败!原有密码和新密码不能相同");
                }
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            }
            /*
             *从数据库中查询用户信息,校验该用户是否存在.不存在,则出参提示不存在此用户
             */
            User user = userMapper.queryUserByAccount(curUserAccount);
            // The account is looked up before the lock check, so an unknown account answers 2068
            // without calling lockuser or insertUserLimit.
            if (null == user) {
                LOGGER.error("系统操作: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.B1,
                                CACode.NO_EXITS_USER.getCode()), CACode.NO_EXITS_USER.getMsg());
                //出参响应码
                returnJson.put("code", "2068");
                //出参响应码描述
                returnJson.put("desc", "不存在此用户!");
                returnJdata.add(returnJson);
                //输出参数
                resultMsgBuilder.setJdata(JSONArray.fromObject(returnJdata));
                //输出日志
                LOGGER.debug("输出日志(<<用户修改密码请求成功>>): [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                        CACode.OUT_LOG_INFO.getMsg());
                if (status == 1) {
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                            "用户密码修改密码失败!不存在此用户");
                }
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            }
            /*
             *校验原密码之前,先判断当前用户是否被锁定
             */
            // 查询配置项表格中的登录失败锁定
            List<ConfigitemBean> ruleMap = configitemMapper.getRule();
            // The same rule list is passed to lockuser and later scanned for default_userPassword,
            // so one query serves both checks.
            LOGGER.info("查询到规矩配置信息为：" + ruleMap.toString());
            //如果lockuser方法转出参数flag为true,那么用户账号业已被锁定,出参提示锁定情况
            Map<String, Object> result = mybatisUtils.lockuser(curUserAccount, ruleMap);
            // The flag is unboxed directly. A map without a "flag" entry throws a
            // NullPointerException, which ends in the catch with code 2069.
            Boolean ruleFlag = (Boolean) result.get("flag");//true-被锁定 false-未锁定
            if (ruleFlag) {
                Long locktime = (Long) result.get("locktime");
                LOGGER.error("系统操作(locktime=" + AUTO_UNLOCK + "): [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.B1,
                                CACode.ACCOUNT_LOCK_WAIT_RELASE.getCode()),
                        CACode.ACCOUNT_LOCK_WAIT_RELASE.getMsg());
                returnJson.put("code", "2064");
                // locktime is placed into the text as minutes; for example, 15 yields
                // 账号已被锁定15分钟后自动解锁!.
                returnJson.put("desc", STR_LOCKED + locktime + AUTO_UNLOCK);
                returnJdata.add(returnJson);
                resultMsgBuilder.setJdata(JSONArray.fromObject(returnJdata));
                LOGGER.error("输出日志(<<账号已被锁" + locktime + "分钟后自动解锁>>): [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                        CACode.OUT_LOG_INFO.getMsg());
                if (status == 1) {
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                            "账号已被锁定," + locktime + "分钟后自动解锁!");
                }
                // In the flat format this is the one rejection whose envelope carries
                // RespCode.Server.ACCOUNT_LOCKED rather than the general success code.
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.Server.ACCOUNT_LOCKED.getCode(),
                                RespCode.Server.ACCOUNT_LOCKED.getMsg()));
            }
            // Both values are encrypted with the account as the first argument. The checks rely on
            // encryptPassword giving the same string for the same account and password, and
            // newencryptionPwd is reused for the history check and for the update.
            String newencryptionPwd = PasswordCipher.encryptPassword(curUserAccount, newPsw);
            String currentpwd = PasswordCipher.encryptPassword(curUserAccount, currentPsw);
            //用户原密码
            String userpwd = user.getPassword();
            // 用户原密码校验不通过
            if (StringUtils.isBlank(userpwd) || !userpwd.equals(currentpwd)) {
                // 原密码错误计入登录失败次数
                mybatisUtils.insertUserLimit(curUserAccount, user.getUserOnlyId());
                //日志响应码
                LOGGER.error("系统操作: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.B1,
                                CACode.USER_PASSWORD_NEW_OLD.getCode()),
                        CACode.USER_PASSWORD_NEW_OLD.getMsg());
                // insertUserLimit has already run for this wrong old password, so the failure is
                // recorded even though the response changes nothing.
                LOGGER.error("系统操作: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.B1,
                                CACode.UPDATE_PASSWORD_FAIL.getCode()),
                        CACode.UPDATE_PASSWORD_FAIL.getMsg());
                //出参响应码
                returnJson.put("code", "2063");
                //出参响应码描述
                returnJson.put("desc", "原有密码校验不通过!");
                returnJdata.add(returnJson);
                //输出参数
                resultMsgBuilder.setJdata(JSONArray.fromObject(returnJdata));
                //输出日志
                LOGGER.debug("输出日志(<<用户修改密码请求成功>>): [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                        CACode.OUT_LOG_INFO.getMsg());
                if (status == 1) {
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                            "用户密码修改密码失败!原有密码校验不通过");
                }
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            }
            //新密码不能与初始密码相同
            String oldPasswd = "";
            // The loop does not break, so if several items share the name default_userPassword,
            // the last one wins. With no match oldPasswd stays "".
            for (ConfigitemBean item : ruleMap) {
                if (item.getName().equals("default_userPassword")) {
                    oldPasswd = item.getLiteral();
                }
            }
            try {
                // The configured literal is first decoded with AecUtils.desEncrypt and then put
                // through encryptPassword, so it is compared in the same form as the new password.
                // If either call throws, the error is only logged and oldPasswd keeps the raw
                // literal.
                oldPasswd = PasswordCipher.encryptPassword(curUserAccount, AecUtils.desEncrypt(oldPasswd, "AES_KEY_16_CHARS"));
            } catch (Exception e) {
                LOGGER.error("出现异常", e);
            }
            //新密码(加密)
            String encryptUserPassword = PasswordCipher.encryptPassword(curUserAccount, newPsw);
            // The isNotBlank guard keeps an empty default value from ever matching.
            if (StringUtils.isNotBlank(oldPasswd) && oldPasswd.equals(encryptUserPassword)) {
                LOGGER.error("密码为原始密码请进行修改账户为：" + curUserAccount);
                // 出参响应码
                returnJson.put("code", "2070");
                // 出参响应码描述
                returnJson.put("desc", "新密码不能与初始密码相同!");
                returnJdata.add(returnJson);
                resultMsgBuilder.setJdata(JSONArray.fromObject(returnJdata));
                if (status == 1) {
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, "新密码不能与初始密码相同!");
                }
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            }
            //密码复杂度规则校验
            boolean flag = verifyPasswordRule(newPsw);
            // verifyPasswordRule reads its switch, minimum length and rule string from config on
            // every call, so a config change applies to the next request.
            if (!flag) {
                LOGGER.error("系统操作: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.B1,
                                CACode.NEW_PASSWORD_VALIDATE_NO_PASS.getCode()),
                        CACode.NEW_PASSWORD_VALIDATE_NO_PASS.getMsg());
                //出参响应码
                returnJson.put("code", "2065");
                //出参响应码描述
                returnJson.put("desc", "新密码规则校验不通过");
                returnJdata.add(returnJson);
                //输出参数
                resultMsgBuilder.setJdata(JSONArray.fromObject(returnJdata));
                //输出日志
                LOGGER.debug("输出日志(<<用户修改密码请求成功>>): [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                                CACode.OUT_LOG_INFO.getCode()),
                        CACode.OUT_LOG_INFO.getMsg());
                if (status == 1) {
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                            "用户修改密码失败，新密码规则校验不通过!");
                }
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            }
            //新密码不能与最近若干次的历史密码相同
            ConfigitemBean oldPasswordConfig = configitemMapper.queryConfigitemByName("old_password");
            // checkNum is the literal of old_password. Any value other than "0" goes through
            // Integer.valueOf as the query limit, so a non-numeric literal throws and ends in the
            // 2069 response.
            String checkNum = oldPasswordConfig.getLiteral();
            LOGGER.info("历史密码对比次数：" + checkNum);
            if (!STR_0.equals(checkNum)) {
                Map<String, Object> map = new HashMap<>(16);
                map.put("account",curUserAccount);
                map.put("limit",Integer.valueOf(checkNum));
                List<String> pwdList = historypwdMapper.queryHistorypwdByAccount(map);
                // Encrypted strings are compared, not plain text. false means the new password
                // matched one of the returned history entries.
                Boolean oldFlag = historyPwdHandle(pwdList,newencryptionPwd) ;
                if (!oldFlag) {
                    LOGGER.error("系统操作(checkNum=" + checkNum + "): [{}]{}",
                            com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                    ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.B1,
                                    CACode.HISTORY_OLD_PASSWORD_USE_NEW.getCode()),
                            CACode.HISTORY_OLD_PASSWORD_USE_NEW.getMsg());
                    //出参响应码
                    returnJson.put("code", "2066");
                    //出参响应码描述
                    returnJson.put("desc", "不能使用最近" + checkNum + "次的历史密码作为新密码");
                    returnJdata.add(returnJson);
                    //输出参数
                    resultMsgBuilder.setJdata(JSONArray.fromObject(returnJdata));
                    //输出日志
                    LOGGER.debug("输出日志(<<用户修改密码请求成功>>): [{}]{}",
                            com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                    ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                                    CACode.OUT_LOG_INFO.getCode()),
                            CACode.OUT_LOG_INFO.getMsg());
                    if (status == 1) {
                        return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                                "用户修改密码失败，不能使用最近" + checkNum + "次的历史密码作为新密码!");
                    }
                    return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                            String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
                }
            }
            // The update is keyed by userOnlyId, not by account. A count of zero or less is
            // treated as failure 2067, and no history or log row is written.
            Map<String, Object> map = new HashMap<>(16);
            map.put("userOnlyId",user.getUserOnlyId());
            map.put("password",newencryptionPwd);
            int count = userMapper.updUserpassword(map);
            if (count <= 0) {
                LOGGER.error("数据库操作: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1,
                                CACode.PASSWORD_UPDATE_FAIL.getCode()),
                        CACode.PASSWORD_UPDATE_FAIL.getMsg());
                // 出参响应码
                returnJson.put("code", "2067");
                // 出参响应码描述
                returnJson.put("desc", "密码更新失败");
                returnJdata.add(returnJson);
                // 输出参数
                resultMsgBuilder.setJdata(JSONArray.fromObject(returnJdata));
                // 输出日志
                LOGGER.debug("输出日志(<<用户修改密码请求成功>>): [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                                CACode.OUT_LOG_INFO.getCode()),
                        CACode.OUT_LOG_INFO.getMsg());
                if (status == 1) {
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                            "用户修改密码失败，密码更新失败!");
                }
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            }
            // Runs only after a successful update. Its own failures are logged and swallowed, so
            // the request still answers 2060 even if history, the edit log or the push fails.
            handlePwdMethod(jsonObj,curUserAccount,newencryptionPwd);
            LOGGER.info(USER_PSW_SUCCESS);

        } catch (Exception e) {
            // Any exception from the checks above lands here, including config parse errors and
            // null unboxing. Unlike the rejections, the envelope carries RespCode.General.FAILURE.
            LOGGER.error("系统异常(e=" + e + "): [{}]{}",
                    com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                            CACode.SYSTEM_FAIL.getCode()),
                    CACode.SYSTEM_FAIL.getMsg(), e);
            returnJson.put("code", "2069");
            returnJson.put("desc", USER_PSW_FAIL);
            returnJdata.add(returnJson);
            resultMsgBuilder.setJdata(JSONArray.fromObject(returnJdata));
            LOGGER.error("输出日志(<<用户修改密码失败>>): [{}]{}",
                    com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                            CACode.OUT_LOG_INFO.getCode()),
                    CACode.OUT_LOG_INFO.getMsg());
            if (status == 1) {
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, USER_PSW_FAIL);
            }
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                    String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));

        }
        // Reached only by falling out of the try block after handlePwdMethod, which makes 2060 the
        // single success code of the flat format.
        returnJson.put("code", "2060");
        returnJson.put("desc", USER_PSW_SUCCESS);
        returnJdata.add(returnJson);
        resultMsgBuilder.setJdata(JSONArray.fromObject(returnJdata));
        LOGGER.debug("输出日志(<<用户修改密码请求成功>>): [{}]{}",
                com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                        ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                        CACode.OUT_LOG_INFO.getCode()),
                CACode.OUT_LOG_INFO.getMsg());
        return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
    }

    /**
     * Writes the side records of a completed change: a history row holding the encrypted new
     * password, then an edit-log row built from the request, then an optional audit push. Every
     * step shares one try, so a failure skips the steps after it without affecting the already
     * updated password.
     */
    private void handlePwdMethod(JSONObject jsonObj,String curUserAccount, String newencryptionPwd) {
        try {
            HistoryPwdBean historyPwdBean = new HistoryPwdBean();
            historyPwdBean.setPassword(newencryptionPwd);
            historyPwdBean.setAccount(curUserAccount);
            String uuid = UUID.randomUUID().toString();
            // Removing the hyphens turns the UUID into a 32-character hexadecimal id.
            historyPwdBean.setId(uuid.replace("-", ""));
            historyPwdBean.setEditTime(new Date());
            // This row is what queryHistorypwdByAccount returns on later changes, so the next
            // history check includes this password.
            historypwdMapper.insertHistorypwd(historyPwdBean);
            LOGGER.info("插入历史密码记录成功!");
            // jdata is removed from the caller's object before toBean, so the array is not mapped
            // onto the log bean. The remaining top-level request keys fill matching bean
            // properties.
            jsonObj.remove("jdata");
            String uuidEdit = UUID.randomUUID().toString();
            EditPasswordlogBean editPasswordlogBean = (EditPasswordlogBean) JSONObject
                    .toBean(jsonObj, EditPasswordlogBean.class);
            editPasswordlogBean.setId(uuidEdit.replace("-", ""));
            editPasswordlogBean.setReportTime(DateUtils.format(new Date()));
            // The account is set explicitly after mapping, overriding whatever toBean placed in
            // userAccount.
            editPasswordlogBean.setUserAccount(curUserAccount);
            editPasswordlogMapper.insertEditPasswordlog(editPasswordlogBean);
            //操作日志上报
            Boolean resulta = redisUtil.isExist("logpush:", "cems_log_editpasswordlog");
            // The push is sent only when isExist reports the logpush key for
            // cems_log_editpasswordlog. Otherwise the entry stays only in the edit-log table.
            if (resulta) {
                JSONObject json = JSONObject.fromObject(editPasswordlogBean);
                invokeLogPush(json);
            }
        } catch (Exception e1) {
            LOGGER.error("系统异常(e=" + e1 + "): [{}]{}",
                    com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                            CACode.SYSTEM_FAIL.getCode()),
                    CACode.SYSTEM_FAIL.getMsg());
        }
    }

    /**
     * Wraps one edit-log entry as {"auditTableName":"cems_log_editpasswordlog","logInfo":[entry]}
     * and sends its text through ServiceInvokerHandler.invokeSingleTS to IEdpService with "2602"
     * as the third argument. The reply is only logged, and any exception is logged and swallowed.
     */
    private void invokeLogPush(JSONObject json) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("auditTableName", "cems_log_editpasswordlog");
            JSONArray array = new JSONArray();
            array.add(json);
            jsonObject.put("logInfo", array);
            LOGGER.info("开始调用LogPush服务传入参数为:" + jsonObject.toString());
            JSONObject devobj = ServiceInvokerHandler.invokeSingleTS(IEdpService.class, IEdpService.SERVICE_CODE, "2602",
                    jsonObject.toString());
            LOGGER.info("调用LogPush返回参数为" + devobj.toString());
        } catch (Exception e) {
            LOGGER.error("系统异常(e=" + e + "): [{}]{}",
                    new Object[]{
                            com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                    ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                                    CACode.SYSTEM_FAIL.getCode()),
                            CACode.SYSTEM_FAIL.getMsg(), e
                    });
        }
    }

    /**
     * 历史密码校验
     * @param list 历史密码列表
     * @param newPassword 新密码
     * @return 新密码未出现在历史密码中时为true
     */
    public Boolean historyPwdHandle(List<String> list,String newPassword){
        // A null or empty list means there is nothing to compare, so the password is accepted. For
        // example, history ["a1","b2"] with new value "b2" returns false, while "c3" returns true.
        if(list != null && !list.isEmpty()){
            try {
                for(String oldPassword : list){
                    if(newPassword.equals(oldPassword)){
                        return false;
                    }
                }
            }catch (Exception e){
                LOGGER.error("系统异常(e="+e+"): [{}]{}",
                        new Object[]{com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()),
                                CACode.SYSTEM_FAIL.getMsg(), e});
                // An exception during the comparison counts as a rejection rather than an
                // acceptance.
                return false;
            }
        }
        return true;
    }
    /**
     * 密码规则校验
     *
     * @param newPassword 新密码
     * @return 校验通过时为true
     */
    public boolean verifyPasswordRule(String newPassword) {
        // A switch value other than exactly "1", including an empty or null literal, returns true
        // before the length or rule items are read.
        ConfigitemBean configItemBean = configitemMapper.queryConfigitemByName("password_detection");
        String res = configItemBean.getLiteral();// 开关配置信息：1打开 非1关闭
        LOGGER.info("密码复杂度校验开关：" + res);
        // 开关未打开时不做校验
        if (!STR_1.equals(res)) {
            LOGGER.error("校验信息: [{}]{}",
                    com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                            CACode.PASSWORD_CHECK_SUCCESS.getCode()),
                    CACode.PASSWORD_CHECK_SUCCESS.getMsg());
            return true;
        }
        // 配置项查询密码校验最小长度
        ConfigitemBean configItemBean_minLength = configitemMapper.queryConfigitemByName("password_minLength");
        String minLength_res = configItemBean_minLength.getLiteral();// 校验最小长度
        LOGGER.info("密码复杂度校验规则：" + minLength_res);
        // 当前新密码长度是否小于配置项中密码校验最小长度
        int minLength = Integer.parseInt(minLength_res);
        if (newPassword.length() < minLength) {
            LOGGER.error("校验信息: [{}]{}",
                    com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                            CACode.PASSWORD_LENGTH_NO_PASS.getCode()),
                    CACode.PASSWORD_LENGTH_NO_PASS.getMsg());
            return false;
        }
        // 配置项查询密码规则
        ConfigitemBean configItemBean_rule = configitemMapper.queryConfigitemByName("password_rule");
        String rule_res = configItemBean_rule.getLiteral();// 校验启用的规则
        // While the switch is on, a rule string shorter than five characters rejects every
        // password. Characters after the fifth are ignored.
        if (rule_res.length() < 5) {    //解析不出来五种规则
            LOGGER.error("校验信息: [{}]{}",
                    com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                            CACode.PASSWORD_RULE_NO_USE.getCode()),
                    CACode.PASSWORD_RULE_NO_USE.getMsg());
            return false;
        }
        // The positions mean, in order: any letter, a lowercase letter, an uppercase letter, a
        // digit, a special symbol. For example, "01011" demands a lowercase letter, a digit and a
        // symbol, so "abc123!" passes and "ABC123!" fails at position 1.
        char[] array = rule_res.toCharArray();    //转为数组方便做比较
        /**
         * <option>包含字母</option>
         * <option>包含小写字母</option>
         * <option>包含大写字母</option>
         * <option>包含数字</option>
         * <option>包含特殊符号</option>
         */
        if (array[0] == CHAR_1) {     //正则验证是否包含字母
            // matches() must cover the whole string, so the leading and trailing .* turn each
            // pattern into a contains-at-least-one test.
            String regex = ".*[a-zA-Z]+.*";//正则表达式判断字符串包含字母
            Matcher m = Pattern.compile(regex).matcher(newPassword);
            if (!m.matches()) {
                LOGGER.error("校验信息: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                                CACode.PASSWORD_CONTAIN_LETTER.getCode()),
                        CACode.PASSWORD_CONTAIN_LETTER.getMsg());
                return false;
            }
        }
        if (array[1] == CHAR_1) {     //正则验证是否包含小写字母
            String regex = ".*[a-z]+.*";//正则表达式判断字符串包含小写字母
            Matcher m = Pattern.compile(regex).matcher(newPassword);
            if (!m.matches()) {
                LOGGER.error("校验信息: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                                CACode.PASSWORD_CONTAIN_SMALL_LETTER.getCode()),
                        CACode.PASSWORD_CONTAIN_SMALL_LETTER.getMsg());
                return false;
            }
        }
        if (array[2] == CHAR_1) {     //正则验证是否包含大写字母
            String regex = ".*[A-Z]+.*";//正则表达式判断字符串包含大写字母
            Matcher m = Pattern.compile(regex).matcher(newPassword);
            if (!m.matches()) {
                LOGGER.error("校验信息: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                                CACode.PASSWORD_CONTAIN_BIG_LETTER.getCode()),
                        CACode.PASSWORD_CONTAIN_BIG_LETTER.getMsg());
                return false;
            }
        }
        if (array[3] == CHAR_1) {     //正则验证是否包含数字
            String regex = ".*[0-9]+.*";//正则表达式判断字符串包含数字
            Matcher m = Pattern.compile(regex).matcher(newPassword);
            if (!m.matches()) {
                LOGGER.error("校验信息: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                                CACode.PASSWORD_CONTAIN_NUMBER.getCode()),
                        CACode.PASSWORD_CONTAIN_NUMBER.getMsg());
                return false;
            }
        }
        if (array[4] == CHAR_1) {     //正则验证是否包含符号
            // The class holds ASCII punctuation plus full-width Chinese punctuation, with the
            // backslash escaped twice in Java source. A space and the ASCII double quote are not
            // in it, so a password whose only symbol is one of these fails.
            String regex = ".*[-_`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\\\\]+.*";//正则表达式判断字符串包含特殊符号
            Matcher m = Pattern.compile(regex).matcher(newPassword);
            if (!m.matches()) {
                LOGGER.error("校验信息: [{}]{}",
                        com.evvonex.cems.common.validator.LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                                CACode.PASSWORD_CONTAIN_SPECIAL_CHARACTER.getCode()),
                        CACode.PASSWORD_CONTAIN_SPECIAL_CHARACTER.getMsg());
                return false;
            }
        }
        return true;
    }
    //全接口登录修改密码
    public ByteBuffer oldUpPasword(String curUserAccount,String oldPassword,String newPassword,ResponseBuilder.Builder resultMsgBuilder){

        // Legacy path. Each rejection sets an empty jdata array and returns a plain message. The
        // same-password and wrong-old-password cases go through outputEncryptResultInfo with "3"
        // and "1", and most other rejections use outputErrorEncryptResultInfo. Unlike
        // requestPassword it checks no default password and writes no edit log or audit push.
        List<String> nulljdata = new ArrayList<String>();
        String userOnlyId = "";
        String userAccount = "";
        String userPassword ="";

        // All three values must be non-blank. Otherwise the request is rejected without any
        // database call.
        if(!StringUtils.isBlank(curUserAccount)&&!StringUtils.isBlank(oldPassword)&&!StringUtils.isBlank(newPassword) ){

            User user = userMapper.queryUserByAccount(curUserAccount);
            if(user == null){
                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,"登录用户不存在");
            }
            userOnlyId = user.getUserOnlyId();
            userAccount = user.getAccount();
            userPassword = user.getPassword();
            // The user row supplies the stored encrypted password and the userOnlyId that keys the
            // later update and the failure record.
            userOnlyId = user.getUserOnlyId();

            LOGGER.info("从缓存中没有查到--"+curUserAccount+"--开始从数据库里查找查找到用户userOnlyId"+userOnlyId);

            String encryptedOldPassword;
            String encryptedNewPassword;
            try {
                // Both passwords are encrypted before any check. If encryption throws, the method
                // answers a generic failure, before lockuser or insertUserLimit is called.
                encryptedOldPassword = PasswordCipher.encryptPassword(curUserAccount, oldPassword);
                encryptedNewPassword = PasswordCipher.encryptPassword(curUserAccount, newPassword);
            } catch (Exception e) {
                LOGGER.error("CA服务修改用户密码失败", e);
                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, "用户修改密码失败");
            }

            // 校验原始密码之前,先判断当前用户是否被锁定
            Map<String, Object> lock = mybatisUtils.lockuser(curUserAccount, configitemMapper.getRule());
            // A user row with a blank userOnlyId is answered as a missing user, even though
            // lockuser has already been called for the account.
            if(StringUtils.isBlank(userOnlyId)){

                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));

                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,"登录用户不存在");
            }else if(newPassword.equals(oldPassword)){

                // The same-password test comes before the lock test, so a locked account that
                // sends identical old and new passwords gets the "3" response rather than the lock
                // message.
                LOGGER.info("curUserAccount="+curUserAccount+"userAccount="+userAccount);

                LOGGER.error("CA服务修改用户密码接口  验证不通过"+"新密码与原始密码相同!");

                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,"新密码与原始密码相同!","3");
            }else if((Boolean) lock.get("flag")){
                LOGGER.error("CA服务修改用户密码接口  验证不通过"+"账号已被锁定!");
                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                // lock.get("locktime") is joined into the text as minutes, as in requestPassword.
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                        "账号已被锁定," + lock.get("locktime") + "分钟后自动解锁!");
            }else if(StringUtils.isBlank(userPassword) || !userPassword.equals(encryptedOldPassword)){
                LOGGER.error("CA服务修改用户密码接口  验证不通过"+"原始密码错误!");
                // Only this rejection records a failure through insertUserLimit; the other
                // branches leave no trace beyond the log.
                mybatisUtils.insertUserLimit(curUserAccount, userOnlyId);

                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,"原始密码错误!","1");

            }else if(!verifyPasswordRule(newPassword)){
                LOGGER.error("CA服务修改用户密码接口  验证不通过"+"新密码规则校验不通过!");
                resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, "用户修改密码失败，新密码规则校验不通过!");
            }else {
                //新密码不能与最近若干次的历史密码相同
                String checkNum = configitemMapper.queryConfigitemByName("old_password").getLiteral();
                // Integer.valueOf runs before the "0" test. A non-numeric old_password literal
                // throws out of this method, which has no catch around this block.
                Map<String, Object> historyMap = new HashMap<String, Object>();
                historyMap.put("account", curUserAccount);
                historyMap.put("limit", Integer.valueOf(checkNum));
                // The && short-circuits, so the history table is queried only when checkNum is not
                // "0".
                if(!STR_0.equals(checkNum) && !historyPwdHandle(historypwdMapper.queryHistorypwdByAccount(historyMap), encryptedNewPassword)){
                    LOGGER.error("CA服务修改用户密码接口  验证不通过"+"新密码为最近" + checkNum + "次的历史密码!");
                    resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                            "用户修改密码失败，不能使用最近" + checkNum + "次的历史密码作为新密码!");
                }

                //登录用户原始密码与数据库正确密码相同
                //修改数据库此用户的新密码
                Map<String, Object> usermap = new HashMap<String, Object>();
                usermap.put("password", encryptedNewPassword);
                usermap.put("userOnlyId", userOnlyId);
                // The history row is written only after at least one user row was updated, so a
                // failed update never enters history.
                int updateCount = userMapper.updUserpassword(usermap);
                if(updateCount>0) {
                    LOGGER.info("CA服务修改用户密码成功");
                    HistoryPwdBean historyPwdBean = new HistoryPwdBean();
                    historyPwdBean.setId(UUID.randomUUID().toString().replace("-", ""));
                    historyPwdBean.setAccount(curUserAccount);
                    historyPwdBean.setPassword(encryptedNewPassword);
                    historyPwdBean.setEditTime(new Date());
                    historypwdMapper.insertHistorypwd(historyPwdBean);
                    resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
                    return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, "用户修改密码成功[登录用户账户为" + curUserAccount + "]");

                }else {
                    LOGGER.error("CA服务修改用户密码失败");
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, "用户修改密码失败");
                }

            }
        }else {

            LOGGER.error("认证服务 用户登录接口 客户端传入account和password为空!");

            resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));
            // Reached whenever any of account, old password or new password is blank.
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,"用户修改密码 客户端传入的account和password为空");
        }

    }
}
