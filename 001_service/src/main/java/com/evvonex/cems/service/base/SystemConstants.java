/*
 * Holds shared constants that other classes inherit: paths of configuration files read once at
 * class load, container flags, a key-file marker, string error codes for results and logs, and
 * element names for a policy XML. The path fields depend on Java running static initializers in
 * textual order. prop is first set to null, then created inside the first path initializer and
 * reused by the rest. Moving any path field above that one would leave prop null when it is read.
 */
package com.evvonex.cems.service.base;

import com.sys.common.util.CommentedProperties;

import org.apache.log4j.Logger;

/** 
 * @ClassName: SystemConstants 
 * @Description: 该类作为系统基本变量类，包括配置文件路径和错误码。
 */
public class SystemConstants
{
	///begin 日志对象。
	protected static Logger 		log			= Logger.getLogger(SystemConstants.class);
	///end 
	
	///begin 配置信息对象。
	private static CommentedProperties	prop		= null;
	///end
	
	///begin 常用的配置文件的变量及其路径。
	public static final String PATH_CONFIG_PROPERTIES   = (prop = new CommentedProperties()).getPropertyFromCemsDat("path.config.properties");
	/**
	 * Reuses the properties object created while initializing the previous field. Each path is
	 * looked up by key through getPropertyFromCemsDat, and the value stays fixed once the class
	 * has loaded.
	 */
	public static final String PATH_LOG4J_PROPERTIES    = prop.getPropertyFromCemsDat("path.log4j.properties");
	public static final String PATH_LOG4J2_XML          = prop.getPropertyFromCemsDat("path.log4j2.xml");
	public static final String PATH_JDBC_PROPERTIES     = prop.getPropertyFromCemsDat("path.jdbc.properties");
	public static final String PATH_FASTDFS_PROPERTIES  = prop.getPropertyFromCemsDat("path.fastdfs.properties");
	public static final String PATH_REDIS_PROPERTIES    = prop.getPropertyFromCemsDat("path.redis.properties");
	public static final String PATH_FTP_PROPERTIES      = prop.getPropertyFromCemsDat("path.ftp.properties");
	public static final String PATH_EHCACHE_XML         = prop.getPropertyFromCemsDat("path.ehcache.xml");
	public static final String PATH_CONFIG_XML          = prop.getPropertyFromCemsDat("path.config.xml");
	public static final String PATH_TIMER_XML           = prop.getPropertyFromCemsDat("path.timer.xml");
	public static final String PATH_POLICY_XML          = prop.getPropertyFromCemsDat("path.policy.xml");
	///end
	
	///begin 运行环境标记常量。
	public static final String FLAG_CONTAINER_TOMCAT	= "TOMCAT";	//tomcat容器
	/**
	 * Container flags are plain uppercase strings, so String.equals against them is
	 * case-sensitive.
	 */
	public static final String FLAG_CONTAINER_JSW		= "JSW";	//java service wrapper容器(一般指单个应用)
	///end

	///begin 加密用常量。
	public static final String KEYDAT    = "CEMS-KEYDAT-FILE";
	///end
	
	///begin 应用统一基本错误码。 一般用于返回结果和日志记录
	public static final String SUCCESS						= "0";		//成功
	//数据库错误码
	public static final String ERROR_DB_CONNECT				= "0101";	//数据库连接错误
	/**
	 * Database codes share the 01 prefix with a two-character suffix. The other groups use 02 to
	 * 06 and the cems_up group uses 10, so the first two characters identify the group.
	 */
	public static final String ERROR_DB_INSERT_UNIQUE		= "0102";	//数据库唯一性插入错误
	public static final String ERROR_DB_UPDATE_UNIQUE		= "0103";	//数据库唯一性修改错误
	public static final String ERROR_DB_DELETE_FOREIGN		= "0104";	//数据库外键删除错误
	public static final String ERROR_DB_INSERT_FOREIGN		= "0105";	//数据库外键插入错误
	public static final String ERROR_DB_UPDATE_PRIMARY		= "0106";	//数据库主键不可修改
	public static final String ERROR_DB_UPDATE_FOREIGN		= "0107";	//数据库外键不可修改
	public static final String ERROR_DB_INSERT_PRIMARY		= "0108";	//数据库主键不可控条件下插入错误
	public static final String ERROR_DB_INSERT_NOTNULL		= "0109";	//数据库不可控非空插入错误
	/**
	 * After 0109 the suffix continues with A to E rather than 10, which keeps every database code
	 * four characters long.
	 */
	public static final String ERROR_DB_INSERT_COLUMN		= "010A";	//数据库插入列长错误
	public static final String ERROR_DB_UPDATE_COLUMN		= "010B";	//数据库修改列长错误
	public static final String ERROR_DB_INSERT_VALUE		= "010C";	//数据库插入列值错误
	public static final String ERROR_DB_UPDATE_VALUE		= "010D";	//数据库修改列值错误
	public static final String ERROR_DB_TABLE_NOTEXIST		= "010E";	//数据库表不存在
	//硬盘错误码
	public static final String ERROR_HD_DIRECT_PERMISSIONS	= "0201";	//目录访问权限不足。
	public static final String ERROR_HD_DISK_SPACE			= "0202";	//服务器硬盘空间不足
	public static final String ERROR_HD_UNKNOWN_IO			= "0203";	//文件IO错误（未知）
	//数据错误码
	public static final String ERROR_HD_ZIP_FORMAT			= "0301";	//压缩文件格式错误
	public static final String ERROR_HD_UNZIP_MEMORY		= "0302";	//解压内存错误
	public static final String ERROR_HD_JSON_FORMAT			= "0303";	//请求参数JSON格式错误
	public static final String ERROR_HD_JSON_CONTENT		= "0304";	//请求参数JSON内容错误
	//数据处理错误码
	public static final String ERROR_ANALYZE_PARAM			= "0401";	//请求参数错误
	public static final String ERROR_ANALYZE_FUNCNUM_UNEXIST= "0402";	//功能号不存在错误
	public static final String ERROR_ANALYZE_CRCCHECK		= "0403";	//CRC校验错误
	public static final String ERROR_ANALYZE_DATA_TOOLONG	= "0404";	//数据太长，占位1-16进制，根据存储空间来，大于15不准
	public static final String ERROR_ANALYZE_MEMORY_NOTENOUGH	= "0405";//服务器内存不足错误
	public static final String ERROR_ANALYZE_EMPTY_DATA		= "0406";	//数据为空错误
	//服务访问错误码
	public static final String ERROR_SERVICE_CONNECT_ISNOT	= "0501";	//未连接服务器
	public static final String ERROR_SERVICE_CONNECT_TIMEOUT= "0502";	//连接服务器超时
	public static final String ERROR_SERVICE_NETWORK		= "0503";	//数据发送网络中断
	public static final String ERROR_SERVICE_RETURN_TIMEOUT	= "0504";	//服务访问无数据返回（超时）
	//服务器错误码
	public static final String ERROR_SERVER_NETWORK			= "0601";	//服务器网络(动态库)异常
	public static final String ERROR_SERVER_CPU				= "0602";	//服务器CPU不足或过高
	public static final String ERROR_SERVER_MEMORY			= "0603";	//服务器内存不足
	public static final String ERROR_SERVER_DISK			= "0604";	//服务器硬盘剩余空间不足
	public static final String ERROR_SERVER_MONITOR			= "0605";	//服务器状态信息从监控表中无法读取
	//cems_up服务错误码
	public static final String ERROR_CEMSUP_1001			= "1001";	//文件上传错误
	public static final String ERROR_CEMSUP_1002			= "1002";	//文件查询错误
	public static final String ERROR_CEMSUP_1003			= "1003";	//md5校验错误
	public static final String ERROR_CEMSUP_1004			= "1004";	//md5不正确请重新上传
	public static final String ERROR_CEMSUP_1005			= "1005";	//请求类型错误
	public static final String ERROR_CEMSUP_1006			= "1006";	//数据库插入失败
	public static final String ERROR_CEMSUP_1007			= "1007";	//FastDfs删除文件异常
	///end
	
	///begin //policy格式变量。
	public static String POLICY_XML_ROOT		=	"root";
	/**
	 * Unlike the constants above, these element and attribute names are not final, so they are not
	 * compile-time constants. Any assignment to one changes it for every later reader.
	 */
	public static String POLICY_XML_TIMERS		=	"timers";
	public static String POLICY_XML_PARAMS		=	"params";
	public static String POLICY_XML_PARAM		=	"param";
	public static String POLICY_XML_PARAM_KEY	=	"key";
	public static String POLICY_XML_PARAM_VALUE	=	"value";
	public static String POLICY_XML_LOG			=	"log";
	public static String POLICY_XML_LOG_LEVEL	=	"logLevel";
	public static String POLICY_XML_LOG_PATH	=	"logPath";
	///end
}
