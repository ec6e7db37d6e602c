/*
 * Keeps one cluster's records in memory as byte arrays, along with a key list: integer record
 * numbers when built as RRDS, byte-array keys otherwise. The constructor creates only the key list
 * that matches the flag, so the other stays null unless a setter fills it. Lookups return a
 * position in the key list, or -1 when nothing matches.
 */
package com.mibedex.app.vsam.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

public class VsamData {

	private List<byte[]> records;
	private String clusterName;
	boolean isRrds;
	List<Integer> rrnKeys;
	List<byte[]> primaryKey;
	private boolean dataLoaded =false;	;
	
	
	public List<byte[]> getRecords() {
		return records;
	}

	public void setRecords(List<byte[]> records) {
		this.records = records;
	}
	


	public String getClusterName() {
		return clusterName;
	}

	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	public boolean isRrds() {
		return isRrds;
	}

	public void setRrds(boolean isRrds) {
		this.isRrds = isRrds;
	}

	public List<Integer> getRrnKeys() {
		return rrnKeys;
	}

	public void setRrnKeys(List<Integer> rrnKeys) {
		this.rrnKeys = rrnKeys;
	}

	public List<byte[]> getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(List<byte[]> primaryKey) {
		this.primaryKey = primaryKey;
	}

	public boolean isDataLoaded() {
		return dataLoaded;
	}

	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}

	public VsamData(String clusterName, boolean isRrds) {
		this.clusterName = clusterName;
		records = new ArrayList<>();
		this.isRrds = isRrds;
		if (isRrds) {
			rrnKeys = new ArrayList<>();		
		} else {
			primaryKey = new ArrayList<>();
		}
	}
	public byte[] getRecord(int index) {
		try {
			// An out-of-range index yields an empty array instead of an exception.
			return records.get(index);
		} catch(IndexOutOfBoundsException e) {
			return new byte [0];
		}
	}
	
	// cond: -128 = greater than, 32 = greater or equal, 64 = equal
	public int getRrnIndex(int integer, byte cond) {
		// Returns a position in rrnKeys, not the number itself; for keys [3,5,9] and 5, the
		// greater-than code gives 2, and the greater-or-equal and equal codes give 1.
		switch(cond) {
		case -128:
			return IntStream.range(0, rrnKeys.size())
				    .filter(index -> rrnKeys.get(index)>integer)
				    .findFirst()
				    .orElse(-1);
			
		case 32:
			return IntStream.range(0, rrnKeys.size())
				    .filter(index -> rrnKeys.get(index)>=integer)
				    .findFirst()
				    .orElse(-1);
			
		case 64:
			return rrnKeys.indexOf(integer);
			
		default:
			return -1;
		}
	}
	public int getKsdsIndex(byte [] searchKey, byte cond) {
		return searchKey(this.primaryKey, searchKey, cond);
	}
	
	/**
	 * The scan stops at the first key larger than the search key, so equal matches are correct
	 * only for ascending entries; with the greater-than code an equal key is passed over and the
	 * next larger one is returned.
	 */
	public int searchKey(List<byte[]> vsamIndex, byte[] searchKey, byte cond) {
		for (int i=0;i<vsamIndex.size();i++ ) {
			byte[] key = vsamIndex.get(i);
			int k = compareKey(key, searchKey);
			if (k==0) {
				if (cond == 64 || cond == 32) { 
					return i;
				}	
			} else {
				if (k>0) {
					if (cond == 64) {
						return -1;
					} else {
						return i;
					}
				}
			}
		}
		return -1;
	}	
	private int compareKey(byte[] key1, byte [] key2) {
		int sPos = 0;
		int sEnd = sPos + key1.length;
		while (sPos < sEnd) {
			// Masking with 0xff compares bytes as unsigned, so 0x80 sorts above 0x7F; only
			// key1.length bytes are compared.
			int a1 = key1[sPos] & 0xff;
			int a2 = key2[sPos] & 0xff;
			if(a1 == a2) {
				sPos++;
			} else {
				if (a1 > a2) {
					return 1;
				} else {
					return -1;
				}
			}			
		}
		return 0;
	}
	public void clearAll() {
		records.clear();
		// Only the list chosen by isRrds was created in the constructor, so only that one is
		// cleared.
		if (isRrds) {
			rrnKeys.clear();
		} else {
			primaryKey.clear();
		}
		dataLoaded = false;
	}
	
	
	
}
