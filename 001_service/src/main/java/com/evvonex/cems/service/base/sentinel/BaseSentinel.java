package com.evvonex.cems.service.base.sentinel;

import com.alibaba.csp.sentinel.Entry;
import com.alibaba.csp.sentinel.EntryType;
import com.alibaba.csp.sentinel.SphU;
import com.alibaba.csp.sentinel.Tracer;
import com.alibaba.csp.sentinel.slots.block.BlockException;
import com.evvonex.cems.service.base.bean.RequestBuilder;

import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 限流熔断(Sentinel)保护的请求处理基类
 * A subclass names the Sentinel resource of a request, handles it, and answers a blocked one.
 * The rules (flow, degrade, system) are whatever the process has loaded into Sentinel's rule
 * managers; with none loaded, every entry passes.
 */
public abstract class BaseSentinel {

	private static final Logger LOGGER = LoggerFactory.getLogger(BaseSentinel.class);

	/**
	 * 触发限流/熔断规则时的返回
	 */
	protected abstract ByteBuffer fallback(RequestBuilder requestData);

	/**
	 * Sentinel资源名称
	 */
	protected abstract String getResourceName(RequestBuilder requestData);

	/**
	 * 业务处理
	 */
	protected abstract ByteBuffer handleRequest(RequestBuilder requestData);

	/**
	 * 启用sentinel保护: the request runs inside an inbound entry of its resource; a BlockException
	 * (rule hit) answers with fallback. An exception from handleRequest is traced on the entry
	 * (so degrade rules count it) and rethrown.
	 */
	public ByteBuffer enableSentinelProcess(RequestBuilder requestData) {
		String resourceName = getResourceName(requestData);
		Entry entry;
		try {
			entry = SphU.entry(resourceName, EntryType.IN);
		} catch (BlockException e) {
			LOGGER.warn("资源[{}]触发限流熔断规则:{}", resourceName, e.getClass().getSimpleName());
			return fallback(requestData);
		}
		try {
			return handleRequest(requestData);
		} catch (RuntimeException | Error e) {
			Tracer.traceEntry(e, entry);
			throw e;
		} finally {
			entry.exit();
		}
	}

	/**
	 * 禁用sentinel保护: the request is handled directly.
	 */
	public ByteBuffer disableSentinelProcess(RequestBuilder requestData) {
		return handleRequest(requestData);
	}
}
