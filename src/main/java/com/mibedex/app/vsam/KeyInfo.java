/*
 * Describes one key field of a cluster record: its name, its byte offset and length within the
 * record, and whether it is primary and unique. Jackson reads and writes it as JSON in a fixed
 * field order and leaves out the relative position.
 */
package com.mibedex.app.vsam;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"keyName", "offset", "length", "isPrimary","isUnique"})
@JsonIgnoreProperties("indexRelativePosition")
public class KeyInfo {
	
	private String keyName;
	// Both flags default to true, so a key whose JSON omits isPrimary counts as primary.
	private boolean isPrimary = true;
	private boolean isUnique = true;
	private int offset;
	private int length;
	private int indexRelativePosition;
	
	public String getKeyName() {
		return keyName;
	}
	
	public void setKeyName(String keyName) {
		this.keyName = keyName;
	}
	
	public boolean isPrimary() {
		return isPrimary;
	}
	@JsonProperty("isPrimary")
	public void setPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public boolean isUnique() {
		return isUnique;
	}
	@JsonProperty("isUnique")
	public void setUnique(boolean isUnique) {
		this.isUnique = isUnique;
	}
	
	
	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
	
	public int getIndexRelativePosition() {
		return indexRelativePosition;
	}

	public void setIndexRelativePosition(int indexRelativePosition) {
		this.indexRelativePosition = indexRelativePosition;
	}

	public KeyInfo() {
		super();
	}
	
	@JsonIgnore
	public KeyInfo(int offset, int length, int keyIndex, boolean isPrimary) {
		super();
		setOffset(offset);
		setLength(length);
		setIndexRelativePosition(keyIndex);
		setPrimary(isPrimary);
	}
	
}
