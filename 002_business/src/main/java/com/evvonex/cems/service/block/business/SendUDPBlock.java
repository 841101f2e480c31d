/*
 * Drains the shared task queue, turning each block task into one JSON request framed behind a
 * 52-byte UDP header and sending it to every source device of the task. A reply counts as accepted
 * only when it parses and its result is "0". If not every device accepts on the first pass, a
 * Timer resends the same bytes once a minute, up to three times. First-pass results decide whether
 * the target device is added to or removed from SendedBlockTaskCache, and the whole cache map goes
 * to DBUtil once the queue is empty.
 */
package com.evvonex.cems.service.block.business;

import com.sys.common.util.UUIDUtils;
import com.sys.common.util.security.CRCUtils;
import com.evvonex.cems.service.base.interfaces.IBlockService;
import com.evvonex.cems.service.block.ServiceMain;
import com.evvonex.cems.service.block.bean.BlockBean;
import com.evvonex.cems.service.block.bean.BlockTaskBean;
import com.evvonex.cems.service.block.bean.DeviceBean;
import com.evvonex.cems.service.block.bean.InputBean;
import com.evvonex.cems.service.block.bean.OutBean;
import com.evvonex.cems.service.block.bean.ServiceParamBean;
import com.evvonex.cems.service.block.bean.UDPHead;
import com.evvonex.cems.service.block.cache.SendedBlockTaskCache;
import com.evvonex.cems.service.block.client.UDPClientCall;
import com.evvonex.cems.service.block.task.TaskQueue;
import com.evvonex.cems.service.block.utils.DBUtil;
import com.evvonex.cems.service.block.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.junit.Test;

public class SendUDPBlock {

	private static Logger log = Logger.getLogger(SendUDPBlock.class);
	
	/**
	 * 添加了synchronized 同步关键字
	 * 发送阻断任务，并根据返回状态进行下一步的操作
	 */
	public static synchronized void send(String maxCode,String minCode){
		String blockRuleType = "";
		String blockNumber = "";
		String blockIntervalTime = "";
		// The parameter list is loaded from ServiceMain once, then reused by every later call
		// through this static field.
		if (ServiceParamBean.StaticParams == null) {
			ServiceParamBean.StaticParams = ServiceMain.serviceParamBean.getParams();
		}
		List<ServiceParamBean.ParamBean> params =ServiceParamBean.StaticParams;
		// Keys match case-insensitively; a missing key leaves its value as the empty string, and a
		// repeated key keeps its last value.
		for (ServiceParamBean.ParamBean paramBean : params) {
			if ("blockRuleType".equalsIgnoreCase(paramBean.getKey())) {
				blockRuleType = paramBean.getValue();
			}
			if ("blockNumber".equalsIgnoreCase(paramBean.getKey())) {
				blockNumber = paramBean.getValue();
			}
			if ("blockIntervalTime".equalsIgnoreCase(paramBean.getKey())) {
				blockIntervalTime = paramBean.getValue();
			}
		}
		List<DeviceBean> deviceBeans = new ArrayList<DeviceBean>();
		// Each poll removes the task from the queue, so a task is sent once per call; a task that
		// is not fully accepted is not put back but left to the retry timer.
		while (!TaskQueue.isEmpty()) {
			BlockTaskBean  blockTaskBean =TaskQueue.poll();
			DeviceBean targetBlockDevice = blockTaskBean.getBlockTargetDevice();
			deviceBeans = blockTaskBean.getBlockSrcDevices();
			targetBlockDevice.setBeginDate(new Date());
			BlockBean blockBean = new BlockBean();
			blockBean.setTaskId(UUIDUtils.get32UUID());
			targetBlockDevice.setTaskId(blockBean.getTaskId());
			blockBean.setBlockIp(targetBlockDevice.getIp()+":"+targetBlockDevice.getMac()+";");
			blockBean.setBlockState(targetBlockDevice.getBlockState());
			
			blockBean.setBlockRuleType(blockRuleType);
			blockBean.setBlockNumber(blockNumber);
			blockBean.setBlockIntervalTime(blockIntervalTime);
			InputBean inputBean = new InputBean();
			inputBean.setMaxCode(IBlockService.SERVICE_CODE);
			inputBean.setMinCode(minCode);
			List<BlockBean> blockBeans = new ArrayList<BlockBean>();
			blockBeans.add(blockBean);
			inputBean.setJdata(blockBeans);
			byte[] blockData = null;
			try {
				blockData = JsonUtils.getJsonStr(inputBean).getBytes("UTF-8");
			} catch (UnsupportedEncodingException e1) {
				log.error("Exception", e1);
				throw new RuntimeException(e1);
			}
			final UDPHead head = new UDPHead();
			head.setDwFlag("pde_");
			head.setDwVersion(0x01010101);
			head.setDwSize(blockData.length);
			String crc = CRCUtils.getCRC32StringValue(blockData);
			head.setDwCrc(crc);
			String session = UUIDUtils.get32UUID();
			head.setSzSessionId(session);
			head.setDwMsgCode(1);
			head.setDwMaxCode("0x00010400");
			// minCode must be a decimal integer string; otherwise NumberFormatException leaves
			// send here, after the task was polled and before the cache is saved.
			head.setDwMinCode(Integer.parseInt(minCode));
			head.setwHeadSize((short) 52);
			head.setwType(1);
			head.setwCount(1);
			head.setwIndex((short) 1);
			// 52 字节的包头加上数据
			final ByteBuffer message = ByteBuffer.allocate(52 + blockData.length);
			// Header goes first, then the payload; dwSize counts only the JSON bytes, so a
			// 120-byte payload gives a 172-byte buffer.
			message.put(head.getCBuffer());
			message.put(blockData);

			boolean blockflag = false;
			boolean noblockflag = false;
			int acceptedCount = 0;
			for (final DeviceBean deviceBean : deviceBeans) {
				// A device with a blank ip or port is skipped but still counts in
				// deviceBeans.size(), so it keeps the all-accepted check below false.
				if (StringUtils.isNotBlank(deviceBean.getIp()) & StringUtils.isNotBlank(deviceBean.getUdpPort())) {
					try {
						System.out.println("deviceBean.getUdpPort()" + Integer.valueOf(deviceBean.getUdpPort()));
						// message.array() returns the whole backing array, header plus payload,
						// whatever the buffer position.
						byte[] udpRs = UDPClientCall.sendUDPData(message.array(), deviceBean.getIp(),
								Integer.valueOf(deviceBean.getUdpPort()));
						// A reply only counts if it parses and its result is "0", as in the retry.
						OutBean rsBean = JsonUtils.jsonToBean(new String(udpRs), OutBean.class, null);
						if (rsBean.getResult().equals("0")) {
							acceptedCount++;
							blockflag = true;
						}
					} catch (Exception e) {
						log.error("Exception", e);
						e.printStackTrace();
					}
				}
			}
			// With 3 devices and 2 acceptances noblockflag stays false; an empty device list gives
			// 0 == 0, so it becomes true.
			if (acceptedCount == deviceBeans.size()) {
				noblockflag = true;
			}
			//发送成功，并且接受返回值成功，则不需要进行发送
			if (blockflag&& noblockflag) {

			} else {
				final List<DeviceBean> retryDeviceBeans = deviceBeans;
				// The retry runs on the Timer's own thread after this pass, so its results never
				// change the cache or the DB save below.
				final Timer timer = new Timer();
				// 每1分钟重发一次，最多3次
				timer.schedule(new TimerTask() {
					// Decremented at the start of each run: runs at 0, 1 and 2 minutes leave it at
					// 2, 1 and 0, and the third run cancels.
					int count = 3;

					public void run() {
						count--;
						boolean noblockflag = false;
						int acceptedCount = 0;
						for (final DeviceBean deviceBean : retryDeviceBeans) {
							try {
								// Retries skip the blank check, so a blank port makes
								// Integer.valueOf throw; the catch logs it and that device never
								// counts as accepted.
								byte[] udpRs = UDPClientCall.sendUDPData(message.array(), deviceBean.getIp(),
										Integer.valueOf(deviceBean.getUdpPort()));
								OutBean rsBean = JsonUtils.jsonToBean(new String(udpRs), OutBean.class, null);
								if (rsBean.getResult().equals("0")) {
									acceptedCount++;
								}
							} catch (Exception e) {
								log.error("Exception", e);
								e.printStackTrace();
							}
						}
						if (acceptedCount == retryDeviceBeans.size()) {
							noblockflag = true;
						}
						// The timer stops after the third run or on the first run in which all
						// devices accept.
						if (count <= 0||noblockflag) {
							timer.cancel();
						}
					}
				}, 0, 1 * 60 * 1000);
			}
			// One acceptance stores the target with its devices; if all accepted, the next step
			// removes it again, so only partly accepted tasks stay cached.
			if (blockflag) {
				SendedBlockTaskCache.put(targetBlockDevice, deviceBeans);
			}
			if (noblockflag) {
				SendedBlockTaskCache.remove(targetBlockDevice);
			}
		}
		// Runs after the queue is drained, even when it was empty, and saves the whole cache map,
		// not just this call's tasks.
		DBUtil.saveDeviceBlock(SendedBlockTaskCache.getMap());
	}
	
	/**
	 * 添加了synchronized 同步关键字
	 * 发送阻断任务，并根据返回状态进行下一步的操作
	 */
	@Test
	public synchronized void sendTest(){
		// As an instance method it locks this object, not the class, so it does not exclude a
		// concurrent call to the static send.
		String blockRuleType = "";
		String blockNumber = "";
		String blockIntervalTime = "";
		if (ServiceParamBean.StaticParams == null) {
			ServiceParamBean.StaticParams = ServiceMain.serviceParamBean.getParams();
		}
		List<ServiceParamBean.ParamBean> params =ServiceParamBean.StaticParams;
		for (ServiceParamBean.ParamBean paramBean : params) {
			if ("blockRuleType".equalsIgnoreCase(paramBean.getKey())) {
				blockRuleType = paramBean.getValue();
			}
			if ("blockNumber".equalsIgnoreCase(paramBean.getKey())) {
				blockNumber = paramBean.getValue();
			}
			if ("blockIntervalTime".equalsIgnoreCase(paramBean.getKey())) {
				blockIntervalTime = paramBean.getValue();
			}
		}
		List<DeviceBean> deviceBeans = new ArrayList<DeviceBean>();
		System.out.println("TaskQueue is empty!");
		// The loop matches send except for fixed min codes, an empty dwFlag, version 1 and no
		// blank check on ip or port.
		while (!TaskQueue.isEmpty()) {
			System.out.println("TaskQueue.size"+TaskQueue.getAll().size());
			BlockTaskBean  blockTaskBean =TaskQueue.poll();
			DeviceBean targetBlockDevice = blockTaskBean.getBlockTargetDevice();
			deviceBeans = blockTaskBean.getBlockSrcDevices();
			targetBlockDevice.setBeginDate(new Date());
			BlockBean blockBean = new BlockBean();
			blockBean.setTaskId(UUIDUtils.get32UUID());
			targetBlockDevice.setTaskId(blockBean.getTaskId());
			blockBean.setBlockIp(targetBlockDevice.getIp()+":"+targetBlockDevice.getMac()+";");
			blockBean.setBlockState(targetBlockDevice.getBlockState());
			
			blockBean.setBlockRuleType(blockRuleType);
			blockBean.setBlockNumber(blockNumber);
			blockBean.setBlockIntervalTime(blockIntervalTime);
			InputBean inputBean = new InputBean();
			inputBean.setMaxCode(IBlockService.SERVICE_CODE);
			// The JSON body carries min code "1" while the header below carries 2.
			inputBean.setMinCode("1");
			List<BlockBean> blockBeans = new ArrayList<BlockBean>();
			blockBeans.add(blockBean);
			inputBean.setJdata(blockBeans);
			byte[] blockData = null;
			try {
				blockData = JsonUtils.getJsonStr(inputBean).getBytes("UTF-8");
			} catch (UnsupportedEncodingException e1) {
				log.error("Exception", e1);
				throw new RuntimeException(e1);
			}
			final UDPHead head = new UDPHead();
			head.setDwFlag("");
			head.setDwVersion(0x00000001);
			head.setDwSize(blockData.length);
			String crc = CRCUtils.getCRC32StringValue(blockData);
			head.setDwCrc(crc);
			String session = UUIDUtils.get32UUID();
			head.setSzSessionId(session);
			head.setDwMsgCode(1);
			head.setDwMaxCode(IBlockService.SERVICE_CODE);
			head.setDwMinCode(Integer.parseInt("2"));
			head.setwHeadSize((short) 52);
			head.setwType(1);
			head.setwCount(1);
			head.setwIndex((short) 1);
			// 52 字节的包头加上数据
			final ByteBuffer message = ByteBuffer.allocate(52 + blockData.length);
			message.put(head.getCBuffer());
			message.put(blockData);
			boolean blockflag = false;
			boolean noblockflag = false;
			int acceptedCount = 0;
			// A blank ip or port is not filtered here; the failure surfaces inside the try and is
			// logged like any other.
			for (final DeviceBean deviceBean : deviceBeans) {
				try {
					byte[] udpRs = UDPClientCall.sendUDPData(message.array(), deviceBean.getIp(),
							Integer.valueOf(deviceBean.getUdpPort()));
					// As in send, the first pass needs a parsed reply with result "0".
					OutBean rsBean = JsonUtils.jsonToBean(new String(udpRs), OutBean.class, null);
					if (rsBean.getResult().equals("0")) {
						acceptedCount++;
						blockflag = true;
					}
				} catch (Exception e) {
					log.error("Exception", e);
					e.printStackTrace();
				}
			}
			if (acceptedCount == deviceBeans.size()) {
				noblockflag = true;
			}
			//发送成功，并且接受返回值成功，则不需要进行发送
			if (blockflag&& noblockflag) {

			} else {
				final List<DeviceBean> retryDeviceBeans = deviceBeans;
				final Timer timer = new Timer();
				// 每1分钟重发一次，最多3次
				timer.schedule(new TimerTask() {
					int count = 3;

					public void run() {
						count--;
						boolean noblockflag = false;
						int acceptedCount = 0;
						for (final DeviceBean deviceBean : retryDeviceBeans) {
							try {
								byte[] udpRs = UDPClientCall.sendUDPData(message.array(), deviceBean.getIp(),
										Integer.valueOf(deviceBean.getUdpPort()));
								OutBean rsBean = JsonUtils.jsonToBean(new String(udpRs), OutBean.class, null);
								if (rsBean.getResult().equals("0")) {
									acceptedCount++;
								}
							} catch (Exception e) {
								log.error("Exception", e);
								e.printStackTrace();
							}
						}
						if (acceptedCount == retryDeviceBeans.size()) {
							noblockflag = true;
						}
						if (count <= 0||noblockflag) {
							timer.cancel();
						}
					}
				}, 0, 1 * 60 * 1000);
			}
			if (blockflag) {
				SendedBlockTaskCache.put(targetBlockDevice, deviceBeans);
			}
			if (noblockflag) {
				SendedBlockTaskCache.remove(targetBlockDevice);
			}
		}
		// As in send, the full cache map is saved once the queue is empty.
		DBUtil.saveDeviceBlock(SendedBlockTaskCache.getMap());
	}
}
