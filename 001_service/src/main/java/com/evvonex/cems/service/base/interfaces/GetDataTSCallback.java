/*
 * Sends the result of an asynchronous getDataTS call on CommonService back to the caller. The
 * getDataTS processor function supplies the frame buffer and sequence id for each request. A
 * successful ByteBuffer is wrapped in getDataTS_result and written as a REPLY. A failure is
 * written as an EXCEPTION message. A write that throws is logged and ends in closing the buffer.
 */
package com.evvonex.cems.service.base.interfaces;

import java.nio.ByteBuffer;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

class GetDataTSCallback implements AsyncMethodCallback<ByteBuffer> {
    
    /**
     * The stored seqid is echoed in the response so the client can pair it with the request that
     * is waiting.
     */
    GetDataTSCallback(CommonService.AsyncProcessor.getDataTS outer, AsyncProcessFunction func, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      this.outer=outer;
         this.function=func;
         this.buffer=fb;
         this.seqid=seqid;
      }

         private final AsyncProcessFunction function;
        private final AbstractNonblockingServer.AsyncFrameBuffer buffer;
        private final int seqid;
        final CommonService.AsyncProcessor.getDataTS outer;
    
        @Override
        public void onComplete(ByteBuffer o) {
            CommonService.getDataTS_result result = new CommonService.getDataTS_result();
            result.success = o;
            try {
               // When sendResponse succeeds, the method returns at once; buffer.close() below runs
               // only after a failed write.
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
            CommonService.getDataTS_result result = new CommonService.getDataTS_result();
            msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
            // The cause is flattened to an INTERNAL_ERROR TApplicationException whose text is
            // e.getMessage(), possibly null, so the client gets no exception type.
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
