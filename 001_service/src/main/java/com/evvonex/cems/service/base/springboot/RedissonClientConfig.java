package com.evvonex.cems.service.base.springboot;

import org.apache.commons.lang3.StringUtils;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.config.Config;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The service's RedissonClient, on the spring.redis.* settings that SpringBootReadConfig takes
 * from redis.properties (a single Redis server).
 */
@Configuration
public class RedissonClientConfig {

	/**
	 * destroyMethod makes Spring call shutdown when the context closes, so the client's
	 * connections and threads end with it.
	 */
	@Bean(destroyMethod = "shutdown")
	public RedissonClient redissonClient(@Value("${spring.redis.host:127.0.0.1}") String host,
			@Value("${spring.redis.port:6379}") int port, @Value("${spring.redis.password:}") String password,
			@Value("${spring.redis.database:0}") int database) {
		Config config = new Config();
		// A blank password becomes null, so Redisson connects without a password rather than
		// sending an empty one.
		config.useSingleServer().setAddress("redis://" + host + ":" + port).setDatabase(database)
				.setPassword(StringUtils.isBlank(password) ? null : password);
		return Redisson.create(config);
	}
}
