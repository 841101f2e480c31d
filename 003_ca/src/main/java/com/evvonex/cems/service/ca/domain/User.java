package com.evvonex.cems.service.ca.domain;

/**
 * One cems_user row as UserMapper returns it. The third-party direct login also builds it from
 * JSON (JSONObject.toBean), and MybatisServiceImpl.sendClient may send it whole as "userInfo", so
 * the property names are part of the client reply.
 */
public class User {
	private String id;
	private String userOnlyId;
	private String account;
	/** The stored password hash (PasswordCipher.encryptPassword form). */
	private String password;
	private String name;
	/** "0" or "1" are the user types allowed to log in. */
	private String type;
	/** "6" is refused by the standard and admission logins. */
	private String registeType;
	private String serialNumber;
	private String thirdPartyServerId;
	private String organizationId;
	private String organizationCodeUI;
	/** Time of the last password change, yyyyMMddHHmmss. */
	private String lastUpdatePwd;
	/** yyyy-MM-dd HH:mm:ss. */
	private String lastLoginTime;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUserOnlyId() { return userOnlyId; }
	public void setUserOnlyId(String userOnlyId) { this.userOnlyId = userOnlyId; }
	public String getAccount() { return account; }
	public void setAccount(String account) { this.account = account; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getRegisteType() { return registeType; }
	public void setRegisteType(String registeType) { this.registeType = registeType; }
	public String getSerialNumber() { return serialNumber; }
	public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
	public String getThirdPartyServerId() { return thirdPartyServerId; }
	public void setThirdPartyServerId(String thirdPartyServerId) { this.thirdPartyServerId = thirdPartyServerId; }
	public String getOrganizationId() { return organizationId; }
	public void setOrganizationId(String organizationId) { this.organizationId = organizationId; }
	public String getOrganizationCodeUI() { return organizationCodeUI; }
	public void setOrganizationCodeUI(String organizationCodeUI) { this.organizationCodeUI = organizationCodeUI; }
	public String getLastUpdatePwd() { return lastUpdatePwd; }
	public void setLastUpdatePwd(String lastUpdatePwd) { this.lastUpdatePwd = lastUpdatePwd; }
	public String getLastLoginTime() { return lastLoginTime; }
	public void setLastLoginTime(String lastLoginTime) { this.lastLoginTime = lastLoginTime; }
}
