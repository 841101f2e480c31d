/*
 * Writes a pending-block map to cems_device_block in one transaction. It opens a connection from
 * the url, username and password in jdbc.properties, deletes every row, inserts one row per map
 * entry, then commits. On any SQL error it rolls back and rethrows the error as an unchecked
 * exception.
 */
package com.evvonex.cems.service.block.utils;

import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.block.bean.DeviceBean;
import com.evvonex.cems.service.configure.utils.ReadConfigPropertiesUtils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

/**
 * Keeps the table cems_device_block (002_business/sql/schema.sql) equal to SendedBlockTaskCache:
 * one row per target device whose block task is not taken by every source device. The database
 * is the one of jdbc.properties (url, username, password).
 */
public class DBUtil {

	/**
	 * The method is synchronized on the class, so two calls cannot interleave their delete and
	 * inserts and leave rows from both maps.
	 */
	public static synchronized void saveDeviceBlock(Map<DeviceBean, List<DeviceBean>> map) {
		String path = SystemConstants.PATH_JDBC_PROPERTIES;
		try (Connection db = DriverManager.getConnection(ReadConfigPropertiesUtils.getValue(path, "url"),
				ReadConfigPropertiesUtils.getValue(path, "username"), ReadConfigPropertiesUtils.getValue(path, "password"))) {
			// With autocommit off, the delete and every insert form one unit, so a failing insert
			// cannot leave the table emptied.
			db.setAutoCommit(false);
			try (Statement delete = db.createStatement();
					PreparedStatement insert = db.prepareStatement("INSERT INTO cems_device_block"
							+ " (taskId, ip, mac, blockState, beginDate, srcDevices) VALUES (?, ?, ?, ?, ?, ?)")) {
				delete.executeUpdate("DELETE FROM cems_device_block");
				for (Map.Entry<DeviceBean, List<DeviceBean>> entry : map.entrySet()) {
					DeviceBean target = entry.getKey();
					StringBuilder srcDevices = new StringBuilder();
					for (DeviceBean src : entry.getValue()) {
						srcDevices.append(src.getIp()).append(':').append(src.getUdpPort()).append(';');
					}
					insert.setString(1, target.getTaskId());
					insert.setString(2, target.getIp());
					insert.setString(3, target.getMac());
					insert.setString(4, target.getBlockState());
					// A null beginDate is stored as SQL NULL; otherwise its millisecond value
					// becomes a Timestamp.
					insert.setTimestamp(5, target.getBeginDate() == null ? null : new Timestamp(target.getBeginDate().getTime()));
					insert.setString(6, srcDevices.toString());
					insert.executeUpdate();
				}
				db.commit();
			} catch (SQLException e) {
				// Undoes the delete and any rows already inserted before the outer catch wraps the
				// error.
				db.rollback();
				throw e;
			}
		} catch (SQLException e) {
			// Connection, statement and rollback failures all end here as a RuntimeException that
			// keeps the SQLException as its cause.
			throw new RuntimeException("保存阻断任务失败", e);
		}
	}
}
