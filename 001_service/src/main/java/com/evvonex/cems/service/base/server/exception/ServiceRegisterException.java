/*
 * An exception for a failed service registration; it only carries a message, which it hands to the
 * ServiceRuntimeException constructor.
 */
package com.evvonex.cems.service.base.server.exception;

/**
 *异常：注册服务
 * @ClassName: ServiceRegisterException 
 * @Description: 注册服务
 *
 */
public class ServiceRegisterException extends ServiceRuntimeException{

	private static final long serialVersionUID = -6390815046482617931L;
	
  public ServiceRegisterException(String msg) {
    super(msg);
  }
  
}
