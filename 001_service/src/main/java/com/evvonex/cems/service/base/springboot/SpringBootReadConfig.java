package com.evvonex.cems.service.base.springboot;

import com.evvonex.cems.service.base.ReadConfigFileUtil;
import com.evvonex.cems.service.base.SystemConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.impl.Log4jContextFactory;

/**
 * 把服务的本地配置文件转换为Spring Boot环境属性
 */
public class SpringBootReadConfig {

	/**
	 * Builds Spring Boot default properties from the service's settings files (paths from
	 * cems.dat). The first six flags are the same profile kinds, in the same order, as
	 * ServiceBootstrap.updateProfiles().initLocalProfiles:
	 * <ul>
	 * <li>jdbc: jdbc.properties driverName/url/username/password to
	 * spring.datasource.driver-class-name/url/username/password;</li>
	 * <li>redis: every redis.* key of redis.properties as spring.redis.* (redis.host,
	 * redis.port, redis.password, redis.database ...);</li>
	 * <li>ftp, fastDFS: every key of ftp.properties / fastdfs.properties as it is;</li>
	 * <li>config: every service.* key of config.properties (its server.* keys name the config
	 * server and would clash with Spring's server.*);</li>
	 * <li>serverArea: service.serverAreaId of config.properties;</li>
	 * <li>log4j2: logging.config = the log4j2.xml of cems.dat (path.log4j2.xml), so that Spring
	 * Boot's logging setup keeps the service's log4j2 file; set only when log4j-core is the
	 * active Log4j2 implementation.</li>
	 * </ul>
	 * A selected file that is not configured or missing is an IOException; blank values are
	 * left out.
	 */
	public static Properties readConfigProperties(boolean jdbc, boolean redis, boolean ftp, boolean fastDFS,
			boolean config, boolean serverArea, boolean log4j2) throws IOException {
		Properties env = new Properties();
		if (jdbc) {
			Properties props = load(SystemConstants.PATH_JDBC_PROPERTIES, "path.jdbc.properties");
			put(env, "spring.datasource.driver-class-name", props.getProperty("driverName"));
			put(env, "spring.datasource.url", props.getProperty("url"));
			put(env, "spring.datasource.username", props.getProperty("username"));
			put(env, "spring.datasource.password", props.getProperty("password"));
		}
		if (redis) {
			Properties props = load(SystemConstants.PATH_REDIS_PROPERTIES, "path.redis.properties");
			for (String key : props.stringPropertyNames()) {
				if (key.startsWith("redis.")) {
					put(env, "spring." + key, props.getProperty(key));
				}
			}
		}
		if (ftp) {
			copy(env, load(SystemConstants.PATH_FTP_PROPERTIES, "path.ftp.properties"), "");
		}
		if (fastDFS) {
			copy(env, load(SystemConstants.PATH_FASTDFS_PROPERTIES, "path.fastdfs.properties"), "");
		}
		if (config || serverArea) {
			Properties props = load(SystemConstants.PATH_CONFIG_PROPERTIES, "path.config.properties");
			copy(env, props, config ? "service." : ReadConfigFileUtil.SERVICE_SERVER_AREA_ID);
		}
		// Only when log4j-core is the active Log4j2 implementation: with another logging system
		// (Logback) Spring Boot would fail on a log4j2 file.
		if (log4j2 && LogManager.getFactory() instanceof Log4jContextFactory) {
			put(env, "logging.config", SystemConstants.PATH_LOG4J2_XML);
		}
		return env;
	}

	private static Properties load(String path, String cemsDatKey) throws IOException {
		if (StringUtils.isBlank(path)) {
			throw new FileNotFoundException("cems.dat中未配置" + cemsDatKey);
		}
		if (!new File(path).isFile()) {
			throw new FileNotFoundException(path);
		}
		return ReadConfigFileUtil.load(path);
	}

	/**
	 * Copies the keys that start with prefix.
	 */
	private static void copy(Properties env, Properties props, String prefix) {
		for (String key : props.stringPropertyNames()) {
			if (key.startsWith(prefix)) {
				put(env, key, props.getProperty(key));
			}
		}
	}

	private static void put(Properties env, String key, String value) {
		if (StringUtils.isNotBlank(value)) {
			env.setProperty(key, value);
		}
	}
}
