// Part of the platform stand-in: the frame of its Thrift nodes that serve TS calls only.
package standin;

import com.evvonex.cems.base.CipherHandler;
import com.evvonex.cems.service.base.bean.ResultMsgBean;
import com.evvonex.cems.service.base.interfaces.CommonService;

import java.io.IOException;
import java.nio.ByteBuffer;

import net.sf.json.JSONArray;

/**
 * getDataTS unpacks the request and packs the reply with CipherHandler as the callers pack (CRC,
 * zip, key/flag); the reply is {maxCode, minCode, result "0"|"1", desc, jdata}, jdata filled by
 * {@link #answer}. A TC call is answered with result "1".
 */
abstract class TsNode implements CommonService.Iface {

	private final String name;

	TsNode(String name) {
		this.name = name;
	}

	/** Fills jdata for the unpacked request body; answers null on success, else why it failed. */
	abstract String answer(String maxCode, String minCode, String body, JSONArray jdata) throws IOException;

	@Override
	public final ByteBuffer getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data,
			boolean isEncrypt, String key, int flag) {
		ResultMsgBean reply = new ResultMsgBean(maxCode, minCode, "1", null, new JSONArray());
		CipherHandler.TsCryptHelper request = CipherHandler.decryptTS(checkCode, isZip, data, isEncrypt, key, flag);
		if (request == null || request.getResult() != CipherHandler.CipherResult.SUCCEED) {
			reply.desc = "request not readable: " + (request == null ? "no data or key" : request.getResult());
		} else {
			try {
				String failure = answer(maxCode, minCode, request.getDecryptData(), reply.jdata);
				reply.result = failure == null ? "0" : "1";
				reply.desc = failure == null ? "ok" : failure;
			} catch (RuntimeException | IOException e) {
				reply.desc = e.toString();
			}
		}
		PlatformStandIn.log(name + " " + maxCode + "/" + minCode + " -> result " + reply.result + " (" + reply.desc + ")");
		return CipherHandler.encryptTS(reply.toJson(), isZip, isEncrypt, key, flag);
	}

	@Override
	public final ByteBuffer getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data,
			String sessionId, int msgCode) {
		return CipherHandler.encryptTS(new ResultMsgBean(maxCode, minCode, "1",
				"the " + name + " stand-in serves TS calls only", null).toJson(), false, false, null, 0);
	}
}
