/*
 * Holds one column for a query or a record: its name, a byte-array value kept by reference, a
 * comparison code read by QueryBuilder.Condition, and a key flag.
 */
package com.mibedex.app.vsam.dao;

public class VSAMColumn {
	String columnName;
	byte[] value;
	/**
	 * Stays 0 unless set, in which case Condition uses =.
	 */
	byte cond;
	/**
	 * Set only by the four-argument constructor or by setPrimaryKeyColumn.
	 */
	boolean isPrimaryKey = false;

	public VSAMColumn(String columnName, byte[] value) {
		super();
		this.columnName = columnName;
		this.value = value;
	}

	public VSAMColumn(String columnName, byte[] value, byte cond) {
		super();
		this.columnName = columnName;
		this.value = value;
		this.cond = cond;
	}

	public VSAMColumn(String columnName, byte[] value, byte cond, boolean primaryKey) {
		super();
		this.columnName = columnName;
		this.value = value;
		this.cond = cond;
		isPrimaryKey = primaryKey;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public byte[] getValue() {
		return value;
	}

	public void setValue(byte[] value) {
		this.value = value;
	}

	public byte getCond() {
		return cond;
	}

	public void setCond(byte cond) {
		this.cond = cond;
	}

	public boolean isPrimaryKey() {
		return isPrimaryKey;
	}

	public void setPrimaryKeyColumn(boolean isPrimaryKeyColumn) {
		this.isPrimaryKey = isPrimaryKeyColumn;
	}
}
