/*
 * Returns the outcome of deleting a device by device-only id to the Thrift client once the handler
 * is done. The processor creates one instance per request holding the frame buffer and sequence
 * id. The handler calls onComplete with a single Result or onError with the cause. Both methods
 * send one message through function.sendResponse. If the send fails, the failure is logged and the
 * buffer is closed.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.cems.service.base.bean.cache.Result;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.server.AbstractNonblockingServer;

class DeleteDeviceByDevOnlyIdCallback implements AsyncMethodCallback<Result> {
      DeleteDeviceByDevOnlyIdCallback(CacheService.AsyncProcessor.deleteDeviceByDevOnlyId owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer buffer, int seqid) {
        this.owner = owner;
        this.function = function;
        this.buffer = buffer;
        this.seqid = seqid;
      }

      public void onComplete(Result response) {
        CacheService.deleteDeviceByDevOnlyId_result result = new CacheService.deleteDeviceByDevOnlyId_result();
        // The Result is stored unchanged, so a null from the handler reaches the client as an
        // unset success field.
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
        CacheService.deleteDeviceByDevOnlyId_result result = new CacheService.deleteDeviceByDevOnlyId_result();
        msgType = TMessageType.EXCEPTION;
          // The reply is typed EXCEPTION and carries INTERNAL_ERROR plus the exception's message,
          // not its class.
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
 * Must match the incoming call's id so the client can pair this reply with its request.
 */
private final int seqid;
      final CacheService.AsyncProcessor.deleteDeviceByDevOnlyId owner;
private final AsyncProcessFunction function;
}
