/*
 * Adds string identifiers for the address service on top of the inherited system constants. These
 * are cloud-side JDBC types, database and cache product names, and a service code with method
 * codes that a request uses to choose what it asks for.
 */
package com.evvonex.cems.service.base.bean;

import com.evvonex.cems.service.base.SystemConstants;

/** 
 * @ClassName: AddressServiceStatics 
 * @Description: 该类作为服务的提供取用的标识定义。
 */
public class AddressServiceStatics extends SystemConstants{

	//JDBC云端类型
	public static final String JDBC_TYPE_WEB			= 	"WEB";
	public static final String JDBC_TYPE_SERVICE		= 	"SERVICE";
	//JDBC数据库类型
	public static final String SQL_TYPE_MYSQL				= 	"MySQL";
	public static final String SQL_TYPE_MSSQL2000			= 	"MSSQL2000";
	public static final String SQL_TYPE_MSSQL2005			= 	"MSSQL2005";
	public static final String SQL_TYPE_ORACLE				= 	"ORACLE";
	public static final String SQL_TYPE_DB2					= 	"DB2";
	public static final String SQL_TYPE_SYBASE				= 	"SYBASE";
	public static final String SQL_TYPE_POSTGRESQL			= 	"POSTGRESQL";
	public static final String SQL_TYPE_DAMENG				= 	"DAMENG";
	public static final String SQL_TYPE_KINGBASEES			= 	"KINGBASEES";
	public static final String SQL_TYPE_All					= 	"All";
	
	//Cache数据库类型
	public static final String CACHE_TYPE_REDIS				= 	"Redis";
	public static final String CACHE_TYPE_MEMCACHE			= 	"Memcache";
	
	//地址服务代码
	public static final String ADDRESSSERVICE_CODE			=	"00011800";
	/**
	 * Method codes are strings, and "1" to "4" and "10" are already taken, so a new method needs a
	 * value not in that set.
	 */
	public static final String ADDRESSSERVICE_JDBC_METHODCODE	= 	"1";
	public static final String ADDRESSSERVICE_REDIS_METHODCODE	= 	"2";
	public static final String ADDRESSSERVICE_FTP_METHODCODE	= 	"3";
	public static final String ADDRESSSERVICE_FASTDFS_METHODCODE= 	"4";
	
	public static final String ADDRESSSERVICE_GETAREAID_METHODCODE	=	"10";
	
}
