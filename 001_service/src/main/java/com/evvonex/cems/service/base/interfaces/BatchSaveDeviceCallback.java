/*
 * Reports the outcome of a batch device save to the Thrift client that issued it. It is built per
 * request with the frame buffer and sequence id. It then receives either a list of Result values
 * from the handler through onComplete or an exception through onError. Both methods produce one
 * message for function.sendResponse, and a failed write is logged through the processor's LOGGER
 * and closes the buffer.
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

class BatchSaveDeviceCallback implements AsyncMethodCallback<List<Result>> {
      BatchSaveDeviceCallback(CacheService.AsyncProcessor.batchSaveDevice owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer buffer, int seqid) {
        this.owner = owner;
        this.function = function;
        this.buffer = buffer;
        this.seqid = seqid;
      }

      public void onComplete(List<Result> response) {
        CacheService.batchSaveDevice_result result = new CacheService.batchSaveDevice_result();
        // The handler's per-item list is carried as is, so the whole batch outcome travels in a
        // single REPLY.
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
        CacheService.batchSaveDevice_result result = new CacheService.batchSaveDevice_result();
        msgType = TMessageType.EXCEPTION;
          // Whatever went wrong in the save is reduced to INTERNAL_ERROR plus the exception's
          // message text.
          msg = (TBase)new TApplicationException(TApplicationException.INTERNAL_ERROR,e.getMessage());
        try {
          function.sendResponse(buffer,msg,msgType,seqid);
        } catch (Exception ex) {
          CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
          buffer.close();
        }
      }
      private final AbstractNonblockingServer.AsyncFrameBuffer buffer;
private final int seqid;
      final CacheService.AsyncProcessor.batchSaveDevice owner;
private final AsyncProcessFunction function;
}
