package com.evvonex.cems.service.ca.thrift.service;

import com.evvonex.cems.service.base.bean.RequestBuilder;
import com.evvonex.cems.service.base.interfaces.ICAService;

import java.nio.ByteBuffer;

import org.apache.thrift.TException;

public class CaServiceImpl implements ICAService {

    /**
     * Any exception raised while forwarding is thrown on as a TException, which the Thrift
     * processor logs and answers to the caller as an internal error.
     */
    @Override
    public ByteBuffer getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, boolean isEncrypt, String key, int flag) throws TException {
        RequestBuilder requestBuilder = new RequestBuilder.Builder(maxCode, minCode)
                .checkCode(checkCode)
                .isZip(isZip)
                .data(data)
                .isEncrypt(isEncrypt)
                .key(key)
                .flag(flag)
                .build();
        try {
            return TsRequestTransferHandler.on(requestBuilder).requestForward();
        } catch (Exception e) {
            throw new TException(e);
        }
    }

    /**
     * Same contract as the TS call. A failed forward, including one caused by a bad sentinel
     * config value, throws a TException.
     */
    @Override
    public ByteBuffer getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data, String sessionId, int msgCode) throws TException {
        RequestBuilder requestBuilder = new RequestBuilder.Builder(maxCode, minCode)
                .checkCode(checkCode)
                .isZip(isZip)
                .data(data)
                .msgCode(msgCode)
                .sessionId(sessionId)
                .build();
        try {
            return TcRequestTransferHandler.on(requestBuilder).requestForward();
        } catch (Exception e) {
            throw new TException(e);
        }
    }
}
