/*
 * Property holder for a per-account limit record with a counter and a timestamp, read and written
 * through UserLimitMapper.
 */
package com.evvonex.cems.service.ca.domain;

import com.sys.common.util.UUIDUtils;

import java.sql.Timestamp;

public class UserLimit {
	/**
	 * Each new instance gets a fresh id from UUIDUtils.get32UUID at construction, so the record
	 * has an id before any setter runs; setId replaces it.
	 */
	private String id = UUIDUtils.get32UUID();
	private String userOnlyId;
	private String caAccount;
	/**
	 * An Integer, so it stays null until set, unlike a primitive int.
	 */
	private Integer count;
	private Timestamp caTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserOnlyId() {
		return userOnlyId;
	}

	public void setUserOnlyId(String userOnlyId) {
		this.userOnlyId = userOnlyId;
	}

	public String getCaAccount() {
		return caAccount;
	}

	public void setCaAccount(String caAccount) {
		this.caAccount = caAccount;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Timestamp getCaTime() {
		return caTime;
	}

	public void setCaTime(Timestamp caTime) {
		this.caTime = caTime;
	}
}
