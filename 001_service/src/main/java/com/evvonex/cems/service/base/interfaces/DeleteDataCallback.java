/*
 * Reports the result of a deleteData call to the Thrift client after the handler completes
 * asynchronously. Each instance is bound at construction to one request's frame buffer and
 * sequence id. The handler ends the call with one Result through onComplete or an exception
 * through onError. Either message goes out through function.sendResponse, and a failure to write
 * is logged before the buffer is closed.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.cems.service.base.bean.cache.Result;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.server.AbstractNonblockingServer;

class DeleteDataCallback implements AsyncMethodCallback<Result> {
      DeleteDataCallback(CacheService.AsyncProcessor.deleteData owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer buffer, int seqid) {
        this.owner = owner;
        this.function = function;
        this.buffer = buffer;
        this.seqid = seqid;
      }

      public void onComplete(Result response) {
        CacheService.deleteData_result result = new CacheService.deleteData_result();
        result.success = response;
        try {
          // A normal REPLY whose result struct holds the handler's Result as its success value.
          function.sendResponse(buffer,result, TMessageType.REPLY,seqid);
        } catch (Exception e) {
          CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
          buffer.close();
        }
      }
      public void onError(Exception e) {
        byte msgType = TMessageType.REPLY;
        TBase msg;
        CacheService.deleteData_result result = new CacheService.deleteData_result();
        msgType = TMessageType.EXCEPTION;
          // Any error, whatever its kind, is sent as INTERNAL_ERROR with only the message text
          // attached.
          msg = (TBase)new TApplicationException(TApplicationException.INTERNAL_ERROR,e.getMessage());
        try {
          function.sendResponse(buffer,msg,msgType,seqid);
        } catch (Exception ex) {
          CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
          // The buffer is closed because the response could not be written to it.
          buffer.close();
        }
      }
      private final AbstractNonblockingServer.AsyncFrameBuffer buffer;
private final int seqid;
      final CacheService.AsyncProcessor.deleteData owner;
private final AsyncProcessFunction function;
}
