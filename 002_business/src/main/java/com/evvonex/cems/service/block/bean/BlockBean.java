package com.evvonex.cems.service.block.bean;

/**
 * One block order as a device receives it in the jdata of the block packet: the task id, the
 * blocked device ("ip:mac;"), its block state and the block rule parameters of the service policy.
 */
public class BlockBean {

	private String taskId;
	private String blockIp;
	private String blockState;
	private String blockRuleType;
	private String blockNumber;
	private String blockIntervalTime;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getBlockIp() {
		return blockIp;
	}

	public void setBlockIp(String blockIp) {
		this.blockIp = blockIp;
	}

	public String getBlockState() {
		return blockState;
	}

	public void setBlockState(String blockState) {
		this.blockState = blockState;
	}

	public String getBlockRuleType() {
		return blockRuleType;
	}

	public void setBlockRuleType(String blockRuleType) {
		this.blockRuleType = blockRuleType;
	}

	public String getBlockNumber() {
		return blockNumber;
	}

	public void setBlockNumber(String blockNumber) {
		this.blockNumber = blockNumber;
	}

	public String getBlockIntervalTime() {
		return blockIntervalTime;
	}

	public void setBlockIntervalTime(String blockIntervalTime) {
		this.blockIntervalTime = blockIntervalTime;
	}
}
