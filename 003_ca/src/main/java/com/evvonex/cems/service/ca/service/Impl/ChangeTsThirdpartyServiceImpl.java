/*
 * Forwards a TS login request to the optional UserThirdpartyLogin bean and returns its result
 * unchanged. Any exception, including the one raised when no such bean exists, is turned into the
 * generic encrypted failure response.
 */
package com.evvonex.cems.service.ca.service.Impl;

import com.evvonex.cems.common.validator.RespCode;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.ca.service.ChangeTsThirdpartyService;
import com.evvonex.cems.service.thirdparty.service.UserThirdpartyLogin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
* 转发TS调用
*/
@Service
public class ChangeTsThirdpartyServiceImpl implements ChangeTsThirdpartyService {
	private static Logger LOGGER = LoggerFactory.getLogger(ChangeTsThirdpartyServiceImpl.class);
	
	/**
	 * Not required, so the field stays null when no bean is present; the call below then throws
	 * and the catch returns FAILURE.
	 */
	@Autowired(required=false)
	private UserThirdpartyLogin userThirdpartyLogin;

	@Override
	public Object login(String srcData, ResponseBuilder.Builder resultMsgBuilder) {
		try {
			return userThirdpartyLogin.changeTsThirdpartyLogin(srcData, resultMsgBuilder);
		} catch (Exception e) {
			// Logged at info level, and the client sees only the generic failure code.
			LOGGER.info("转发TS调用出现异常",e);
			return ResponseBuilder.outputErrorEncryptResultInfo(resultMsgBuilder, String.format("[%s]%s",
					RespCode.General.FAILURE.getCode(), RespCode.General.FAILURE.getMsg()));
		}
	}
}
