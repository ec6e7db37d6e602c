/*
 * Keeps lists of GenericCacheRecord rows in memory, under either one string key in a HashMap or
 * two to five string keys in a commons-collections MultiKeyMap. The two stores are separate, so a
 * row added under one key form is never seen through the other. Rows come in parsed from
 * "<rx>/<cx>" delimited text by addXml, or one at a time through addImmediate. Varargs lookups
 * send one key to the HashMap and any other count to the MultiKeyMap. Reads wrap the stored list
 * in a GenericCacheResultSet, and a missing key gives an empty list, zero or false.
 */
package com.mibedex.app.dao.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.collections4.map.MultiKeyMap;

public class GenericCacheData {

	/**
	 * Both start tags are four characters long, which the fixed substring(4) calls in addXml rely
	 * on, so changing a start tag means changing those offsets too.
	 */
	public static final String defaultKey = "DEFAULTKEY", startRowDelimeter = "<rx>", startColDelimeter = "<cx>", endRowDelimeter = "</rx>", endColDelimeter = "</cx>";

	private ArrayList<GenericCacheRecord> currentAL = new ArrayList<>();
	/**
	 * One shared empty list is returned for every missing key, so the same instance can be handed
	 * out many times.
	 */
	private ArrayList<GenericCacheRecord> emptyAL = new ArrayList<>();
	private HashMap<String, ArrayList<GenericCacheRecord>> tabData = new HashMap<>();
	/**
	 * A raw MultiKeyMap whose values are ArrayList<GenericCacheRecord>, hence the cast on every
	 * read.
	 */
	private MultiKeyMap tabDataMk = new MultiKeyMap();

	private HashMap<String, Integer> columnNumAliasHm = new HashMap<>(); // key is column alias, value is column number
	/**
	 * Only decides whether getKeyCount and getKeySet read the single-key map (value 1) or the
	 * multi-key map (any other value); adding and reading rows ignore it.
	 */
	private int noOfKey = 0;

	public GenericCacheData() {
		noOfKey = 1;
	}

	public GenericCacheData(int _noOfKey) {
		noOfKey = _noOfKey;
	}

	public void addXml(String _key, String _xmlRecords) {
		addXml(_key, _xmlRecords, false);
	}

	/**
	 * Replaces whatever list was stored under the key, unlike addImmediate, which appends. A null
	 * key or text, or text not starting with the row tag, leaves the cache unchanged.
	 */
	public void addXml(String _key, String _xmlRecords, boolean _checkReserveXmlTag) {
		// Expects rows as "<rx>...</rx>" containing columns as "<cx>...</cx>"; the leading 4-character start tag is stripped from each piece
		if (_key != null && _xmlRecords != null && _xmlRecords.startsWith(startRowDelimeter)) {
			String tmpStr;
			ArrayList<GenericCacheRecord> tmpAL = new ArrayList<GenericCacheRecord>();
			// split drops trailing empty strings, so the final "</rx>" adds no empty row. For
			// "<rx><cx>a</cx><cx>b</cx></rx>" this gives one piece, then columns "<cx>a" and
			// "<cx>b", then values "a" and "b". A piece shorter than four characters makes
			// substring throw StringIndexOutOfBoundsException.
			String[] recStrArray = _xmlRecords.split(endRowDelimeter);
			for (int i = 0; i < recStrArray.length; i++) {
				String[] colStrArray = recStrArray[i].substring(4).split(endColDelimeter);
				for (int j = 0; j < colStrArray.length; j++) {
					tmpStr = colStrArray[j].substring(4);
					if (_checkReserveXmlTag) {
						// unescape entities that are not preceded by a backslash
						tmpStr = tmpStr.replaceAll("(?<!\\\\)&gt;", ">");
						// The backslash that blocks unescaping stays in the value, so "\&lt;" is
						// kept exactly as written.
						tmpStr = tmpStr.replaceAll("(?<!\\\\)&lt;", "<");
						// &amp; is replaced after &gt; and &lt;, so "&amp;gt;" stays "&gt;" and is
						// not turned into ">".
						tmpStr = tmpStr.replaceAll("(?<!\\\\)&amp;", "&");
						tmpStr = tmpStr.replaceAll("(?<!\\\\)&#37;", "%");
						tmpStr = tmpStr.replaceAll("(?<!\\\\)&quot;", "\"");
						// &apos; is mapped to a backtick, not to a single quote.
						tmpStr = tmpStr.replaceAll("(?<!\\\\)&apos;", "`");
					}
					colStrArray[j] = tmpStr;
				}
				// An empty column such as "<cx></cx>", or the text "null", becomes a null column
				// through the String[] constructor.
				GenericCacheRecord tmpGenDbRec = new GenericCacheRecord(colStrArray);
				tmpAL.add(tmpGenDbRec);
			}
			tabData.put(_key, tmpAL);
		}
	}

	public void addXml(String _xmlRecords) { // Default key is used
		addXml(defaultKey, _xmlRecords);
	}

	// for record to import at runtime
	public void addImmediate(String _key, GenericCacheRecord _rec) {
		// Appends to the list already stored, including one built by addXml, so rows added this
		// way accumulate.
		if (tabData.containsKey(_key)) {
			tabData.get(_key).add(_rec);
		} else {
			ArrayList<GenericCacheRecord> tmpAL = new ArrayList<GenericCacheRecord>();
			tmpAL.add(_rec);
			tabData.put(_key, tmpAL);
		}
	}

	// without key, default key is used
	public void addImmediate(GenericCacheRecord _rec) {
		addImmediate(defaultKey, _rec);
	}

	public void addImmediate(String _key1, String _key2, GenericCacheRecord _rec) {
		// Each key count is a distinct MultiKeyMap entry, so ("a","b") and ("a","b","c") hold
		// separate lists.
		if (tabDataMk.containsKey(_key1, _key2)) {
			((ArrayList<GenericCacheRecord>) tabDataMk.get(_key1, _key2)).add(_rec);
		} else {
			ArrayList<GenericCacheRecord> tmpAL = new ArrayList<GenericCacheRecord>();
			tmpAL.add(_rec);
			tabDataMk.put(_key1, _key2, tmpAL);
		}
	}

	public void addImmediate(String _key1, String _key2, String _key3, GenericCacheRecord _rec) {
		if (tabDataMk.containsKey(_key1, _key2, _key3)) {
			((ArrayList<GenericCacheRecord>) tabDataMk.get(_key1, _key2, _key3)).add(_rec);
		} else {
			ArrayList<GenericCacheRecord> tmpAL = new ArrayList<GenericCacheRecord>();
			tmpAL.add(_rec);
			tabDataMk.put(_key1, _key2, _key3, tmpAL);
		}
	}

	public void addImmediate(String _key1, String _key2, String _key3, String _key4, GenericCacheRecord _rec) {
		if (tabDataMk.containsKey(_key1, _key2, _key3, _key4)) {
			((ArrayList<GenericCacheRecord>) tabDataMk.get(_key1, _key2, _key3, _key4)).add(_rec);
		} else {
			ArrayList<GenericCacheRecord> tmpAL = new ArrayList<GenericCacheRecord>();
			tmpAL.add(_rec);
			tabDataMk.put(_key1, _key2, _key3, _key4, tmpAL);
		}
	}

	public void addImmediate(String _key1, String _key2, String _key3, String _key4, String _key5, GenericCacheRecord _rec) {
		if (tabDataMk.containsKey(_key1, _key2, _key3, _key4, _key5)) {
			((ArrayList<GenericCacheRecord>) tabDataMk.get(_key1, _key2, _key3, _key4, _key5)).add(_rec);
		} else {
			ArrayList<GenericCacheRecord> tmpAL = new ArrayList<GenericCacheRecord>();
			tmpAL.add(_rec);
			tabDataMk.put(_key1, _key2, _key3, _key4, _key5, tmpAL);
		}
	}

	/**
	 * Entries are read as a name, then a number. A non-numeric number throws
	 * NumberFormatException. An odd-length array throws ArrayIndexOutOfBoundsException at its last
	 * name, after the earlier pairs are already stored.
	 */
	public void addColumnNumAlias(String[] _alias) {  // alias / column number pairs, i.e. "oid", "3", "oid2", "4"
		for (int i = 0; i < _alias.length; i = i + 2) {
			int colNum = Integer.parseInt(_alias[i + 1]);
			columnNumAliasHm.put(_alias[i], colNum);
		}
	}

	public void setColumnNumAlias(HashMap<String, Integer> _colNumAliasHm) {
		// Keeps the caller's map itself, so later changes the caller makes to that map are seen
		// here.
		columnNumAliasHm = _colNumAliasHm;
	}

	public int getColumnAliasNum(String _alias) {
		if (columnNumAliasHm.containsKey(_alias)) {
			return columnNumAliasHm.get(_alias);
		} else {
			return -1;
		}
	}

	public int getNoOfRecord(String... _key) {
		// A call with no arguments binds to the no-argument overload, so a zero-length array only
		// arrives when passed explicitly. Such an array, or one with more than five keys, takes
		// the multi-key path and gets 0.
		if (_key.length == 1) {
			return getNoOfRecordHm(_key[0]);
		} else {
			return getNoOfRecordMk(_key);
		}
	}

	public int getNoOfRecord() {
		return getNoOfRecordHm(defaultKey);
	}

	public boolean containsKey(String... _key) {
		// For checking the key existence
		if (_key.length == 1) {
			return containsKeyHm(_key[0]);
		} else {
			return containsKeyMk(_key);
		}
	}

	private boolean containsKey() {
		// For checking the key existence
		return containsKeyHm(defaultKey);
	}

	public GenericCacheResultSet getCachedResultSet(String... _key) {
		if (_key.length == 1) {
			return getCachedResultSetHm(_key[0]);
		} else {
			return getCachedResultSetMk(_key);
		}
	}

	public GenericCacheResultSet getCachedResultSet() {
		// Unlike the keyed form, this wraps the default-key list without attaching the column
		// aliases.
		return new GenericCacheResultSet(getResultHm(defaultKey));
	}

	public int getKeyCount() {
		if (noOfKey == 1) {
			return tabData.size();
		} else {
			return tabDataMk.size();
		}
	}

	public Set<String> getKeySet() {
		if (noOfKey == 1) {
			// Returns the HashMap's live key view, which reflects later adds and clearAll. It
			// returns null whenever noOfKey is not 1.
			return tabData.keySet();
		} else {
			return null;
		}
	}

	public void clearAll() {
		// Column aliases and noOfKey are left as they are.
		tabData.clear();
		tabDataMk.clear();
	}

	private GenericCacheResultSet getCachedResultSetMk(String... _key) {
		GenericCacheResultSet tmpCacheRs = new GenericCacheResultSet(getResultMk(_key));
		if (!columnNumAliasHm.isEmpty()) {
			tmpCacheRs.setColumnNumAlias(columnNumAliasHm);
		}
		return tmpCacheRs;
	}

	private GenericCacheResultSet getCachedResultSetHm(String _priKey) {
		GenericCacheResultSet tmpCacheRs = new GenericCacheResultSet(getResultHm(_priKey));
		if (!columnNumAliasHm.isEmpty()) {
			tmpCacheRs.setColumnNumAlias(columnNumAliasHm);
		}
		return tmpCacheRs;
	}

	private ArrayList<GenericCacheRecord> getResultMk(String... _key) {
		int keyLength = _key.length;
		// Checking containsKeyMk first stops a missing key from yielding null from
		// MultiKeyMap.get. Key counts other than two to five also end at the shared empty list.
		if (containsKeyMk(_key)) {
			if (keyLength == 2) {
				return (ArrayList<GenericCacheRecord>) tabDataMk.get(_key[0], _key[1]);
			} else if (keyLength == 3) {
				return (ArrayList<GenericCacheRecord>) tabDataMk.get(_key[0], _key[1], _key[2]);
			} else if (keyLength == 4) {
				return (ArrayList<GenericCacheRecord>) tabDataMk.get(_key[0], _key[1], _key[2], _key[3]);
			} else if (keyLength == 5) {
				return (ArrayList<GenericCacheRecord>) tabDataMk.get(_key[0], _key[1], _key[2], _key[3], _key[4]);
			}
		}
		return emptyAL;
	}

	private ArrayList<GenericCacheRecord> getResultHm(String _priKey) {
		if (tabData.containsKey(_priKey)) {
			// Hands the cache's stored list itself, not a copy, to the result set constructor.
			return tabData.get(_priKey);
		} else {
			return emptyAL;
		}
	}

	private int getNoOfRecordMk(String... _key) {
		if (containsKeyMk(_key)) {
			int keyLength = _key.length;
			if (keyLength == 2) {
				return ((ArrayList<GenericCacheRecord>) tabDataMk.get(_key[0], _key[1])).size();
			} else if (keyLength == 3) {
				return ((ArrayList<GenericCacheRecord>) tabDataMk.get(_key[0], _key[1], _key[2])).size();
			} else if (keyLength == 4) {
				return ((ArrayList<GenericCacheRecord>) tabDataMk.get(_key[0], _key[1], _key[2], _key[3])).size();
			} else if (keyLength == 5) {
				return ((ArrayList<GenericCacheRecord>) tabDataMk.get(_key[0], _key[1], _key[2], _key[3], _key[4])).size();
			}
		}
		return 0;
	}

	private int getNoOfRecordHm(String _priKey) {
		if (tabData.containsKey(_priKey)) {
			return tabData.get(_priKey).size();
		} else {
			return 0;
		}
	}

	private boolean containsKeyMk(String... _key) {
		int keyLength = _key.length;
		if (keyLength == 2 && tabDataMk.containsKey(_key[0], _key[1])) {
			return true;
		} else if (keyLength == 3 && tabDataMk.containsKey(_key[0], _key[1], _key[2])) {
			return true;
		} else if (keyLength == 4 && tabDataMk.containsKey(_key[0], _key[1], _key[2], _key[3])) {
			return true;
		} else if (keyLength == 5 && tabDataMk.containsKey(_key[0], _key[1], _key[2], _key[3], _key[4])) {
			return true;
		} else {
			return false;
		}
	}

	private boolean containsKeyHm(String _priKey) {
		if (tabData.containsKey(_priKey)) {
			return true;
		} else {
			return false;
		}
	}
}
