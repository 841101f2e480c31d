/*
 * Completes an asynchronous updateUserPolicy call on CacheService by writing a Thrift message back
 * to the client. The processor's updateUserPolicy function builds one callback per request with
 * the frame buffer and sequence id. A successful Result is set as the success field of
 * updateUserPolicy_result and sent as a REPLY. A failure is sent as an EXCEPTION. A write that
 * throws is logged through the CacheService processor's logger, and the buffer is closed.
 */
package com.evvonex.cems.service.base.interfaces;

import com.evvonex.cems.service.base.bean.cache.Result;

import org.apache.thrift.AsyncProcessFunction;
import org.apache.thrift.TApplicationException;
import org.apache.thrift.TBase;
import org.apache.thrift.async.AsyncMethodCallback;
import org.apache.thrift.server.AbstractNonblockingServer;

class UpdateUserPolicyCallback implements AsyncMethodCallback<Result> {
    
    /**
     * The seqid passed in must be the request's sequence id, because the client uses it to match
     * this response to its call.
     */
    UpdateUserPolicyCallback(CacheService.AsyncProcessor.updateUserPolicy outer, AsyncProcessFunction func, AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
      this.outer=outer;
         this.function=func;
         this.buffer=fb;
         this.seqid=seqid;
      }

         private final AsyncProcessFunction function;
        private final AbstractNonblockingServer.AsyncFrameBuffer buffer;
        private final int seqid;
        final CacheService.AsyncProcessor.updateUserPolicy outer;
    
        @Override
        public void onComplete(Result o) {
            CacheService.updateUserPolicy_result result = new CacheService.updateUserPolicy_result();
            result.success = o;
            try {
               // The early return keeps the buffer open after a successful write; the close below
               // is reached only when sendResponse throws.
               function.sendResponse(buffer,result, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
               return;
            } catch (Exception e) {
              CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
            }
            buffer.close();
        }
    
        public void onError(Exception e) {
            byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
            TBase msg;
            CacheService.updateUserPolicy_result result = new CacheService.updateUserPolicy_result();
            msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
            // The original exception is reduced to an INTERNAL_ERROR TApplicationException holding
            // e.getMessage(), which can be null, so its type never reaches the caller.
            msg = (TBase)new TApplicationException(TApplicationException.INTERNAL_ERROR, e.getMessage());
            try {
              function.sendResponse(buffer,msg,msgType,seqid);
              return;
            } catch (Exception ex) {
              CacheService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
            }
            buffer.close();
        }
    
      }
