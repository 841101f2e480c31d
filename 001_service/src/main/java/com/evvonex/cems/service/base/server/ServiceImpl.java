/*
 * Shared base for Thrift service hosts. start wraps a CommonService or CacheService implementation
 * in its generated Processor, adds a binary protocol factory if none was set, and hands both to
 * the subclass doStart. doStart builds the concrete TServer, stores it in server and runs it. stop
 * and restart act on that stored server from other threads, while register and reRegister pass the
 * work to the static RegisterServiceImpl.
 */
package com.evvonex.cems.service.base.server;

import com.evvonex.cems.service.base.interfaces.CacheService;
import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.server.exception.ServiceRegisterException;
import com.evvonex.cems.service.base.server.exception.ServiceReloadException;
import com.evvonex.cems.service.base.server.exception.ServiceStartException;
import com.evvonex.cems.service.base.server.exception.ServiceStopException;
import com.evvonex.cems.service.register.impl.RegisterServiceImpl;

import java.util.Map;

import org.apache.log4j.Logger;
import org.apache.thrift.TProcessor;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.server.TServer;

/**
 * 服务方法入口实现类抽象方法
 * 
 */
public abstract class ServiceImpl implements Service {
	private Logger log = Logger.getLogger(ServiceImpl.class);
	/**
	 * 服务基本信息
	 */
	protected ServiceInfo info = new ServiceInfo();
	/**
	 * 服务启动实例
	 */
	protected volatile TServer server;
	
	/**
	 * 协议处理类
	 */
	private TBinaryProtocol.Factory proFactory;

	/**
	 * 设置除基础参数外的其它参数
	 */
	public void setOptions(Map<String, String> params) {
		// Subclass doStart methods read these options when they build their server, so options
		// must be set before start to have any effect.
		info.setOptions(params);
	}

	/**
	 * 获取服务基本信息
	 * 
	 */
	public ServiceInfo getServerInfo() {
		return info;
	}

	/**
	 * @param proFactory
	 *            the proFactory to set
	 */
	public void setProFactory(TBinaryProtocol.Factory proFactory) {
		this.proFactory = proFactory;
	}

	/**
	 * 启动服务
	 * 
	 */
	public void start(final CommonService.Iface serviceImpl) throws ServiceStartException {
		// 根据服务实现生成processor
		TProcessor processor = new CommonService.Processor<CommonService.Iface>(serviceImpl);
		// The first start without an injected factory creates a default binary factory and keeps
		// it in the field, so later starts and restarts reuse that same instance.
		if (proFactory == null) {
			proFactory = new TBinaryProtocol.Factory();
		}
		// In every subclass shown, doStart calls serve() on this thread, so start does not return
		// while the server is running.
		doStart(processor, proFactory);
	}
	
	/**
	 * 启动服务
	 * 
	 */
	public void start(final CacheService.Iface serviceImpl) throws ServiceStartException {
		// 根据服务实现生成processor
		TProcessor processor = new CacheService.Processor<CacheService.Iface>(serviceImpl);
		// Both start overloads share the one proFactory field, so whichever runs first decides the
		// default.
		if (proFactory == null) {
			proFactory = new TBinaryProtocol.Factory();
		}
		doStart(processor, proFactory);
	}

	/**
	 * 关闭服务
	 * 
	 */
	public void stop() throws ServiceStopException {
		// Asks the server stored by the last doStart to stop; its serve() call then returns on the
		// thread that called start.
		server.stop();
	}

	/**
	 * 重新启动服务，等待原服务停止后在新线程中启动
	 * 
	 */
	public void restart(final CommonService.Iface serviceImpl) throws ServiceStartException, ServiceStopException {
		// stop only signals the server, so the thread below polls isServing and starts again only
		// after the old server has actually shut down.
		stop();
		Thread th = new Thread(new Runnable() {
			public void run() {
				// Checks once a second; the new server reads the same service.port from
				// configuration, so it waits for the old one to finish serving.
				while (server.isServing()) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						log.error("停止服务失败", e);
						// run cannot declare checked exceptions, so these exceptions end only this
						// background thread; restart has already returned to its caller by then.
						throw new ServiceStopException("停止服务失败", e);
					}
				}
				try {
					// start runs on this background thread and stays inside serve() for the life
					// of the new server.
					start(serviceImpl);
				} catch (Exception e) {
					log.error("启动服务失败", e);
					throw new ServiceStartException("启动服务失败", e);
				}
			}
		});
		// restart returns as soon as the thread is started, before the new server is up.
		th.start();
	}

	/**
	 * 重新启动服务，等待原服务停止后在新线程中启动
	 * 
	 */
	public void restart(final CacheService.Iface serviceImpl) throws ServiceStartException, ServiceStopException {
		// Same stop, poll and start sequence as the CommonService restart, using the CacheService
		// processor instead.
		stop();
		Thread th = new Thread(new Runnable() {
			public void run() {
				while (server.isServing()) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						log.error("停止服务失败", e);
						throw new ServiceStopException("停止服务失败", e);
					}
				}
				try {
					start(serviceImpl);
				} catch (Exception e) {
					log.error("启动服务失败", e);
					throw new ServiceStartException("启动服务失败", e);
				}
			}
		});
		th.start();
	}

	/**
	 * Implementations build a concrete TServer from the processor and factory, assign it to
	 * server, and run it on the calling thread.
	 */
	protected abstract void doStart(TProcessor processor,
			TBinaryProtocol.Factory proFactory);

	/**
	 * 注册服务
	 * 
	 * @throws ServiceRegisterException
	 * 
	 */
	public void register() throws ServiceRegisterException {
		RegisterServiceImpl.registerService();
	}

	/**
	 * 重新注册服务
	 * 
	 * @throws ServiceRegisterException
	 * 
	 */
	public void reRegister(String serverAreaId) throws ServiceRegisterException {
		// Re-registration is done statically by RegisterServiceImpl; serverAreaId is not passed to
		// it.
		RegisterServiceImpl.reRegisterService();
	}

	/**
	 * 重新加载配置，默认不做处理
	 * 
	 */
	public void reload() throws ServiceReloadException {
	}

}
