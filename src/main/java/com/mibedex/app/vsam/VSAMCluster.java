/*
 * Holds a cluster's JSON-mapped metadata: the table name, whether it is relative-record and
 * fixed-length, the record length, the data column name and its keys. Null fields are left out on
 * output. primaryKeyInfo and getDataColumnName derive values that the import and export code
 * relies on.
 */
package com.mibedex.app.vsam;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class VSAMCluster {
	
	@JsonProperty("clusterName")
	private String clusterName;
	@JsonProperty("isRRDS")
	private boolean isRRDS = true;
	@JsonProperty("isFixed")
	private boolean isFixed = true;
	@JsonProperty("recLength")
	private int recLength=0;
	@JsonProperty("dataColumnName")
	private String dataColumnName="RECORD_DATA";
	
	@JsonProperty("clusterKeys")
	private List<KeyInfo> clusterKeys = new ArrayList<KeyInfo>();
	
	public String getClusterName() {
		return clusterName;
	}
	
	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}
	
	public boolean isRRDS() {
		return isRRDS;
	}
	
	@JsonProperty("isRRDS")
	public void setRRDS(boolean isRRDS) {
		this.isRRDS = isRRDS;
	}
	
	public boolean isFixed() {
		return isFixed;
	}
	
	@JsonProperty("isFixed")
	public void setFixed(boolean isFixed) {
		this.isFixed = isFixed;
	}
	
	public List<KeyInfo> getClusterKeys() {
		return clusterKeys;
	}
	
	public void setClusterKeys(List<KeyInfo> clusterKeys) {
		this.clusterKeys = clusterKeys;
	}

	public int getRecLength() {
		return recLength;
	}

	public void setRecLength(int recLength) {
		this.recLength = recLength;
	}
	/**
	 * Returns the first key flagged primary, in list order, or null when there is none. Because
	 * KeyInfo defaults isPrimary to true, a key never flagged either way also matches.
	 */
	public KeyInfo primaryKeyInfo() {
		for(KeyInfo key : clusterKeys) {
			if(key.isPrimary()) {
				return key;
			}
		}
		return null;
	}

	public String getDataColumnName() {
		// A null or whitespace-only name falls back to RECORD_DATA.
		return (dataColumnName==null || dataColumnName.trim().isEmpty())?"RECORD_DATA":dataColumnName;
	}

	public void setDataColumnName(String dataColumnName) {
		this.dataColumnName = dataColumnName;
	}
	
}
