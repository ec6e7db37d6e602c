/*
 * Wraps a list of cached records as a cursor-style result set, so callers can step through rows
 * and read columns by number or by a registered alias name. The cursor index starts before the
 * first row, and next(), first() or last() must place it on a row before getObject or getColumn
 * can read. Each filter and reverse builds a new list holding the same record objects and wraps it
 * through getGenericCacheResultSet. That method hands the new set this set's alias map, so derived
 * sets resolve the same names. close() drops the list and zeroes the counts, after which
 * navigation returns false.
 */
package com.mibedex.app.dao.cache;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class GenericCacheResultSet{

	/**
	 * Taken from the first record only, at construction; zero for an empty or null list.
	 */
	private int totalNoOfColumn = 0;
	private int	totalNoOfRecord = 0;
	/**
	 * -1 means before the first row; valid rows run from 0 to totalNoOfRecord-1, and afterLast()
	 * sets it to totalNoOfRecord.
	 */
	private int	currentIndex = -1;
	private ArrayList<GenericCacheRecord>	cacheAL;
	/**
	 * May be the same map object as in sets derived from this one, so aliases added to one show in
	 * all of them.
	 */
	private HashMap<String, Integer> columnNumAliasHm = new HashMap<String, Integer>();

	public GenericCacheResultSet(ArrayList<GenericCacheRecord> _cacheAL){

		// A null list is replaced by an empty one, so cacheAL stays non-null until close().
		if(_cacheAL != null){
			cacheAL = _cacheAL;
			totalNoOfRecord = _cacheAL.size();	
			currentIndex = -1;

			if(totalNoOfRecord > 0){
				// The column count assumes every record has as many columns as the first.
				totalNoOfColumn = _cacheAL.get(0).noOfColumn();
			}

		}else{
			cacheAL = new ArrayList<GenericCacheRecord>();
			totalNoOfColumn = 0;
			totalNoOfRecord = 0;
			currentIndex = -1;
		}

	}//ctor


	public GenericCacheResultSet getGenericCacheResultSet(ArrayList<GenericCacheRecord> _cacheAL){
		GenericCacheResultSet tmpCacheRs = new GenericCacheResultSet(_cacheAL);
		// Shares this map rather than copying it, so filtered or reversed sets keep the alias
		// lookups working.
		tmpCacheRs.setColumnNumAlias(this.columnNumAliasHm);
		return tmpCacheRs;
	}


	public void setColumnNumAlias(String[] _alias){

		// pairs of alias name and column number
		for(int i=0; i < _alias.length; i++){
			// Entries come in pairs, name then column number: {"ID","0","NAME","1"} maps ID to 0
			// and NAME to 1. The array must have even length and every second entry must parse as
			// an int, or this throws.
			int colNum = Integer.parseInt( _alias[i+1] );
			// A repeated name overwrites the column stored for it earlier.
			columnNumAliasHm.put(_alias[i],  colNum);
			// This extra increment, together with the loop's own i++, steps two entries per pair.
			i++;
		}
	}

	public void setColumnNumAlias(HashMap<String, Integer> _colNumAliasHm){
		columnNumAliasHm = _colNumAliasHm;
	}


	/**
	 * Returns -1 for an unregistered alias, whereas filter, getObject and columnComnpareTo unbox
	 * the lookup directly and throw NullPointerException for an unknown alias.
	 */
	public int getColumnAliasNum(String _alias){

		if(columnNumAliasHm.containsKey(_alias)){
			return columnNumAliasHm.get(_alias);	
		}else{
			return -1;
		}

	}

	public GenericCacheResultSet reverse(){
		ArrayList<GenericCacheRecord> tmpCacheAL = new ArrayList<GenericCacheRecord>();
		// Copies references in reverse order, so the records themselves are shared with this set.
		for(int i = cacheAL.size() - 1; i >= 0; i--) {
	        tmpCacheAL.add(cacheAL.get(i));
	    }
		return getGenericCacheResultSet(tmpCacheAL);
	}

	public GenericCacheResultSet filter(String _colAlias, String _comaparator, String _str){
		int colNum = this.columnNumAliasHm.get(_colAlias);
		return filter(colNum, _comaparator, _str);
	}
	
	public GenericCacheResultSet filter(String _colAlias, String _comaparator, int _val){
		int colNum = this.columnNumAliasHm.get(_colAlias);
		return filter(colNum, _comaparator, _val);
	}
	
	public GenericCacheResultSet filter(String _colAlias, String _comaparator, long _val){
		int colNum = this.columnNumAliasHm.get(_colAlias);
		return filter(colNum, _comaparator, _val);
	}
	
	public GenericCacheResultSet filter(String _colAlias, String _comaparator, short _val){
		int colNum = this.columnNumAliasHm.get(_colAlias);
		return filter(colNum, _comaparator, _val);
	}

	/**
	 * Compares the column's toString() text lexicographically with _str, so numbers held as text
	 * order by character: "10" is lt "9" because '1' precedes '9'. Rows whose column is null are
	 * left out under every comparator, including ne. An unrecognised comparator yields an empty
	 * set. The cursor is not moved.
	 */
	public GenericCacheResultSet filter(int _colNum, String _comaparator, String _str){
		
		ArrayList<GenericCacheRecord> tmpCacheAL = new ArrayList<GenericCacheRecord>();
		Object obj="";
		int compareVal;

		for(int i=0; i < cacheAL.size(); i++){
			obj = cacheAL.get(i).getColumn(_colNum) ;
			if(obj != null) {
				compareVal =  obj.toString().compareTo(_str);
				switch(_comaparator){
					case "eq":
						if(compareVal == 0){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
						
					case "ne":
						if(compareVal != 0){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;	
                    
                    case "lt":
						if(compareVal < 0){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
                    case "gt":
						if(compareVal > 0){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
		            case "ge":
						if(compareVal >= 0){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
                    case "le":
						if(compareVal <= 0){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
									
					default:
					break;
					
				}//switch
			}//obj
		}//for
		
		return getGenericCacheResultSet(tmpCacheAL);
	}

	/**
	 * Reads BigDecimal columns with intValue(), which drops any fraction, so 12.7 compares as 12.
	 * Other values are parsed with Integer.parseInt, which throws NumberFormatException on text
	 * such as "12.7" or " 5".
	 */
	public GenericCacheResultSet filter(int _colNum, String _comaparator, int _val){
		
		ArrayList<GenericCacheRecord> tmpCacheAL = new ArrayList<GenericCacheRecord>();
		Object obj="";
		int colVal;

		for(int i=0; i < cacheAL.size(); i++){
			obj = cacheAL.get(i).getColumn(_colNum) ;
			if(obj != null) {
				if(obj instanceof BigDecimal ) {
					colVal = ((BigDecimal) obj).intValue();
				}else {
					colVal = Integer.parseInt(obj.toString());
				}
				
				switch(_comaparator){
					case "eq":
						if(colVal == _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
						
					case "ne":
						if(colVal != _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;	
                    
                    case "lt":
						if(colVal < _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
                    case "gt":
						if(colVal > _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
		            case "ge":
						if(colVal >= _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
                    case "le":
						if(colVal <= _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
									
					default:
					break;
					
				}//switch
			}//obj
		}//for
		
		return getGenericCacheResultSet(tmpCacheAL);
	}
	
	/**
	 * Follows the same rules as the int version, using longValue() and Long.parseLong.
	 */
	public GenericCacheResultSet filter(int _colNum, String _comaparator, long _val){
		
		ArrayList<GenericCacheRecord> tmpCacheAL = new ArrayList<GenericCacheRecord>();
		Object obj="";
		long colVal;

		for(int i=0; i < cacheAL.size(); i++){
			obj = cacheAL.get(i).getColumn(_colNum) ;
			if(obj != null) {
				if(obj instanceof BigDecimal ) {
					colVal = ((BigDecimal) obj).longValue();
				}else {
					colVal = Long.parseLong(cacheAL.get(i).getColumn(_colNum).toString());
				}
				
				switch(_comaparator){
					case "eq":
						if(colVal == _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
						
					case "ne":
						if(colVal != _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;	
                    
                    case "lt":
						if(colVal < _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
                    case "gt":
						if(colVal > _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
		            case "ge":
						if(colVal >= _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
                    case "le":
						if(colVal <= _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
									
					default:
					break;
					
				}//switch
			}//obj
		}//for
		
		return getGenericCacheResultSet(tmpCacheAL);
	}
	
	public GenericCacheResultSet filter(int _colNum, String _comaparator, short _val){
		
		ArrayList<GenericCacheRecord> tmpCacheAL = new ArrayList<GenericCacheRecord>();
		Object obj="";
		short colVal;

		for(int i=0; i < cacheAL.size(); i++){
			obj = cacheAL.get(i).getColumn(_colNum) ;
			if(obj != null) {
				if(obj instanceof BigDecimal ) {
					colVal = ((BigDecimal) obj).shortValue();
				}else {
					// The value is parsed as an int and then narrowed, so values outside the short
					// range wrap: 40000 becomes -25536 and passes an lt 0 test.
					colVal = (short) Integer.parseInt(cacheAL.get(i).getColumn(_colNum).toString());
				}
				
				switch(_comaparator){
					case "eq":
						if(colVal == _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
						
					case "ne":
						if(colVal != _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;	
                    
                    case "lt":
						if(colVal < _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
                    case "gt":
						if(colVal > _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
		            case "ge":
						if(colVal >= _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
					
                    case "le":
						if(colVal <= _val){
                            tmpCacheAL.add(cacheAL.get(i));
		                }
					break;
									
					default:
					break;
					
				}//switch
			}//obj
		}//for
		
		return getGenericCacheResultSet(tmpCacheAL);
	}

	/**
	 * Reads the current row, so the cursor must be on a record. Returns -1 when the column is
	 * null, the same value as a genuine less-than result.
	 */
	public int columnComnpareTo(String _alias, String _str){

		int index = columnNumAliasHm.get(_alias);
		Object obj = getObject(index);
		if (obj != null) {
			return getObject(index).toString().compareTo(_str);
		} else {
			return -1;
		}

	}

	public int columnComnpareTo(int _colNum, String _str){
		// Requires a non-null value in that column of the current row.
		return (getObject(_colNum).toString()).compareTo(_str);
	}

	/**
	 * The row count is fixed at construction and is not recomputed if the list returned by
	 * getCachedAL changes; it is zero after close().
	 */
	public int size(){
		return totalNoOfRecord;
	}

	public boolean isRecordExists(){

		if(cacheAL != null && totalNoOfRecord > 0){
			return true;
		}else{
			return false;
		}
	}//isRecordExists

	public boolean next(){
		// Advances one row at a time up to the last index; from -1, the first call lands on row 0.
		if(cacheAL != null && (currentIndex+1) < totalNoOfRecord){
			currentIndex++;
			return true;
		}else{
			return false;
		}
	}//next

	public boolean previous(){

		// Stops at row 0 and cannot move back to -1; after afterLast(), the first call lands on
		// the last row.
		if(cacheAL != null && currentIndex > 0){
			currentIndex--;
			return true;
		}else{
			return false;
		}
	}//previous

	public Object getObject(int _index){

		// Reads from the row at currentIndex, so calling this before a successful next(), first()
		// or last() asks the list for index -1 and throws.
		if(_index <= totalNoOfColumn){
			return cacheAL.get(currentIndex).getColumn(_index);
		}else{
			return null;	
		}
	}

	public Object getObject(String _alias){
		int index = columnNumAliasHm.get(_alias);
		return this.getObject(index);
	}

	public Object getColumn(int _index){
		return getObject(_index);
	}

	public Object getColumn(String _alias){
		return getObject(_alias);
	}

	public void close(){
		totalNoOfColumn = 0;
		totalNoOfRecord = 0;
		currentIndex = -1;
		cacheAL = null;
	}//	close()

	public int getCurrentIndex(){
		return currentIndex;
	}//getCurrentIndex

	public void beforeFirst(){
		// A following next() then returns row 0.
		currentIndex = -1;
	}//beforeFirst

	public void afterLast(){
		if(totalNoOfRecord > 0){
			currentIndex = totalNoOfRecord;
		}else{
			currentIndex = -1;	
		}
	}//afterLast

	public void first(){
		if(totalNoOfRecord > 0){
			// Positions on row 0 directly, so the record can be read without calling next().
			currentIndex = 0;	
		}else{
			currentIndex = -1;		
		}
	}//first

	public void last(){

		if(totalNoOfRecord > 0){
			currentIndex = totalNoOfRecord -1;	
		}else{
			currentIndex = -1;		
		}
	}//last

	public GenericCacheRecord getCacheRecord(int _index){

		// Random access by row index, independent of the cursor; out-of-range indexes give null.
		if(_index >= 0 && _index < totalNoOfRecord){
			return cacheAL.get(_index);	
		}else{
			return null;	
		}
	}

	public ArrayList<GenericCacheRecord> getCachedAL(){
		// Returns the live list, not a copy: changes to it are seen by this set's navigation but
		// not by size().
		return this.cacheAL;
	}

}//GenericCacheResultSet
