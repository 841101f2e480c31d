/*
 * Holds two static helpers: one copies a DeviceBean's properties into a new DeviceCache through
 * ReflectUtils, and the other rewrites one key in a properties file and then reloads the Log4j2
 * configuration.
 */
package com.evvonex.cems.service.ca.util;

import com.sys.common.util.CommentedProperties;
import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.base.SystemConstants;
import com.evvonex.cems.service.base.bean.cache.DeviceCache;
import com.evvonex.cems.service.base.log4j2.Log4j2XmlConfigurator;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;
import com.evvonex.cems.service.ca.domain.DeviceBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Writer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommonUtil {
    private static Logger logger = LoggerFactory.getLogger(CommonUtil.class);

    public static final int MAX_BUF = 8192;

    /**
     * 将DeviceBean转为DeviceCache对象.
     *
     * @param deviceBean 设备信息对象
     * @return DeviceCache object
     */
    public static DeviceCache deviceBean2DeviceCache(DeviceBean deviceBean) {
        // A null bean yields null rather than an empty cache.
        if (deviceBean != null) {
            DeviceCache deviceCache = new DeviceCache();
            ReflectUtils.copyObjectProperties(deviceCache, deviceBean, DeviceCache.class, DeviceBean.class);
            return deviceCache;
        }
        return null;
    }

    public static void updataProperties(String localKey, String newVal,
                                        String profilePath) {
        InputStream input = null;
        try {
            try {
                CommentedProperties props = new CommentedProperties();
                // The file is loaded before the PrintWriter is opened because new
                // PrintWriter(File) truncates it; reversing the order would load an empty file and
                // write back only the one key.
                input = new FileInputStream(profilePath);
                props.load(input, "UTF-8");
                Writer writer = new PrintWriter(new File(profilePath));
                try {
                    props.setProperty(localKey, newVal);
                    props.store(writer, true);
                    writer.flush();
                } finally {
                    writer.close();
                }
            } catch (IOException e) {

                // An IOException from reading or writing is only logged; the method still goes on
                // to reload logging.
                logger.error("系统异常(message="+e+"): [{}]{}",
                        LogCode.getBusinessErrorCode("00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(),ErrorType.O1,
                                CACode.POLICY_PULL_FAIL.getCode()), CACode.POLICY_PULL_FAIL.getMsg());
            }
            // Logging is reloaded from SystemConstants.PATH_LOG4J2_XML whatever profilePath was,
            // and also after a logged IOException, because this call sits outside the inner try.
            Log4j2XmlConfigurator.configure(SystemConstants.PATH_LOG4J2_XML);
            logger.info("策略拉取 修改成功!");
        } finally {
            // The input stream is closed in the outer finally, so it is released even if the
            // reconfiguration call throws.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    logger.error("出现异常", e);
                }
            }
        }
    }

}
