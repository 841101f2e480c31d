package com.evvonex.cems.service.configure;

import static org.junit.Assert.assertEquals;

import com.evvonex.cems.service.Platform;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.configure.quartzJob.QuartzConfigure;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job: the configuration refresh asks the address service (stand-in, test settings) for minCodes
 * 1, 2, 3, 4 and 7 and rewrites the named keys of the settings files, keeping the others.
 */
public class QuartzConfigureTest {

	@BeforeClass
	public static void platform() throws Exception {
		Platform.start();
	}

	@Test
	public void refreshRewritesTheNamedKeysOfEachFile() throws Exception {
		QuartzConfigure configure = new QuartzConfigure();
		configure.init(); // runs the refresh once at start
		try {
			for (int i = 0; i < 100 && !"127.0.0.1".equals(Platform.config("server.ip")); i++) {
				Thread.sleep(100);
			}
		} finally {
			configure.destroy();
		}
		assertEquals("19300", Platform.config("server.port"));
		assertEquals("19390", Platform.config("service.port"));
		String jdbc = SystemConstants.PATH_JDBC_PROPERTIES;
		assertEquals("jdbc:mariadb://127.0.0.1:3306/cems", Platform.get(jdbc, "url"));
		assertEquals("org.mariadb.jdbc.Driver", Platform.get(jdbc, "driverName"));
		assertEquals("5", Platform.get(jdbc, "pool.size"));
		assertEquals("6379", Platform.get(SystemConstants.PATH_REDIS_PROPERTIES, "redis.port"));
		assertEquals("3000", Platform.get(SystemConstants.PATH_REDIS_PROPERTIES, "redis.timeout"));
		String ftp = SystemConstants.PATH_FTP_PROPERTIES;
		assertEquals("2121", Platform.get(ftp, "ftp.port"));
		assertEquals("GBK", Platform.get(ftp, "ftp.encoding"));
		assertEquals("true", Platform.get(ftp, "ftp.passive"));
		assertEquals("127.0.0.1:22122", Platform.get(SystemConstants.PATH_FASTDFS_PROPERTIES, "tracker_server"));
		assertEquals("30", Platform.get(SystemConstants.PATH_FASTDFS_PROPERTIES, "network_timeout"));
	}
}
