/*
 * Unchecked ServiceRuntimeException subtype with no extra state; its constructors hand a message,
 * a cause or both to the parent, so callers can catch it apart from its siblings.
 */
package com.evvonex.cems.service.base.server.exception;

/**
 *异常：停止服务
 * @ClassName: ServiceStopException 
 * @Description: 停止服务
 *
 */
public class ServiceStopException extends ServiceRuntimeException{

	private static final long serialVersionUID = -3719968227810625358L;

  public ServiceStopException(String msg) {
    super(msg);
  }

  public ServiceStopException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public ServiceStopException(Throwable cause) {
    super(cause);
  }

}
