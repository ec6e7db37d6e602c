/*
 * Holds one record's raw bytes, set through the constructor or the setter and returned as stored.
 */
package com.mibedex.app.vsam;

public class VSAMRecordData {
	
	private byte[] recordData;
	
	public VSAMRecordData() {
		super();
	}
	
	public VSAMRecordData(byte[] recData) {
		super();
		recordData = recData;
	}
	
	public byte[] getRecordData() {
		return recordData;
	}
	public void setRecordData(byte[] recData) {
		recordData = recData;
	}
	

}
