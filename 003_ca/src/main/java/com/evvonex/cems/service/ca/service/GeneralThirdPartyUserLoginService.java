/*
 * Handles a third-party login: it reads a JSON request, looks up the account through UserMapper,
 * and accepts only users whose type is "0" or "1". On success it stores the login in Redis and
 * writes the user-device record synchronously through MybatisServiceImpl. It then queues an
 * AsynchronousSaveDB task on the thread pool and returns an encrypted success response with
 * userOnlyId, account and the current time. Each failure path writes two coded error log lines and
 * returns an encrypted response with its own result code.
 */
package com.evvonex.cems.service.ca.service;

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
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.Impl.AsynchronousSaveDB;
import com.evvonex.cems.service.ca.service.Impl.MybatisServiceImpl;
import com.evvonex.cems.service.ca.util.RedisUtil;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GeneralThirdPartyUserLoginService {
    private static Logger logger = LoggerFactory.getLogger(GeneralThirdPartyUserLoginService.class);
    /**
     * Instance field set when the bean is constructed; every login submits its asynchronous save
     * task to this pool.
     */
    ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();
    @Autowired
    private UserMapper userMapper;
    @Autowired
    private MybatisServiceImpl mybatisUtils;
    @Autowired
    private UpdateDbEventWorkHandler updateDbEventWorkHandler;
    @Autowired
    private RedisUtil redisUtil;
    /**
     * srcData must be JSON with top-level devOnlyId, ip and mac and a jdata array whose first
     * entry holds account and loginAccount; resultMsgBuilder gets its jdata set here and is then
     * handed to ResponseBuilder to build the returned buffer.
     */
    public ByteBuffer Login(String srcData,ResponseBuilder.Builder resultMsgBuilder){
        // Parsing happens outside the try, so malformed srcData throws out of Login instead of
        // producing an error response.
        JSONObject jsonObj = JSONObject.fromObject(srcData);
        JSONObject data = null;
        List nullJdata = new ArrayList();
        try {
            JSONArray jdata = jsonObj.getJSONArray("jdata");
            // After this loop data holds the first entry of jdata, or stays null when the array is
            // empty; a null data then fails at the account read and lands in the outer catch as
            // UNKNOWN.
            for (int i = 0; i < jdata.size(); i++) {
                data = jdata.getJSONObject(0);
            }
            String devOnlyId = jsonObj.getString("devOnlyId");
            String ip =jsonObj.getString("ip");
            String mac = jsonObj.getString("mac");
            String account = data.getString("account");
            String loginAccount = data.getString("loginAccount");
            User user = null;
            //校验用户
            try {
                user =userMapper.queryUserByAccount(account);
                // Because && binds tighter than ||, the user is rejected when absent or when its
                // type is neither "0" nor "1", e.g. type "2" returns LOGIN_ERROR_USER_NOT_EXIST
                // with "FF0C0122".
                if(null ==user || !"0".equals(user.getType())&&!"1".equals(user.getType())) {
                    logger.error("校验信息(account="+account+"): [{}]{}", LogCode.getBusinessErrorCode(
                            "00FF0C00", ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.B1,
                            CACode.USER_NOT_EXISTS.getCode()),CACode.USER_NOT_EXISTS.getMsg());
                    logger.error("输出日志(<<该用户不存在>>): [{}]{}",
                            LogCode.getBusinessErrorCode("00FF0C00",
                                    ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                            CACode.OUT_LOG_INFO.getMsg());
                    return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
                            String.format("[%s]%s", RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST.getCode(),
                                    RespCode.Server.LOGIN_ERROR_USER_NOT_EXIST.getMsg()),
                            "FF0C0122");

                }

            }catch (Exception e){
                logger.error("系统异常(account="+account + ",e="+e+ "): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                                CACode.SEARCH_USER_TABLE_ACCOUNT.getCode()), CACode.SEARCH_USER_TABLE_ACCOUNT.getMsg(),e);
                logger.error("输出日志(<<查询用户表出现异常>>): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                                CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.UNKNOWN.getCode(), RespCode.General.UNKNOWN.getMsg()),
                        "FF0C0121");
            }
            String userOnlyId = user.getUserOnlyId();
            String curUserAccount = user.getAccount();
            Date date = new Date();
            // The cache is written before the database step, so a later database failure still
            // leaves this Redis entry in place.
            redisUtil.userLogin2Redis(userOnlyId , curUserAccount, devOnlyId,loginAccount);
            // The value logged is measured from date, taken just before the Redis call, so it
            // covers only that call.
            Long redisUtilTime = MybatisServiceImpl.getDateDifference(date);
            logger.info("将用户登录信息存储到缓存耗时：："+redisUtilTime);

            //将用户在线信息保存到DB
            date = new Date();
            UserBean userbean= new UserBean();
            QMessage qmessage =new QMessage() ;
            userbean.setCurUserAccount(curUserAccount);
            userbean.setDevOnlyId(devOnlyId);
            userbean.setIp(ip);
            userbean.setLoginAccount(loginAccount);
            userbean.setMac(mac);
            userbean.setUserOnlyId(userOnlyId);
            userbean.setUser(user);
            qmessage.setUserBean(userbean);
            try {
                // The device record is written synchronously first; if this throws, the method
                // returns FAILURE and the asynchronous save below is never queued.
                mybatisUtils.updateUseDevice(qmessage);
            }catch (Exception e){
                logger.error("输出日志(<<保存用户在线表失败 " + e + ">>): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                                CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg(),
                        e);
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
            }
            // The type is set on the injected handler instance just before that same instance is
            // passed to the queued task.
            updateDbEventWorkHandler.setType("user");
            fixedThreadPool.execute(new AsynchronousSaveDB(qmessage,updateDbEventWorkHandler));
            // execute only hands the task to the pool, so this time covers the synchronous update
            // and task submission, not the asynchronous save itself.
            Long updatedbTime = MybatisServiceImpl.getDateDifference(date);
            logger.info("将用户登录信息存储到DB耗时：："+ updatedbTime);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date userloginTimedate = new Date();
            // The reported login time is the current server time formatted here, not a value read
            // back from the database or cache.
            String userloginTime =  simpleDateFormat.format(userloginTimedate);
            JSONObject json1 = new JSONObject();
            json1.put("userOnlyId", userOnlyId);
            json1.put("account", curUserAccount);
            json1.put("userloginTime", userloginTime);
            logger.info("返回给客户端参数为：" + json1.toString());
            // JSONArray.fromObject wraps the single object, so the client receives a one-element
            // jdata array.
            resultMsgBuilder.setJdata(JSONArray.fromObject(json1));
            logger.info("用户id登录成功![登录用户ID为" + userOnlyId + "]resultMsgBuilder" + resultMsgBuilder.toString());
            return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                    String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));

        } catch (Exception e) {
            // On any unexpected failure the response carries an empty jdata array rather than
            // whatever was set before the error.
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            logger.error("系统异常(e="+e+ "): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                            CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg(),e);
            logger.error("输出日志(<<用户登录发生异常 " + ServiceConfigUtil.getServiceIp() + ">>): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                            CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                    String.format("[%s]%s", RespCode.General.UNKNOWN.getCode(), RespCode.General.UNKNOWN.getMsg()));
        }
    }
}
