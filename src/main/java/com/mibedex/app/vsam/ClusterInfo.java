/*
 * Bundles one cluster's name, its metadata, its import settings and a list of records, and keeps a
 * running record count that callers grow through updateNoRecords.
 */
package com.mibedex.app.vsam;

import com.mibedex.app.vsam.dao.VSAMRecord;

import java.util.List;

class ClusterInfo {
	
	private String clusterName;
	private VSAMCluster vsamCluster;
	private ImportData importData;
	private List<VSAMRecord> records;
	/**
	 * Running total that updateNoRecords adds to.
	 */
	int  noOfRecords = 0;

	public int getNoOfRecords() {
		return noOfRecords;
	}

	/**
	 * Adds to the count rather than replacing it: calls with 100 and then 50 leave 150.
	 */
	public void updateNoRecords(int noOfRecords) {
		this.noOfRecords += noOfRecords;
	}

	ClusterInfo(String clusterName, VSAMCluster vsamCluster, ImportData importData, List<VSAMRecord> records) {
		this.clusterName = clusterName;
		this.vsamCluster = vsamCluster;
		this.importData = importData;
		this.records = records;
	}

	public String getClusterName() {
		return clusterName;
	}

	public VSAMCluster getVsamCluster() {
		return vsamCluster;
	}

	public ImportData getImportData() {
		return importData;
	}

	public List<VSAMRecord> getRecords() {
		return records;
	}			
}
