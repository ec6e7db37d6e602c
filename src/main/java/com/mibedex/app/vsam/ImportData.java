/*
 * Carries the options for one file import: where the source file is, and whether it has control
 * records, should be merged into an existing table, or carries record numbers in its data.
 */
package com.mibedex.app.vsam;

public class ImportData {
	
	private boolean hasControlRecords = false;
	private boolean mergeRecords = false;
	/**
	 * VSAMParser.writeFileToCluster overwrites this with the data-directory-adjusted path before
	 * it opens the file.
	 */
	private String fileLocation;
	private boolean includesRRN = false;
	
	public ImportData(String fileLocation, boolean hasControlRecords, boolean mergeRecords, boolean includesRRN) {
		this.hasControlRecords = hasControlRecords;
		this.mergeRecords = mergeRecords;
		this.fileLocation = fileLocation;
		this.includesRRN = includesRRN;
	}

	public boolean isHasControlRecords() {
		return hasControlRecords;
	}
	public void setHasControlRecords(boolean hasControlRecords) {
		this.hasControlRecords = hasControlRecords;
	}
	public boolean isMergeRecords() {
		return mergeRecords;
	}
	public void setMergeRecords(boolean mergeRecords) {
		this.mergeRecords = mergeRecords;
	}
	public String getFileLocation() {
		return fileLocation;
	}
	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public boolean isIncludesRRN() {
		return includesRRN;
	}

	public void setIncludesRRN(boolean includesRRN) {
		this.includesRRN = includesRRN;
	}
	
}
