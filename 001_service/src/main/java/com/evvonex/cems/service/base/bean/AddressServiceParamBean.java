package com.evvonex.cems.service.base.bean;

import java.io.Serializable;

/** 
 * @ClassName: AddressServiceParamBean 
 * @Description: 向地址服务(00FF0600)请求配置时的参数。
 */
public class AddressServiceParamBean implements Serializable {

	private static final long serialVersionUID = -2619153387120935174L;

	/**
	 * One element of the request list; as JSON it reads {"type":"SERVICE","SQLType":"MySQL"}
	 * (the bean property of getSQLType is "SQLType").
	 */
	public static class AddressServiceParam implements Serializable {

		private static final long serialVersionUID = 4753201196803526415L;

		private String type; //请求的配置类型，如 SERVICE、Redis
		private String sqlType; //数据库类型，如 MySQL

		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public String getSQLType() {
			return sqlType;
		}
		public void setSQLType(String sqlType) {
			this.sqlType = sqlType;
		}
	}
}
