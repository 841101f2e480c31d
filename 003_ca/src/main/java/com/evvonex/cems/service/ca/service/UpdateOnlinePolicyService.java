/*
 * Applies an updated service policy at runtime and answers with an encrypted response.
 * requestHandler passes the raw request text to ServicePolicyParserHandler together with the parse
 * rules from XmlToMapUtil. Any exception becomes a FAILURE reply; otherwise, or when the text is
 * blank, the reply is SUCCESS with an empty data array. The static set and writePropsFile helpers
 * persist one property change: set updates the properties object, then writePropsFile rewrites the
 * whole file from it.
 */
package com.evvonex.cems.service.ca.service;

import com.sys.common.util.CommentedProperties;
import com.sys.common.util.StringUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.base.bootstrap.ServicePolicyParserHandler;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 专用于更新认证服务的服务策略 在线升级
 */
public class UpdateOnlinePolicyService {
    /**
     * Static so the instance handler and the static file helpers log through the same logger.
     */
    private static Logger LOG = LoggerFactory
            .getLogger(UpdateOnlinePolicyService.class);

    /**
     * A null or blank srcData skips parsing entirely and still falls through to the SUCCESS reply.
     */
    public ByteBuffer requestHandler(String srcData,
            ResponseBuilder.Builder resultMsgBuilder) {

        LOG.info("CEMS-SERVICE-CA-更新认证服务策略");
        // Never filled; it serialises to an empty JSON array, so jdata is "[]" in both the success
        // and the failure reply.
        List nullJdata = new ArrayList();
        if (StringUtils.isNotBlank(srcData)) {
            try {
                // Any exception thrown while parsing or applying the policy is caught below and
                // turns the whole request into a failure.
                ServicePolicyParserHandler
                        .updateServicePolicyAndParamsParse(
                                srcData,
                                XmlToMapUtil.policyParserCallable());// 根据指定的规则解析POLICY文件
            } catch (Exception e) {
                // The stack trace is logged at info level here; the error line that follows
                // carries only the business log code.
                LOG.info("CEMS-SERVICE-CA-Error-Message-interface(1000)", e);
                resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
                LOG.error("输出日志(<<更新认证服务策略失败1,"
                        + srcData + "]>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                        ServiceMinCode.OUT_INFO.getMinCode(),
                        ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
                // The message is formatted as "[code]msg" from the generic FAILURE response code.
                return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, 
                    String.format("[%s]%s", RespCode.General.FAILURE
                      .getCode(), RespCode.General.FAILURE
                      .getMsg()));
            }
        }
        // Reached after a successful parse and also when the input was blank.
        resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
        LOG.info("输出日志(<<0"
            + "," + "更新认证服务策略成功" + ","
            + srcData + "]>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
                ServiceMinCode.OUT_INFO.getMinCode(),
                ErrorType.O1,CACode.OUT_LOG_INFO.getCode()),CACode.OUT_LOG_INFO.getMsg());
        return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, 
                String.format("[%s]%s", RespCode.General.SUCCESS.getCode(),
                RespCode.General.SUCCESS.getMsg()));
    }
    /**
     * 修改配置文件，写入键值对
     *
     * @param key
     * @param value
     */
    public static void set(CommentedProperties props,String path,String key, String value) {
        // The in-memory value is set before the file is written, so it stays changed even if the
        // write fails.
        try {
            props.setProperty(key, value);
            writePropsFile(props, path);
        } catch (Exception e) {
            LOG.error("系统异常(key=" + key + ",value="+value+",e="+e+"): [{}]{}",LogCode.getBusinessErrorCode("00FF0C00",
                    ServiceMinCode.SYSTEM_ERROR.getMinCode(),
                    ErrorType.O1,CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg());
            // Any failure, including the IOException from writing, is rethrown unchecked with the
            // key and value in the message.
            throw new RuntimeException(e + "为属性【" + key + "】，写入【" + value + "】失败");
        }
    }
    /**
     * 向配置文件写入键值对
     *
     * @param props
     * @throws IOException
     */
    public static void writePropsFile(CommentedProperties props,String configFilePath) throws IOException {
        // FileOutputStream creates or truncates the file, so the full property set is rewritten,
        // not just the changed key.
        OutputStream os = new FileOutputStream(configFilePath);
        try {
            props.store(os);
        } finally {
            // Closing in finally releases the file handle even when store throws; that IOException
            // still reaches the caller.
            os.close();
        }
    }

}
