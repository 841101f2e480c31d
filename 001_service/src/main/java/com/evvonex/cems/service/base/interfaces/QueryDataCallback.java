/*
 * Writes the result or failure of an asynchronous queryData call to the client's frame buffer. A
 * successful string is wrapped in the queryData result struct and sent as a reply. An error is
 * sent instead as an internal-error application exception. Both responses reuse the original
 * sequence id.
 */
package com.evvonex.cems.service.base.interfaces;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

class QueryDataCallback implements AsyncMethodCallback<String> {
  private final AsyncProcessFunction function;
  /**
   * The sequence id is copied into the response so the client can pair it with the request that
   * caused it.
   */
  private final int seqid;
  private final AbstractNonblockingServer.AsyncFrameBuffer frameBuffer;
  
  QueryDataCallback(CacheService.AsyncProcessor.queryData owner, AsyncProcessFunction function, AbstractNonblockingServer.AsyncFrameBuffer frameBuffer, int seqid)
  {
    this.function = function;
    this.frameBuffer = frameBuffer;
    this.seqid = seqid;
  }
  
  public void onComplete(String value)
  {
    CacheService.queryData_result result = new CacheService.queryData_result();
    result.success = value;
    try
    {
      // Type 2 marks this as a normal Thrift REPLY that carries the string in the success field.
      this.function.sendResponse(this.frameBuffer, result, (byte)2, this.seqid);
    }
    catch (Exception exception)
    {
      CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", exception);
      // Closing the frame buffer after a failed write ends the exchange, so the client never sees
      // a result.
      this.frameBuffer.close();
    }
  }
  
  public void onError(Exception error)
  {
    byte msgType = 2;
    new CacheService.queryData_result();
    // 3 = exception message, 6 = internal error
    msgType = 3;
    // The cause is reduced to its message string, and any stack trace or exception type is not
    // sent.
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
