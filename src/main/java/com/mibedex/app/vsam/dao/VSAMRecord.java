/*
 * Groups the columns of one stored record: the key column, the record data column and any index
 * columns. constructVsamRecord builds these, and batchInsert writes them.
 */
package com.mibedex.app.vsam.dao;

import java.util.ArrayList;
import java.util.List;

public class VSAMRecord {
	VSAMColumn primaryKey;
	VSAMColumn recordData;
	/**
	 * Starts as an empty list; setIndexes replaces it.
	 */
	List<VSAMColumn> indexes = new ArrayList<>();

	public VSAMColumn getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(VSAMColumn primaryKey) {
		this.primaryKey = primaryKey;
	}

	public VSAMColumn getRecordData() {
		return recordData;
	}

	public void setRecordData(VSAMColumn recordData) {
		this.recordData = recordData;
	}

	public List<VSAMColumn> getIndexes() {
		return indexes;
	}

	public void setIndexes(List<VSAMColumn> indexes) {
		this.indexes = indexes;
	}
}
