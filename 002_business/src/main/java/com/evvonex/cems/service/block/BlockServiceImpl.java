/*
 * Unpacks a TS request with CipherHandler, turns each JSON element into a BlockTaskBean and adds
 * it to TaskQueue, then calls SendUDPBlock once. The reply stays a failure unless sending returns
 * normally. A caught error's text becomes desc. Every path packs the reply back with the request's
 * zip, encryption, key and flag.
 */
package com.evvonex.cems.service.block;

import com.evvonex.cems.base.CipherHandler;
import com.evvonex.cems.service.base.bean.ResponseBuilder;
import com.evvonex.cems.service.base.bean.ResultMsgBean;
import com.evvonex.cems.service.base.interfaces.IBlockService;
import com.evvonex.cems.service.block.bean.BlockTaskBean;
import com.evvonex.cems.service.block.bean.DeviceBean;
import com.evvonex.cems.service.block.business.SendUDPBlock;
import com.evvonex.cems.service.block.task.TaskQueue;
import com.evvonex.cems.service.block.utils.JsonUtils;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

import net.sf.json.JSONArray;

import org.apache.log4j.Logger;

/**
 * Thrift handler of the block service. A TS request's body is a JSON array of block tasks,
 * [{"blockTargetDevice":{"ip","mac","blockState"},"blockSrcDevices":[{"ip","udpPort"},...]},...];
 * each is queued, then SendUDPBlock sends the queue with the request's minCode. The reply is
 * {maxCode, minCode, result "0"|"1", desc, jdata:[]}, packed as the request was.
 */
public class BlockServiceImpl implements IBlockService {

	private static Logger log = Logger.getLogger(BlockServiceImpl.class);

	/**
	 * Tells JsonUtils.jsonToBean to build blockSrcDevices entries as DeviceBean, because a list's
	 * element type is erased at runtime.
	 */
	private static final Map<String, Class<?>> TASK_CLASSES = Collections.<String, Class<?>>singletonMap("blockSrcDevices", DeviceBean.class);

	@Override
	public ByteBuffer getDataTS(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data,
			boolean isEncrypt, String key, int flag) {
		// Starts as a failure with an empty jdata, so any path that skips the success lines
		// replies with result failure.
		ResultMsgBean reply = new ResultMsgBean(maxCode, minCode, ResponseBuilder.RESULT_FAILURE, null, new JSONArray());
		CipherHandler.TsCryptHelper request = CipherHandler.decryptTS(checkCode, isZip, data, isEncrypt, key, flag);
		// A null helper or any result other than SUCCEED ends here, before any task is queued.
		if (request == null || request.getResult() != CipherHandler.CipherResult.SUCCEED) {
			reply.desc = "请求数据无法解析: " + (request == null ? "no data or key" : request.getResult());
		} else {
			try {
				// A body that is not a JSON array, or an element that will not map, throws and is
				// caught below. By then the elements before it have already gone to TaskQueue.add.
				JSONArray tasks = JSONArray.fromObject(request.getDecryptData());
				for (int i = 0; i < tasks.size(); i++) {
					TaskQueue.add(JsonUtils.jsonToBean(tasks.getString(i), BlockTaskBean.class, TASK_CLASSES));
				}
				// Runs only after every task of this request has been added.
				SendUDPBlock.send(maxCode, minCode);
				reply.result = ResponseBuilder.RESULT_SUCCESS;
				reply.desc = "ok";
			} catch (RuntimeException e) {
				log.error("阻断任务失败", e);
				reply.desc = e.toString();
			}
		}
		return CipherHandler.encryptTS(reply.toJson(), isZip, isEncrypt, key, flag);
	}

	@Override
	public ByteBuffer getDataTC(String maxCode, String minCode, String checkCode, boolean isZip, ByteBuffer data,
			String sessionId, int msgCode) {
		// TC calls always end in a RuntimeException.
		throw new RuntimeException("该接口未实现");
	}
}
