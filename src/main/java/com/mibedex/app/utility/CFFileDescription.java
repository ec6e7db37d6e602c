/*
 * Holds a record length (1000 unless set), a record-format string and a file path (empty by
 * default) as plain properties, with no checks on their values.
 */
package com.mibedex.app.utility;

public class CFFileDescription {
	private int recLen = 1000;
	private String recordFormat;
	private String filePath = "";

	public int getRecLen() {
		return recLen;
	}

	public void setRecLen(int recLen) {
		this.recLen = recLen;
	}

	public String getRecordFormat() {
		return recordFormat;
	}

	public void setRecordFormat(String recordFormat) {
		this.recordFormat = recordFormat;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}
