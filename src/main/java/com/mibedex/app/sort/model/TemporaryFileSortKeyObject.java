/*
 * Sort key that locates its record by input file offset and record length, both held as byte
 * arrays. Ordering comes from the inherited key comparator. However, equals and hashCode look only
 * at the offset bytes, so two objects with different keys but the same offset are equal.
 */
package com.mibedex.app.sort.model;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;

/**
 * Sort key object that keeps the input file offset
 * and the record length of a record.
 */
public class TemporaryFileSortKeyObject extends AbstractSortKeyObject {

	private byte[] inputFileOffset;
	private byte[] recordLength;
	
	public TemporaryFileSortKeyObject(byte[] recordKey) {
		this.recordKey = recordKey;
	}

	public TemporaryFileSortKeyObject(byte[] recordKey, byte[] inputFileOffset) {
		this.recordKey = recordKey;
		this.inputFileOffset = inputFileOffset;
	}

	public TemporaryFileSortKeyObject(byte[] recordKey, byte[] inputFileOffset, byte[] recordLength) {
		this.recordKey = recordKey;
		this.inputFileOffset = inputFileOffset;
		this.recordLength = recordLength;
	}

	public byte[] getInputFileOffset() {
		return inputFileOffset;
	}

	public void setInputFileOffset(byte[] inputFileOffset) {
		this.inputFileOffset = inputFileOffset;
	}

	public byte[] getRecordLength() {
		return recordLength;
	}

	public void setRecordLength(byte[] recordLength) {
		this.recordLength = recordLength;
	}

	/**
	 * Creates a new formatter on each call, so no SimpleDateFormat instance is shared between
	 * callers, since that class is not thread-safe.
	 */
	public static DateFormat getDateFormat() {
		return new SimpleDateFormat("dd-MM-yyyy:HH:mm:ss.sss");
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash uses only the offset contents, which matches equals.
		result = prime * result + Arrays.hashCode(inputFileOffset);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals this type.
		if (getClass() != obj.getClass())
			return false;
		TemporaryFileSortKeyObject other = (TemporaryFileSortKeyObject) obj;
		return Arrays.equals(inputFileOffset, other.inputFileOffset);
	}

}
