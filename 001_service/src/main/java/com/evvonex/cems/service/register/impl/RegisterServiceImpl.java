/*
 * Registers this service with a configuration server and keeps it registered. A registerService
 * overload stores the config.properties path in the static filePath. register then builds the
 * request through getConfigBean, which reads that static path, so the path must be set first. It
 * sends the request with invokeHandler("registerService"). On result 1 or 2 it writes the returned
 * ID back to the file and starts a five-second heartbeat Quartz scheduler. On a null or 4 result
 * it stops the heartbeat and retries after ten seconds, then hands retries to a ten-minute Quartz
 * scheduler.
 */
package com.evvonex.cems.service.register.impl;

import com.sys.common.util.CommentedProperties;
import com.sys.common.util.IPAddressUtils;
import com.sys.common.util.StringUtils;
import com.sys.common.util.UUIDUtils;
import com.sys.common.util.json.JsonUtils;
import com.sys.common.util.security.CRCUtils;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bean.ResultMsgBean;
import com.evvonex.cems.service.base.bean.ServerAreaBean;
import com.evvonex.cems.service.base.interfaces.IAddressService;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.configure.utils.ReadConfigPropertiesUtils;
import com.evvonex.cems.service.register.quartzJob.QuartzHandlerJob;
import com.evvonex.cems.service.register.quartzJob.QuartzRegisterJob;
import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.client.pool.ClientHandler;
import com.evvonex.im.service.ServiceConfigBean;
import com.evvonex.im.service.ServiceConfigResult;
import com.evvonex.voa.client.ServiceFactory;
import com.evvonex.voa.exception.VoaNoneAvailableNodeException;
import com.evvonex.voa.exception.VoaTransportException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;

import org.apache.log4j.Logger;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

@SuppressWarnings({ "unused"})
public class RegisterServiceImpl {
	private static Logger log = Logger.getLogger(RegisterServiceImpl.class);
	private static ClientHandler configServiceClient;
	// Counts failed registration results across all calls; only register increments it, so once it
	// passes 3 every later failure goes straight to the ten-minute scheduler.
	public static int registerNum = 0;

	private static Scheduler schedulerHandler = null;
	private static Scheduler schedulerRegister = null;
	// Shared by the registerService overloads, which set it, and getConfigBean, which reads it; it
	// is null until an overload has run.
	static String filePath;

	/**
	 * 注册服务到配置服务器
	 * 流程:
	 * 1.从config.properties文件读服务信息:ServiceID,Name等
	 * 2.向配置服务发起注册请求,得到注册结果
	 * 3.更新config.properties文件,记录返回的ServiceID
	 * 4.启动定时任务向配置服务做心跳
	 */
	public static void registerService() {
		filePath=SystemConstants.PATH_CONFIG_PROPERTIES;
		register(filePath, "JSW");
	}

	/**
	 * 启动服务向配置服务的注册服务
	 */
	public static void registerService(String containerFlag) {
		// A blank or null flag falls back to the fixed SystemConstants path and the JSW flag.
		if(StringUtils.isBlank(containerFlag)){
			registerService();
			return;
		}
		if ("TOMCAT".equals(containerFlag)) {
			// For TOMCAT the file sits at the classpath root; URI.getPath decodes escapes, so a
			// root URL file:/opt/app%20x/classes/ gives /opt/app x/classes/config.properties.
			filePath =  URI.create(RegisterServiceImpl.class.getResource("/").toString()).getPath()+"config.properties";
		}
		else{
			filePath=SystemConstants.PATH_CONFIG_PROPERTIES;
		}
		register(filePath, containerFlag);
	}

	
	/**
	 * 创建注册服务bean
	 */
	public static ServiceConfigBean getConfigBean()
	{
	    ServiceConfigBean configBean = new ServiceConfigBean();
		try {
				String name = ReadConfigPropertiesUtils.getValue(
						filePath, "service.name");
				configBean.setServiceID(ReadConfigPropertiesUtils.getValue(
						filePath, "service.code"));
				configBean.setName(name);
				configBean.setLocation(System.getProperty("user.dir"));
				configBean.setVersion("1.0");

				/*
				 * 如果配置文件中有IP地址且IP地址可用，直接使用配置文件的中IP 若有多个IP则检查是否有配置文件中配置的IP,如果有,使用该IP
				 * 若只有一个有效IP地址，使用该IP更新配置文件
				 */
				List<String> allLocalHostIP = IPAddressUtils.getAllLocalHostIP();
				String ip = ReadConfigPropertiesUtils.getValue(
								filePath, "service.ip");
				allLocalHostIP.remove("127.0.0.1");
				// Cases: a configured IP that is local skips this block; a blank IP with exactly
				// one non-loopback address writes that address into the file and uses it; a blank
				// IP with zero or several addresses, or a configured IP that is not local, ends
				// the process.
				if (!StringUtils.isNotBlank(ip) || 
								!allLocalHostIP.contains(ip)) {
						if (StringUtils.isBlank(ip)
								&& allLocalHostIP.size() == 1) {
							CommentedProperties properties = new CommentedProperties();
							try {

								FileInputStream fis = new FileInputStream(
										filePath);
								properties.load(fis, "UTF-8");
								fis.close();
								properties.setProperty("service.ip",
										allLocalHostIP.get(0));

								FileOutputStream outputStream = new FileOutputStream(
										filePath);
								// 记录下默认使用的ip地址
								properties.store(outputStream, false);
								outputStream.close();
								ip = allLocalHostIP.get(0);
								configBean.setIp(ip);
							} catch (FileNotFoundException e) {
								log.error(
										"更新congfig.properties文件失败，文件不存在！",
										e);
							} catch (IOException e) {
								log.error(
										"更新congfig.properties文件失败，读写文件时出错！",
										e);
							}
						} else {
							log.error("获取服务器IP地址失败,请在config.properties文件中配置服务器IP!");
							// System.exit(0) stops the JVM with a normal status, so no request
							// ever reaches the configuration server.
							System.exit(0);
						}
				}
				configBean.setIp(ip);
				// The server ID depends on the IP alone, while the SSID below also takes in the
				// port.
				String serverId = IPAddressUtils.ip2UUID(ip);
				String port = ReadConfigPropertiesUtils.getValue(
						filePath, "service.port");
				// A missing or non-numeric service.port throws NumberFormatException here, which
				// the outer catch rethrows unchecked.
				configBean.setPort(Integer.parseInt(port));
				configBean.setServerID(serverId);
				configBean.setDescription(ReadConfigPropertiesUtils.getValue(filePath, "service.description"));
				configBean.setInstallTime((new Date()).getTime());
				String ssid = UUIDUtils.getUUIDFromBytes(
						(ip + port).getBytes(), false, true);
				configBean.setSSID(ssid);
				//从config.properties文件获取serverAreaId,如果没有则从地址服务取
				String serverAreaId=ReadConfigPropertiesUtils.getValue(filePath, "service.serverAreaId");
				
				// When the file already records serverAreaId, the address service is never called.
				if (StringUtils.isBlank(serverAreaId)){
					// 更新服务器区域
					if(configBean.getServiceID().equals("00FF0600")|configBean.getServiceID().equals("00FF0B00"))
							serverAreaId="serverAreaMain";
					else{
						//通过地址服务获取服务区域
						IAddressService addressService = null;
						ByteBuffer addressByteBuffer = null;
						try {
							// ServiceFactory gets 5000 as its timeout argument, which the error
							// log below reports as 5s.
							addressService = (IAddressService) ServiceFactory.getService(IAddressService.class, 5000);
							//获取本地服务器对应的服务地址，取第一个返回的服务区域参数。
							ByteBuffer addressData =  ByteBufferUtils.string2ByteBuffer("[{\"serverId\":\""+serverId+"\"}]");
							 String addressDataCrc = CRCUtils.getCRC32StringValue(addressData.array());
							 addressByteBuffer = addressService.getDataTS(IAddressService.SERVICE_CODE, IAddressService.SERVER_AREA, addressDataCrc, false, addressData, false, null, 0);
							 log.info("成功连接到配置服务，并获取到地址服务...");
							 if(addressByteBuffer!=null){
								ResultMsgBean resultMsgBean  = (ResultMsgBean) JsonUtils.json2Object(ByteBufferUtils.byteBuffer2String(addressByteBuffer), ResultMsgBean.class);
						        // Only a result of "0" is used; the area then comes from the first
						        // returned bean, and an empty list leaves serverAreaId blank.
						        if(resultMsgBean.getResult().equals("0"))
						        {
						        	JSONArray jsonArray = resultMsgBean.getJdata();
						        	 List<ServerAreaBean> addressBeans = (List<ServerAreaBean>) JSONArray.toCollection(jsonArray, ServerAreaBean.class);
						        	 
						        	if(addressBeans==null || addressBeans.size()<=0){
						        		log.error("从地址服务中获取服务区域[serverAreaId为空]");
						        	}else{
						        		serverAreaId= addressBeans.get(0).getServerAreaId();
						        		log.info("从地址服务中获取服务区域 serverAreaId:"+serverAreaId);
						        		}
						        }else{
						        		log.error("从地址服务中获取服务区域失败："+resultMsgBean.getResult()+":"+resultMsgBean.getDesc());
						        	}
							 }else{
								 log.info("从地址服务中未能获取到当前注册的所属服务区域ID !");
							 }
							
			 			} catch (VoaNoneAvailableNodeException e) {
			 				log.error("连接配置服务失败：网络不通 或 连接超时(5s) ！",e);
			 				// No reachable node aborts registration by rethrowing, whereas a
			 				// transport error is only logged and registration goes on with a blank
			 				// area.
			 				throw new RuntimeException(e);
			 			} catch (VoaTransportException e) {
							log.error("从配置服务中获取地址服务失败：未能找到有效的地址服务！",e);
						}
					}
				}
				// The area, possibly still blank, is sent as the organisation ID and later written
				// to service.serverAreaId by updateConfigure.
				configBean.setOrgID(serverAreaId);
				
				return configBean;
			} catch (Exception e) {
				// Failures while building the bean are logged along with the partly filled bean
				// and rethrown unchecked, and register wraps them again.
				log.error("向配置服务注册服务["+configBean.toString()+"]时出错！！！",e);
				throw new RuntimeException(e);
			}
	}
	
	/**
	 * 注册服务到配置服务器
	 * 流程:
	 * 1.从config.properties文件读服务信息:ServiceID,Name等
	 * 2.向配置服务发起注册请求,得到注册结果
	 * 3.更新config.properties文件,记录返回的ServiceID
	 * 4.启动定时任务向配置服务做心跳
	 */
	public static void register(String filePath, String containerFlag) {
		// The filePath parameter is used only for updateConfigure; getConfigBean reads the static
		// field, so both must name the same file.
		ServiceConfigBean configBean = new ServiceConfigBean();
		try {
			configBean=getConfigBean();
			
			log.info("当前向配置服务注册的服务是："+configBean.getServiceID()+"["+configBean.getDescription()+"]");
			log.info("被注册的服务信息是：[ip:"+configBean.getIp()+",port:"+configBean.getPort()+",name:"+configBean.getName()+",location:"+configBean.getLocation()+",orgId:"+configBean.getOrgID()+",serverID:"+configBean.getServerID()+",description:"+configBean.getDescription()+"]");
			log.info("开始向配置服务注册服务...");
			configServiceClient = ConfigServerUtil.getConfigServiceClient();
			ServiceConfigResult result = (ServiceConfigResult) configServiceClient
					.invokeHandler("registerService", new Object[] { configBean });
			// 无返回结果或返回4时视为注册失败
			if (result ==null || 4==result.getProperty() ) {
				log.info("向配置服务注册服务时失败，返回的结果是：["+(result == null ? null : result.getProperty())+"] ！");
				//注册失败后，关闭心跳任务
				destroySchedulerHandler();
				registerNum++;
				// 注册失败，10s后重新连接重试配置服务
				if (registerNum <= 3) {
					Thread.sleep(10000);
					//重新注册服务
					if("TOMCAT".equals(containerFlag))
						registerService(containerFlag);
					else
						registerService();
				} else {
					// 定时器10分钟后重试连接
					initSchedulerRegister(containerFlag);
				}
			} else if (1 == result.getProperty()) {
				log.info("向配置服务注册服务时成功，返回的结果是：["+result.getProperty()+"] 。");
				
				log.info("开始更新congfig.properties文件...");
				// updateConfigure logs file errors instead of throwing them, so the heartbeat
				// starts even if this write fails.
				updateConfigure(filePath, result.getID(),
						System.getProperty("user.dir"),configBean.getOrgID());
				// 关闭定时器
				destroySchedulerRegister();
				log.info("服务开始心跳...");
				// 启动向配置服务器发送心跳任务
				destroySchedulerHandler();
				initSchedulerHandler(containerFlag);
			} else if (2 == result.getProperty()) {
				log.info("向配置服务注册服务时成功，返回的结果是：["+result.getProperty()+"] 。");
				log.info("开始更新congfig.properties文件...");
				// 更新当前服务 的id和ssid
				updateConfigure(filePath, result.getID(),
						System.getProperty("user.dir"),configBean.getOrgID());
				// 关闭定时器
				destroySchedulerRegister();
				log.info("服务开始心跳...");
				// 启动向配置服务器发送心跳任务
				destroySchedulerHandler();
				initSchedulerHandler(containerFlag);
			}
			
		} catch (Exception e) {
			// InterruptedException from the sleep and exceptions from recursive retries also end
			// up here and are rethrown unchecked.
			log.error("向配置服务注册服务["+configBean.toString()+"]时出错！！！",e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 重新注册服务
	 *
	 */
	public static void reRegisterService() {
		// 关闭定时器
		destroySchedulerHandler();
		// Always uses the JSW path and flag; the overload below resolves the path from its
		// container flag.
		registerService();
	}
	
	/**
	 * 重新注册服务
	 *
	 */
	public static void reRegisterService(String containerFlag) {
		// 关闭定时器
		destroySchedulerHandler();
		registerService(containerFlag);
	}

	/**
	 * 更新Configure文件基本信息
	 */
	public static void updateConfigure(String filePath, String serviceId,
			String localPath, String orgId) {
		CommentedProperties properties = new CommentedProperties();

		try {
			File file = new File(filePath);
			log.info("更新前config文件大小为："+ file.length());
			FileInputStream fis = new FileInputStream(filePath);
			properties.load(fis, "UTF-8");
			fis.close();
			// service.id is written only while blank, so the first assigned ID is kept, but
			// service.ssid is overwritten with the returned ID on every success.
			if (StringUtils.isBlank(properties.getProperty("service.id"))) {
				properties.setProperty("service.id", serviceId);
			}
			properties.setProperty("service.ssid", serviceId);
			properties.setProperty("service.location", localPath);
			properties.setProperty("service.serverAreaId", orgId);

			// Opening the output stream truncates the file at once, so all properties must already
			// be loaded into memory above.
			FileOutputStream outputStream = new FileOutputStream(filePath);
			properties.store(outputStream, false);
			outputStream.close();

			File fileEnd = new File(filePath);
			log.info("更新后config文件大小为："+ fileEnd.length());
			log.info("更新congfig.properties文件成功！");

		} catch (FileNotFoundException e) {
			log.error("更新congfig.properties文件失败，文件不存在！",e);
		} catch (IOException e) {
			log.error("更新congfig.properties文件失败，读写文件时出错！",e);
		}
	}

	/**
	 * 启动定时注册任务，每10分钟重试一次注册
	 */
	public static void initSchedulerRegister(final String container) {
		SchedulerFactory sff = null;
		try {
			// A scheduler is built only when none exists or it was never started, so repeated
			// failures do not schedule the registerJob identity twice.
			if (schedulerRegister == null || !schedulerRegister.isStarted()) {
				sff = new StdSchedulerFactory();
				schedulerRegister = sff.getScheduler();

				JobDetail registerjob = JobBuilder
						.newJob(new QuartzRegisterJob(container).getClass())
						.withIdentity("registerJob", "register").build();

				// 每10分钟执行一次
				CronTrigger registerTrigger = TriggerBuilder
						.newTrigger()
						.withIdentity("registerTrigger", "register")
						.withSchedule(
								CronScheduleBuilder
										.cronSchedule("0 0/10 * * * ?")).build();

				schedulerRegister.scheduleJob(registerjob, registerTrigger);
				schedulerRegister.start();
			}
		} catch (SchedulerException e) {
			// A scheduling failure is only logged, and register returns normally.
			log.info("注册任务启动失败！");
		}
	}


	public static void destroySchedulerRegister() {
		if (schedulerRegister != null) {
			try {
				if (!schedulerRegister.isShutdown()) {
					schedulerRegister.shutdown();
				}
				// as in destroySchedulerHandler: a shut-down scheduler still reports isStarted()
				schedulerRegister = null;
			} catch (SchedulerException e) {
				log.info("注册任务销毁失败！");
			}
		}
	}

	/**
	 * 启动向配置服务发送心跳的定时任务
	 */
	public static void initSchedulerHandler(String container) {
		SchedulerFactory sf = null;
		try {
			if (schedulerHandler == null || !schedulerHandler.isStarted()) {
				sf = new StdSchedulerFactory();
				schedulerHandler = sf.getScheduler();

				JobDetail handlerJob = JobBuilder
						.newJob(new QuartzHandlerJob(container).getClass())
						.withIdentity("handlerJob", "handler").build();

				// 每5秒执行一次
				CronTrigger handlerJobTrigger = TriggerBuilder.newTrigger()
						.withIdentity("handlerTrigger", "handler")
						.withSchedule(CronScheduleBuilder.cronSchedule("0/5 * * * * ?")).build();

				schedulerHandler.scheduleJob(handlerJob, handlerJobTrigger);
				schedulerHandler.start();
				log.info("启动服务定时心跳任务成功。");
			}
		} catch (SchedulerException e) {
			// Only logged, so a registration that succeeded still returns even though no heartbeat
			// is running.
			log.error("启动服务定时心跳任务失败！",e);
		}
	}

	public static void destroySchedulerHandler() {
		if (schedulerHandler != null) {
			try {
				if (!schedulerHandler.isShutdown()) {
					schedulerHandler.shutdown();
				}
				// Clearing the field lets the null check in initSchedulerHandler build a new
				// scheduler, because a Quartz scheduler cannot be restarted after shutdown.
				schedulerHandler = null;
			} catch (SchedulerException e) {
				log.error("心跳任务销毁失败！");
			}
		}
	}

}
