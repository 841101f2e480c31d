/*
 * Handles a USB-key login: it rejects blank credentials, looks up the user by account, and accepts
 * only users of type "0" or "1" whose re-encrypted serial number matches the stored one. On
 * success it records the user as online in Redis and updates device usage in the database
 * synchronously. It then queues a further save on a thread pool, builds an AES-encrypted,
 * Base64-encoded signature, and returns the user and organization data. Every path ends in an
 * encrypted ByteBuffer from ResponseBuilder, carrying a result code and message.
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
import com.evvonex.cems.service.ca.mapper.DeviceCaLogMapper;
import com.evvonex.cems.service.ca.mapper.InititemMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserLimitMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.FixedThreadpool;
import com.evvonex.cems.service.ca.util.PasswordCipher;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
public class UserUkeyLoginServiceImpl {



    @Autowired
    private MybatisServiceImpl mybatisUtils;

    @Autowired
    private OrganizationMapper organizationMapper;

    @Autowired
    private UserLimitMapper userLimitMapper;

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private DeviceCaLogMapper deviceCaLogMapper;

    @Autowired
    private UpdateDbEventWorkHandler updateDBEventWorkHandle;

    @Autowired
    private InititemMapper inititemMapper;

    @Autowired
    private RedisUtil redisUtil;

    /**
     * Executor that receives the AsynchronousSaveDB task after each successful login; that task
     * runs after the response has been built.
     */
    ExecutorService fixedThreadPool =FixedThreadpool.getFixedThreadpool();

    /**
     * 获取Logger对象
     */
    private static Logger LOGGER = LoggerFactory.getLogger(UserUkeyLoginServiceImpl.class);

    /**
     * 用户登录的结果 用户登录成功就把用户插入到用户在线表里面
     * @param curUserAccount
     * @param curserialNumber
     * @param userOnlyId
     * @param devOnlyId
     * @param loginAccount
     * @param ip
     * @param mac
     * @param resultMsgBuilder
     * @return ByteBuffer
     */
    public ByteBuffer userUkeyLogin(String curUserAccount, String curserialNumber, String userOnlyId, String devOnlyId, String loginAccount,String ip,String mac,ResponseBuilder.Builder resultMsgBuilder) {

        //返回数据的对象
        List<String> nulljdata = new ArrayList<String>();

        // StringUtils.isBlank treats null, empty and whitespace-only strings as blank, so any of
        // these returns early before any database access.
        if (StringUtils.isBlank(curUserAccount) || StringUtils.isBlank(curserialNumber) ) {
            LOGGER.error("系统操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.P1,
                            CACode.CA_LOGIN_OUT_PARAM_ACCOUNT_NUMBER_NULL.getCode()),
                    CACode.CA_LOGIN_OUT_PARAM_ACCOUNT_NUMBER_NULL.getMsg());
            JSONObject json = new JSONObject();
            json.put("userId", userOnlyId);
            // An empty list serialises to an empty JSON array, so the client gets no data on this
            // failure.
            resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));

            LOGGER.error("输出日志(<<用户登录失败 客户端传入的account和serialNumber为空>>): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                            ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
                    String.format("[%s]%s", RespCode.Server.PARAM_REQUEST_IS_NULL.getCode(),
                            RespCode.Server.PARAM_REQUEST_IS_NULL.getMsg()),
                    "FF0C0121");
        }

        Date date = new Date();
        // A user counts as found only when a row comes back and its type is "0" or "1"; any other
        // type takes the same user-not-exist branch as a missing row.
        User user = userMapper.queryUserByAccount(curUserAccount);

        //如果查到用户知道用户存在
        if (null != user && ("0".equals(user.getType()) || "1".equals(user.getType()))) {

            // The elapsed time is only logged and never affects the result.
            Long userTime = mybatisUtils.getDateDifference(date);
            LOGGER.info("通过用户账号查询用户时间为：" + userTime);


            //从数据库查询出来的用户登录帐号和登录口令
            String userAccount = user.getAccount();
            // The stored serial number is held in encrypted form; the client-supplied userOnlyId
            // is then replaced by the database value for the rest of the method.
            String serialNumber = user.getSerialNumber();

            //用户唯一标识取数据库中的值
            userOnlyId = user.getUserOnlyId();

            //加密口令
            String passwordDecrypt =mybatisUtils.getFromBase64(curserialNumber);
            // The client sends the serial number Base64-encoded. It is decoded and encrypted with
            // the account as an extra input, so the two ciphertexts can be compared directly
            // without decrypting the stored value.
            curserialNumber = PasswordCipher.encryptPassword(curUserAccount, passwordDecrypt);

            LOGGER.info("curUserAccount=" + curUserAccount + "userAccount=" + userAccount);

            // String.equals is exact, so both the account and the encrypted serial number must
            // match character for character.
            if (!curUserAccount.equals(userAccount) || !curserialNumber.equals(serialNumber)) {
                LOGGER.error("数据库操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.B1,
                                CACode.CA_UKEY_LOGIN_NO_PASS.getCode()),
                        CACode.CA_UKEY_LOGIN_NO_PASS.getMsg());
                LOGGER.error("输出日志(<<用户登录失败 验证不通过!>>): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.Server.LOGIN_ERROR_VERIFY_FAIL.getCode(),
                                RespCode.Server.LOGIN_ERROR_VERIFY_FAIL.getMsg()),
                        "FF0C0119");
            } else {
                LOGGER.info("CA服务 Ukey登录接口验证通过!");

                date = new Date();

                //把用户存到redis里面
                redisUtil.userLogin2Redis(userOnlyId,curUserAccount,devOnlyId,loginAccount);

                Long userLogin2RedisTime = mybatisUtils.getDateDifference(date);
                LOGGER.info("保存用户在线信息耗时："+userLogin2RedisTime);


                //写入到缓存和数据库
                UserBean userbean = new UserBean();
                // The same QMessage, holding the request details and the loaded user row, feeds
                // both the synchronous update and the asynchronous task.
                QMessage qmessage = new QMessage();
                userbean.setCurUserAccount(curUserAccount);
                userbean.setDevOnlyId(devOnlyId);
                userbean.setIp(ip);
                userbean.setLoginAccount(loginAccount);
                userbean.setMac(mac);
                userbean.setUser(user);
                userbean.setUserOnlyId(userOnlyId);
                qmessage.setUserBean(userbean);

                date = new Date();

                // The type is set on the injected handler before that handler is passed to the
                // asynchronous task below.
                updateDBEventWorkHandle.setType("user");
                try {
                    // If this synchronous update throws, a general failure response is returned.
                    // The asynchronous save and the signature are then skipped, but the Redis
                    // entry above remains.
                    mybatisUtils.updateUseDevice(qmessage);
                } catch (Exception e) {
                    LOGGER.error("输出日志(<<保存用户在线表失败 "+e+">>): [{}]{}",
                            LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                                    ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg(),e);
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                            String.format("[%s]%s", RespCode.General.FAILURE.getCode(),
                                    RespCode.General.FAILURE.getMsg()));
                }
                fixedThreadPool.execute(new AsynchronousSaveDB(qmessage,updateDBEventWorkHandle));
                // This timing covers only the synchronous update and the queuing of the task, not
                // the asynchronous save itself.
                Long mybatisUtilsTime = mybatisUtils.getDateDifference(date);
                LOGGER.info("更新数据库操作耗时："+mybatisUtilsTime);

                String updatepwd ="";

                // The user object is changed in place, so sendClient below sees "0" or the
                // converted stamp rather than the original date text.
                if(StringUtils.isBlank(user.getLastUpdatePwd())){
                    user.setLastUpdatePwd("0");
                }else{
                    updatepwd=mybatisUtils.dateToStamp(user.getLastUpdatePwd());
                    user.setLastUpdatePwd(updatepwd);
                }

                // For example, account "alice", device "d1" and a blank last-update value give the
                // signature text "alice&d1&0".
                String sourceText=curUserAccount+"&"+devOnlyId+"&"+user.getLastUpdatePwd();   //签名内容
                // The key comes from service configuration, so the signature depends on that
                // configured value as well as the three fields.
                String encrypted = AESUtils.encrypt(sourceText,ServiceConfigUtil.getSignTokenKey()); //aes 加密
                String signBase = mybatisUtils.getBase64(encrypted);  //base64编码
                signBase.replaceAll("\r\n","").replaceAll("\n","");
                organizationMapper.queryOrgByOrgId(user.getOrganizationId());

                //返回客户端json格式
                JSONObject json = new JSONObject();
                // The organization is loaded by the user's organization id and passed to
                // sendClient along with the user.
                Organization organization = organizationMapper.queryOrgById(user.getOrganizationId());

                json=mybatisUtils.sendClient(user,organization,"");
                LOGGER.info("返回给客户端参数为："+json.toString());
                // JSONArray.fromObject wraps the single JSONObject, so jdata is a one-element
                // array.
                resultMsgBuilder.setJdata(JSONArray.fromObject(json));

                LOGGER.info("用户登录成功![登录用户ID为" + userOnlyId + "]" + "resultMsgBuilder" + resultMsgBuilder.toString());

                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            }

        } else {
            // Reached when no row was found or the user's type is neither "0" nor "1".
            LOGGER.error("数据库操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1,
                            CACode.SEARCH_USER_NOT_EXITS.getCode()),
                    CACode.SEARCH_USER_NOT_EXITS.getMsg());
            resultMsgBuilder.setJdata(JSONArray.fromObject(nulljdata));

            LOGGER.error("输出日志(<<登录用户不存在>>): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(),
                            ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
                    String.format("[%s]%s", RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST.getCode(),
                            RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST.getMsg()),
                    "FF0C0118");
        }


    }

    /**
     * Returns whole minutes between now and the given date, truncated toward zero by integer
     * division. For example, 150000 ms gives 150000 / 60000 = 2, and a date 30 seconds in the
     * future gives -30000 / 60000 = 0.
     */
    public static Long getDateDifference(Date date) {
        Calendar dateOne = Calendar.getInstance(), dateTwo = Calendar.getInstance();
        dateOne.setTime(new Date());
        dateTwo.setTime(date);
        long timeOne = dateOne.getTimeInMillis();
        long timeTwo = dateTwo.getTimeInMillis();
        long minute = (timeOne - timeTwo) / (1000 * 60);
        return minute;
    }
}
