// STAND-IN: not the IBM MQ client class. An in-process stand-in for com.ibm.mq.MQGetMessageOptions, used
// only on the test class path (stubs/mq, ahead of com.ibm.mq.allclient), with the members CFQueueHandler uses.
package com.ibm.mq;

/**
 * Get options. Bits of options read by the stand-in: 1 wait (waitInterval milliseconds, -1 without
 * limit), 2 syncpoint, 16 browse first, 32 browse next, 64 accept a truncated message, 4096
 * syncpoint if persistent. matchOptions: 1 match the message id, 2 match the correlation id.
 */
public class MQGetMessageOptions {

	public int options = 0;
	public int waitInterval = 0;
	/**
	 * Set by the get to the name of the queue (or topic string) the message came from.
	 */
	public String resolvedQueueName = "";
	public byte[] msgToken = new byte[16];
	public int matchOptions = 3;

	public MQGetMessageOptions() {
	}
}
