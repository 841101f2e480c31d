/*
 * Collects start-up settings fluently: service, register, addTimingTasks and policyParserCallable
 * only record values, and startUp acts on them in a fixed order. updateProfiles returns a
 * ProfilesUpdater tied to this instance. Its updateLocalProfiles rewrites the chosen local
 * properties files from the address service and hands the bootstrap back, so a chain can refresh
 * files and then continue to startUp. The static helpers update, first and updateServerArea are
 * shared by every profile the updater refreshes.
 */
package com.evvonex.cems.service.base.bootstrap;

import com.sys.common.util.IPAddressUtils;
import com.sys.common.util.json.JsonUtils;
import com.evvonex.cems.service.base.ReadConfigFileUtil;
import com.evvonex.cems.service.base.ServiceInvokerHandler;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bean.AddressServiceParamBean;
import com.evvonex.cems.service.base.bean.AddressServiceStatics;
import com.evvonex.cems.service.base.bean.ConfigBean;
import com.evvonex.cems.service.base.bean.FTPBean;
import com.evvonex.cems.service.base.bean.FastDFSBean;
import com.evvonex.cems.service.base.bean.JdbcBean;
import com.evvonex.cems.service.base.bean.RedisBean;
import com.evvonex.cems.service.base.bean.ServerAreaBean;
import com.evvonex.cems.service.base.bean.TimerBean;
import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.interfaces.IAddressService;
import com.evvonex.cems.service.base.server.Service;
import com.evvonex.cems.service.base.server.ServiceRegisterHandler;
import com.evvonex.cems.service.base.server.exception.ServiceStartException;
import com.evvonex.cems.service.base.server.factory.ServiceFactory;
import com.evvonex.cems.service.base.util.JsonExpandUtils;
import com.evvonex.cems.service.base.util.PolicyXmlParseUtils;
import com.evvonex.cems.service.configure.quartzJob.QuartzConfigureJob;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.quartz.CronScheduleBuilder;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 服务启动引导：刷新本地配置文件，启动Thrift服务，注册到配置服务，启动定时任务，解析服务策略
 */
public class ServiceBootstrap {

	private static final Logger log = LoggerFactory.getLogger(ServiceBootstrap.class);

	/**
	 * 定时任务在服务策略中没有配置cron时使用的默认值(每5分钟)
	 */
	public static final String DEFAULT_TIMING_CRON = "0 0/5 * * * ?";

	/**
	 * Every job and trigger goes in this group. Trigger names are the task name plus "Trigger",
	 * and the map keys keep task names distinct.
	 */
	private static final String TIMING_GROUP = "serviceTimingTasks";

	/**
	 * 等待服务端口开始监听的最长时间(毫秒)
	 */
	private static final long START_TIMEOUT = 10000L;

	/**
	 * Stays null until service() is called, and startServer passes it to server.start as it is.
	 */
	private CommonService.Iface serviceImpl;

	private boolean register;

	/**
	 * LinkedHashMap keeps insertion order, so jobs are scheduled and logged in the order they were
	 * added. Adding a name twice replaces the earlier job class.
	 */
	private final Map<String, Class<? extends Job>> timingTasks = new LinkedHashMap<>();

	private ServicePolicyParserHandler.PolicyParserCallable policyParserCallable;

	/**
	 * 服务实现(Thrift接口实现类)
	 */
	public ServiceBootstrap service(CommonService.Iface serviceImpl) {
		this.serviceImpl = serviceImpl;
		return this;
	}

	/**
	 * 启动时向配置服务注册并心跳
	 */
	public ServiceBootstrap register() {
		this.register = true;
		return this;
	}

	/**
	 * Adds a Quartz job under a task name; its cron is the timer of that name in the policy XML,
	 * else DEFAULT_TIMING_CRON.
	 */
	public ServiceBootstrap addTimingTasks(String taskName, Class<? extends Job> jobClass) {
		timingTasks.put(taskName, jobClass);
		return this;
	}

	/**
	 * 服务策略<params>解析回调
	 */
	public ServiceBootstrap policyParserCallable(ServicePolicyParserHandler.PolicyParserCallable policyParserCallable) {
		this.policyParserCallable = policyParserCallable;
		return this;
	}

	/**
	 * In this order: the local policy file's <params> go to the policy callable (a failure is
	 * logged, the service starts anyway; the callable also serves later policy notices); the
	 * Thrift server (ServiceFactory.DEFAULT) starts on service.port of config.properties in its
	 * own thread and this waits until the port accepts connections; the service registers with
	 * the config server when register() was called; the timing tasks are scheduled. Throws
	 * ServiceStartException when the server or the tasks cannot start.
	 */
	public ServiceBootstrap startUp() {
		if (policyParserCallable != null) {
			// Stored before the local parse is tried, so later policy notices reach the callable
			// even when the local file cannot be parsed.
			ServicePolicyParserHandler.setPolicyParserCallable(policyParserCallable);
			try {
				ServicePolicyParserHandler.parseLocalServicePolicy(policyParserCallable);
			} catch (Exception e) {
				// Catches a missing or malformed policy file as well as anything the callable
				// throws.
				log.error("解析本地服务策略失败:" + SystemConstants.PATH_POLICY_XML, e);
			}
		}
		// Throws ServiceStartException on failure, and then neither registration nor the timing
		// tasks run.
		startServer();
		if (register) {
			// Runs only after the port has answered, so the config server never receives a service
			// that is not listening.
			ServiceRegisterHandler.register();
		}
		startTimingTasks();
		log.info("服务启动完成");
		return this;
	}

	private void startServer() {
		// A non-numeric service.port throws NumberFormatException here, before any thread starts.
		int port = Integer.parseInt(ReadConfigFileUtil.toDefaultPropertiesHelper().getServicePort().trim());
		final Service server = ServiceFactory.DEFAULT.getService();
		final AtomicReference<Throwable> failure = new AtomicReference<>();
		// The wait below treats a thread that is still running as a server that is up. If start
		// returns or throws, the thread ends and the wait fails.
		Thread thread = new Thread(() -> {
			try {
				server.start(serviceImpl);
			} catch (Throwable e) {
				failure.set(e);
				log.error("服务启动失败", e);
			}
		}, "service-thrift-" + port);
		thread.start();
		// Each round sleeps 100 ms and then tries a loopback connect with a 500 ms timeout. With
		// the 10000 ms deadline there are at most about 100 rounds, fewer when connects wait for
		// their timeout.
		long deadline = System.currentTimeMillis() + START_TIMEOUT;
		while (thread.isAlive() && System.currentTimeMillis() < deadline) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and stops waiting, which leads to the exception
				// below.
				Thread.currentThread().interrupt();
				break;
			}
			try (Socket socket = new Socket()) {
				socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
				// Checked again because a connect can succeed against another process on the port
				// while this server's thread has already died.
				if (thread.isAlive()) {
					log.info("服务已在端口{}上启动", port);
					return;
				}
			} catch (IOException e) {
				// not listening yet
			}
		}
		// The cause is the thread's Throwable. It is null after a timeout or an interrupt while
		// the thread still runs.
		throw new ServiceStartException("服务未能在端口" + port + "上启动", failure.get());
	}

	private void startTimingTasks() {
		if (timingTasks.isEmpty()) {
			return;
		}
		try {
			// A scheduler of its own: RegisterServiceImpl shuts the default Quartz scheduler down
			// when it re-registers, which must not stop these tasks.
			Properties props = new Properties();
			// A name other than the default one makes StdSchedulerFactory create a separate
			// scheduler.
			props.setProperty("org.quartz.scheduler.instanceName", "ServiceBootstrapScheduler");
			// Uses one thread per task, so no task waits for another. The empty check above keeps
			// the count at 1 or more.
			props.setProperty("org.quartz.threadPool.threadCount", String.valueOf(timingTasks.size()));
			props.setProperty("org.quartz.scheduler.skipUpdateCheck", "true");
			Scheduler scheduler = new StdSchedulerFactory(props).getScheduler();
			for (Map.Entry<String, Class<? extends Job>> task : timingTasks.entrySet()) {
				String cron = timingCron(task.getKey());
				JobDetail job = JobBuilder.newJob(task.getValue()).withIdentity(task.getKey(), TIMING_GROUP).build();
				Trigger trigger = TriggerBuilder.newTrigger().withIdentity(task.getKey() + "Trigger", TIMING_GROUP)
						.withSchedule(CronScheduleBuilder.cronSchedule(cron)).build();
				scheduler.scheduleJob(job, trigger);
				log.info("定时任务[{}]已添加,cron:{}", task.getKey(), cron);
			}
			// Started only after every job is scheduled, so a failure part way through starts none
			// of them.
			scheduler.start();
		} catch (SchedulerException | RuntimeException e) {
			throw new ServiceStartException("定时任务启动失败", e);
		}
	}

	/**
	 * The cron of the timer named taskName under <timers> of the policy XML
	 * (PolicyXmlParseUtils, e.g. <timer name="PolicyXmlJob" cron="0 0/5 * * * ?"/>), else
	 * DEFAULT_TIMING_CRON.
	 */
	private static String timingCron(String taskName) {
		try {
			// The first timer with this name and a non-blank cron wins. A blank cron falls through
			// to later timers or to the default, and a RuntimeException from reading the policy
			// also gives the default.
			for (TimerBean timer : PolicyXmlParseUtils.getTimerBeanList()) {
				if (taskName.equals(timer.getName()) && StringUtils.isNotBlank(timer.getCron())) {
					return timer.getCron().trim();
				}
			}
		} catch (RuntimeException e) {
			log.info("服务策略中没有可用的定时任务配置({}),使用默认值", e.toString());
		}
		return DEFAULT_TIMING_CRON;
	}

	/**
	 * 从地址服务更新本地配置文件
	 */
	public ProfilesUpdater updateProfiles() {
		return new ProfilesUpdater();
	}

	/**
	 * Refreshes the chosen local settings files from the address service (00FF0600), one profile
	 * id each as IAddressService names them, the way QuartzConfigureJob does. Only files that
	 * exist are rewritten and only their connection keys change; a profile the address service
	 * cannot give (unreachable, result not "0", no jdata) leaves its file as it is and is logged.
	 */
	public class ProfilesUpdater {

		/**
		 * All false until initLocalProfiles is called, so calling updateLocalProfiles without it
		 * changes no file.
		 */
		private boolean jdbc;
		private boolean redis;
		private boolean ftp;
		private boolean fastDFS;
		private boolean config;
		private boolean serverArea;

		/**
		 * jdbc: jdbc.properties (id 1); redis: redis.properties (2); ftp: ftp.properties (3);
		 * fastDFS: fastdfs.properties (4); config: server.ip/server.port of config.properties
		 * (7); serverArea: service.serverAreaId of config.properties (8).
		 */
		public ProfilesUpdater initLocalProfiles(boolean jdbc, boolean redis, boolean ftp, boolean fastDFS,
				boolean config, boolean serverArea) {
			this.jdbc = jdbc;
			this.redis = redis;
			this.ftp = ftp;
			this.fastDFS = fastDFS;
			this.config = config;
			this.serverArea = serverArea;
			return this;
		}

		public ServiceBootstrap updateLocalProfiles() {
			// One QuartzConfigureJob is reused as the file writer for every profile.
			final QuartzConfigureJob writer = new QuartzConfigureJob();
			final String jdbcPath = SystemConstants.PATH_JDBC_PROPERTIES;
			final String redisPath = SystemConstants.PATH_REDIS_PROPERTIES;
			final String ftpPath = SystemConstants.PATH_FTP_PROPERTIES;
			final String fastDFSPath = SystemConstants.PATH_FASTDFS_PROPERTIES;
			final String configPath = SystemConstants.PATH_CONFIG_PROPERTIES;
			if (jdbc) {
				AddressServiceParamBean.AddressServiceParam jdbcParam = new AddressServiceParamBean.AddressServiceParam();
				jdbcParam.setType(AddressServiceStatics.JDBC_TYPE_SERVICE);
				jdbcParam.setSQLType(AddressServiceStatics.SQL_TYPE_MYSQL);
				// jdbc hands the whole bean list to updateJdbcProp, while each other profile
				// passes only its first bean.
				update(jdbcPath, IAddressService.DB, JsonUtils.collection2Json(Collections.singletonList(jdbcParam)),
						jdata -> writer.updateJdbcProp(JsonExpandUtils.json2Collection(jdata, JdbcBean.class), jdbcPath));
			}
			if (redis) {
				AddressServiceParamBean.AddressServiceParam redisParam = new AddressServiceParamBean.AddressServiceParam();
				redisParam.setType(AddressServiceStatics.CACHE_TYPE_REDIS);
				update(redisPath, IAddressService.CACHE_REDIS, JsonUtils.collection2Json(Collections.singletonList(redisParam)),
						jdata -> writer.updateRedisProp(first(jdata, RedisBean.class), redisPath));
			}
			if (ftp) {
				update(ftpPath, IAddressService.FTP, "{}", jdata -> writer.updateFtpProp(first(jdata, FTPBean.class), ftpPath));
			}
			if (fastDFS) {
				update(fastDFSPath, IAddressService.FASTDFS, "{}",
						jdata -> writer.updateFastDFSProp(first(jdata, FastDFSBean.class), fastDFSPath));
			}
			if (config) {
				update(configPath, IAddressService.CONFIG_SERVICE, "{}",
						jdata -> writer.updateConfigProp(first(jdata, ConfigBean.class), configPath));
			}
			if (serverArea) {
				// Runs after the config step, so it reads service.ip from config.properties as
				// that step may have just rewritten it.
				String serviceIp = StringUtils.isBlank(configPath) || !new File(configPath).isFile() ? null
						: ReadConfigFileUtil.toDefaultPropertiesHelper(configPath).getServiceIp();
				if (StringUtils.isBlank(serviceIp)) {
					log.info("config.properties中service.ip为空,不更新服务区域");
				} else {
					// The server id sent is ip2UUID of service.ip, placed in a one-element JSON
					// array.
					update(configPath, IAddressService.SERVER_AREA, "[{\"serverId\":\"" + IPAddressUtils.ip2UUID(serviceIp) + "\"}]",
							jdata -> updateServerArea(first(jdata, ServerAreaBean.class), configPath));
				}
			}
			// Returns the outer bootstrap so the chain can go on to startUp.
			return ServiceBootstrap.this;
		}
	}

	private static void update(String path, String profileId, String params, Consumer<JSONArray> writer) {
		// Checked before any remote call, so a file that does not exist is never created.
		if (StringUtils.isBlank(path) || !new File(path).isFile()) {
			log.info("本地配置文件[{}]不存在,不从地址服务更新", path);
			return;
		}
		try {
			JSONObject reply = ServiceInvokerHandler.invokeSingleTS(IAddressService.class, IAddressService.SERVICE_CODE,
					profileId, params);
			Object jdata = reply == null ? null : reply.opt("jdata");
			// A single JSONObject is wrapped into a one-element array. A string, null or other
			// value gives null and is treated as no data.
			JSONArray array = jdata instanceof JSONArray || jdata instanceof JSONObject ? JSONArray.fromObject(jdata) : null;
			// The result must be exactly "0", and a null reply goes to this warning as well.
			if (!"0".equals(reply == null ? null : reply.optString("result")) || array == null || array.isEmpty()) {
				log.warn("地址服务未返回配置[{}],保留本地文件{}:{}", profileId, path, reply);
				return;
			}
			// A RuntimeException from a writer is logged below, and the other profiles still run.
			writer.accept(array);
		} catch (RuntimeException e) {
			log.error("从地址服务更新配置文件" + path + "失败,保留本地文件", e);
		}
	}

	private static <T> T first(JSONArray jdata, Class<T> beanClass) {
		List<T> beans = JsonExpandUtils.json2Collection(jdata, beanClass);
		// update calls a writer only with a non-empty array.
		return beans.get(0);
	}

	private static void updateServerArea(ServerAreaBean bean, String configPath) {
		// A missing or blank area id leaves config.properties untouched.
		if (bean == null || StringUtils.isBlank(bean.getServerAreaId())) {
			log.warn("地址服务返回的服务区域为空,不更新");
			return;
		}
		try {
			// Only the service.serverAreaId key is rewritten.
			ReadConfigFileUtil.updateProperty(configPath, ReadConfigFileUtil.SERVICE_SERVER_AREA_ID, bean.getServerAreaId());
			log.info("服务区域已更新为{}", bean.getServerAreaId());
		} catch (IOException e) {
			log.error("更新config.properties的服务区域失败", e);
		}
	}
}
