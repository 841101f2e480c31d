/*
 * Answers configuration queries by building a JSON reply as a string. build turns minCode into a
 * number, picks one of five readers for jdbc, redis, ftp, fastdfs or timer settings, and appends
 * that reader's fragment to a header holding maxCode and minCode. Each reader fills a bean from a
 * properties file, or for timers a list from an XML file, and serialises it with JsonUtils. On any
 * exception a reader logs it and returns result "1" with jdata [{}]. The fragments carry the
 * closing brace, so build only concatenates.
 */
package com.evvonex.cems.service.configure.factory;

import com.sys.common.util.json.JsonUtils;
import com.sys.common.util.xml.XmlUtils;
import com.evvonex.cems.service.base.bean.FTPBean;
import com.evvonex.cems.service.base.bean.FastDFSBean;
import com.evvonex.cems.service.base.bean.JdbcBean;
import com.evvonex.cems.service.base.bean.RedisBean;
import com.evvonex.cems.service.base.bean.TimerBean;
import com.evvonex.cems.service.configure.utils.ReadConfigPropertiesUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.List;

import org.apache.log4j.Logger;

public class ConfigureServiceFactory{
	
	private static Logger log = Logger.getLogger(ConfigureServiceFactory.class);
	
	/**
	 * 根据minCode返回对应的配置信息
	 * @param maxCode
	 * @param minCode
	 * @param data
	 * @return
	 */
	public static ByteBuffer build(String maxCode,String minCode,ByteBuffer data) {
		// Integer.valueOf throws NumberFormatException for a non-numeric minCode, and build does
		// not catch it.
		int min = Integer.valueOf(minCode);
		// The header is left open with a trailing comma; the chosen fragment supplies result,
		// desc, jdata and the closing brace, e.g. minCode "2" gives {"maxCode":"...",
		// "minCode":"2","result":"0", "desc":"", "jdata":{...}}.
		String result = "{\"maxCode\":\"" + maxCode + "\", \"minCode\":\"" + minCode + "\",";
		String stateInfo = "";
		switch (min) {
		case 1:
			stateInfo = getJdbcInfo();
			break;
		case 2:
			stateInfo = getRedisInfo();
			break;
		case 3:
			stateInfo = getFTPInfo();
			break;
		case 4:
			stateInfo = getFDFSInfo();
			break;
		case 5:
			stateInfo = getTimersInfo();
			break;
		// Unknown codes such as 0 or 6 get the same failure fragment as a reader that threw.
		default:
			stateInfo = "\"result\":\"1\", \"desc\":\"\", \"jdata\":[{}]}";
			break;
		}
		result += stateInfo;
		// getBytes uses the platform default charset, so the reply bytes depend on the JVM's
		// encoding.
		return ByteBuffer.wrap(result.getBytes())	;
	}
	
	/**
	 * 获取jdbc配置信息
	 * @return
	 */
	private static String getJdbcInfo() {
		// Each value is read separately by key from jdbc.properties; an exception from any read or
		// from serialising discards the bean and gives the failure fragment. On success jdata is a
		// single JSON object, while on failure it is an array.
		String result = "";
		try {
			JdbcBean bean = new JdbcBean();
			bean.setDialect(ReadConfigPropertiesUtils.getValue("jdbc.properties", "dialect"));
			bean.setDriverName(ReadConfigPropertiesUtils.getValue("jdbc.properties", "driverName"));
			bean.setUrl(ReadConfigPropertiesUtils.getValue("jdbc.properties", "url"));
			bean.setUsername(ReadConfigPropertiesUtils.getValue("jdbc.properties", "username"));
			bean.setPassword(ReadConfigPropertiesUtils.getValue("jdbc.properties", "password"));
			result = "\"result\":\"0\", \"desc\":\"\", \"jdata\":"+JsonUtils.object2Json(bean)+"}";
		} catch(Exception e) {
			log.error("获取jdbc信息失败！", e);
			result = "\"result\":\"1\", \"desc\":\"\", \"jdata\":[{}]}";
		}
		return result;
	}

	/**
	 * 获取redis配置信息
	 * @return
	 */
	private static String getRedisInfo() {
		String result = "";
		try {
			RedisBean bean = new RedisBean();
			// Host and port are both passed to the bean as read from the file, without conversion
			// to a number.
			bean.setHost(ReadConfigPropertiesUtils.getValue("redis.properties", "redis.host"));
			bean.setPort(ReadConfigPropertiesUtils.getValue("redis.properties", "redis.port"));
			result = "\"result\":\"0\", \"desc\":\"\", \"jdata\":"+JsonUtils.object2Json(bean)+"}";
		} catch(Exception e) {
			log.error("获取Redis信息失败！", e);
			result = "\"result\":\"1\", \"desc\":\"\", \"jdata\":[{}]}";
		}
		return result;
	}
	
	/**
	 * 获取ftp配置信息
	 * @return
	 */
	private static String getFTPInfo() {
		String result = "";
		try {
			// Seven keys are read from ftp.properties, including the numeric-looking port and
			// bufferSize, all passed as read.
			FTPBean bean = new FTPBean();
			bean.setIp(ReadConfigPropertiesUtils.getValue("ftp.properties", "ftp.ip"));
			bean.setPort(ReadConfigPropertiesUtils.getValue("ftp.properties", "ftp.port"));
			bean.setUsername(ReadConfigPropertiesUtils.getValue("ftp.properties", "ftp.username"));
			bean.setPassword(ReadConfigPropertiesUtils.getValue("ftp.properties", "ftp.password"));
			bean.setCharset(ReadConfigPropertiesUtils.getValue("ftp.properties", "ftp.charset"));
			bean.setEncoding(ReadConfigPropertiesUtils.getValue("ftp.properties", "ftp.encoding"));
			bean.setBufferSize(ReadConfigPropertiesUtils.getValue("ftp.properties", "ftp.bufferSize"));
			result = "\"result\":\"0\", \"desc\":\"\", \"jdata\":"+JsonUtils.object2Json(bean)+"}";
		} catch(Exception e) {
			log.error("获取FTP信息失败！", e);
			result = "\"result\":\"1\", \"desc\":\"\", \"jdata\":[{}]}";
		}
		return result;
	}
	
	/**
	 * 获取fdfs配置信息
	 * @return
	 */
	private static String getFDFSInfo() {
		String result = "";
		try {
			FastDFSBean bean = new FastDFSBean();
			// Keys here use underscores rather than the dotted prefix of the redis and ftp files.
			bean.setTrackerServer(ReadConfigPropertiesUtils.getValue("fastdfs.properties", "tracker_server"));
			bean.setConnectTimeout(ReadConfigPropertiesUtils.getValue("fastdfs.properties", "connect_timeout"));
			bean.setNetworkTimeout(ReadConfigPropertiesUtils.getValue("fastdfs.properties", "network_timeout"));
			bean.setCharset(ReadConfigPropertiesUtils.getValue("fastdfs.properties", "charset"));
			result = "\"result\":\"0\", \"desc\":\"\", \"jdata\":"+JsonUtils.object2Json(bean)+"}";
		} catch(Exception e) {
			log.error("获取FDFS信息失败！", e);
			result = "\"result\":\"1\", \"desc\":\"\", \"jdata\":[{}]}";
		}
		return result;
	}
	
	/**
	 * 获取timer配置信息
	 * @return
	 */
	private static String getTimersInfo() {
		String result = "";
		try {
			// The path is relative to the process working directory, so the result depends on
			// where the service is started; here jdata is a JSON array with one element per timer.
			File file = new File("../config/timer.xml");
			List<TimerBean> timers = XmlUtils.xml2Collection(file, TimerBean.class);
			result = "\"result\":\"0\", \"desc\":\"\", \"jdata\":"+JsonUtils.collection2Json(timers)+"}";
		} catch(Exception e) {
			log.error("获取timer信息失败！", e);
			result = "\"result\":\"1\", \"desc\":\"\", \"jdata\":[{}]}";
		}
		return result;
	}
	
}
