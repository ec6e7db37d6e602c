// STAND-IN: not the IBM MQ client class. An in-process stand-in for com.ibm.mq.MQException, used only
// on the test class path (stubs/mq, ahead of com.ibm.mq.allclient), with the members CFQueueHandler uses.
package com.ibm.mq;

/**
 * A failed or warned MQI call: the completion code (1 warning, 2 failed) and the reason code a
 * queue manager gives, for example 2085 unknown object name or 2033 no message available.
 */
public class MQException extends Exception {

	private static final long serialVersionUID = 1L;

	public int completionCode;
	public int reasonCode;

	public MQException(int completionCode, int reasonCode, Object source) {
		super("MQJE001: Completion Code '" + completionCode + "', Reason '" + reasonCode + "'.");
		this.completionCode = completionCode;
		this.reasonCode = reasonCode;
	}

	public int getCompCode() {
		return completionCode;
	}

	public int getReason() {
		return reasonCode;
	}
}
