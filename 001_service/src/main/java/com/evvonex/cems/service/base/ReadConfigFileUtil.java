package com.evvonex.cems.service.base;

import com.sys.common.util.CommentedProperties;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取服务配置文件(config.properties)的工具类
 */
public class ReadConfigFileUtil {

	/**
	 * 服务配置项键名
	 */
	public static final String SERVICE_IP				= "service.ip";
	public static final String SERVICE_ID				= "service.id";
	public static final String SERVICE_NAME				= "service.name";
	public static final String SERVICE_CODE				= "service.code";
	public static final String SERVICE_PORT				= "service.port";
	public static final String SERVICE_SERVER_AREA_ID	= "service.serverAreaId";

	/**
	 * 读取默认的config.properties(SystemConstants.PATH_CONFIG_PROPERTIES)
	 */
	public static ToPropertiesHelper toDefaultPropertiesHelper() {
		return new ToPropertiesHelper(SystemConstants.PATH_CONFIG_PROPERTIES);
	}

	/**
	 * 读取指定路径的配置文件
	 */
	public static ToPropertiesHelper toDefaultPropertiesHelper(String path) {
		return new ToPropertiesHelper(path);
	}

	/**
	 * Loads a properties file as UTF-8 (the charset the service files are written in). An
	 * unreadable file is an error, as in ReadConfigPropertiesUtils.
	 */
	public static Properties load(String path) {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(path)) {
			props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException | RuntimeException e) {
			throw new IllegalStateException("加载配置文件失败: " + path, e);
		}
		return props;
	}

	/**
	 * Sets one key of a properties file and writes it back with comments and order kept.
	 */
	public static void updateProperty(String path, String key, String value) throws IOException {
		CommentedProperties props = new CommentedProperties();
		try (InputStream in = new FileInputStream(path)) {
			props.load(in, "UTF-8");
		}
		props.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(path)) {
			props.store(out, false);
		}
	}

	/**
	 * Reads the service keys of one properties file. Every getter reads the file again, so a
	 * value rewritten at run time (service.serverAreaId) is seen at once; a missing
	 * key gives null.
	 */
	public static class ToPropertiesHelper {

		private final String path;

		public ToPropertiesHelper(String path) {
			this.path = path;
		}

		public String getValue(String key) {
			return load(path).getProperty(key);
		}

		public String getServiceIp() {
			return getValue(SERVICE_IP);
		}

		public String getServiceId() {
			return getValue(SERVICE_ID);
		}

		public String getServiceName() {
			return getValue(SERVICE_NAME);
		}

		public String getServiceCode() {
			return getValue(SERVICE_CODE);
		}

		public String getServicePort() {
			return getValue(SERVICE_PORT);
		}

		public String getServiceServerAreaId() {
			return getValue(SERVICE_SERVER_AREA_ID);
		}
	}
}
