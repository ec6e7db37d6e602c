// STAND-IN: not the IBM MQ client class. An in-process stand-in for com.ibm.mq.MQMessage, used only on
// the test class path (stubs/mq, ahead of com.ibm.mq.allclient), with the members CFQueueHandler uses.
package com.ibm.mq;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;
import java.util.GregorianCalendar;

/**
 * A message: its descriptor fields and its data. write appends at the cursor; a get replaces the
 * descriptor and the data and sets the cursor to 0, and readFully reads from the cursor.
 */
public class MQMessage {

	public int report = 0;
	public int messageType = 8;
	public int expiry = -1;
	public int feedback = 0;
	public int encoding = 273;
	public int characterSet = 0;
	public String format = "        ";
	public int priority = -1;
	public int persistence = 2;
	public byte[] messageId = new byte[24];
	public byte[] correlationId = new byte[24];
	public int backoutCount = 0;
	public String replyToQueueName = "";
	public String replyToQueueManagerName = "";
	public String userId = "";
	public byte[] accountingToken = new byte[32];
	public String applicationIdData = "";
	public int putApplicationType = 0;
	public String putApplicationName = "";
	public GregorianCalendar putDateTime;
	public String applicationOriginData = "";

	private byte[] data = new byte[0];
	private int cursor = 0;

	/**
	 * Where a message held by a queue stands: its order of arrival, and the connection whose
	 * uncommitted put (putPending) or get holds it, null once it is committed.
	 */
	long sequence;
	MQQueueManager unitOfWork;
	boolean putPending;

	public MQMessage() {
	}

	public void write(byte[] b) throws IOException {
		if (cursor + b.length > data.length)
			data = Arrays.copyOf(data, cursor + b.length);
		System.arraycopy(b, 0, data, cursor, b.length);
		cursor += b.length;
	}

	public void readFully(byte[] b) throws IOException {
		if (cursor + b.length > data.length)
			throw new EOFException();
		System.arraycopy(data, cursor, b, 0, b.length);
		cursor += b.length;
	}

	/**
	 * The bytes left to read after the cursor.
	 */
	public int getDataLength() throws IOException {
		return data.length - cursor;
	}

	int length() {
		return data.length;
	}

	/**
	 * A copy of the descriptor and the data, with the cursor at 0, as a queue holds it or a get
	 * hands it back.
	 */
	MQMessage copy() {
		MQMessage m = new MQMessage();
		copyTo(m);
		return m;
	}

	/**
	 * Takes over the descriptor and the data of a message a get returns.
	 */
	void receive(MQMessage from) {
		from.copyTo(this);
	}

	private void copyTo(MQMessage m) {
		m.report = report;
		m.messageType = messageType;
		m.expiry = expiry;
		m.feedback = feedback;
		m.encoding = encoding;
		m.characterSet = characterSet;
		m.format = format;
		m.priority = priority;
		m.persistence = persistence;
		m.messageId = messageId.clone();
		m.correlationId = correlationId.clone();
		m.backoutCount = backoutCount;
		m.replyToQueueName = replyToQueueName;
		m.replyToQueueManagerName = replyToQueueManagerName;
		m.userId = userId;
		m.accountingToken = accountingToken.clone();
		m.applicationIdData = applicationIdData;
		m.putApplicationType = putApplicationType;
		m.putApplicationName = putApplicationName;
		m.putDateTime = putDateTime == null ? null : (GregorianCalendar) putDateTime.clone();
		m.applicationOriginData = applicationOriginData;
		m.data = data.clone();
		m.cursor = 0;
	}
}
