/*
 * Sends the result of a batch delete by device-only ids back to the Thrift client that asked for
 * it. Each instance is tied to one request through its frame buffer and sequence id. The handler
 * later reports either a list of Result values through onComplete or a failure through onError.
 * Both paths write through function.sendResponse. If that write throws, the error is logged and
 * the connection is ended by closing the buffer.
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

class BatchDeleteDeviceByDevOnlyIdCallback implements AsyncMethodCallback<List<Result>> {
      BatchDeleteDeviceByDevOnlyIdCallback(CacheService.AsyncProcessor.batchDeleteDeviceByDevOnlyId owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer buffer, int seqid) {
        this.owner = owner;
        this.function = function;
        this.buffer = buffer;
        this.seqid = seqid;
      }

      /**
       * Puts the list unchanged into the success field, null or empty included, and sends it as a
       * REPLY.
       */
      public void onComplete(List<Result> response) {
        CacheService.batchDeleteDeviceByDevOnlyId_result result = new CacheService.batchDeleteDeviceByDevOnlyId_result();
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
        CacheService.batchDeleteDeviceByDevOnlyId_result result = new CacheService.batchDeleteDeviceByDevOnlyId_result();
        msgType = TMessageType.EXCEPTION;
          // Every failure, whatever its type, becomes an INTERNAL_ERROR application exception that
          // carries only the message text.
          msg = (TBase)new TApplicationException(TApplicationException.INTERNAL_ERROR,e.getMessage());
        try {
          function.sendResponse(buffer,msg,msgType,seqid);
        } catch (Exception ex) {
          CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
          buffer.close();
        }
      }
      private final AbstractNonblockingServer.AsyncFrameBuffer buffer;
/**
 * Echoed in each outgoing message so the client can match the reply to its request.
 */
private final int seqid;
      final CacheService.AsyncProcessor.batchDeleteDeviceByDevOnlyId owner;
private final AsyncProcessFunction function;
}
