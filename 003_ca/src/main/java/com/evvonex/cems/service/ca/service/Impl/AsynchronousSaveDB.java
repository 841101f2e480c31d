/*
 * Wraps one QMessage and one of three login handlers as a pool task. Each argument constructor
 * stores exactly one handler, and run forwards the message to that handler's update method. Any
 * exception is caught and logged with a database business error code, so failures appear only in
 * the log and never reach the submitting thread.
 */
package com.evvonex.cems.service.ca.service.Impl;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.disruptor.handle.DeviceLoginWorkHandle;
import com.evvonex.cems.service.ca.disruptor.handle.HolderLoginWorkHandle;
import com.evvonex.cems.service.ca.disruptor.handle.UpdateDbEventWorkHandler;
import com.evvonex.cems.service.ca.disruptor.pojo.QMessage;
import com.evvonex.cems.service.ca.exception.CaException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public  class AsynchronousSaveDB implements Runnable {
	
	private static Logger logger = LoggerFactory.getLogger(AsynchronousSaveDB.class);
	
	
	private QMessage qmessage;
	
	private DeviceLoginWorkHandle dviceLoginWorkHandle;
	
	private HolderLoginWorkHandle holderLoginWorkHandle;
	
	private UpdateDbEventWorkHandler updateDbEventWorkHandler;
	
	
	/**
	 * Leaves every handler null, so an instance built this way, such as the Spring bean, does
	 * nothing when run.
	 */
	public AsynchronousSaveDB() {
		
	}
	
	public AsynchronousSaveDB(QMessage qmessage,DeviceLoginWorkHandle dviceLoginWorkHandle) {
		this.qmessage = qmessage;
		this.dviceLoginWorkHandle =dviceLoginWorkHandle;
	}
	
	public AsynchronousSaveDB(QMessage qmessage,HolderLoginWorkHandle holderLoginWorkHandle) {
		this.qmessage = qmessage;
		this.holderLoginWorkHandle = holderLoginWorkHandle;
	}
	

	public AsynchronousSaveDB(QMessage qmessage, UpdateDbEventWorkHandler updateDbEventWorkHandler) {
		this.qmessage = qmessage;
		this.updateDbEventWorkHandler = updateDbEventWorkHandler;
	}
	
	@Override
	public void run() {
		// Each handler is tested independently, but since a constructor sets only one, at most one
		// update runs per task.
		try {
			logger.info("异步保存数据库开始被调用");
			if(null!=dviceLoginWorkHandle) {
				asynchronousSaveDBService(qmessage,dviceLoginWorkHandle);
			}
			if(null!=holderLoginWorkHandle) {
				holderSaveDBService(qmessage,holderLoginWorkHandle);
			}
			if(null!=updateDbEventWorkHandler) {
				userSaveDBService(qmessage,updateDbEventWorkHandler);
			}
		}catch(Exception e) {
			// Logs a DB_OPERATE_ERROR business code together with the exception instead of
			// rethrowing.
			logger.error("数据库异常(e="+e+"): [{}]{}", LogCode.getBusinessErrorCode("00FF0C00",
					ServiceMinCode.DB_SYSTEM.getMinCode(), ErrorType.D1, CACode.DB_OPERATE_ERROR.getCode()),
					CACode.DB_OPERATE_ERROR.getMsg(),e);
		}
		
	}
	
	public void asynchronousSaveDBService(QMessage qmessag,DeviceLoginWorkHandle dviceLoginWorkHandle) throws CaException {
		dviceLoginWorkHandle.updateDb(qmessag);
	}
	
	public void holderSaveDBService(QMessage qmessag,HolderLoginWorkHandle holderLoginWorkHandle) throws CaException {
		holderLoginWorkHandle.updateDb(qmessag);
	}

	public void userSaveDBService(QMessage qmessag, UpdateDbEventWorkHandler updateDbEventWorkHandler) throws CaException {
		updateDbEventWorkHandler.updatedb(qmessag);
	}
	
}
