package com.evvonex.cems.common.redis;

import com.evvonex.cems.base.CipherHandler.TcCryptHolder;
import com.evvonex.cems.base.utils.RedisFieldDecrypt;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.redisson.api.RedissonClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Static access to the cache records the base library reads. A Spring component: the context's
 * RedissonClient is taken when the component is created; before that every query answers null.
 */
@Component
public class RedisCacheServiceAdapterHandler {

	private static final Logger LOG = LoggerFactory.getLogger(RedisCacheServiceAdapterHandler.class);

	/** hash of a device session, written by device login: devOnlyId, sessionId, keyType, password (only the last two are read) */
	public static final String DEVICE_KEY_PREFIX = "deviceKey:";

	private static volatile RedissonClient redissonClient;

	public RedisCacheServiceAdapterHandler(RedissonClient redissonClient) {
		RedisCacheServiceAdapterHandler.redissonClient = redissonClient;
	}

	/**
	 * The key of session sessionId from "deviceKey:{sessionId}" (keyType and password decoded with
	 * RedisFieldDecrypt); null when the session is not there or Redis cannot be read.
	 */
	public static TcCryptHolder queryTcCryptHolder(String sessionId) {
		RedissonClient client = redissonClient;
		if (StringUtils.isBlank(sessionId) || client == null) {
			return null;
		}
		try {
			Map<String, Object> fields = client.<String, Object>getMap(DEVICE_KEY_PREFIX + sessionId).readAllMap();
			if (fields.isEmpty()) {
				return null;
			}
			return new TcCryptHolder(sessionId, RedisFieldDecrypt.decrypt(text(fields.get("keyType"))),
					RedisFieldDecrypt.decrypt(text(fields.get("password"))));
		} catch (Exception e) {
			LOG.error("reading " + DEVICE_KEY_PREFIX + sessionId + " failed", e);
			return null;
		}
	}

	private static String text(Object value) {
		return value == null ? null : value.toString();
	}
}
