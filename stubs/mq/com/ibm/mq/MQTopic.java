// STAND-IN: not the IBM MQ client class. An in-process stand-in for com.ibm.mq.MQTopic, used only on the
// test class path (stubs/mq, ahead of com.ibm.mq.allclient), with the members CFQueueHandler uses.
package com.ibm.mq;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic string opened for publication, or a (non-durable, managed) subscription to it: the
 * subscription holds the publications made on that exact topic string while it is open, and a get
 * on it reads them.
 */
public class MQTopic extends MQDestination {

	private final boolean subscription;
	private final List<MQMessage> publications = new ArrayList<>();

	MQTopic(MQQueueManager connection, String topicString, boolean subscription, int options) {
		// a subscription is read (input, browse); a publication topic is opened with the options given
		super(connection, topicString, subscription ? 1 | 8 : options);
		this.subscription = subscription;
	}

	@Override
	List<MQMessage> source() {
		return publications;
	}

	@Override
	List<List<MQMessage>> targets() {
		List<List<MQMessage>> subscribers = new ArrayList<>();
		for (MQTopic topic : connection.manager.subscriptions)
			if (topic.name.equals(name))
				subscribers.add(topic.publications);
		return subscribers;
	}

	@Override
	public void close() throws MQException {
		synchronized (connection.manager) {
			super.close();
			connection.manager.subscriptions.remove(this);
		}
	}
}
