/*
 * Logs one user out of one device for a third-party client. The JSON body supplies devOnlyId, ip,
 * mac and a jdata array of user entries. The user's id is taken from the entry or looked up by
 * account, and the user's Redis login state is cleared. A UserOutWorkHandle is then queued on a
 * thread pool for the remaining work, and an encrypted ByteBuffer carries the result, always with
 * an empty jdata array.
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
import com.evvonex.cems.service.ca.domain.User;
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

@Service
public class GeneralThirdPartyUserLogOutService {


    private static Logger logger = LoggerFactory.getLogger(GeneralThirdPartyUserLogOutService.class);
    /**
     * Each instance of this service builds its own pool when it is constructed, and the submitted
     * UserOutWorkHandle may still run after logout returns.
     */
    ExecutorService fixedThreadPool = FixedThreadpool.getFixedThreadpool();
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
    @Autowired
    private OrganizationMapper organizationMapper;
    @Autowired
    private RedisUtil redisUtil;


    /**
     * A malformed body, or a missing devOnlyId, jdata, ip, mac, account or loginAccount key, makes
     * json-lib throw, and the generic catch answers FAILURE.
     */
    public ByteBuffer logout(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
        logger.info("第三方用户登出接口被调用收到参数为:" + srcData);

        List<Object> nullJdata = new ArrayList<Object>();
        try {
            String devOnlyId = "";
            String ip = "";
            String mac = "";

            JSONObject jsonObj = JSONObject.fromObject(srcData);
            devOnlyId=jsonObj.getString("devOnlyId");
            if (StringUtils.isBlank(devOnlyId)) {
                logger.error("系统操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.P1, CACode.CA_LOGIN_OUT_PARAM_DEONLYID_NULL.getCode()), CACode.CA_LOGIN_OUT_PARAM_DEONLYID_NULL.getMsg());
                resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
                logger.error("输出日志(<<用户登出失败 客户端传入的devOnlyId为空>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                // A blank devOnlyId returns FAILURE, while a blank account below returns
                // PARAM_REQUEST_IS_NULL.
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
            }
            // If jdata is missing or is not an array, getJSONArray throws. If the array is empty,
            // the loop never runs and control reaches the FAILURE response at the end.
            JSONArray jdatas = jsonObj.getJSONArray("jdata");
            // 只处理第一个用户，处理后即返回
            for (int i = 0; i < jdatas.size(); i++) {
                String userOnlyId = "";
                String loginAccount = "";
                String userAccount = "";
                String lastLoginTime = "";
                String onlineTime="";
                // ip and mac are read per entry but come from the top-level object, so every entry
                // would see the same values.
                ip = jsonObj.getString("ip");
                mac = jsonObj.getString("mac");
                JSONObject jdata = jdatas.getJSONObject(i);
                userAccount = jdata.getString("account");
                // The loginAccount key must exist, or getString throws, but a blank value is
                // accepted.
                loginAccount = jdata.getString("loginAccount");
                if (StringUtils.isBlank(userAccount)) {
                    logger.error("系统操作: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.USER_LOGIN.getMinCode(), ErrorType.P1, CACode.CA_LOGIN_OUT_PARAM_ACCOUNT_NULL.getCode()), CACode.CA_LOGIN_OUT_PARAM_ACCOUNT_NULL.getMsg());
                    resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
                    logger.error("输出日志(<<用户登出失败 客户端传入的账号为空>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Server.PARAM_REQUEST_IS_NULL.getCode(), RespCode.Server.PARAM_REQUEST_IS_NULL.getMsg()));
                }
                // userOnlyId is optional. When it is absent or blank, the id comes from the user
                // record found by account.
                if(!jdata.containsKey("userOnlyId")){
                    User user=userMapper.queryUserByAccount(userAccount);
                    userOnlyId=user.getUserOnlyId();
                }else{
                    userOnlyId=jdata.getString("userOnlyId");
                    if(StringUtils.isBlank(userOnlyId)){
                        User user=userMapper.queryUserByAccount(userAccount);
                        userOnlyId=user.getUserOnlyId();
                    }
                }
                // This uses the same helper and argument order as the device logout, so both paths
                // work with the same combined user-device id.
                String userDevId = OnlineUserDevIdUtils.getUserDevId(userOnlyId, devOnlyId);
                // The handle is only built here. It is submitted after the Redis logout returns,
                // so a CaException from Redis means no task is queued.
                UserOutWorkHandle userOutWorkHandle = new UserOutWorkHandle( userDevId, userOnlyId, devOnlyId, ip, mac,redisUtil);
                redisUtil.userLogOut2Redis(userDevId, userOnlyId, devOnlyId);

                fixedThreadPool.execute(userOutWorkHandle);

                resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
                logger.info("输出日志(<<用户登出成功[用户登出ID为"+userOnlyId+"]>>): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                // Success is reported once the task has been accepted by the pool, not when it
                // finishes. A rejection under AbortPolicy goes to the generic catch instead.
                return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
            }
        }catch(CaException e){
            // A CaException, such as from the Redis logout, is answered with the UNKNOWN code,
            // unlike the FAILURE code that the device logout uses for the same exception type.
            logger.info("用户登出缓存出现异常",e);
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            logger.error("输出日志(<<异常信息："+e.getCode()+"   "+e.getMessage()+">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.UNKNOWN.getCode(), RespCode.General.UNKNOWN.getMsg()));
        }catch(Exception e){
            // Every other exception, including json-lib parse and missing-key errors and pool
            // rejection, is answered with FAILURE.
            logger.info("用户登出出现异常",e);
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            logger.error("输出日志(<<异常信息"+e+">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg(),e);
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
        }
        // This is reached only when jdata is an empty array, because any entry in the loop either
        // returns or throws.
        resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
        return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
    }
}
