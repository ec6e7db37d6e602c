/*
 * Holds a fixed-size char buffer and a counter of how many times it was changed. The int
 * constructor allocates the buffer, and set() takes another field's length and array and then
 * bumps the counter.
 */
package com.mibedex.app.data;

import java.util.Arrays;

public class SerializedField {

	/**
	 * Leaves stringValue null, so fill and toString need setStringValue to supply an array first.
	 */
	public SerializedField() {
	}

	int fullLength = 1;

	public SerializedField(int length) {
		fullLength = length;
		stringValue = new char[fullLength];
	}

	private int modifiedCounter = 0;
	private char[] stringValue = null;

	/**
	 * @return the stringValue
	 */
	public char[] getStringValue() {
		return stringValue;
	}

	/**
	 * @param stringValue the stringValue to set
	 */
	public void setStringValue(char[] stringValue) {
		this.stringValue = stringValue;
	}

	/**
	 * @return the modifiedCounter
	 */
	public int getModifiedCounter() {
		return modifiedCounter;
	}

	/**
	 * @param modifiedCounter the modifiedCounter to set
	 */
	public void setModifiedCounter(int modifiedCounter) {
		// A negative value or Integer.MAX_VALUE is stored as 0, so -5 becomes 0.
		if (modifiedCounter == Integer.MAX_VALUE || modifiedCounter < 0) {
			modifiedCounter = 0;
		}
		this.modifiedCounter = modifiedCounter;
	}

	public void fill(char charValue) {
		Arrays.fill(stringValue, charValue);
	}

	public int fullLength() {
		return fullLength;
	}

	public void incrementCounter() {
		modifiedCounter++;
		// The counter never rests at MAX_VALUE: from MAX_VALUE - 1 it steps to MAX_VALUE and
		// resets to 0.
		if (modifiedCounter == Integer.MAX_VALUE)
			modifiedCounter = 0;
	}

	@Override
	public String toString() {
		return new String(stringValue);
	}

	public void set(SerializedField newField) {
		this.fullLength = newField.fullLength();
		// Shares the other field's array reference rather than copying it.
		setStringValue(newField.getStringValue());
		incrementCounter();
	}

}
