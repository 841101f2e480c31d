/*
 * Enum of server choices where each constant builds a fresh Service on every getService call, so
 * no instance is shared between callers. DEFAULT and TTHREADEDSELECTOR both create
 * ServiceTThreadedSelectorServer, TNONBLOCKING creates ServiceTNonblockingServer and TTHREADPOOL
 * creates ServiceTThreadPoolServer.
 */
package com.evvonex.cems.service.base.server.factory;

import com.evvonex.cems.service.base.server.Service;
import com.evvonex.cems.service.base.server.ServiceTNonblockingServer;
import com.evvonex.cems.service.base.server.ServiceTThreadPoolServer;
import com.evvonex.cems.service.base.server.ServiceTThreadedSelectorServer;

/**
 *服务创建工厂
 * @ClassName: ServiceFactory 
 * @Description: 服务创建工厂
 *
 */
public enum ServiceFactory {

	/**
	 * 默认使用TThreadedSelectorServer
	 */
  DEFAULT {
    @Override public Service getService() {
      return new ServiceTThreadedSelectorServer();
    }
  },
  TTHREADEDSELECTOR {
    @Override public Service getService() {
      return new ServiceTThreadedSelectorServer();
    }
  },
  TNONBLOCKING {
    @Override public Service getService() {
      return new ServiceTNonblockingServer();
    }
  },
  TTHREADPOOL {
    @Override public Service getService() {
      return new ServiceTThreadPoolServer();
    }
  };
  /**
   * Abstract, so every constant must supply its own factory body.
   */
  public abstract Service getService();
}
