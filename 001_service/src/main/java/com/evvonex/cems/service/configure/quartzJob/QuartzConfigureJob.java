/*
 * Quartz job that pulls connection settings from a remote address service and writes them into up
 * to five local properties files, in this order: JDBC, Redis, FTP, FastDFS and the config-service
 * file. execute picks the file paths and, for each file that exists, sends a JSON request with its
 * CRC32 checksum to getDataTS and parses the JSON reply. When the reply's result is "0", it hands
 * the first bean from jdata to the matching update method. Each update method loads the whole file
 * as UTF-8, overwrites a fixed set of keys, keeps the other loaded entries and writes the file
 * back to the same path.
 */
package com.evvonex.cems.service.configure.quartzJob;

import com.sys.common.util.CommentedProperties;
import com.sys.common.util.json.JsonUtils;
import com.sys.common.util.security.CRCUtils;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bean.AddressServiceParamBean;
import com.evvonex.cems.service.base.bean.ConfigBean;
import com.evvonex.cems.service.base.bean.FTPBean;
import com.evvonex.cems.service.base.bean.FastDFSBean;
import com.evvonex.cems.service.base.bean.JdbcBean;
import com.evvonex.cems.service.base.bean.RedisBean;
import com.evvonex.cems.service.base.interfaces.IAddressService;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.cems.service.base.util.JsonExpandUtils;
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
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.thrift.TException;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * 文件功能： 	quartz定时执行任务类
 */
public class QuartzConfigureJob implements Job {
	private static Logger log = Logger.getLogger(QuartzConfigureJob.class);
	/**
	 * Shared by every instance and set only by the one-argument constructor. A value stored from
	 * QuartzConfigure therefore stays in effect for all later runs, including instances that
	 * Quartz creates with the no-argument constructor.
	 */
	private static String containerFlag;
	/**
	 * Charset used by every update method when it loads a properties file.
	 */
	private static String charset = "UTF-8";

	@SuppressWarnings("static-access")
	public QuartzConfigureJob(String containerFlag) {
		this.containerFlag = containerFlag;
	}
	
	/**
	 * Needed because Quartz instantiates the job class itself; this constructor leaves
	 * containerFlag unchanged.
	 */
	public QuartzConfigureJob() {

	}
	@Override
	public void execute(JobExecutionContext context) throws JobExecutionException {
		log.info("更新配置文件定时器开始执行！！");
		// 获取地址服务
		IAddressService addressService = (IAddressService) ServiceFactory.getService(IAddressService.class, 5000);
		String jdbcPath;
		String redisPath;
		String ftpPath;
		String fastDFSPath;
		String configPath;
		// Under Tomcat the files come from the classpath root. getResource("/") gives a URL, and
		// URI.getPath decodes escapes such as %20, so a root of /opt/my%20app/classes/ yields
		// /opt/my app/classes/jdbc.properties. Otherwise the fixed paths from SystemConstants are
		// used.
		if ("TOMCAT".equals(containerFlag)) {
			jdbcPath = URI.create(QuartzConfigureJob.class.getResource("/").toString()).getPath() + "jdbc.properties";
			redisPath = URI.create(QuartzConfigureJob.class.getResource("/").toString()).getPath() + "redis.properties";
			ftpPath = URI.create(QuartzConfigureJob.class.getResource("/").toString()).getPath() + "ftp.properties";
			fastDFSPath = URI.create(QuartzConfigureJob.class.getResource("/").toString()).getPath() + "fastdfs.properties";
			configPath = URI.create(QuartzConfigureJob.class.getResource("/").toString()).getPath() + "config.properties";
		} else {
			jdbcPath = SystemConstants.PATH_JDBC_PROPERTIES;
			redisPath = SystemConstants.PATH_REDIS_PROPERTIES;
			ftpPath = SystemConstants.PATH_FTP_PROPERTIES;
			fastDFSPath = SystemConstants.PATH_FASTDFS_PROPERTIES;
			configPath = SystemConstants.PATH_CONFIG_PROPERTIES;
		}

		try {
			// 获取jdbc属性
			if (StringUtils.isNotBlank(jdbcPath)) {
				File jdbcFile = new File(jdbcPath);
				if(jdbcFile.exists()){
					// The JDBC request is a one-element JSON array describing a SERVICE entry with
					// SQL type MySQL. The checksum is computed over the same buffer that is sent
					// as the payload.
					List<AddressServiceParamBean.AddressServiceParam> jdbcParams = new ArrayList<>();
					AddressServiceParamBean.AddressServiceParam jdbcParam = new AddressServiceParamBean.AddressServiceParam();
					jdbcParam.setType("SERVICE");
					jdbcParam.setSQLType("MySQL");
					jdbcParams.add(jdbcParam);
					String jdbcDataStr = JsonUtils.collection2Json(jdbcParams);
					log.info("jdbcJosn数据=" + jdbcDataStr);
					ByteBuffer jdbcData = ByteBufferUtils.string2ByteBuffer(jdbcDataStr);
					String jdbcDataCrc = CRCUtils.getCRC32StringValue(jdbcData.array());
					try {
						// Only this request has its own catch. With no available node the whole
						// job stops by rethrowing unchecked, while a transport failure is logged
						// and the job moves on to Redis.
						ByteBuffer jdbcByteBuffer = addressService.getDataTS(IAddressService.SERVICE_CODE, IAddressService.DB, jdbcDataCrc, false, jdbcData, false, null, 0);
						// 解析地址服务返回结果
						JSONObject jdbcResultJson = ByteBufferUtils.byteBuffer2Json(jdbcByteBuffer);
						// Success is recognised only when the reply's result equals the string
						// "0". Any other value leaves this file untouched, and the next section
						// still runs.
						if (jdbcResultJson.get("result").equals("0")) {
							List<JdbcBean> jdbcBeans = JsonExpandUtils.json2Collection(jdbcResultJson.get("jdata"), JdbcBean.class);
							updateJdbcProp(jdbcBeans, jdbcPath);
						} else {
							log.info("地址服务返回jdbc数据异常！不执行更新jdbc配置功能。");
						}
					} catch (VoaNoneAvailableNodeException e) {
						log.error("连接配置服务失败：网络不通 或 连接超时(5s) ！", e);
						throw new RuntimeException(e);
					} catch (VoaTransportException e) {
						log.error("从配置服务中获取地址服务失败：未能找到有效的地址服务！", e);
					}
				}
			}

			// 获取redis属性
			if (StringUtils.isNotBlank(redisPath)) {
				File redisFile = new File(redisPath);
				if(redisFile.exists()){
					List<AddressServiceParamBean.AddressServiceParam> redisParams = new ArrayList<>();
					AddressServiceParamBean.AddressServiceParam redisParam = new AddressServiceParamBean.AddressServiceParam();
					// The Redis request is a one-element array with type Redis. Unlike the JDBC
					// step, this step and the later ones have no local catch for the Voa
					// exceptions.
					redisParam.setType("Redis");
					redisParams.add(redisParam);
					String redisDataStr = JsonUtils.collection2Json(redisParams);
					ByteBuffer redisData = ByteBufferUtils.string2ByteBuffer(redisDataStr);
					String redisDataCrc = CRCUtils.getCRC32StringValue(redisData.array());
					ByteBuffer redisByteBuffer = addressService.getDataTS(IAddressService.SERVICE_CODE, IAddressService.CACHE_REDIS, redisDataCrc, false, redisData, false, null, 0);
					// 解析地址服务返回结果
					JSONObject redisResult2Json = ByteBufferUtils.byteBuffer2Json(redisByteBuffer);
					if (redisResult2Json.get("result").equals("0")) {
						// Only the first element of jdata is used; an empty list throws out of
						// execute and skips the remaining sections.
						RedisBean redisBean = (RedisBean) JsonExpandUtils.json2Collection(redisResult2Json.get("jdata"), RedisBean.class).get(0);
						updateRedisProp(redisBean, redisPath);
					} else {
						log.info("地址服务返回redis数据异常！不执行更新redis配置功能。");
					}
				}
			}

			// 获取FTP属性
			if (StringUtils.isNotBlank(ftpPath)) {
				File ftpFile = new File(ftpPath);
				if(ftpFile.exists()){
					// The FTP, FastDFS and config requests send an empty JSON object, so the type
					// constant passed to getDataTS is what selects which settings come back.
					String ftpDataStr = "{}";
					ByteBuffer ftpData = ByteBufferUtils.string2ByteBuffer(ftpDataStr);
					String ftpDataCrc = CRCUtils.getCRC32StringValue(ftpData.array());
					ByteBuffer ftpByteBuffer = addressService.getDataTS(IAddressService.SERVICE_CODE, IAddressService.FTP, ftpDataCrc, false, ftpData, false, null, 0);
					// 解析地址服务返回结果
					JSONObject ftpResult2Json = ByteBufferUtils.byteBuffer2Json(ftpByteBuffer);
					if (ftpResult2Json.get("result").equals("0")) {
						FTPBean ftpBean = (FTPBean) JsonExpandUtils.json2Collection(ftpResult2Json.get("jdata"), FTPBean.class).get(0);
						updateFtpProp(ftpBean, ftpPath);
					} else {
						log.info("地址服务返回FTP数据异常！不执行更新FTP配置功能。");
					}
				}
			}

			// 获取FastDFS属性
			if (StringUtils.isNotBlank(fastDFSPath)) {
				File fastDFSFile = new File(fastDFSPath);
				if(fastDFSFile.exists()){
					String fastDFSDataStr = "{}";
					ByteBuffer fastDFSData = ByteBufferUtils.string2ByteBuffer(fastDFSDataStr);
					String fastDFSDataCrc = CRCUtils.getCRC32StringValue(fastDFSData.array());
					ByteBuffer fastDFSByteBuffer = addressService.getDataTS(IAddressService.SERVICE_CODE, IAddressService.FASTDFS, fastDFSDataCrc, false, fastDFSData, false, null, 0);
					// 解析地址服务返回结果
					JSONObject fastDFSResult2Json = ByteBufferUtils.byteBuffer2Json(fastDFSByteBuffer);
					if (fastDFSResult2Json.get("result").equals("0")) {
						FastDFSBean fastDFSBean = (FastDFSBean) JsonExpandUtils.json2Collection(fastDFSResult2Json.get("jdata"), FastDFSBean.class).get(0);
						updateFastDFSProp(fastDFSBean, fastDFSPath);
					} else {
						log.info("地址服务返回fastDFS数据异常！不执行更新fastDFS配置功能。");
					}
				}
			}
			
			// 获取config属性
			if (StringUtils.isNotBlank(configPath)) {
				File configFile = new File(configPath);
				if(configFile.exists()){
					String configDataStr = "{}";
					ByteBuffer configData = ByteBufferUtils.string2ByteBuffer(configDataStr);
					String configDataCrc = CRCUtils.getCRC32StringValue(configData.array());
					ByteBuffer configByteBuffer = addressService.getDataTS(IAddressService.SERVICE_CODE, IAddressService.CONFIG_SERVICE, configDataCrc, false, configData, false, null, 0);
					// 解析地址服务返回结果
					JSONObject configResult2Json = ByteBufferUtils.byteBuffer2Json(configByteBuffer);
					System.out.println("configResult2Json" + configResult2Json.toString());
					if (configResult2Json.get("result").equals("0")) {
						ConfigBean configBean = (ConfigBean) JsonExpandUtils.json2Collection(configResult2Json.get("jdata"), ConfigBean.class).get(0);
						updateConfigProp(configBean, configPath);
					} else {
						log.info("地址服务返回配置服务数据异常！不执行更新config配置功能。");
					}
				}
			}
			log.info("更新配置文件定时器执行完毕！！");
		} catch (TException e) {
			log.error("更新配置文件定时器执行失败！！");
		}

	}

	/**
	 * 更新jdbc配置文件方法
	 */
	public void updateJdbcProp(List<JdbcBean> jdbcBeans, String path) {
		CommentedProperties jdbcProperties = new CommentedProperties();
		try {
			// Only the first bean is used, and it is fetched before the file is opened.
			JdbcBean jdbcBean = jdbcBeans.get(0);
			FileInputStream fis;
			// The file is read completely and closed before the FileOutputStream is opened,
			// because opening that stream truncates the file. Reversing the order would load an
			// empty file and drop every key not set below.
			fis = new FileInputStream(path);
			jdbcProperties.load(fis, charset);
			fis.close();
			// Only these five keys are overwritten; any other keys loaded from the file are
			// written back with their values.
			jdbcProperties.setProperty("dialect", jdbcBean.getDialect());
			jdbcProperties.setProperty("driverName", jdbcBean.getDriverName());
			jdbcProperties.setProperty("url", jdbcBean.getUrl());
			jdbcProperties.setProperty("username", jdbcBean.getUsername());
			jdbcProperties.setProperty("password", jdbcBean.getPassword());
			FileOutputStream outputStream = new FileOutputStream(path);
			jdbcProperties.store(outputStream, false);
			outputStream.close();
			log.info("更新JDBC文件执行完毕！！");
		} catch (FileNotFoundException e) {
			log.error("获取JDBC文件失败！", e);
		} catch (IOException e) {
			log.error("更新JDBC文件失败！", e);
		}
	}

	/**
	 * 更新ftp配置文件方法
	 */
	public void updateFtpProp(FTPBean ftpBean, String path) {
		CommentedProperties ftpProperties = new CommentedProperties();
		try {
			FileInputStream fis;
			fis = new FileInputStream(path);
			ftpProperties.load(fis, charset);
			fis.close();
			// Seven ftp.-prefixed keys are replaced after the whole file has been read and closed,
			// following the same load-then-truncate order as the JDBC update.
			ftpProperties.setProperty("ftp.ip", ftpBean.getIp());
			ftpProperties.setProperty("ftp.port", ftpBean.getPort());
			ftpProperties.setProperty("ftp.username", ftpBean.getUsername());
			ftpProperties.setProperty("ftp.password", ftpBean.getPassword());
			ftpProperties.setProperty("ftp.charset", ftpBean.getCharset());
			ftpProperties.setProperty("ftp.encoding", ftpBean.getEncoding());
			ftpProperties.setProperty("ftp.bufferSize", ftpBean.getBufferSize());

			FileOutputStream outputStream = new FileOutputStream(path);
			ftpProperties.store(outputStream, false);
			outputStream.close();
			log.info("更新FTP文件执行完毕！！");
		} catch (FileNotFoundException e) {
			log.error("获取FTP文件失败！", e);
		} catch (IOException e) {
			log.error("更新FTP文件失败！", e);
		}
	}

	/**
	 * updateFastDFSProp
	 * [更新fastDFS配置文件]
	 */
	public void updateFastDFSProp(FastDFSBean fastDFSBean,String path) {
		CommentedProperties fastDFSProperties = new CommentedProperties();
		try {
			FileInputStream fis;
			fis = new FileInputStream(path);
			fastDFSProperties.load(fis, charset);
			fis.close();
			// Keys here use underscore names, unlike the dotted keys in the other files; only
			// these four are replaced.
			fastDFSProperties.setProperty("tracker_server", fastDFSBean.getTrackerServer());
			fastDFSProperties.setProperty("connect_timeout", fastDFSBean.getConnectTimeout());
			fastDFSProperties.setProperty("network_timeout", fastDFSBean.getNetworkTimeout());
			fastDFSProperties.setProperty("charset", fastDFSBean.getCharset());
			FileOutputStream outputStream = new FileOutputStream(path);
			fastDFSProperties.store(outputStream, false);
			outputStream.close();
			log.info("更新FastDFS文件执行完毕！！");
		} catch (FileNotFoundException e) {
			log.error("获取FastDFS文件失败！", e);
		} catch (IOException e) {
			log.error("更新FastDFS文件失败！", e);
		}
	}
	
	/**
	 * 更新 配置服务 关于 配置服务的配置信息
	 */
	public void updateConfigProp(ConfigBean configBean,String path) {
		CommentedProperties configProperties = new CommentedProperties();
		try {
			File file = new File(path);
			// The size is logged before and after the write, so a run that shrank or emptied the
			// file shows up in the log.
			log.info("更新前config文件大小为："+ file.length());
			FileInputStream fis;
			fis = new FileInputStream(path);
			configProperties.load(fis, charset);
			fis.close();
			// Only server.ip and server.port change; every other loaded entry is stored back.
			configProperties.setProperty("server.ip", configBean.getIp());
			configProperties.setProperty("server.port", configBean.getPort());
			FileOutputStream outputStream = new FileOutputStream(path);
			configProperties.store(outputStream, false);
			outputStream.close();
			File fileEnd = new File(path);
			log.info("更新后config文件大小为："+ fileEnd.length());
			log.info("更新Config文件执行完毕！！");
		} catch (FileNotFoundException e) {
			log.error("获取Config文件失败！", e);
		} catch (IOException e) {
			log.error("更新Config文件失败！", e);
		}
	}
	

	/**
	 * updateRedisProp
	 * [更新Redis配置文件]
	 */
	public void updateRedisProp(RedisBean redisBean, String path) {
		CommentedProperties redisProperties = new CommentedProperties();
		try {
			FileInputStream fis;
			fis = new FileInputStream(path);
			redisProperties.load(fis, charset);
			fis.close();
			// Only redis.host and redis.port are replaced, and the rest of the loaded file is
			// stored back as read.
			redisProperties.setProperty("redis.host", redisBean.getHost());
			redisProperties.setProperty("redis.port", redisBean.getPort());
			FileOutputStream outputStream = new FileOutputStream(path);
			redisProperties.store(outputStream, false);
			outputStream.close();
			log.info("更新Redis文件执行完毕！！");
		} catch (FileNotFoundException e) {
			log.error("获取Redis文件失败！", e);
		} catch (IOException e) {
			log.error("更新Redis文件失败！", e);
		}
	}
}
