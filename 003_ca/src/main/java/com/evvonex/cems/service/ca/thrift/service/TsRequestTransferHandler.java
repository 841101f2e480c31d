/*
 * Receives a TS request, decides from a configuration switch whether to run it under the Sentinel
 * guard, and turns it into an encoded reply. requestForward reads the switch and passes the stored
 * RequestBuilder to enableSentinelProcess or disableSentinelProcess, inherited from BaseSentinel.
 * The overrides here supply the resource name, the reply for a throttled request and the actual
 * handling. handleRequest validates the major code and the payload, decrypts the payload, and
 * routes the plaintext by minor code to one of six service handlers. Validation, decryption and
 * unknown-code failures come back as a ByteBuffer from
 * ResponseBuilder.outputErrorEncryptResultInfo, carrying a bracketed response code and message,
 * rather than as an exception.
 */
package com.evvonex.cems.service.ca.thrift.service;

import com.sys.common.util.Assert;
import com.evvonex.cems.base.CipherHandler;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.RequestBuilder;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.base.broadcast.NoticeServicePolicyHandler;
import com.evvonex.cems.service.base.sentinel.BaseSentinel;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.service.ChangeTsThirdpartyService;
import com.evvonex.cems.service.ca.service.CheckingAccountAndPassword;
import com.evvonex.cems.service.ca.service.ServerAreaUpdateService;
import com.evvonex.cems.service.ca.service.UpdUserPasswordService;
import com.evvonex.cems.service.ca.service.UpdateOnlinePolicyService;
import com.evvonex.cems.service.ca.util.BeanFactory;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Declared final, so the hook methods below cannot be overridden again; each instance is bound to
 * the one request given at construction.
 */
public final class TsRequestTransferHandler extends BaseSentinel {

    private final static Logger logger = LoggerFactory.getLogger(TsRequestTransferHandler.class);

    /**
     * The single request this handler serves; it is passed to whichever sentinel path
     * requestForward chooses.
     */
    private final RequestBuilder requestBuilder;

    public TsRequestTransferHandler(RequestBuilder requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    /**
     * This factory rejects a null builder through Assert.notNull; the public constructor stores
     * its argument without that check.
     */
    public static TsRequestTransferHandler on(RequestBuilder requestBuilder) {
        Assert.notNull(requestBuilder);
        return new TsRequestTransferHandler(requestBuilder);
    }

    /**
     * TS请求转发
     */
    public ByteBuffer requestForward() throws Exception {
        // Scans the configured parameter maps for the entry whose key is sentinelProcessOnOff;
        // only the first such entry counts, because both branches return.
        List<Map> params = XmlToMapUtil.getParams();
        for (Map map : params) {
            String key = (String) map.get("key");
            if ("sentinelProcessOnOff".equals(key)) {
                String value = (String) map.get("value");
                logger.info("限流熔断开关值:{}", value);
                // Only the exact string "1" turns protection on; "0", "true", null or any other
                // value takes the disabled path.
                if ("1".equals(value)) {
                    //启用sentinel保护
                    return enableSentinelProcess(requestBuilder);
                } else {
                    //禁用sentinel保护
                    return disableSentinelProcess(requestBuilder);
                }
            }
        }
        // Reached when no parameter carries the switch key, including an empty list, so the
        // default is handling without the sentinel guard.
        return disableSentinelProcess(requestBuilder);
    }

    /**
     * Builds the reply for a throttled request: unlike handleRequest it copies only zip and the
     * session id, not encrypt, key or flag, and the message names the minor code, so minCode "3"
     * yields a text starting "接口:3".
     */
    @Override
    protected ByteBuffer fallback(RequestBuilder requestData) {
        final String maxCode = requestData.getMaxCode();
        final String minCode = requestData.getMinCode();
        final String sessionId = requestData.getSessionId();
        final boolean zip = requestData.isZip();

        ResponseBuilder.Builder resultMsgBuilder = new ResponseBuilder.Builder(maxCode, minCode);
        resultMsgBuilder.setZip(zip);
        resultMsgBuilder.setSessionId(sessionId);

        logger.warn("TS请求认证服务[maxCode:{},minCode:{}]已经到达性能上限，触发限流保护规则!"
                , maxCode, minCode);

        return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,"接口:" + minCode +"已经到达性能上限，触发限流保护规则!");
    }

    /**
     * 资源名称
     */
    @Override
    protected String getResourceName(RequestBuilder requestData) {
        final String maxCode = requestData.getMaxCode();
        final String minCode = requestData.getMinCode();
        // The two codes are joined by an underscore, so maxCode "00FF0C00" with minCode "1006"
        // becomes "00FF0C00_1006", giving each minor code its own resource name.
        return maxCode + "_" + minCode;
    }

    /**
     * Checks run in a fixed order: major code, then payload presence, then decryption; the first
     * failure returns its own response code, and only a successful decryption reaches the
     * minor-code dispatch.
     */
    @Override
    protected ByteBuffer handleRequest(RequestBuilder requestData) {
        final String maxCode = requestData.getMaxCode();
        final String minCode = requestData.getMinCode();
        final boolean encrypt = requestData.isEncrypt();
        final String key = requestData.getKey();
        final int flag = requestData.getFlag();
        final boolean zip = requestData.isZip();

        // The reply copies encrypt, zip, key and flag from the request, so every reply built
        // below, error or not, uses the request's own settings.
        ResponseBuilder.Builder responseBuilder = new ResponseBuilder.Builder(maxCode, minCode);
        responseBuilder.setEncrypt(encrypt);
        responseBuilder.setZip(zip);
        responseBuilder.setKey(key);
        responseBuilder.setFlag(flag);

        // Only the major code "00FF0C00" is served here; any other value, including null, gets
        // PARAM_MAX_CODE_ILLEGAL before the payload is looked at.
        if (!"00FF0C00".equals(maxCode)) {
            return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                    String.format("[%s]%s", RespCode.Server.PARAM_MAX_CODE_ILLEGAL.getCode(), RespCode.Server.PARAM_MAX_CODE_ILLEGAL.getMsg()));
        }

        final ByteBuffer data = requestData.getData();
        if (data == null) {
            return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                    String.format("[%s]%s", RespCode.Server.PARAM_DATA_IS_NULL.getCode(), RespCode.Server.PARAM_DATA_IS_NULL.getMsg()));
        }

        // A null helper skips the switch entirely and falls through to the
        // PARAM_KEY_FLAG_DATA_IS_NULL reply at the end, which the final log attributes to a null
        // key, flag or data.
        final CipherHandler.TsCryptHelper tsCryptHelper = requestData.decryptTS();
        if (tsCryptHelper != null) {
            String srcData = null;
            final CipherHandler.CipherResult cipherResult = tsCryptHelper.getResult();
            // The CRC held by the decryption helper; it is read only when logging a CRC mismatch.
            final String serviceDataCrc = tsCryptHelper.getCrc();
            switch (cipherResult) {
                case SUCCEED:
                    srcData = tsCryptHelper.getDecryptData();
                    // Every minor-code branch returns, so the SUCCEED case never falls through
                    // into the CRC case below; codes are compared as exact strings, so "0003" does
                    // not match "3".
                    if ("1000".equals(minCode)) {
                        //1000:更新策略缓存(密码认证服务)
                        return new UpdateOnlinePolicyService().requestHandler(srcData, responseBuilder);
                    } else if ("1001".equals(minCode)) {
                        //1001:更新放行网段(密码认证服务)
                        return new ServerAreaUpdateService().requestHandler(srcData, responseBuilder);

                    } else if ("1005".equals(minCode)) {
                        //1005: 统一公告策略配置变化
                        return NoticeServicePolicyHandler.requestHandler(srcData, responseBuilder);

                    } else if ("1006".equals(minCode)) {
                        //1006: TS第三方登录认证
                        return (ByteBuffer) BeanFactory.getBean(ChangeTsThirdpartyService.class).login(srcData, responseBuilder);

                    } else if ("3".equals(minCode)) {
                        //3:用户登录认证
                        try {
                            // Only the login (3) and password-change (6) calls are wrapped; an
                            // exception from them is logged and answered with
                            // SERVICE_NODE_NOT_AVAILABLE instead of leaving this method.
                            return BeanFactory.getBean(CheckingAccountAndPassword.class).userloginBy(srcData, responseBuilder);
                        } catch (Exception e) {
                            logger.error("输出日志(<<调用2号接口出现异常>>): [{}]{}",
                                    LogCode.getBusinessErrorCode(maxCode, ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                                            CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg(), e);
                            return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                                    String.format("[%s]%s", RespCode.Server.SERVICE_NODE_NOT_AVAILABLE.getCode(),
                                            RespCode.Server.SERVICE_NODE_NOT_AVAILABLE.getMsg()));
                        }

                    } else if ("6".equals(minCode)) {
                        //6:客户端更新密码
                        try {
                            return BeanFactory.getBean(UpdUserPasswordService.class).requestPassword(srcData,
                                    responseBuilder);
                        } catch (Exception e) {
                            logger.error("输出日志(<<调用6号接口出现异常>>): [{}]{}",
                                    LogCode.getBusinessErrorCode(maxCode, ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1,
                                            CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg(), e);
                            return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                                    String.format("[%s]%s", RespCode.Server.SERVICE_NODE_NOT_AVAILABLE.getCode(),
                                            RespCode.Server.SERVICE_NODE_NOT_AVAILABLE.getMsg()));
                        }

                    } else {
                        // A minor code outside the six handled ones, after a successful
                        // decryption, is answered with PARAM_MIN_CODE_ILLEGAL.
                        return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                                String.format("[%s]%s", RespCode.Server.PARAM_MIN_CODE_ILLEGAL.getCode(), RespCode.Server.PARAM_MIN_CODE_ILLEGAL.getMsg()));
                    }
                case CRC_VERIFY_FAILURE:
                    // Both the CRC from the helper and the check code sent with the request are
                    // logged, so the mismatching pair can be compared.
                    final String checkCode = requestData.getCheckCode();
                    logger.error("checkCode failure(serviceCrc=" + serviceDataCrc + ",requestCrc=" + checkCode + "): [{}]{}",
                            LogCode.getBusinessErrorCode(maxCode, ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                                    CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                            String.format("[%s]%s", RespCode.Server.PARAM_CRC_VERIFY_FAILURE.getCode(), RespCode.Server.PARAM_CRC_VERIFY_FAILURE.getMsg()));

                case ENCRYPT_DECRYPT_FAILURE:
                    logger.error("Data decrypt failure(requestData=" + requestData + "): [{}]{}",
                            LogCode.getBusinessErrorCode(maxCode, ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                                    CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                            String.format("[%s]%s", RespCode.Server.PARAM_DATA_DECRYPT_FAILURE.getCode(), RespCode.Server.PARAM_DATA_DECRYPT_FAILURE.getMsg()));

                case UNCOMPRESS_FAILURE:
                    logger.error("Data uncompress failure(requestData=" + requestData + "): [{}]{}",
                            LogCode.getBusinessErrorCode(maxCode, ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                                    CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                            String.format("[%s]%s", RespCode.Server.PARAM_DATA_UNCOMPRESS_FAILURE.getCode(), RespCode.Server.PARAM_DATA_UNCOMPRESS_FAILURE.getMsg()));

                // Catches any CipherResult value not named above and answers with the generic
                // encrypt/decrypt failure code.
                default:
                    logger.error("Data encryption and decryption failure(requestData=" + requestData + "): [{}]{}",
                            LogCode.getBusinessErrorCode(maxCode, ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
                                    CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg());
                    return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                            String.format("[%s]%s", RespCode.Server.PARAM_DATA_ENCRYPT_DECRYPT_FAILURE.getCode(), RespCode.Server.PARAM_DATA_ENCRYPT_DECRYPT_FAILURE.getMsg()));
            }
        }

        // Reached only when decryptTS returned null, because every case of the switch returns.
        logger.debug("Data decrypt failure, ([key] or [flag] or [data]) is null !!!");
        return ResponseBuilder.outputErrorEncryptResultInfo(responseBuilder,
                String.format("[%s]%s", RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL.getCode(), RespCode.Server.PARAM_KEY_FLAG_DATA_IS_NULL.getMsg()));
    }
}
