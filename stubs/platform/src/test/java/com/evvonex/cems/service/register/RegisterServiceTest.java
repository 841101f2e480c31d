package com.evvonex.cems.service.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evvonex.cems.service.Platform;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.server.factory.ServiceFactory;
import com.evvonex.cems.service.register.impl.RegisterServiceImpl;
import com.evvonex.cems.service.register.quartzJob.QuartzHandlerJob;
import com.evvonex.cems.service.register.quartzJob.QuartzRegisterJob;
import com.evvonex.im.client.ConfigServerUtil;
import com.evvonex.im.service.ServiceConfigBean;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.quartz.JobKey;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Jobs: registration with the config server (the stand-in registry) and its heartbeat; the retries
 * when the registry refuses (service code 00FF0E00 is refused by the test settings) or cannot be
 * reached.
 */
public class RegisterServiceTest {

	private static final String CONFIG = SystemConstants.PATH_CONFIG_PROPERTIES;

	@BeforeClass
	public static void platform() throws Exception {
		Platform.start();
	}

	@After
	public void stopSchedulers() throws Exception {
		// waits for a heartbeat that is running now, so that it cannot act in the next test
		new StdSchedulerFactory().getScheduler().shutdown(true);
		RegisterServiceImpl.destroySchedulerHandler();
		RegisterServiceImpl.destroySchedulerRegister();
		RegisterServiceImpl.registerNum = 0;
		QuartzHandlerJob.handlerNum = 0;
	}

	@Test
	public void registersAndTheHeartbeatReRegistersAnUnknownId() throws Exception {
		ServiceFactory.DEFAULT.getService().register();
		String ssid = Platform.config("service.ssid");
		assertTrue(registered(ssid));
		assertEquals("serverAreaTest", Platform.config("service.serverAreaId"));
		assertTrue(scheduled("handlerJob", "handler"));

		Platform.set(CONFIG, "service.ssid", "unknown");
		new QuartzHandlerJob().execute(null);
		assertEquals(ssid, Platform.config("service.ssid"));
	}

	@Test
	public void aRefusedRegistrationIsRetriedThenLeftToTheTenMinuteScheduler() throws Exception {
		Platform.set(CONFIG, "service.code", "00FF0E00");
		RegisterServiceImpl.registerNum = 2; // this is the third failure: one retry after 10 s, then the scheduler
		try {
			RegisterServiceImpl.registerService();
			assertEquals(4, RegisterServiceImpl.registerNum);
			assertTrue(scheduled("registerJob", "register"));
			assertFalse(scheduled("handlerJob", "handler"));
		} finally {
			Platform.set(CONFIG, "service.code", "00FF0D00");
		}
		new QuartzRegisterJob().execute(null); // the scheduler's run, once the registry accepts
		assertTrue(registered(Platform.config("service.ssid")));
		assertFalse(scheduled("registerJob", "register"));
		assertTrue(scheduled("handlerJob", "handler"));
	}

	@Test
	public void aLostRegistryStartsTheRegisterSchedulerAgain() throws Exception {
		RegisterServiceImpl.initSchedulerRegister("JSW");
		RegisterServiceImpl.destroySchedulerRegister(); // as an earlier successful registration does
		String port = Platform.config("server.port");
		Platform.set(CONFIG, "server.port", "19301"); // nothing listens there
		QuartzHandlerJob.handlerNum = 3; // this is the fourth failed heartbeat
		try {
			new QuartzHandlerJob().execute(null);
		} finally {
			Platform.set(CONFIG, "server.port", port);
		}
		assertTrue(scheduled("registerJob", "register"));
	}

	@Test
	public void underTomcatTheConfigIsReadFromAClassesFolderWithASpaceInItsPath() throws Exception {
		File config = new File("../tomcat classes/config.properties").getCanonicalFile();
		config.getParentFile().mkdirs();
		Files.copy(Paths.get(CONFIG), config.toPath(), StandardCopyOption.REPLACE_EXISTING);
		List<URL> urls = new ArrayList<>();
		urls.add(config.getParentFile().toURI().toURL());
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			urls.add(new File(entry).toURI().toURL());
		}
		// a web application's class loader: its classes folder is the classpath root
		try (URLClassLoader tomcat = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
			Class<?> register = tomcat.loadClass(RegisterServiceImpl.class.getName());
			register.getMethod("registerService", String.class).invoke(null, "TOMCAT");
			register.getMethod("destroySchedulerHandler").invoke(null);
		}
		assertEquals(System.getProperty("user.dir"), Platform.get(config.getPath(), "service.location"));
	}

	@SuppressWarnings("unchecked")
	private static boolean registered(String ssid) {
		List<ServiceConfigBean> beans = (List<ServiceConfigBean>) ConfigServerUtil.getConfigServiceClient()
				.invokeHandler("queryService", new Object[] { "00FF0D00", "1.0" });
		return beans.stream().anyMatch(b -> b.getSSID().equals(ssid) && b.getPort() == 19390);
	}

	private static boolean scheduled(String job, String group) throws Exception {
		return new StdSchedulerFactory().getScheduler().checkExists(JobKey.jobKey(job, group));
	}
}
