/*
 * Turns the outcome of an asynchronous getDataTC call on CommonService into the Thrift message for
 * the waiting client. The processor's getDataTC function creates one callback per request, holding
 * the frame buffer and the sequence id. onComplete or onError then writes a REPLY or EXCEPTION
 * through that function. If the write throws, the error is logged and the buffer is closed.
 */
package com.evvonex.cems.service.base.interfaces;

import java.nio.ByteBuffer;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

class GetDataTCCallback implements AsyncMethodCallback<ByteBuffer> {
    
    /**
     * seqid must be the incoming request's sequence id, because a Thrift client matches the
     * response to its call by that id.
     */
    GetDataTCCallback(CommonService.AsyncProcessor.getDataTC outer, AsyncProcessFunction func, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      this.outer=outer;
         this.function=func;
         this.buffer=fb;
         this.seqid=seqid;
      }

         private final AsyncProcessFunction function;
        private final AbstractNonblockingServer.AsyncFrameBuffer buffer;
        private final int seqid;
        final CommonService.AsyncProcessor.getDataTC outer;
    
        @Override
        public void onComplete(ByteBuffer o) {
            CommonService.getDataTC_result result = new CommonService.getDataTC_result();
            result.success = o;
            try {
               // Returning here skips the close below, so the connection is closed only when
               // writing the reply throws.
               function.sendResponse(buffer,result, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
               return;
            } catch (Exception e) {
              CommonService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
            }
            buffer.close();
        }
    
        public void onError(Exception e) {
            byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
            TBase msg;
            CommonService.getDataTC_result result = new CommonService.getDataTC_result();
            msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
            // Every failure is sent as INTERNAL_ERROR carrying only the exception's message, which
            // may be null; the exception's type and stack are not sent.
            msg = (TBase)new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
            try {
              function.sendResponse(buffer,msg,msgType,seqid);
              return;
            } catch (Exception ex) {
              CommonService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
            }
            buffer.close();
        }
    
      }
