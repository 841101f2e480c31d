package com.evvonex.cems.service.block.task;

import com.evvonex.cems.service.block.bean.BlockTaskBean;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The block tasks received and not yet sent, in order of arrival.
 */
public class TaskQueue {

	private static final Queue<BlockTaskBean> queue = new ConcurrentLinkedQueue<BlockTaskBean>();

	public static void add(BlockTaskBean task) {
		queue.add(task);
	}

	public static boolean isEmpty() {
		return queue.isEmpty();
	}

	public static BlockTaskBean poll() {
		return queue.poll();
	}

	public static Queue<BlockTaskBean> getAll() {
		return queue;
	}
}
