/*
 * Unchecked subtype of ServiceRuntimeException that adds no state; its three constructors forward
 * a message, a cause or both, so catch blocks can single it out.
 */
package com.evvonex.cems.service.base.server.exception;

/**
 *异常：重新加载
 * @ClassName: ServiceReloadException 
 * @Description: 重新加载
 *
 */
public class ServiceReloadException extends ServiceRuntimeException{

	private static final long serialVersionUID = 1773736034688424141L;

  public ServiceReloadException(String msg, Throwable cause) {
    super(msg, cause);
  }

  public ServiceReloadException(String msg) {
    super(msg);
  }

  public ServiceReloadException(Throwable cause) {
    super(cause);
  }
}
