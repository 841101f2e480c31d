/*
 * Reads a single key from the properties file at a given path, opening and parsing the whole file
 * on every call.
 */
package com.evvonex.cems.service.configure.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ReadConfigPropertiesUtils {

	/**
	 * 读取properties获取值
	 */
	public static String getValue(String filePath, String key) {
		InputStream ins = null;
		Properties prop = new Properties();
		try {
			File file = new File(filePath);
			ins = new FileInputStream(file);
			prop.load(ins);
		} catch (Exception e) {
			throw new RuntimeException(e + "【加载配置文件失败】");
		} finally {
			if (null != ins) {
				try {
					ins.close();
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		// A key missing from a loaded file yields null; load failures, including a missing file,
		// surface as RuntimeException instead.
		return prop.getProperty(key);
	}

}
