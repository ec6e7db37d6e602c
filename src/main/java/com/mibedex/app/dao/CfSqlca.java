/*
 * Lets an existing DB2Sqlca be passed wherever a CfSqlca is expected. The constructor keeps the
 * given object, and each overridden accessor, getMessage included, forwards to it, so every value
 * read comes from the wrapped instance and not from the superclass state.
 */
package com.mibedex.app.dao;

import com.ibm.db2.jcc.DB2Sqlca;

import java.sql.SQLException;

import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;

/**
 * Inherits DB2Sqlca and delegates all sqlca accessors to the wrapped
 * DB2Sqlca object
 */

@ConditionalOnExpression("'${spring.datasource.driverClassName}'=='com.ibm.db2.jcc.DB2Driver' && (${spring.database.enabled:false} || ${spring.db2.enabled:false})")
public class CfSqlca extends DB2Sqlca {

	/**
	 * Every accessor reads from this object. It is public, so replacing it after construction
	 * changes what all the getters return.
	 */
	public DB2Sqlca db2Sqlca;

	public CfSqlca(DB2Sqlca db2Sqlca) {
		super();
		this.db2Sqlca = db2Sqlca;
	}

	@Override
	public String[] getSqlErrmcTokens() {
		return db2Sqlca.getSqlErrmcTokens();
	}

	@Override
	public String getSqlErrmc() {
		return db2Sqlca.getSqlErrmc();
	}

	@Override
	public String getSqlErrp() {
		return db2Sqlca.getSqlErrp();
	}

	@Override
	public int[] getSqlErrd() {
		return db2Sqlca.getSqlErrd();
	}

	@Override
	public char[] getSqlWarn() {
		return db2Sqlca.getSqlWarn();
	}

	@Override
	public int getSqlCode() {
		return db2Sqlca.getSqlCode();
	}

	@Override
	public String getSqlState() {
		return db2Sqlca.getSqlState();
	}

	@Override
	public String getMessage() throws SQLException {
		return db2Sqlca.getMessage();
	}

}
