package com.mibedex.app.cics.dto;

import com.mibedex.app.data.Field;

/**
 * A record class as the conversion writes it, for the REST tests:
 * <pre>
 *  01 GREETING-REC.
 *     05 GR-NAME  PIC X(10).
 *     05 GR-TEXT  PIC X(20).
 *     05 GR-TAG   PIC X(5) OCCURS 2.
 * </pre>
 */
public class CicsRestGreeting extends Field {

	public static final int GR_TAG_SIZE = 2;

	private final Field grName = getField(0, 10);
	private final Field grText = getField(10, 20);
	private final Field[] grTag = { getField(30, 5), getField(35, 5) };

	public CicsRestGreeting() {
		super(40);
		setString("");
	}

	public Field getGrName() {
		return grName;
	}

	public Field getGrText() {
		return grText;
	}

	public Field getGrTag(int index) {
		return grTag[index];
	}
}
