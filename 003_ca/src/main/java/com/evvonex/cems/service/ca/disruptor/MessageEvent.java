package com.evvonex.cems.service.ca.disruptor;

import com.evvonex.cems.service.ca.disruptor.pojo.QMessage;

/**
 * Event slot that carries one QMessage to UpdateDbEventWorkHandler.onEvent.
 */
public class MessageEvent {
	private QMessage qMessage;

	public QMessage getqMessage() {
		return qMessage;
	}
}
