/*
 * Passes the outcome of a batch device update back to the Thrift client over the non-blocking
 * server. The processor binds it to one request's frame buffer and sequence id. The handler
 * completes it with a list of per-item Result values or fails it with an exception. Each path
 * builds one message and writes it through function.sendResponse, with write failures logged and
 * the buffer closed.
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

class BatchUpdateDeviceCallback implements AsyncMethodCallback<List<Result>> {
      BatchUpdateDeviceCallback(CacheService.AsyncProcessor.batchUpdateDevice owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer buffer, int seqid) {
        this.owner = owner;
        this.function = function;
        this.buffer = buffer;
        this.seqid = seqid;
      }

      public void onComplete(List<Result> response) {
        CacheService.batchUpdateDevice_result result = new CacheService.batchUpdateDevice_result();
        // A null or empty list is sent unchanged, because no check is made before the assignment.
        result.success = response;
        try {
          function.sendResponse(buffer,result, TMessageType.REPLY,seqid);
        } catch (Exception e) {
          CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
          // Once a write fails, the connection is dropped instead of an error reply being
          // attempted on it.
          buffer.close();
        }
      }
      public void onError(Exception e) {
        byte msgType = TMessageType.REPLY;
        TBase msg;
        CacheService.batchUpdateDevice_result result = new CacheService.batchUpdateDevice_result();
        msgType = TMessageType.EXCEPTION;
          // The client sees an INTERNAL_ERROR code and the message text, whatever exception the
          // update raised.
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
      final CacheService.AsyncProcessor.batchUpdateDevice owner;
private final AsyncProcessFunction function;
}
