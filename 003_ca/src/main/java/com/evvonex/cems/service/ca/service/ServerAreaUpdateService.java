/*
 * Handles a notice that the service area has changed. It reads serverAreaId from the JSON request
 * and compares it with the ID held in the local config properties file. When the two differ, it
 * writes the new ID into that file and re-registers the service under it. Every outcome sets an
 * empty JSON array as jdata before building the encrypted response, so callers get a jdata field
 * even when nothing is returned.
 */
package com.evvonex.cems.service.ca.service;

import com.sys.common.util.StringUtils;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.ReadConfigFileUtil;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.base.server.ServiceRegisterHandler;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.util.CommonUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerAreaUpdateService {

	private static Logger logger = LoggerFactory.getLogger(ServerAreaUpdateService.class);
	
	/**
	 * srcData must be a JSON object. serverAreaId is cast to String, so a non-string value throws
	 * ClassCastException, which nothing here catches. A blank or missing ID takes the FAILURE
	 * branch at the end.
	 */
	public ByteBuffer requestHandler(String srcData, ResponseBuilder.Builder resultMsgBuilder){
		logger.info("CEMS-SERVICE-CA-通知服务区域变化接口");
		List nullJdata = new ArrayList();
		String configfilePath = SystemConstants.PATH_CONFIG_PROPERTIES;
		JSONObject dataJson = JSONObject.fromObject(srcData);
		String serverAreaId = (String) dataJson.get("serverAreaId");
		if(StringUtils.isNotBlank(serverAreaId)){
			/**
			 * 获取本地服务区域ID
			 */
			ReadConfigFileUtil.ToPropertiesHelper toPropertiesHelper = ReadConfigFileUtil.toDefaultPropertiesHelper(configfilePath);
			String localServerAreaId = toPropertiesHelper.getServiceServerAreaId();
			if (logger.isInfoEnabled()){
				logger.info("currectServerAreaId:" + localServerAreaId + ",requestServerAreaId:" + serverAreaId);
			}
			// 判断变更服务区域和本地服务区域是否相同
			if (!localServerAreaId.equals(serverAreaId)) {
				//修改serverarea
				try {
					// The file is rewritten before re-registering. If registerAgain throws, the
					// new ID stays in the config while the catch block returns the error response.
					CommonUtil.updataProperties("service.serverAreaId",serverAreaId,configfilePath);
					//按新的服务区域重新注册
					ServiceRegisterHandler.registerAgain(serverAreaId);
					resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
					logger.debug("输出日志(<<重新注册,通知服务区域变化成功]>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
					return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Client.ERROR_AREA.getCode(), RespCode.Client.ERROR_AREA.getMsg()));
				}catch(Exception e){
					logger.info("通知服务区域变化失败,serverArea变化失败");
					logger.info("CEMS-SERVICE-CA-Error-Message-interface(1001)",e);
					resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
					logger.error("[输出日志(<<通知服务区域变化失败>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
					return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Client.ERROR_AREA.getCode(), RespCode.Client.ERROR_AREA.getMsg()));
				}

			}else{
				// Equal IDs skip both the file write and re-registration. The response is built
				// with the success helper but carries the ILLEGAL_REQUEST code and message.
				logger.info("服务区域未改变,无需重新注册");
				//不需要注册,操作成功
				resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
				logger.error("[输出日志(<<服务区域未改变,无需重新注册>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
				return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.Client.ILLEGAL_REQUEST.getCode(), RespCode.Client.ILLEGAL_REQUEST.getMsg()));
			}

		}else {
			// A null or whitespace-only serverAreaId reaches this branch and returns the General
			// FAILURE code.
			logger.info("通知服务区域变化失败,serverArea为空");
			resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
			logger.error("[输出日志(<<通知服务区域变化失败,serverArea为空>>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg());
			return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
		}
	}

}
