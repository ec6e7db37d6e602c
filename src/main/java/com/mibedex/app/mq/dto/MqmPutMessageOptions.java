/*
 * Sets up a 176-byte record at offset 0 and attaches one nested Mqpmo to it at that offset. The
 * setMqpmo overloads turn strings or bytes into a String and pass it to the Mqpmo's setString.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqmPutMessageOptions extends Field {
	Logger logger = LoggerFactory.getLogger(MqmPutMessageOptions.class);

	public static final int MQM_PUT_MESSAGE_OPTIONS_LENGTH = 176;

	private Mqpmo mqpmo = new Mqpmo();

	public MqmPutMessageOptions() {
		init(0);
	}

	protected void init(int begin) {
		setStartOffset(begin);
		setLength(MQM_PUT_MESSAGE_OPTIONS_LENGTH);

		mqpmo.setParent(this, getStartOffset() + 0);
	}

	public Mqpmo getMqpmo() {
		return mqpmo;
	}

	public void setMqpmo(String value) {
		mqpmo.setString(value);
	}

	public void setMqpmo(byte[] value) {
		// Bytes are decoded with the platform default charset.
		setMqpmo(new String(value));
	}

	/**
	 * If the charset name is unknown, this only logs an error and the Mqpmo keeps its previous
	 * value.
	 */
	public void setMqpmo(byte[] value, String charSet) {
		try {
			setMqpmo(new String(value, charSet));
		} catch (UnsupportedEncodingException e) {
			logger.error("EBCDIC Encoding unsupported");
		}
	}

}
