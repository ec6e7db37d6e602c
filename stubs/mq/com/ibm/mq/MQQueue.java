// STAND-IN: not the IBM MQ client class. An in-process stand-in for com.ibm.mq.MQQueue, used only on the
// test class path (stubs/mq, ahead of com.ibm.mq.allclient), with the members CFQueueHandler uses.
package com.ibm.mq;

import java.util.List;

/**
 * An open local queue of the queue manager.
 */
public class MQQueue extends MQDestination {

	private final List<MQMessage> queue;

	MQQueue(MQQueueManager connection, String name, int openOptions, List<MQMessage> queue) {
		super(connection, name, openOptions);
		this.queue = queue;
	}

	@Override
	List<MQMessage> source() {
		return queue;
	}

	@Override
	List<List<MQMessage>> targets() {
		return List.of(queue);
	}
}
