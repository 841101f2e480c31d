package com.evvonex.cems.service.base.broadcast;

import com.sys.common.util.IPAddressUtils;
import com.sys.common.util.security.CRCUtils;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.ReadConfigFileUtil;
import com.evvonex.cems.service.base.ServiceInvokerHandler;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.base.bootstrap.ServicePolicyParserHandler;
import com.evvonex.cems.service.base.interfaces.IAddressService;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务策略变化广播通知(TS 1005)的处理
 */
public class NoticeServicePolicyHandler {

	private static final Logger log = LoggerFactory.getLogger(NoticeServicePolicyHandler.class);

	/**
	 * 地址服务查询服务策略的方法编号
	 */
	public static final String QUERY_SERVICE_POLICY = "12";

	/**
	 * The platform announces that service policies changed; the notice data is only logged. The
	 * service then asks the address service at once for its own policy, as its policy timing
	 * task does ({serverId, serviceCode, crc of the local policy file} to 00FF0600/12); when the
	 * reply says isChange=1 the returned policyXml is saved and parsed with the service's
	 * policy callable. Reply jdata=[], SUCCESS whether or not the policy changed, FAILURE when the
	 * policy could not be fetched or applied.
	 */
	public static ByteBuffer requestHandler(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
		log.info("收到服务策略变化通知:{}", srcData);
		resultMsgBuilder.setJdata(JSONArray.fromObject(new ArrayList<Object>()));
		try {
			log.info(pullServicePolicy() ? "服务策略已按通知更新" : "服务策略没有变化,不需要更新");
			return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder,
					String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
		} catch (Exception e) {
			log.error("按通知更新服务策略失败", e);
			return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder,
					String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
		}
	}

	/**
	 * Returns whether a changed policy was applied.
	 */
	private static boolean pullServicePolicy() throws Exception {
		ReadConfigFileUtil.ToPropertiesHelper config = ReadConfigFileUtil.toDefaultPropertiesHelper();
		String serviceIp = config.getServiceIp();
		File policyFile = new File(SystemConstants.PATH_POLICY_XML);
		JSONObject request = new JSONObject();
		request.accumulate("serverId", IPAddressUtils.ip2UUID(serviceIp));
		request.accumulate("serviceCode", config.getServiceCode());
		request.accumulate("crc", policyFile.isFile() ? CRCUtils.getCRC32StringValue(Files.readAllBytes(policyFile.toPath())) : "");
		JSONObject reply = ServiceInvokerHandler.invokeSingleTS(IAddressService.class, IAddressService.SERVICE_CODE,
				QUERY_SERVICE_POLICY, request.toString());
		if (reply == null || !"0".equals(reply.optString("result")) || reply.optJSONArray("jdata") == null
				|| reply.getJSONArray("jdata").isEmpty()) {
			throw new IllegalStateException("地址服务未返回服务策略:" + reply);
		}
		JSONObject policy = reply.getJSONArray("jdata").getJSONObject(0);
		if (policy.optInt("isChange") != 1) {
			return false;
		}
		ServicePolicyParserHandler.updateServicePolicyAndParamsParse(policy.getString("policyXml"),
				ServicePolicyParserHandler.getPolicyParserCallable());
		return true;
	}
}
