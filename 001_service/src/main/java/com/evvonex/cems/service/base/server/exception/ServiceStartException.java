/*
 * Unchecked ServiceRuntimeException subtype with no extra state; its constructors pass a message,
 * a cause or both upward, so callers can catch it apart from its sibling exceptions.
 */
package com.evvonex.cems.service.base.server.exception;

/**
 *异常：开始服务
 * @ClassName: ServiceStartException 
 * @Description: 开始服务
 *
 */
public class ServiceStartException extends ServiceRuntimeException{

	private static final long serialVersionUID = 3589443351333934953L;
	
  public ServiceStartException(String msg) {
    super(msg);
  }

  public ServiceStartException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public ServiceStartException(Throwable cause) {
    super(cause);
  }
  
}
