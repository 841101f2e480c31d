/*
 * Static access point for service configuration. Identity values (IP, ID, name, code) come from
 * the shared ReadConfigFileUtil helper. The sign token key and two cycle lengths come from a
 * properties file loaded once when the class initialises. The cycle getters turn a configured
 * count of hours or minutes into milliseconds, and fall back to 1 when the entry is blank or
 * absent.
 */
package com.evvonex.cems.service.ca.util;

import com.sys.common.util.CommentedProperties;
import com.sys.common.util.IPAddressUtils;
import com.sys.common.util.StringUtils;
import com.evvonex.cems.service.base.ReadConfigFileUtil;
import com.evvonex.cems.service.base.SystemConstants;

import java.io.FileInputStream;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceConfigUtil {

    private final static Logger log = LoggerFactory.getLogger(ServiceConfigUtil.class);

    private static final ReadConfigFileUtil.ToPropertiesHelper PROPERTIES_HELPER = ReadConfigFileUtil.toDefaultPropertiesHelper();

    private final static CommentedProperties COMMENTED_PROPERTIES = new CommentedProperties();

    // 配置项键名
    private static final String SERVER_ON_OFF_TIME_AUDIT_CYCLE = "serverOnOffTimeAuditCycle";

    private static final String NETWORK_CARD_RATE_CYCLE = "networkCardRateCycle";

    private static final String SIGN_TOKEN_KEY = "signTokenKey";

    /**
     * 默认的周期时间
     */
    private static final int DEFAULT_HOUR = 1;

    private static final int DEFAULT_MINUTE = 1;

    static {
        // Runs once on class load. If the file cannot be opened or read, the error is only logged
        // and the properties stay empty, so getSignTokenKey returns null and both cycle getters
        // use their defaults.
        try (FileInputStream fis = new FileInputStream(SystemConstants.PATH_CONFIG_PROPERTIES)) {
            COMMENTED_PROPERTIES.load(fis, "Utf-8");
        } catch (IOException e) {
            log.error("读取配置文件异常");
        }
    }

    public static String getServiceIp() {
        return PROPERTIES_HELPER.getServiceIp();
    }

    public static String getServiceId() {
        return PROPERTIES_HELPER.getServiceId();
    }

    public static String getServiceName() {
        return PROPERTIES_HELPER.getServiceName();
    }

    public static String getServiceCode() {
        return PROPERTIES_HELPER.getServiceCode();
    }

    /**
     * Derived from the service IP, so it changes whenever the configured IP changes.
     */
    public static String getServerId() {
        return IPAddressUtils.ip2UUID(getServiceIp());
    }

    /**
     * 登录签名token(账号&设备ID)的AES密钥
     */
    public static String getSignTokenKey() {
        return COMMENTED_PROPERTIES.getProperty(SIGN_TOKEN_KEY);
    }

    public static long getServerOnOffTimeAuditCycle() {
        String value = COMMENTED_PROPERTIES.getProperty(SERVER_ON_OFF_TIME_AUDIT_CYCLE);
        int hour = DEFAULT_HOUR;
        if (StringUtils.isNotBlank(value)) {
            // A non-numeric value throws NumberFormatException to the caller rather than falling
            // back to the default.
            hour = Integer.parseInt(value);
        }
        // Example: a configured value of 2 gives 2 * 60 * 60 * 1000 = 7,200,000 ms, and a blank
        // entry gives 3,600,000 ms.
        return hour * 60 * 60 * 1000;
    }

    public static long getNetworkCardRateCycle() {
        String value = COMMENTED_PROPERTIES.getProperty(NETWORK_CARD_RATE_CYCLE);
        int minute = DEFAULT_MINUTE;
        if (StringUtils.isNotBlank(value)) {
            minute = Integer.parseInt(value);
        }
        // Example: a configured value of 5 gives 300,000 ms, and a blank or missing entry gives
        // the default of 60,000 ms.
        return minute * 60 * 1000;
    }
}
