package com.evvonex.cems.service.base;

import com.evvonex.cems.service.base.bean.BaseEnDecryptResultBean;
import com.evvonex.cems.service.base.interfaces.CommonService;
import com.evvonex.cems.service.base.util.BaseEncryptDecryptUtils;
import com.evvonex.cems.service.base.util.ByteBufferUtils;
import com.evvonex.voa.client.ServiceFactory;
import com.evvonex.voa.exception.VoaNoneAvailableNodeException;
import com.evvonex.voa.exception.VoaTransportException;

import java.nio.ByteBuffer;

import net.sf.json.JSONObject;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 跨服务调用(TS)
 * Request packing (BaseEncryptDecryptUtils.encrypt): the JSON text, not zipped, AES-encrypted with
 * a fresh key and flag (17..32); checkCode = CRC32 of the encrypted text; key and flag travel in
 * the call. The node answers with its result JSON ({maxCode,minCode,result,desc,jdata}) encrypted
 * with the same key and flag; a reply that is already plain JSON (starts with "{") is read as is.
 */
public final class ServiceInvokerHandler {

	private static final Logger LOGGER = LoggerFactory.getLogger(ServiceInvokerHandler.class);

	/** 调用超时(毫秒) */
	public static final int TIMEOUT = 5000;

	/** 请求数据是否压缩 */
	public static final boolean IS_ZIP = false;

	/** 请求数据是否加密 */
	public static final boolean IS_ENCRYPT = true;

	private ServiceInvokerHandler() {
	}

	/**
	 * 调用某服务的一个节点: the registry (voa, by the @VoaService code of iface) picks the node;
	 * serviceCode is sent as maxCode. Returns the reply JSON, or null when no node is available,
	 * the call fails or the reply cannot be read (each logged).
	 */
	public static JSONObject invokeSingleTS(Class<? extends CommonService.Iface> iface, String serviceCode,
			String minCode, String json) {
		try {
			CommonService.Iface node = iface.cast(ServiceFactory.getService(iface, TIMEOUT));
			return invokeTS(node, serviceCode, minCode, json);
		} catch (VoaNoneAvailableNodeException e) {
			LOGGER.error("服务[" + serviceCode + "]没有可用节点(minCode=" + minCode + ")", e);
		} catch (VoaTransportException e) {
			LOGGER.error("服务[" + serviceCode + "]网络不通或连接超时(minCode=" + minCode + ")", e);
		} catch (Exception e) {
			LOGGER.error("调用服务[" + serviceCode + "]失败(minCode=" + minCode + ")", e);
		}
		return null;
	}

	/**
	 * 向给定节点发送一次getDataTS (packing as described on the class) and unpacks the reply.
	 * Throws IllegalStateException when the request cannot be encrypted or the reply is empty.
	 */
	public static JSONObject invokeTS(CommonService.Iface node, String maxCode, String minCode, String json)
			throws TException {
		BaseEnDecryptResultBean request = BaseEncryptDecryptUtils.encrypt(IS_ENCRYPT, IS_ZIP,
				ByteBufferUtils.string2ByteBuffer(json));
		if (request.getData() == null) {
			throw new IllegalStateException("请求数据加密失败");
		}
		ByteBuffer reply = node.getDataTS(maxCode, minCode, request.getCrc(), IS_ZIP, request.getData(), IS_ENCRYPT,
				request.getKey(), request.getFlag());
		if (reply == null || !reply.hasRemaining()) {
			throw new IllegalStateException("服务[" + maxCode + "]返回数据为空");
		}
		String text = ByteBufferUtils.byteBuffer2String(reply).trim();
		if (!text.startsWith("{")) {
			text = ByteBufferUtils.byteBuffer2String(BaseEncryptDecryptUtils.decryptByteBuffer(IS_ENCRYPT, IS_ZIP,
					ByteBufferUtils.string2ByteBuffer(text), request.getKey(), request.getFlag()));
		}
		return JSONObject.fromObject(text);
	}
}
