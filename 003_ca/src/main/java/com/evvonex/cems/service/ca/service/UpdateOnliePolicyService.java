/*
 * Applies an updated authentication service policy and provides static helpers for writing
 * configuration. requestHandler passes the raw request text to ServicePolicyParserHandler together
 * with the parser callback from XmlToMapUtil. It answers with an encrypted success or failure
 * response that carries an empty jdata array. set and writePropsFile store one property change by
 * rewriting the whole properties file, and string2File writes a string to a file, creating any
 * missing parent directories.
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpdateOnliePolicyService {
	private static Logger logger = LoggerFactory.getLogger(UpdateOnliePolicyService.class);
	
	public ByteBuffer requestHandler(String srcData, ResponseBuilder.Builder resultMsgBuilder){
		logger.info("CEMS-SERVICE-CA-更新认证服务策略");
		List nullJdata = new ArrayList();
		// A blank srcData skips parsing entirely and still falls through to the SUCCESS response.
		if (StringUtils.isNotBlank(srcData)) {
			try {
		    ServicePolicyParserHandler.updateServicePolicyAndParamsParse(srcData, XmlToMapUtil.policyParserCallable());
			} catch (Exception e) {
				logger.info("CEMS-SERVICE-CA-Error-Message-interface(1000)",e);
				resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
				// The full srcData is written into the error log together with the exception.
				logger.error("[输出日志(<<1,更新认证服务策略失败:" + srcData+ ">>): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.OUT_INFO.getMinCode(), ErrorType.O1, CACode.OUT_LOG_INFO.getCode()), CACode.OUT_LOG_INFO.getMsg(), e);
				return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
			}
		}
		resultMsgBuilder.setJdata(JSONArray.fromObject(nullJdata));
		logger.info("0,更新认证服务策略成功" + srcData);
		return ResponseBuilder.outputSuccessEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s", RespCode.General.SUCCESS.getCode(), RespCode.General.SUCCESS.getMsg()));
	}

	/**
	 * Sets the key in memory first, then persists every property. Any failure is logged and
	 * rethrown as a RuntimeException naming the key and value, so props may already hold the new
	 * value when the write fails.
	 */
	public static void set(CommentedProperties props, String path, String key,
			String value) {
		try {
			props.setProperty(key, value);
			writePropsFile(props, path);
		} catch (Exception e) {
			logger.error("系统异常(key=" + key + ",value=" + value + ",message="
					+ e + "): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.O1,
					CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg(),
					e);
			throw new RuntimeException(e + "为属性【" + key + "】，写入【" + value
					+ "】失败");
		}
	}
	
	public static void writePropsFile(CommentedProperties props,
			String configFilePath) throws IOException {
		// FileOutputStream truncates the existing file, so props must contain every entry to keep.
		// The finally block closes the stream even when store throws.
		OutputStream outputStream = new FileOutputStream(configFilePath);
		try {
			props.store(outputStream);
		} finally {
			outputStream.close();
		}
	}

	/**
	 * 保存文字到文件
	 * 
	 * @param res
	 *            文字内容
	 * @param filePath
	 *            文件路径
	 * @return 是否保存成功
	 */
	public static boolean string2File(String res, String filePath) {
		// flag only becomes false on an IOException; other exceptions propagate to the caller.
		boolean flag = true;
		BufferedReader bufferedReader = null;
		BufferedWriter bufferedWriter = null;
		try {
			File distFile = new File(filePath);
			// filePath must have a parent component. getParentFile returns null for a bare file
			// name, which ends in a NullPointerException rather than a false result.
			if (!distFile.getParentFile().exists())
				distFile.getParentFile().mkdirs();
			bufferedReader = new BufferedReader(new StringReader(res));
			bufferedWriter = new BufferedWriter(new FileWriter(distFile));
			char buf[] = new char[1024]; // 字符缓冲区
			int len;
			// Copies in chunks of up to 1024 chars; for example, a 2500-char string is written as
			// 1024, 1024 and 452.
			while ((len = bufferedReader.read(buf)) != -1) {
				bufferedWriter.write(buf, 0, len);
			}
			bufferedWriter.flush();
			bufferedReader.close();
			bufferedWriter.close();
		} catch (IOException e) {
			logger.info("出现异常",e);
			flag = false;
			return flag;
		} finally {
			// On success both streams were already closed above; closing them in finally covers
			// the path where an exception skipped those calls.
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					logger.info("出现异常",e);
				}
			}

			if (bufferedWriter != null) {
				try {
					bufferedWriter.close();
				} catch (IOException e) {
					logger.info("出现异常",e);
				}
			}
		}
		return flag;
	}

}
