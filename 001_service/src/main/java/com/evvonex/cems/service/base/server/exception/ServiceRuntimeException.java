/*
 * Common unchecked base for the service exceptions, so none of them must be declared; one catch of
 * this type handles ServiceReloadException, ServiceStartException and ServiceStopException alike.
 */
package com.evvonex.cems.service.base.server.exception;

/**
 *异常处理
 * @ClassName: ServiceRuntimeException 
 * @Description: 异常处理
 *
 */
public class ServiceRuntimeException extends RuntimeException{

	private static final long serialVersionUID = 4092470160173942023L;

  public ServiceRuntimeException(String msg) {
    super(msg);
  }

  public ServiceRuntimeException(Throwable cause) {
    super(cause);
  }

  public ServiceRuntimeException(String msg, Throwable cause) {
    super(msg, cause);
  }

}
