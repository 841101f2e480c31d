/*
 * Spring component that writes a whole map into a Redis hash through Redisson and gives the hash a
 * time-to-live in seconds. Errors are logged and not thrown, so callers cannot tell from the
 * method whether the write succeeded.
 */
package com.evvonex.cems.service.ca.util;

import com.evvonex.cems.common.validator.ErrorType;
import com.evvonex.cems.common.validator.LogCode;
import com.evvonex.cems.service.ca.code.CACode;
import com.evvonex.cems.service.ca.code.ServiceMinCode;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PenetrateUtil {
    private static Logger logger = LoggerFactory.getLogger(PenetrateUtil.class);

    @Autowired
    private RedissonClient redissonClient;

    public void commonHset(String key, Map map, int invalidTime){
        try {
            // Entries are merged into any hash already under the key, and the expiry is set
            // afterwards, so each call restarts the TTL. For example, invalidTime 300 keeps the
            // hash for 300 seconds after the latest write.
            redissonClient.getMap(key).putAll(map);
            //过期时间
            redissonClient.getMap(key).expire(invalidTime,TimeUnit.SECONDS);
        } catch (Exception e) {
            logger.error("缓存异常(message=" + e.getMessage() + "): [{}]{}",
                    LogCode.getBusinessErrorCode(
                    "00FF0C00", ServiceMinCode.SYSTEM_ERROR.getMinCode(), ErrorType.R1, CACode.SYSTEM_FAIL.getCode()), CACode.SYSTEM_FAIL.getMsg(), e);
        }
        logger.info("保存设备在线信息到缓存成功![设备ID为：]");
    }
}
