/*
 * Answers a deleteAccount2UserOnlyId request on the Thrift connection once the handler finishes
 * asynchronously. One instance holds the frame buffer and sequence id of a single call. The
 * handler reports a single Result through onComplete or a failure through onError. Both build one
 * message for function.sendResponse. If sending throws, the error is logged on the processor's
 * LOGGER and the buffer is closed.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.cems.service.base.bean.cache.Result;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.server.AbstractNonblockingServer;

class DeleteAccount2UserOnlyIdCallback implements AsyncMethodCallback<Result> {
      DeleteAccount2UserOnlyIdCallback(CacheService.AsyncProcessor.deleteAccount2UserOnlyId owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer buffer, int seqid) {
        this.owner = owner;
        this.function = function;
        this.buffer = buffer;
        this.seqid = seqid;
      }

      public void onComplete(Result response) {
        CacheService.deleteAccount2UserOnlyId_result result = new CacheService.deleteAccount2UserOnlyId_result();
        // The single Result, null included, goes into success and is sent as a REPLY.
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
        CacheService.deleteAccount2UserOnlyId_result result = new CacheService.deleteAccount2UserOnlyId_result();
        msgType = TMessageType.EXCEPTION;
          // The exception's type is not kept, and only its message travels inside an
          // INTERNAL_ERROR application exception.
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
 * Copied into the reply header so the client can link this response to the call it made.
 */
private final int seqid;
      final CacheService.AsyncProcessor.deleteAccount2UserOnlyId owner;
private final AsyncProcessFunction function;
}
