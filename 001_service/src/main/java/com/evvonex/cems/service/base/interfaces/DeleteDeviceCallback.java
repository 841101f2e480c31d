/*
 * Delivers the outcome of a single device delete to the Thrift client that requested it. It is
 * constructed per call with the connection's frame buffer and the request's sequence id. The
 * handler completes it with one Result through onComplete or an exception through onError. Both
 * routes produce a single message for function.sendResponse. A failed write is logged on the
 * processor's LOGGER and the buffer is closed.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.cems.service.base.bean.cache.Result;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.server.AbstractNonblockingServer;

class DeleteDeviceCallback implements AsyncMethodCallback<Result> {
      DeleteDeviceCallback(CacheService.AsyncProcessor.deleteDevice owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer buffer, int seqid) {
        this.owner = owner;
        this.function = function;
        this.buffer = buffer;
        this.seqid = seqid;
      }

      public void onComplete(Result response) {
        CacheService.deleteDevice_result result = new CacheService.deleteDevice_result();
        // The Result, even null, is placed in success and sent as a normal REPLY.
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
        CacheService.deleteDevice_result result = new CacheService.deleteDevice_result();
        msgType = TMessageType.EXCEPTION;
          // Only the message text of the exception is sent, wrapped in an INTERNAL_ERROR
          // application exception.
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
 * Written into every outgoing message so the client can match the reply to its request.
 */
private final int seqid;
      final CacheService.AsyncProcessor.deleteDevice owner;
private final AsyncProcessFunction function;
}
