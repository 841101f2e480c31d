/*
 * Keeps the in-memory service policy in step with a remote address service, run as a Quartz job.
 * Each run computes a CRC32 of the local policy XML file. When a service IP is configured, it
 * sends that CRC with a server id derived from the IP and the fixed service code to the address
 * service's policy query. If the reply reports a change, the returned XML text is parsed into the
 * policy and parameter models; otherwise a log line is written. Failures reading the file or
 * handling the reply are logged with business error codes rather than rethrown.
 */
package com.evvonex.cems.service.ca.quartz;

import com.sys.common.util.IPAddressUtils;
import com.sys.common.util.security.CRCUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.ReadConfigFileUtil;
import com.evvonex.cems.service.base.ServiceInvokerHandler;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bootstrap.ServicePolicyParserHandler;
import com.evvonex.cems.service.base.broadcast.NoticeServicePolicyHandler;
import com.evvonex.cems.service.base.interfaces.IAddressService;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 去服务查询策略xml文件是否变更  变更则解析xml
 */
public class PolicyXMLJob implements Job {

    private static final Logger LOGGER = LoggerFactory.getLogger(PolicyXMLJob.class);

    /**
     * Runs on each trigger with no state kept between runs; the JobExecutionContext is not read.
     */
    @Override
    public void execute(JobExecutionContext context) {

        //计算本地策略xml的CRC值
        String xmlPath = SystemConstants.PATH_POLICY_XML;
        // The service IP read here decides below whether the remote check runs at all.
        ReadConfigFileUtil.ToPropertiesHelper defaultPropertiesHelper = ReadConfigFileUtil.toDefaultPropertiesHelper(SystemConstants.PATH_CONFIG_PROPERTIES);
        String serviceIp = defaultPropertiesHelper.getServiceIp();
        // Stays null if the file is missing or unreadable; the query below is still sent, with a
        // null crc.
        String crcValue = null;
        try {
            crcValue = CRCUtils.getCRC32StringValue(new FileInputStream(new File(xmlPath)));
        } catch (FileNotFoundException e) {
            LOGGER.error("系统异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00"
                    , ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.NO_LOAD_POLICY_XML.getCode())
                    , CACode.NO_LOAD_POLICY_XML.getMsg());
        } catch (IOException e) {
            LOGGER.error("系统异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00"
                    , ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1, CACode.LOAD_POLICY_XML.getCode())
                    , CACode.LOAD_POLICY_XML.getMsg());
        }

        // With no service IP configured, no query is made and the run only logs that the update
        // step ended.
        if (StringUtils.isNotBlank(serviceIp)) {
            JSONObject json = new JSONObject();
            // The server id comes from the configured IP through IPAddressUtils.ip2UUID.
            json.accumulate("serverId", IPAddressUtils.ip2UUID(serviceIp));
            json.accumulate("serviceCode", "00FF0C00");
            json.accumulate("crc", crcValue);
            // A null reply is handled below as an address-service failure rather than as "no
            // change".
            JSONObject reply = ServiceInvokerHandler.invokeSingleTS(IAddressService.class, IAddressService.SERVICE_CODE, NoticeServicePolicyHandler.QUERY_SERVICE_POLICY, json.toString());
            try {
                if (null != reply) {
                    // Only the first element of jdata is read; a missing or empty array throws and
                    // lands in the catch below.
                    JSONObject jsonObject = (JSONObject) reply.getJSONArray("jdata").get(0);
                    LOGGER.info("jsonObject"+jsonObject.toString());
                    // isChange is parsed from its string form: 1 means the XML changed, any other
                    // number means it did not, and a non-numeric value throws
                    // NumberFormatException into the catch.
                    Integer isChange = Integer.valueOf(jsonObject.get("isChange").toString());
                    if (isChange == 1) {//xml有变更 解析
                        String policyXmlContent = jsonObject.getString("policyXml");
                        //解析策略xml 存入相关内存模型
                        ServicePolicyParserHandler.updateServicePolicyAndParamsParse(policyXmlContent, XmlToMapUtil.policyParserCallable());
                    } else {
                        LOGGER.info("服务策略没有变化,不需要更新");
                    }
                } else {
                    LOGGER.error("服务接口: [{}]{}", LogCode.getBusinessErrorCode("00FF0C00"
                            , ServiceMinCode.THIRD_INTERFACE.getMinCode(), ErrorType.P1, CACode.ADDRESS_USE_NULL.getCode())
                            , CACode.ADDRESS_USE_NULL.getMsg());
                }
            } catch (Exception e) {
                // Also catches failures thrown while parsing or applying the new policy XML.
                LOGGER.error("系统异常(message=" + e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00"
                        , ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.C1, CACode.VISTOR_ADDRESS_SERVICE_ERROR.getCode())
                        , CACode.VISTOR_ADDRESS_SERVICE_ERROR.getMsg());
            }
        } else {
            LOGGER.info("更新服务策略执行结束");
        }
    }
}
