/*
 * Holds one SerializedField and prints its text between > and <, so "AB" prints as >AB<.
 */
package com.mibedex.app.data;

public class ShareString {
	SerializedField serializedField;

	public ShareString(SerializedField serializedField) {
		this.serializedField = serializedField;
	}

	/**
	 * @return the serializedField
	 */
	public SerializedField getSerializedField() {
		return serializedField;
	}

	/**
	 * @param newField the newField to set
	 */
	public void setSerializedField(SerializedField newField) {
		// Updates the held instance in place, so other holders of it see the new value and the
		// raised counter.
		this.serializedField.set(newField);
	}

	@Override
	public String toString() {
		return ">" + serializedField.toString() + "<";
	}

}
