package com.mibedex.app.dao.cache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

public class CacheUtils {

	/**
	 * Each _tabDet row is a pair of 1-based column numbers: the key column at [0] and the
	 * timestamp column at [1]. A record is kept only when, for every pair, its timestamp equals
	 * the largest one seen for its key.
	 */
	private static GenericCacheResultSet getFilteredMaxTsRecords(GenericCacheResultSet _cacheResultSet, int[][] _tabDet) throws Exception {
		try {
			ArrayList<GenericCacheRecord> tmpCacheAL = new ArrayList<>();
			HashMap<String, String> maxTsHM = new HashMap<>();
			ArrayList<String> recordKeyAl = null;
			GenericCacheResultSet tmpcacheResultSet = null;
			boolean match;
			for (int i = 0; i < _tabDet.length; i++) { // gather the max ts for each table
				ArrayList<ArrayList<String>> sortedTabKeyAL = getSortedAL(_cacheResultSet, _tabDet[i][0], _tabDet[i][1]);

				// the list is sorted by ts descending within each key, so the first entry per key holds the max ts
				for (int j = 0; j < sortedTabKeyAL.size(); j++) {
					// The column number is appended to the key so equal key values from different
					// pairs stay separate, e.g. "42~3" and "42~5".
					String sortedKey = sortedTabKeyAL.get(j).get(0) + "~" + _tabDet[i][0];
					if (!maxTsHM.containsKey(sortedKey)) {
						maxTsHM.put(sortedKey, sortedTabKeyAL.get(j).get(1));
					}
				}
			}

			for (int i = 0; i < _cacheResultSet.size(); i++) { // filter out only the records of the latest ts for each table for further analysis
				match = true;
				for (int j = 0; match && j < _tabDet.length; j++) {
					// A null key column is read as "", as getSortedAL does.
					String recordKey = Objects.toString(_cacheResultSet.getCacheRecord(i).getColumn(_tabDet[j][0]), ""); // get the key id in
				// this pair value table
					String maxTs = maxTsHM.get(recordKey + "~" + _tabDet[j][0]);
					// Timestamps are compared as strings, so "max" means the greatest in string
					// order, e.g. "9" beats "10".
					if (!Objects.toString(_cacheResultSet.getCacheRecord(i).getColumn(_tabDet[j][1]), "").equals(maxTs)) { // if one table
				// doesn't have the record of the max ts, skip that key id for further process
						match = false; // break from the loop
					}
				}
				if (match) { // add this record to the cache result set which will be filtered more later on
					tmpCacheAL.add(_cacheResultSet.getCacheRecord(i));
				}
			}

			// An empty result is still wrapped in a result set rather than returned as null.
			return new GenericCacheResultSet(tmpCacheAL); // return this cache result set for further analysis, it is filtered by the key with the max ts. Further process may filter by other fields for the key with the max ts, it is the reason why don't filter result to the empty resultset.
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Returns one [key, ts] pair of strings per record, with null columns read as "". The sort is
	 * lexical on both fields.
	 */
	private static ArrayList<ArrayList<String>> getSortedAL(GenericCacheResultSet _cacheResultSet, int _col1, int _col2) {
		ArrayList<ArrayList<String>> returnAL = new ArrayList<>();
		for (int i = 0; i < _cacheResultSet.size(); i++) {
			Object colObj1 = _cacheResultSet.getCacheRecord(i).getColumn(_col1);
			String colObj1Str = "";
			Object colObj2 = _cacheResultSet.getCacheRecord(i).getColumn(_col2);
			String colObj2Str = "";
			if (colObj1 != null) {
				colObj1Str = colObj1.toString();
			}
			if (colObj2 != null) {
				colObj2Str = colObj2.toString();
			}
			ArrayList<String> tmpAL = new ArrayList<>();
			tmpAL.add(colObj1Str);
			tmpAL.add(colObj2Str);
			returnAL.add(tmpAL);
		}

		// Sort by first object ascending, then by second object descending
		returnAL.sort(Comparator.<ArrayList<String>, String>comparing(s -> s.get(0))
							.thenComparing(s -> s.get(1), Comparator.reverseOrder()));

		return returnAL;
	}

	/**
	 * Nulls are collected as "". Order of the returned list follows the HashSet and is not stable.
	 */
	private static ArrayList<String> getDistinctAL(GenericCacheResultSet _cacheResultSet, int _colNum) {
		HashSet<String> returnHs = new HashSet<>();
		for (int i = 0; i < _cacheResultSet.size(); i++) {
			Object colObj = _cacheResultSet.getCacheRecord(i).getColumn(_colNum);
			if (colObj != null) {
				returnHs.add(colObj.toString());
			} else {
				returnHs.add("");
			}
		}
		return new ArrayList<>(returnHs);
	}

}
