/*
 * Names the properties files for JDBC, FastDFS, FTP and Redis settings as bare file names without
 * directories.
 */
package com.evvonex.cems.service.base.bean;

/** 
 * @ClassName: ConfigureStatics 
 * @Description: 该类作为系统内配置文件名称的标识定义。
 */
public class ConfigureStatics {

	public static final String JDBCCONFIG				=	"jdbc.properties";
	public static final String FDFSCONFIG				=	"fastdfs.properties";
	public static final String FTPCONFIG				=	"ftp.properties";
	public static final String REDISCONFIG				=	"redis.properties";
}
