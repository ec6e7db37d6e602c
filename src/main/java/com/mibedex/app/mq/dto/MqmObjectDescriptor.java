/*
 * Sets up a 400-byte record at offset 0 and attaches one nested Mqod to it at the same start
 * offset. The setMqod overloads turn their input into a String and pass it to that Mqod's
 * setString.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import java.io.UnsupportedEncodingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqmObjectDescriptor extends Field {
	Logger logger = LoggerFactory.getLogger(MqmObjectDescriptor.class);

	public static final int MQM_OBJECT_DESCRIPTOR_LENGTH = 400;

	private Mqod mqod = new Mqod();

	public MqmObjectDescriptor() {
		init(0);
	}

	protected void init(int begin) {
		setStartOffset(begin);
		setLength(MQM_OBJECT_DESCRIPTOR_LENGTH);

		mqod.setParent(this, getStartOffset() + 0);
	}

	public Mqod getMqod() {
		return mqod;
	}

	public void setMqod(String value) {
		mqod.setString(value);
	}

	public void setMqod(byte[] value) {
		// Decodes using the platform default charset.
		setMqod(new String(value));
	}

	/**
	 * An unknown charset name only logs an error, and the Mqod keeps its previous value.
	 */
	public void setMqod(byte[] value, String charSet) {
		try {
			setMqod(new String(value, charSet));
		} catch (UnsupportedEncodingException e) {
			logger.error("EBCDIC Encoding unsupported");
		}
	}

}
