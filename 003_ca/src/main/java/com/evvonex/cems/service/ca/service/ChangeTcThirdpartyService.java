/*
 * Contract for third-party login requests returning an untyped result object.
 */
package com.evvonex.cems.service.ca.service;

import com.evvonex.cems.service.base.bean.ResponseBuilder;

public interface ChangeTcThirdpartyService {

	public Object login(String srcData, ResponseBuilder.Builder resultMsgBuilder);


}
