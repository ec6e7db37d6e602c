// STAND-IN: not the IBM MQ client class. An in-process stand-in for com.ibm.mq.MQPutMessageOptions, used
// only on the test class path (stubs/mq, ahead of com.ibm.mq.allclient), with the members CFQueueHandler uses.
package com.ibm.mq;

/**
 * Put options. Bits read by the stand-in: 2 syncpoint, 64 new message id, 128 new correlation id,
 * 1024 set identity context, 2048 set all context. Without 2 the put is outside any unit of work.
 */
public class MQPutMessageOptions {

	public int options = 0;
	public MQQueue contextReference;
	/**
	 * Set by the put to the queue (or topic string) and queue manager the message went to.
	 */
	public String resolvedQueueName = "";
	public String resolvedQueueManagerName = "";
	public int recordFields = 0;

	public MQPutMessageOptions() {
	}
}
