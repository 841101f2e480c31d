package com.evvonex.cems.service.base.util;

import java.io.File;

/**
 * 服务运行目录相关的路径工具类
 */
public class PathUtil {

	/**
	 * 服务基本配置文件名，文件中的path.*键指向各配置文件
	 */
	public static final String CEMS_DAT = "cems.dat";

	/**
	 * Path of cems.dat in the bin directory. A service runs with its bin/ folder as working
	 * directory, so this is user.dir/cems.dat; when that file is absent (started from the
	 * service's root folder instead) user.dir/bin/cems.dat is used if it exists.
	 */
	public static String getCemsDatOfBinDir() {
		File workDir = new File(System.getProperty("user.dir"));
		File cemsDat = new File(workDir, CEMS_DAT);
		if (!cemsDat.isFile()) {
			File inBin = new File(new File(workDir, "bin"), CEMS_DAT);
			if (inBin.isFile()) {
				cemsDat = inBin;
			}
		}
		return cemsDat.getAbsolutePath();
	}
}
