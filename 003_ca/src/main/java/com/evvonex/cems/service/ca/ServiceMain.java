/*
 * Starts the CA service in two stages: main prepares profiles through a shared ServiceBootstrap,
 * builds Spring Boot default properties from config plus a second file located through cems.dat,
 * runs Spring, and then hands control to the Tanuki wrapper. The wrapper then calls start, which
 * registers a CaServiceImpl, schedules PolicyXMLJob and installs a policy-parsing callback on that
 * same bootstrap. main must assign the static bootstrap before WrapperManager.start runs, because
 * start reads it.
 */
package com.evvonex.cems.service.ca;

import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bootstrap.ServiceBootstrap;
import com.evvonex.cems.service.base.bootstrap.ServicePolicyParserHandler;
import com.evvonex.cems.service.base.log4j2.Log4j2XmlConfigurator;
import com.evvonex.cems.service.base.springboot.SpringBootReadConfig;
import com.evvonex.cems.service.base.util.PathUtil;
import com.evvonex.cems.service.ca.quartz.PolicyXMLJob;
import com.evvonex.cems.service.ca.thrift.service.CaServiceImpl;
import com.evvonex.cems.service.ca.util.XmlToMapUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.json.JSONArray;

import org.dom4j.Element;
import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.tanukisoftware.wrapper.WrapperListener;
import org.tanukisoftware.wrapper.WrapperManager;

/**
 * 认证服务启动类
 */
@EnableTransactionManagement
@SpringBootApplication
@ComponentScan(basePackages = {"com.evvonex.cems.*", "com.evvonex.cems.service.cathirdparty"})
@EnableScheduling
@MapperScan(value = {"com.evvonex.cems.service.cathirdparty.mapper", "com.evvonex.cems.service.ca.mapper"})
public class ServiceMain implements WrapperListener {

	// Assigned in the static block only after Log4j2 is configured, so the logger is created under
	// that configuration.
	private static final Logger logger;
	
	// Written once by main and read by start; start sees null if main has not run.
	private static ServiceBootstrap bootstrap;
	
	static {
		Log4j2XmlConfigurator.configure(SystemConstants.PATH_LOG4J2_XML);
		logger = LoggerFactory.getLogger(ServiceMain.class);
	}

	@Override
	public void controlEvent(int event) {
		// Every control event stops the JVM with exit code 0, except a user's logoff while the
		// JVM runs as a service.
		if (event != WrapperManager.WRAPPER_CTRL_LOGOFF_EVENT || !WrapperManager.isLaunchedAsService()) {
			WrapperManager.stop(0);
		}
	}

	@Override
	public Integer start(String[] args) {
		logger.info("认证服务正在启动>>>>>>");
		// The builder order is register, then the timed task named "PolicyXmlJob", then the parser
		// callback, and startUp last.
		bootstrap.service(new CaServiceImpl()).register().
				addTimingTasks("PolicyXmlJob", PolicyXMLJob.class).
				policyParserCallable(new ServicePolicyParserHandler.PolicyParserCallable() {
					@Override
					public void parseParamsEelement(Element element) {
						// The element's "elements" entry is cast to a map keyed by child name, and
						// its "paramBean" value becomes a JSONArray; json-lib wraps a single map
						// as a one-item list. The list replaces the static XmlToMapUtil.params
						// each time a policy is parsed.
						Map<String, Object> map = XmlToMapUtil.elementMap(element);
						Map<String, Map> paramM = (Map<String, Map>) map.get("elements");
						List<Map> params = JSONArray.fromObject(paramM.get("paramBean"));
						XmlToMapUtil.params = params;
					}
				}).startUp();
		logger.info("认证服务启动成功>>>>>>");
		// A null return tells the wrapper that startup succeeded and the JVM should keep running.
		return null;
	}

	@Override
	public int stop(int exitCode) {
		// Always reports 0 whatever exitCode is passed, and does no cleanup.
		return 0;
	}

	public static void main(String[] args) {
		bootstrap = new ServiceBootstrap();
		// Profiles are refreshed before the Spring config is read, so that reading sees them.
		bootstrap.updateProfiles()
		.initLocalProfiles(true, true, false, false, false, false).updateLocalProfiles();

		SpringApplication app = new SpringApplication(ServiceMain.class);
		Properties envProperties = null;
		try {
			// If this throws, envProperties stays null and is still passed on to getBnsConfig and
			// setDefaultProperties.
			envProperties = SpringBootReadConfig.readConfigProperties(true,true,false, false, false, false, true);
		} catch (IOException e) {
			logger.error("读取配置文件异常",e);
		}
		// Loads the bns entries into the same Properties object, so they override same-named keys
		// before Spring uses them as defaults.
		getBnsConfig(envProperties);
		app.setDefaultProperties(envProperties);
		app.run(args);
		logger.info("{}::Springboot::启动成功", "认证服务(CEMS-SERVICE-CA)");
		// Runs only after Spring is up; the wrapper then calls start on this new instance.
		WrapperManager.start(new ServiceMain(), args);
	}

	/**
	 * 读取bns配置文件
	 */
	public static void getBnsConfig(Properties envProperties) {
		// cems.dat is used only to find the bns file path in "path.bns.properties"; a missing key
		// makes getProperty return null, the FileInputStream constructor then throws, and the
		// catch below logs it.
		Properties cemsProperties = new Properties();
		// 读取cems.dat的配置文件的值
		File cemsDatFile = Paths.get(PathUtil.getCemsDatOfBinDir()).toFile();
		InputStream cemsAsStream = null;
		InputStream bnsAsStream = null;
		try {
			cemsAsStream = new FileInputStream(cemsDatFile);
			cemsProperties.load(cemsAsStream);
			String bnsconfigpath = cemsProperties.getProperty("path.bns.properties");
			bnsAsStream = new FileInputStream(bnsconfigpath);
			envProperties.load(bnsAsStream);

		} catch (Exception e) {
			logger.error("bns config parse fail ,", e);
		} finally {
			// Each stream is closed separately, so a failed open of the second file still closes
			// the first; errors from close are ignored.
			if (null != cemsAsStream) {
				try {
					cemsAsStream.close();
				} catch (IOException e) {
				}
			}
			if (null != bnsAsStream) {
				try {
					bnsAsStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
