package com.evvonex.cems.service.ca.buiness.bean;

/**
 * The fields of one "user:" + userOnlyId hash, the cached form of a cems_user row
 * (UserMapper.getUserBeanByUserId). type and approvalState are ints, so the placeholder hash that
 * holds only userOnlyId reads them as 0.
 */
public class UserBean {
	private String id;
	private String userOnlyId;
	private String account;
	/** The stored password hash (PasswordCipher.encryptPassword form). */
	private String password;
	private String name;
	private int type;
	/** 1 means approved. */
	private int approvalState;
	private String registeType;
	private String organizationId;
	private String organizationCodeUI;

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
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public int getApprovalState() { return approvalState; }
	public void setApprovalState(int approvalState) { this.approvalState = approvalState; }
	public String getRegisteType() { return registeType; }
	public void setRegisteType(String registeType) { this.registeType = registeType; }
	public String getOrganizationId() { return organizationId; }
	public void setOrganizationId(String organizationId) { this.organizationId = organizationId; }
	public String getOrganizationCodeUI() { return organizationCodeUI; }
	public void setOrganizationCodeUI(String organizationCodeUI) { this.organizationCodeUI = organizationCodeUI; }
}
