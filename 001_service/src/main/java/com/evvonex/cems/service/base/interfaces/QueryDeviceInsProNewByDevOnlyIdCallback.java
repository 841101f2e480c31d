/*
 * Writes the response for an asynchronous queryDeviceInsProNewByDevOnlyId call onto the client's
 * frame buffer. A list of DeviceProduct entries is sent as the success field of the method's
 * result struct. An error is sent as an application exception with the internal-error code. The
 * request's sequence id is attached to both responses.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.cems.service.base.bean.cache.DeviceProduct;

import java.util.List;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

class QueryDeviceInsProNewByDevOnlyIdCallback implements AsyncMethodCallback<List<DeviceProduct>> {
  private final AsyncProcessFunction function;
  /**
   * The sequence id is held from the request so the response returns to the same pending call on
   * the client side.
   */
  private final int seqid;
  private final AbstractNonblockingServer.AsyncFrameBuffer frameBuffer;
  
  QueryDeviceInsProNewByDevOnlyIdCallback(CacheService.AsyncProcessor.queryDeviceInsProNewByDevOnlyId owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer frameBuffer, int seqid)
  {
    this.function = function;
    this.frameBuffer = frameBuffer;
    this.seqid = seqid;
  }
  
  public void onComplete(List<DeviceProduct> value)
  {
    CacheService.queryDeviceInsProNewByDevOnlyId_result result = new CacheService.queryDeviceInsProNewByDevOnlyId_result();
    // The list is stored as it is, whether it is empty or full, and message type 2 sends it as a
    // Thrift REPLY.
    result.success = value;
    try
    {
      this.function.sendResponse(this.frameBuffer, result, (byte)2, this.seqid);
    }
    catch (Exception exception)
    {
      CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", exception);
      // If writing fails, the frame buffer is closed, so the client receives no list and no error
      // for this call.
      this.frameBuffer.close();
    }
  }
  
  public void onError(Exception error)
  {
    byte msgType = 2;
    new CacheService.queryDeviceInsProNewByDevOnlyId_result();
    // 3 = exception message, 6 = internal error
    msgType = 3;
    // The client sees only this message text, which is null when the exception carries no message.
    TBase msg = (TBase)new TApplicationException(6, error.getMessage());

    try
    {
      this.function.sendResponse(this.frameBuffer, msg, msgType, this.seqid);
    }
    catch (Exception exception)
    {
      CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", exception);
      this.frameBuffer.close();
    }
  }
}
