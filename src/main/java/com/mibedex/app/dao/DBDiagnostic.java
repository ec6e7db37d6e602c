/*
 * Collects the SQLExceptions, row count and SQL code of one statement run and exposes each
 * exception by a 1-based condition number. Batch error messages of the form 'Error for batch
 * element #N: text' are split into the row number N and the text after the colon.
 */
package com.mibedex.app.dao;

import java.sql.SQLException;
import java.util.ArrayList;

public class DBDiagnostic {
	ArrayList<SQLException> conditions = null;
	int rowCount = 0;
	int sqlcode = 0;
	
	public DBDiagnostic() {
	}
	public void init() {
		conditions = null;
		rowCount = 0;
		sqlcode = 0;
	}
	public void setRowCount(int _rowCount) {
		rowCount = _rowCount;
	}
	public int getRowCount() {
		return rowCount;
	}
	public void setCondition(SQLException _nextException) {
		if(conditions == null) {
			conditions = new ArrayList<SQLException>();	
		} 
		// Inserting at index 0 means condition 1 is always the exception added last.
		conditions.add(0,_nextException);	
			
	}
	public int getTotalConditions() {
		if(conditions != null) {
			return conditions.size();
		}
		return 0;
	}
	/**
	 * _conditionNumber must run from 1 to getTotalConditions(); with no condition added the list
	 * is null and the call throws NullPointerException.
	 */
	public int getSqlCode(int _conditionNumber) {
		SQLException nextE = conditions.get(_conditionNumber - 1);
		return nextE.getErrorCode();
	}
	public char[] getSqlState(int _conditionNumber) {
		SQLException nextE = conditions.get(_conditionNumber - 1);
		return nextE.getSQLState().toCharArray();
	}
	public char[] getMessage(int _conditionNumber) {
		SQLException nextE = conditions.get(_conditionNumber - 1);
		String msg = nextE.getMessage();
		int numberIndex = msg.indexOf("Error for batch element");
		if (numberIndex == -1)
			return msg.toCharArray();
		// For 'Error for batch element #3: duplicate key', numberIndex lands on '3' and colonIndex
		// skips ': ', so 'duplicate key' is returned.
		numberIndex = msg.indexOf("#", numberIndex + 1) + 1;
		int colonIndex = msg.indexOf(":", numberIndex) + 2;
		return msg.substring(colonIndex).toCharArray();
	}
	public int getConditionRowNumber(int _conditionNumber) {
		SQLException nextE = conditions.get(_conditionNumber - 1);
		String msg = nextE.getMessage();
		int numberIndex = msg.indexOf("Error for batch element");
		if (numberIndex == -1)
			return 0;
		numberIndex = msg.indexOf("#", numberIndex + 1) + 1;
		int colonIndex = msg.indexOf(":", numberIndex);
		// The text between '#' and ':' is trimmed and parsed; a non-numeric value leaves row 0, as
		// does a message without the batch marker.
		String rowString = msg.substring(numberIndex,colonIndex).trim();
		int row = 0;
		try {
			row = Integer.parseInt(rowString);
		} catch (Exception e){
		}
		return row;
	}
	public void setSqlcode(int scode) {
		sqlcode = scode;
	}
	public int getSqlcode(){
		return sqlcode;
	}
}
