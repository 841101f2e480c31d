/*
 * Reports whether an account is online on a given device. It reads devOnlyId and the account from
 * the JSON request, resolves the user through UserMapper, and then looks up the user-device record
 * by devOnlyId and userOnlyId. If that record exists, its stored login time is parsed and
 * formatted again, and it is returned with userOnlyId and account in an encrypted success
 * response. A missing user, a missing device record, a CaException and any other exception each
 * produce a separate encrypted error response.
 */
package com.evvonex.cems.service.ca.service;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.disruptor.handle.UpdateDbEventWorkHandler;
import com.evvonex.cems.service.ca.domain.User;
import com.evvonex.cems.service.ca.domain.UserDeviceBean;
import com.evvonex.cems.service.ca.exception.CaException;
import com.evvonex.cems.service.ca.mapper.UserDeviceMapper;
import com.evvonex.cems.service.ca.mapper.UserMapper;
import com.evvonex.cems.service.ca.service.Impl.MybatisServiceImpl;
import com.evvonex.cems.service.ca.util.ServiceConfigUtil;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GetUserOnlineService {
    private static Logger logger = LoggerFactory.getLogger(GetUserOnlineService.class);
    @Autowired
    private UserMapper userMapper;
    @Autowired
    private UserDeviceMapper userDeviceMapper;
    @Autowired
    private MybatisServiceImpl mybatisUtils;
    @Autowired
    private UpdateDbEventWorkHandler updateDbEventWorkHandler;
    /**
     * srcData is JSON with a top-level devOnlyId and a jdata array whose first entry carries
     * account; the request is logged in full before any checks run.
     */
    public ByteBuffer getUserOnline(String srcData,ResponseBuilder.Builder resultMsgBuilder){
        // Parsing happens before the try, so malformed srcData throws to the caller instead of
        // producing an error response.
        JSONObject jsonObj = JSONObject.fromObject(srcData);
        JSONObject data = null;
        logger.info("获取用户在线接口被调用客户端传入参数为：" + jsonObj.toString());
        List nullJdata = new ArrayList();
        try {
            JSONArray jdata = jsonObj.getJSONArray("jdata");
            // Each pass reads index 0, so data ends up as the first entry, or null when jdata is
            // empty.
            for (int i = 0; i < jdata.size(); i++) {
                data = jdata.getJSONObject(0);
            }
            String devOnlyId = jsonObj.getString("devOnlyId");
            String account;
            // With an empty jdata the account is left null and the user lookup still runs with
            // that null instead of failing at this point.
            if(null != data ) {
                account =data.getString("account");
            }else {
                account = null;
            }
            User user;
            //校验用户
            try {
                user =userMapper.queryUserByAccount(account);
                // Only a missing user is rejected here; unlike the login flow there is no check on
                // the user's type.
                if(null == user) {
                    logger.error("校验信息: [{}]{}",
                            LogCode.getBusinessErrorCode("00FF0C00",
                                    ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1, CACode.USER_NOT_EXITS.getCode()),
                            CACode.USER_NOT_EXITS.getMsg());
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
                                CACode.SEARCH_USER_ERROR.getCode()),
                        CACode.SEARCH_USER_ERROR.getMsg(),e);
                logger.error("输出日志(<<查询用户表出现异常 " + e + ">>): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                                CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.General.UNKNOWN.getCode(), RespCode.General.UNKNOWN.getMsg()),
                        "FF0C0121");
            }
            String userOnlyId = user.getUserOnlyId();
            String curUserAccount = user.getAccount();
            // The map keys are passed by name to the mapper, so renaming them changes what the
            // device query receives.
            Map<String, Object> map = new HashMap<String, Object>(16);
            map.put("devOnlyId",devOnlyId);
            map.put("userOnlyId",userOnlyId);
            // This query has no local try, so a failure here goes to the CaException or general
            // handler at the end of the method.
            UserDeviceBean userDevice= userDeviceMapper.queryUserDeviceByDevOnlyIdAndUserOnlyId(map);
            // A missing device row means not online: the log reuses the user-not-exists code,
            // while the client gets USER_NOT_ONLINE with "FF0C0121".
            if(null == userDevice) {
                logger.error("校验信息: [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.USER_VALIDATE.getMinCode(), ErrorType.P1, CACode.USER_NOT_EXITS.getCode()),
                        CACode.USER_NOT_EXITS.getMsg());
                logger.debug("该用户不在线");
                logger.error("输出日志(<<该用户不在线>>): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00",
                                ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()),
                        CACode.OUT_LOG_INFO.getMsg());
                return ResponseBuilder.outputEncryptResultInfo(resultMsgBuilder,
                        String.format("[%s]%s", RespCode.Server.USER_NOT_ONLINE.getCode(),
                                RespCode.Server.USER_NOT_ONLINE.getMsg()),
                        "FF0C0121");
            }
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // parse stops after the seconds field, so any trailing text in the stored value is
            // dropped when it is formatted again. A null or unparseable value throws and is
            // answered as UNKNOWN by the general handler.
            Date userloginTime = simpleDateFormat.parse(userDevice.getLoginTime());
            String userloginTimeformat =  simpleDateFormat.format(userloginTime);
            JSONObject json1 = new JSONObject();
            json1.put("userOnlyId", userOnlyId);
            json1.put("account", curUserAccount);
            json1.put("userloginTime", userloginTimeformat);
            logger.info("返回给客户端参数为：" + json1.toString());
            // The single result object is wrapped as a one-element jdata array, the same shape the
            // login service returns.
            resultMsgBuilder.setJdata(JSONArray.fromObject(json1));
            logger.info("用户id登录成功![登录用户ID为" + userOnlyId + "]resultMsgBuilder" + resultMsgBuilder.toString());
            return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
                    String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));

        } catch (CaException e) {
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            logger.error("系统异常(e="+e+ "): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.SYSTEM_FAIL.getCode()),
                    CACode.SYSTEM_FAIL.getMsg());

            // The message here is the exception's code joined directly to the server IP, not the
            // "[code]msg" form the other responses use.
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                    e.getCode() + ServiceConfigUtil.getServiceIp());
        } catch (Exception e) {
            // Any other failure clears jdata to an empty array, so data set before the error is
            // not returned.
            resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
            logger.error("系统异常(e="+e+ "): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00",
                            ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                            CACode.SEARCH_USER_INTERFACE_EXCEPTION.getCode()),
                    CACode.SEARCH_USER_INTERFACE_EXCEPTION.getMsg(),e);
            logger.error("输出日志(<<用户登录发生异常" + ServiceConfigUtil.getServiceIp() + ">>): [{}]{}",
                    LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                            CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
            return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
                    String.format("[%s]%s", RespCode.General.UNKNOWN.getCode(), RespCode.General.UNKNOWN.getMsg()));
        }
    }
}
