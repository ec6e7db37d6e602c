package com.mibedex.app.mq;

/**
 * This is the data response object transferred between the CFQueueHandler class and the
 * client program. This holds details about the queue connection id, queue id, message data and completion codes
 */
public class CFQueueResponse {

	/**
	 * Completion code 0 means success, 1 a warning and 2 a failure, as MQ reports them; 16 with
	 * reason 9999 marks a non-MQ error set by the handler.
	 */
	private int compCode, reasonCode, connectionHandleId, objectHandleId, subHandleId;

	public CFQueueResponse() {
		compCode = 0;
		reasonCode = 0;
	}

	/**
	 * Starts as an empty array, not null, so callers can read the message even when no get was
	 * done.
	 */
	private char[] message = new char[0];
	/**
	 * Full message length reported by getQ, which can be larger than the number of characters in
	 * message.
	 */
	private int dataLength;

	public int getCompCode() {
		return compCode;
	}

	public void setCompCode(int compCode) {
		this.compCode = compCode;
	}

	public int getReasonCode() {
		return reasonCode;
	}

	public void setReasonCode(int reasonCode) {
		this.reasonCode = reasonCode;
	}

	public int getConnectionHandleId() {
		return connectionHandleId;
	}

	public void setConnectionHandleId(int connectionHandle) {
		this.connectionHandleId = connectionHandle;
	}

	public int getObjectHandleId() {
		return objectHandleId;
	}

	public void setObjectHandleId(int objectHandleId) {
		this.objectHandleId = objectHandleId;
	}

	public char[] getMessage() {
		return message;
	}

	public void setMessage(char[] message) {
		this.message = message;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}

	public int getSubHandleId() {
		return subHandleId;
	}

	public void setSubHandleId(int subHandleId) {
		this.subHandleId = subHandleId;
	}

}
