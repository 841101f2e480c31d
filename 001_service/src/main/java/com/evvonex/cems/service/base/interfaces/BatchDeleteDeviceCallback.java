/*
 * Delivers the result of a batch device delete to the waiting Thrift client. The processor creates
 * it with the connection's frame buffer and the request's sequence id. The service handler then
 * finishes the call through onComplete with per-item Result entries or through onError. Each
 * outcome is written by function.sendResponse. If the write fails, the error goes to the
 * processor's shared logger and the buffer is closed.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.cems.service.base.bean.cache.Result;

import java.util.List;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.server.AbstractNonblockingServer;

class BatchDeleteDeviceCallback implements AsyncMethodCallback<List<Result>> {
      BatchDeleteDeviceCallback(CacheService.AsyncProcessor.batchDeleteDevice owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer buffer, int seqid) {
        this.owner = owner;
        this.function = function;
        this.buffer = buffer;
        this.seqid = seqid;
      }

      public void onComplete(List<Result> response) {
        CacheService.batchDeleteDevice_result result = new CacheService.batchDeleteDevice_result();
        result.success = response;
        try {
          function.sendResponse(buffer,result, TMessageType.REPLY,seqid);
        } catch (Exception e) {
          CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
          buffer.close();
        }
      }
      public void onError(Exception e) {
        byte msgType = TMessageType.REPLY;
        TBase msg;
        CacheService.batchDeleteDevice_result result = new CacheService.batchDeleteDevice_result();
        msgType = TMessageType.EXCEPTION;
          msg = (TBase)new TApplicationException(TApplicationException.INTERNAL_ERROR,e.getMessage());
        try {
          function.sendResponse(buffer,msg,msgType,seqid);
        } catch (Exception ex) {
          CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
          // Closing is the only recovery here, and the reply is not retried.
          buffer.close();
        }
      }
      private final AbstractNonblockingServer.AsyncFrameBuffer buffer;
/**
 * Echoed in every message sent, success or error, so the client can pair the response with its
 * request.
 */
private final int seqid;
      final CacheService.AsyncProcessor.batchDeleteDevice owner;
private final AsyncProcessFunction function;
}
