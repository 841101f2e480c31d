/*
 * Answers one TC request from the Thrift service: CaServiceImpl.getDataTC builds a RequestBuilder,
 * on() wraps it in a new handler, and requestForward() reads the flow-control config to choose
 * between the enabled and disabled processing paths inherited from BaseSentinel. The three
 * overrides are hooks for that base class: getResourceName names the request, handleRequest does
 * the real work and fallback answers when the limit is hit. handleRequest checks maxCode and data,
 * looks at the TC decryption result, then hands the decrypted text and a prepared
 * ResponseBuilder.Builder to the service bean chosen by minCode. Every error answer goes through
 * ResponseBuilder.outputErrorEncryptResultInfo with a "[code]message" text.
 */
package com.evvonex.cems.service.ca.thrift.service;

import com.google.common.base.Preconditions;
import com.evvonex.cems.base.CipherHandler;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.RequestBuilder;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.base.sentinel.BaseSentinel;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.service.AdmitUserLoginService;
import com.evvonex.cems.service.ca.service.ChangeTcThirdpartyService;
import com.evvonex.cems.service.ca.service.CurrencyUserLoginForCs;
import com.evvonex.cems.service.ca.service.DeviceLoginServiceImpl;
import com.evvonex.cems.service.ca.service.DeviceLogoutService;
import com.evvonex.cems.service.ca.service.GeneralThirdPartyUserLogOutService;
import com.evvonex.cems.service.ca.service.GeneralThirdPartyUserLoginService;
import com.evvonex.cems.service.ca.service.GetUserOnlineService;
import com.evvonex.cems.service.ca.service.HolderDeviceLoginService;
import com.evvonex.cems.service.ca.service.ManagerLoginService;
import com.evvonex.cems.service.ca.service.SigncheckService;
import com.evvonex.cems.service.ca.service.UpdUserPasswordService;
import com.evvonex.cems.service.ca.service.UserLogoutService;
import com.evvonex.cems.service.ca.util.BeanFactory;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * TC请求转发处理器
 */
public final class TcRequestTransferHandler extends BaseSentinel {

    private static final Logger logger = LoggerFactory.getLogger(TcRequestTransferHandler.class);

    /**
     * The only per-request state. on() makes a new handler for each request, so this field is
     * never shared between requests.
     */
    private final RequestBuilder requestBuilder;

    public TcRequestTransferHandler(RequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    /**
     * Rejects a null builder with a NullPointerException from Guava, before any config is read or
     * any response is built.
     */
    public static TcRequestTransferHandler on(RequestBuilder requestBuilder) {
        Preconditions.checkNotNull(requestBuilder);

        return new TcRequestTransferHandler(requestBuilder);
    }

    /**
     * Only the first map whose "key" is "sentinelProcessOnOff" decides the path. If no map has
     * that key, the sentinel is bypassed.
     */
    public ByteBuffer requestForward() throws Exception {
        //读取限流熔断配置参数
        List<Map> params = XmlToMapUtil.getParams();
        // This loop only logs. Integer.parseInt means a value that is not an integer throws
        // NumberFormatException out of requestForward, and CaServiceImpl turns that into a
        // TException. This happens before either path runs.
        for (int j = 0; j < params.size(); j++) {
            if ("sentinelProcessOnOff".equals(params.get(j).get("key").toString())) {
                // Round-tripping through parseInt normalises the text for the log, so "01" is
                // logged as "1". The switch below still compares the raw string.
                String loginNumb = String.valueOf(Integer.parseInt((params.get(j).get("value")).toString()));
                logger.info("限流熔断值loginNumb:{}" , loginNumb);
            }
        }
        for (Map map : params) {
            String key = (String) map.get("key");
            if ("sentinelProcessOnOff".equals(key)) {
                String value = (String) map.get("value");
                logger.info("限流熔断开关值:{}" , value);
                // Only the exact string "1" enables the sentinel. "0", "01" or a null value all
                // take the disabled path, which still receives the same requestBuilder.
                if ("1".equals(value)) {
                    return enableSentinelProcess(requestBuilder);
                } else {
                    return disableSentinelProcess(requestBuilder);
                }
            }
        }
        return disableSentinelProcess(requestBuilder);
    }

    /**
     * Runs in place of handleRequest when the base class reports the limit for this resource is
     * reached. It keeps the request's maxCode, minCode, zip flag and session id, so the caller can
     * match the error to its request.
     */
    @Override
    protected ByteBuffer fallback(RequestBuilder requestData) {
        String maxCode = requestData.getMaxCode();
        String minCode = requestData.getMinCode();
        String sessionId = requestData.getSessionId();
        boolean isZip = requestData.isZip();
        ResponseBuilder.Builder resultMsgBuilder = new ResponseBuilder.Builder(maxCode, minCode);
        resultMsgBuilder.setZip(isZip);
        resultMsgBuilder.setSessionId(sessionId);
        logger.warn("TC请求认证服务[maxCode:{},minCode:{}]已经到达性能上限，触发限流保护规则!", maxCode, minCode);
        // The message embeds minCode. For minCode "00FF0001" it reads
        // "接口:00FF0001已经到达性能上限，触发限流保护规则!".
        return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, "接口:" + minCode + "已经到达性能上限，触发限流保护规则!");
    }

    /**
     * The resource key is maxCode and minCode joined by "_". For example, "00FF0C00" and
     * "00FF0001" give "00FF0C00_00FF0001", so each minCode under the same maxCode is counted
     * separately.
     */
    @Override
    protected String getResourceName(RequestBuilder requestData) {
        String maxCode = requestData.getMaxCode();
        String minCode = requestData.getMinCode();
        return maxCode + "_" + minCode;
    }

    /**
     * The checks run in a fixed order: maxCode, then data, then the decryption result, then
     * minCode. The first failure decides the error code returned. Service beans are looked up only
     * after decryption has succeeded.
     */
    @Override
    protected ByteBuffer handleRequest(RequestBuilder requestData) {
        String maxCode = requestData.getMaxCode();
        String minCode = requestData.getMinCode();
        String sessionId = requestData.getSessionId();
        boolean isZip = requestData.isZip();
        // Built before any check so that every answer, error or success, carries the request's
        // codes, zip flag and session id.
        ResponseBuilder.Builder responseBuilder = new ResponseBuilder.Builder(maxCode, minCode);
        responseBuilder.setZip(isZip);
        responseBuilder.setSessionId(sessionId);

        // 数据交换接口(maxCode=00FF0C00)
        if (!"00FF0C00".equals(maxCode)) {
            // 主代码不合法
            return ResponseBuilder.outputErrorEncryptResultInfo(
                    responseBuilder, String.format("[%s]%s", RespCode.Server.PARAM_MAX_CODE_ILLEGAL.getCode(),
                            RespCode.Server.PARAM_MAX_CODE_ILLEGAL.getMsg()));
        }

        ByteBuffer data = requestData.getData();
        // A missing data buffer is answered before decryption is attempted, so decryptTC is never
        // called without data.
        if (data == null) {
            // 参数data为空
            return ResponseBuilder.outputErrorEncryptResultInfo(
                    responseBuilder, String.format("[%s]%s", RespCode.Server.PARAM_DATA_IS_NULL.getCode(),
                            RespCode.Server.PARAM_DATA_IS_NULL.getMsg()));
        }
        // decryptTC is called before getTcCryptHolder, and the holder is put on responseBuilder
        // before any later response is built. Every error and service answer from here on is
        // therefore built with it.
        CipherHandler.TcCryptHelper tcCryptHelper = requestData.decryptTC();
        CipherHandler.TcCryptHolder tcCryptHolder = requestData.getTcCryptHolder();
        responseBuilder.setTcCryptHolder(tcCryptHolder);

        // A null helper skips the whole switch and falls through to the
        // PARAM_KEY_FLAG_DATA_IS_NULL answer at the end of the method.
        if (tcCryptHelper != null) {
            String decryptData = null;
            CipherHandler.CipherResult cipherResult = tcCryptHelper.getResult();
            String serviceDataCrc = tcCryptHelper.getCrc();
            // Each non-SUCCEED result logs the same business error code, built from "00FF0C00",
            // the SYSTEM_ERROR min code and CACode.SYSTEM_FAIL. Only the response code returned to
            // the caller differs.
            switch (cipherResult) {
                case SUCCEED:
                    decryptData = tcCryptHelper.getDecryptData();
                    // Dispatch is by exact string match on minCode, and each branch returns the
                    // service's ByteBuffer unchanged. "00FF0003" and "00FF0007" reach the same
                    // CurrencyUserLoginForCs.userloginBy call.
                    if ("00FF0001".equals(minCode)) {
                        return BeanFactory.getBean(DeviceLoginServiceImpl.class).requestHandler(decryptData, responseBuilder);
                    } else if ("00FF0002".equals(minCode)) {
                        return BeanFactory.getBean(DeviceLogoutService.class).requestHandler(decryptData, responseBuilder);
                    } else if ("00FF0003".equals(minCode)) {
                        return BeanFactory.getBean(CurrencyUserLoginForCs.class).userloginBy(decryptData, responseBuilder);
                    } else if ("00FF0004".equals(minCode)) {
                        return BeanFactory.getBean(UserLogoutService.class).logout(decryptData, responseBuilder);
                    } else if ("00FF0005".equals(minCode)) {
                        return BeanFactory.getBean(ManagerLoginService.class).managerlogin(decryptData, responseBuilder);
                    } else if ("00FF0006".equals(minCode)) {
                        return BeanFactory.getBean(UpdUserPasswordService.class).requestPassword(decryptData, responseBuilder);
                    } else if ("00FF0007".equals(minCode)) {
                        return BeanFactory.getBean(CurrencyUserLoginForCs.class).userloginBy(decryptData, responseBuilder);
                    } else if ("00FF0008".equals(minCode)) {
                        return BeanFactory.getBean(SigncheckService.class).requestHandler(decryptData, responseBuilder);
                    } else if ("00FF0009".equals(minCode)) {
                        return BeanFactory.getBean(HolderDeviceLoginService.class).requestHandler(decryptData, responseBuilder);
                    } else if ("00FF0010".equals(minCode)) {
                        return BeanFactory.getBean(GeneralThirdPartyUserLoginService.class).Login(decryptData, responseBuilder);
                    } else if ("00FF0011".equals(minCode)) {
                        return BeanFactory.getBean(GeneralThirdPartyUserLogOutService.class).logout(decryptData, responseBuilder);
                    }else if ("00FF0012".equals(minCode)) {
                        return BeanFactory.getBean(GetUserOnlineService.class).getUserOnline(decryptData, responseBuilder);
                    }else if ("00FF0016".equals(minCode)){
                        return BeanFactory.getBean(AdmitUserLoginService.class).login(decryptData,responseBuilder);
                    }else if ("00FF0017".equals(minCode)){
                        // This is the only branch that casts its service result to ByteBuffer.
                        return (ByteBuffer) BeanFactory.getBean(ChangeTcThirdpartyService.class).login(decryptData,responseBuilder);
                    }
                    else {
                        // 参数minCode不合法
                        return ResponseBuilder.outputErrorEncryptResultInfo(
                                responseBuilder, String.format("[%s]%s", RespCode.Server.PARAM_MIN_CODE_ILLEGAL.getCode(),
                                        RespCode.Server.PARAM_MIN_CODE_ILLEGAL.getMsg()));
                    }

                // The log records both the CRC computed from the service data and the checkCode
                // sent by the caller, so a mismatch can be compared from the log alone.
                case CRC_VERIFY_FAILURE:
                    // CRC校验失败
                    String checkCode = requestData.getCheckCode();
                    logger.error("checkCode failure(requestData=" + requestData + ",serviceCrc=" + serviceDataCrc
                            + ",requestCrc=" + checkCode + "): [{}]{}",
                            LogCode.getBusinessErrorCode("00FF0C00",
                                    ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()),
                            CACode.SYSTEM_FAIL.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                            String.format("[%s]%s", RespCode.Server.PARAM_CRC_VERIFY_FAILURE.getCode(),
                                    RespCode.Server.PARAM_CRC_VERIFY_FAILURE.getMsg()));
                // Decryption failure returns PARAM_DATA_DECRYPT_FAILURE. requestData is
                // concatenated into the log message, so its toString output appears in the log.
                case ENCRYPT_DECRYPT_FAILURE:
                    // 数据解密失败
                    logger.error("Data decrypt failure(requestData=" + requestData + "): [{}]{}",
                            LogCode.getBusinessErrorCode("00FF0C00",
                                    ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()),
                            CACode.SYSTEM_FAIL.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                            String.format("[%s]%s", RespCode.Server.PARAM_DATA_DECRYPT_FAILURE.getCode(),
                                    RespCode.Server.PARAM_DATA_DECRYPT_FAILURE.getMsg()));
                // Decompression failure has its own response code, PARAM_DATA_UNCOMPRESS_FAILURE,
                // separate from the decryption failure.
                case UNCOMPRESS_FAILURE:
                    // 数据解压失败
                    logger.error("Data uncompress failure(requestData=" + requestData + "): [{}]{}",
                            LogCode.getBusinessErrorCode("00FF0C00",
                                    ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()),
                            CACode.SYSTEM_FAIL.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                            String.format("[%s]%s", RespCode.Server.PARAM_DATA_UNCOMPRESS_FAILURE.getCode(),
                                    RespCode.Server.PARAM_DATA_UNCOMPRESS_FAILURE.getMsg()));
                // Any other CipherResult value gets the generic PARAM_DATA_ENCRYPT_DECRYPT_FAILURE
                // answer, so new enum constants still produce a response here instead of falling
                // through.
                default:
                    // 数据加密与解密失败
                    logger.error("Data encryption and decryption failure(requestData=" + requestData + "): [{}]{}",
                            LogCode.getBusinessErrorCode("00FF0C00",
                                    ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.SYSTEM_FAIL.getCode()),
                            CACode.SYSTEM_FAIL.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(
                            responseBuilder, String.format("[%s]%s",
                                    RespCode.Server.PARAM_DATA_ENCRYPT_DECRYPT_FAILURE.getCode(),
                                    RespCode.Server.PARAM_DATA_ENCRYPT_DECRYPT_FAILURE.getMsg()));
            }
        }

        // 参数keyFlagData为空
        return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                String.format("[%s]%s", RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL.getCode(),
                        RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL.getMsg()));
    }

}
