package com.evvonex.cems.service.ca.service;

import com.evvonex.cems.service.base.bean.ResponseBuilder;

public interface ChangeTsThirdpartyService {

	public Object login(String ipAddress, ResponseBuilder.Builder building);
}
