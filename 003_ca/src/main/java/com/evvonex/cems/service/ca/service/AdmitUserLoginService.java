/*
 * Contract for user login requests that return an encoded ByteBuffer response.
 */
package com.evvonex.cems.service.ca.service;

import com.evvonex.cems.service.base.bean.ResponseBuilder;

import java.nio.ByteBuffer;

public interface AdmitUserLoginService {
    ByteBuffer login(String srcData, ResponseBuilder.Builder builder);
}
