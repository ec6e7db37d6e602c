/*
 * Holds one row of column values in a list read by 1-based index, with a column count fixed when
 * the record is built and an optional alias-to-number map.
 */
package com.mibedex.app.dao.cache;

import java.util.ArrayList;
import java.util.HashMap;

public class GenericCacheRecord {

	private int numOfCol = 0;
	private ArrayList<Object> colAL = new ArrayList<Object>();
	private Object nullObj = null;
	private HashMap<String, Integer> columnNumAliasHm = new HashMap<>(); // key is column alias, value is column number

	/**
	 * Uses the given list itself rather than a copy, and numOfCol keeps this size even if the list
	 * grows later.
	 */
	public GenericCacheRecord(ArrayList<Object> _colAL) {
		numOfCol = _colAL.size();
		colAL = _colAL;
	}

	public GenericCacheRecord(Object... _obj) {
		numOfCol = _obj.length;
		for (int i = 0; i < numOfCol; i++) {
			colAL.add(_obj[i]);
		}
	}

	public GenericCacheRecord(String[] _strArray) {
		numOfCol = _strArray.length;
		for (int i = 0; i < numOfCol; i++) {
			// Null, empty and the literal text "null" are all stored as a null column.
			if (_strArray[i] != null && !_strArray[i].isEmpty() && !_strArray[i].equals("null")) {
				colAL.add(_strArray[i]);
			} else {
				colAL.add(nullObj);
			}
		}
	}

	// alias / column number pairs
	public void addColumnNumAlias(String[] _alias) throws Exception {
		try {
			// Only whole pairs are read, so an odd-length array ignores its last entry.
			int numOfCol = _alias.length / 2;
			for (int i = 0; i < numOfCol; i++) {
				int colNum = Integer.parseInt(_alias[i * 2 + 1]);
				columnNumAliasHm.put(_alias[i * 2], colNum);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public void addColumnNumAlias(HashMap<String, Integer> _colNumAliasHm) throws Exception {
		columnNumAliasHm = _colNumAliasHm;
	}

	// column index is 1-based
	public Object getColumn(int _index) {
		// For three columns, getColumn(3) gives the third value and getColumn(4) gives null. An
		// index of 0 or below reaches colAL.get with a negative position and throws
		// IndexOutOfBoundsException.
		if (_index <= numOfCol) {
			return colAL.get(_index - 1);
		} else {
			return null;
		}
	}

	public Object getColumnString(int _index) {
		Object retObj = getColumn(_index);
		if (retObj != null) {
			return retObj.toString();
		} else {
			return null;
		}
	}

	public int noOfColumn() {
		return numOfCol;
	}
}
