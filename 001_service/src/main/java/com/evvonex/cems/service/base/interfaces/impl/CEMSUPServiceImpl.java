/*
 * Implements ICEMSUPService so that getDataTS and getDataTC both throw a RuntimeException on every
 * call without reading any argument, so neither method ever returns a list.
 */
package com.evvonex.cems.service.base.interfaces.impl;

import com.evvonex.cems.service.base.interfaces.ICEMSUPService;

import java.nio.ByteBuffer;
import java.util.List;

import org.apache.thrift.TException;

public class CEMSUPServiceImpl implements ICEMSUPService{

	@Override
	public List<ByteBuffer> getDataTS(String maxCode, String minCode,
			String checkCode, boolean isZip, ByteBuffer data,
			boolean isEncrypt, String key, int flag) throws TException {
		
		throw new RuntimeException("该接口未实现");
	}

	@Override
	public List<ByteBuffer> getDataTC(String maxCode, String minCode,
			String checkCode, boolean isZip, ByteBuffer data, String sessionId,
			int msgCode) throws TException {
		
		throw new RuntimeException("该接口未实现");
	}

}
