/*
 * Writes the outcome of a batch device query back to the calling Thrift client. Each instance
 * belongs to one request and holds its frame buffer and sequence id. It waits for the handler to
 * call onComplete with a list of DeviceCache entries or onError with the cause. Either way a
 * single message is handed to function.sendResponse, and if that throws, the failure is logged and
 * the buffer is closed.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.cems.service.base.bean.cache.DeviceCache;

import java.util.List;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.server.AbstractNonblockingServer;

class BatchQueryDeviceCallback implements AsyncMethodCallback<List<DeviceCache>> {
      BatchQueryDeviceCallback(CacheService.AsyncProcessor.batchQueryDevice owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer buffer, int seqid) {
        this.owner = owner;
        this.function = function;
        this.buffer = buffer;
        this.seqid = seqid;
      }

      public void onComplete(List<DeviceCache> response) {
        CacheService.batchQueryDevice_result result = new CacheService.batchQueryDevice_result();
        result.success = response;
        try {
          // REPLY marks a normal return, and the seqid ties it to the request being answered.
          function.sendResponse(buffer,result, TMessageType.REPLY,seqid);
        } catch (Exception e) {
          CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
          buffer.close();
        }
      }
      public void onError(Exception e) {
        byte msgType = TMessageType.REPLY;
        TBase msg;
        CacheService.batchQueryDevice_result result = new CacheService.batchQueryDevice_result();
        msgType = TMessageType.EXCEPTION;
          // Only the exception's message reaches the client, while its class and stack trace stay
          // on the server.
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
      final CacheService.AsyncProcessor.batchQueryDevice owner;
private final AsyncProcessFunction function;
}
