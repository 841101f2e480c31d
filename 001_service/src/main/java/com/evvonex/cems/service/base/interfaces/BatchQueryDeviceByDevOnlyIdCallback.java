/*
 * Returns the DeviceCache entries found by a batch lookup on device-only ids to the Thrift client
 * over a non-blocking server connection. Construction captures the frame buffer and sequence id
 * for one request. The handler then supplies either the list of entries or an exception.
 * onComplete and onError each build one outgoing message and pass it to function.sendResponse, and
 * a write failure is logged before the buffer is closed.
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

class BatchQueryDeviceByDevOnlyIdCallback implements AsyncMethodCallback<List<DeviceCache>> {
      BatchQueryDeviceByDevOnlyIdCallback(CacheService.AsyncProcessor.batchQueryDeviceByDevOnlyId owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer buffer, int seqid) {
        this.owner = owner;
        this.function = function;
        this.buffer = buffer;
        this.seqid = seqid;
      }

      public void onComplete(List<DeviceCache> response) {
        CacheService.batchQueryDeviceByDevOnlyId_result result = new CacheService.batchQueryDeviceByDevOnlyId_result();
        // The list goes out exactly as the handler produced it, in its order and without
        // filtering.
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
        CacheService.batchQueryDeviceByDevOnlyId_result result = new CacheService.batchQueryDeviceByDevOnlyId_result();
        // Because the message type is EXCEPTION, a Thrift client reads a TApplicationException
        // with code INTERNAL_ERROR rather than a result struct.
        msgType = TMessageType.EXCEPTION;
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
      final CacheService.AsyncProcessor.batchQueryDeviceByDevOnlyId owner;
private final AsyncProcessFunction function;
}
