/*
 * Logs a user out of a device and answers with an encrypted response. logout parses the JSON
 * request and requires a non-blank devOnlyId. It then handles only the first entry of the jdata
 * array, which must carry a non-blank userId. It derives a combined user-device id, records the
 * logout in Redis synchronously, and hands a UserOutWorkHandle to a thread pool so the logout log
 * is written off the request thread. A CaException is answered with its own code. Any other
 * exception, like an empty jdata array, gets the generic FAILURE reply. getDayHourMinuteSecond
 * turns a millisecond duration into a days/hours/minutes/seconds string.
 */
package com.evvonex.cems.service.ca.service;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.base.util.OnlineUserDevIdUtils;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.disruptor.handle.UserOutWorkHandle;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.DeviceInfoMapper;
import com.evvonex.cems.service.ca.mapper.DeviceMapper;
import com.evvonex.cems.service.ca.mapper.DeviceOnlineMapper;
import com.evvonex.cems.service.ca.mapper.LogUserLoginlogMapper;
import com.evvonex.cems.service.ca.mapper.OrganizationMapper;
import com.evvonex.cems.service.ca.mapper.UserDeviceMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.util.RedisUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户登出接口
 */
@Service
@Transactional
public class UserLogoutService {
    private static Logger
            logger = LoggerFactory.getLogger(UserLogoutService.class);
    @Autowired
    private DeviceMapper                   deviceMapper;
    @Autowired
    private DeviceOnlineMapper             deviceOnlineMapper;
    @Autowired
    private UserDeviceMapper               userDeviceMapper;
    @Autowired
    private DeviceInfoMapper               deviceinfoMapper;
    @Autowired
    private LogUserLoginlogMapper          logUserLoginlogMapper;
    @Autowired
    private UserMapper                     userMapper;
    @Autowired
    private OrganizationMapper             organizationMapper;
    @Autowired
    private RedisUtil                      redisUtil;
    /**
     * Pool taken from FixedThreadpool when the service is constructed; logout only submits to it
     * and never waits for the submitted task.
     */
    ExecutorService
            fixedThreadPool = FixedThreadpool.getFixedThreadpool();

    /**
     * Validation failures return PARAM_REQUEST_IS_NULL. Only the first jdata entry is processed
     * before the method returns.
     */
    public ByteBuffer logout(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
        logger.info("CEMS-SERVICE-CA-用户登出接口");
        List nullJdata = new ArrayList();
        String devOnlyId;
        String ip;
        String mac;
        try {
            // ip and mac are read only inside the loop, from the top-level request object.
            devOnlyId = "";
            ip = "";
            mac = "";
            // Malformed JSON makes fromObject throw, and the generic Exception branch answers
            // FAILURE.
            JSONObject jsonObj = JSONObject.fromObject(srcData);
            logger.info("收到参数为" + srcData.toString());

            /***************检验传入参数**********************/
            devOnlyId = jsonObj.getString("devOnlyId");
            if (StringUtils.isBlank(devOnlyId)) {
                logger.error("系统操作: [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",
                        ServiceMinCode.USER_LOGIN.getMinCode(),ErrorType.P1,CACode.CA_LOGIN_OUT_PARAM_DEVONLYID_NULL.getCode()),CACode.CA_LOGIN_OUT_PARAM_DEVONLYID_NULL.getMsg());
                resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
                logger.error("输出日志(<<用户登出失败 客户端传入的devOnlyId为空>>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",
                        ServiceMinCode.OUT_INFO.getMinCode(),
                        ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, 
                    String.format("[%s]%s", RespCode.Server.PARAM_REQUEST_IS_NULL
                      .getCode(), RespCode.Server.PARAM_REQUEST_IS_NULL
                      .getMsg()));
            }

            //参数解析，只处理第一个用户
            String userOnlyId ;
            String loginAccount ;
            String userAccount ;
            String lastLoginTime ;
            String onlineTime ;
            // A missing or non-array jdata throws and ends in the generic failure branch.
            JSONArray jdatas = jsonObj.getJSONArray("jdata");
            // Every path in the body returns, so at most the first element is used. With an empty
            // array the loop never runs and control reaches the FAILURE reply after the try block.
            for (int i = 0; i < jdatas.size(); i++) {
                userOnlyId = "";
                loginAccount = "";
                userAccount = "";
                lastLoginTime = "";
                onlineTime = "";
                // ip and mac come from the top-level object, not from the jdata entry; a missing
                // key throws here.
                ip = jsonObj.getString("ip");
                mac = jsonObj.getString("mac");
                JSONObject jdata = jdatas.getJSONObject(i);
                userOnlyId = jdata.getString("userId");
                // A blank userId gets the same CA log code and PARAM_REQUEST_IS_NULL reply as a
                // blank devOnlyId.
                if (StringUtils.isBlank(userOnlyId)) {
                    logger.error("系统操作: [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.USER_LOGIN.getMinCode(),ErrorType.P1,CACode.CA_LOGIN_OUT_PARAM_DEVONLYID_NULL.getCode()),CACode.CA_LOGIN_OUT_PARAM_DEVONLYID_NULL.getMsg());
                    resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
                    logger.error("输出日志(<<用户登出失败 客户端传入的userOnlyId为空>>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.OUT_INFO.getMinCode(),
                            ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, 
                        String.format("[%s]%s", RespCode.Server.PARAM_REQUEST_IS_NULL
                          .getCode(), RespCode.Server.PARAM_REQUEST_IS_NULL
                          .getMsg()));
                }
                // Composite key built from the user id and the device id; the Redis update and the
                // log task both use it.
                String
                        userDevId =
                        OnlineUserDevIdUtils.getUserDevId(userOnlyId, devOnlyId);

                // The Redis update after this runs synchronously. If it throws CaException, the
                // log task is never submitted and the CaException branch replies instead.
                // Otherwise the task is queued and success is returned at once.
                UserOutWorkHandle userOutWorkHandle = new UserOutWorkHandle(userDevId, userOnlyId, devOnlyId, ip, mac,redisUtil);
                //将信息存入缓存
                redisUtil.userLogOut2Redis(userDevId, userOnlyId, devOnlyId);
                /****************记录登出日志*********************/
                fixedThreadPool.execute(userOutWorkHandle);
                resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
                logger.info("用户登出成功[用户登出ID为" + userOnlyId + "]");
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, 
                    String.format("[%s]%s", RespCode.General.SUCCESS.getCode(),
                    RespCode.General.SUCCESS.getMsg()));
            }

          } catch(CaException e){
              // CaException carries its own response code, which is passed straight through as the
              // reply message.
              logger.info("用户登出缓存出现异常", e);
              resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
              logger.error("输出日志(<<用户登出缓存出现异常" + e
                      + ">>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",
                      ServiceMinCode.OUT_INFO.getMinCode(),
                      ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
              return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, e.getCode());
          
        } catch (Exception e) {
            // Catches everything else, including JSON errors from missing keys or bad input, and
            // answers the generic FAILURE code.
            logger.info("用户登出出现异常",e);
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            logger.error("输出日志(<<用户登出失败" + e
                            + ">>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.OUT_INFO.getMinCode(),
                            ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg(),e);
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, 
                String.format("[%s]%s", RespCode.General.FAILURE
                  .getCode(), RespCode.General.FAILURE
                  .getMsg()));
        }
        // Reached only when the jdata array is empty.
        resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
        logger.error("输出日志(<<用户登出失败>>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",
            ServiceMinCode.OUT_INFO.getMinCode(),
            ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
        return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, 
            String.format("[%s]%s", RespCode.General.FAILURE
              .getCode(), RespCode.General.FAILURE.getMsg()));
    }

    /**
     * The sub-second remainder is dropped by the integer division. For example, 90061000 ms gives
     * s=90061, so sec=1; then 1501, so min=1; then 25, so h=1 and d=1, giving "1天1小时1分1秒".
     */
    public static String getDayHourMinuteSecond(long time) {
        long s = time / 1000;
        int sec = (int) (s % 60);
        s /= 60;
        int mit = (int) (s % 60);
        s /= 60;
        int h = (int) (s % 24);
        int d = (int) (s / 24);
        return d + "天" + h + "小时" + mit + "分" + sec + "秒";
    }
}
