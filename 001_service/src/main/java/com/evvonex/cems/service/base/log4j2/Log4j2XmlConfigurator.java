package com.evvonex.cems.service.base.log4j2;

import java.io.File;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.status.StatusLogger;

/**
 * 使用指定的log4j2 XML文件配置日志
 */
public class Log4j2XmlConfigurator {

	/**
	 * (Re)configures Log4j2 from the XML file at path; it can be called before and after logging
	 * has started. Anything that is not an existing .xml file is refused with a warning and the
	 * current configuration stays. Messages go to Log4j2's status logger because logging itself
	 * may not be set up yet. Takes effect only when log4j-core is the active Log4j2
	 * implementation; otherwise Configurator warns and nothing changes.
	 */
	public static void configure(String path) {
		if (StringUtils.isBlank(path) || !path.trim().toLowerCase(Locale.ROOT).endsWith(".xml")) {
			StatusLogger.getLogger().warn("Log4j2XmlConfigurator: [{}] is not a log4j2 XML file, configuration unchanged", path);
			return;
		}
		File file = new File(path.trim());
		if (!file.isFile()) {
			StatusLogger.getLogger().warn("Log4j2XmlConfigurator: [{}] does not exist, configuration unchanged", file.getAbsolutePath());
			return;
		}
		Configurator.reconfigure(file.toURI());
	}
}
