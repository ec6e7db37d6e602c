/*
 * Holds the settings of one SQL statement, from SQL text and program name to bind inputs, type
 * codes, null indicators and cursor flags, and hands itself to a SqlBase module that runs it.
 * Options are filled through getNew or through the chained with-methods and setters. The module
 * must be set with setSqlModule before any run method, since each run method only delegates to it.
 * Both query methods turn a null result set into a NullPointerException that names the program.
 */
package com.mibedex.app.dao;

import java.sql.ResultSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder collecting the options of a single SQL statement step by step and
 * running the statement through its SqlBase module.
 * 
 */
public class SqlOptionBuilder {
	private Logger logger = LoggerFactory.getLogger(SqlOptionBuilder.class);

	private int sqlNumber;
	private char[] sql;
	private char[] progName;
	private Object[] inputs;
	private int[] dataTypes;
	private boolean updatable;
	private boolean insensitiveScroll;
	private short[] nullInd;
	
	private SqlBase sqlModule;
	
	public SqlBase getSqlModule() {
		return sqlModule;
	}

	/**
	 * The two overloads accept only a Db2Base or an OracleBase module and store either one under
	 * the common SqlBase type.
	 */
	public void setSqlModule(Db2Base sqlModule) {
		this.sqlModule = sqlModule;
	}
	public void setSqlModule(OracleBase sqlModule) {
		this.sqlModule = sqlModule;
	}

	public int getSqlNumber() {
		return sqlNumber;
	}

	public void setSqlNumber(int sqlNumber) {
		this.sqlNumber = sqlNumber;
	}

	public char[] getSql() {
		return sql;
	}

	public void setSql(char[] sql) {
		this.sql = sql;
	}

	public char[] getProgName() {
		return progName;
	}

	public void setProgName(char[] progName) {
		this.progName = progName;
	}

	public Object[] getInputs() {
		return inputs;
	}

	public void setInputs(Object[] inputs) {
		this.inputs = inputs;
	}

	public int[] getDataTypes() {
		return dataTypes;
	}

	public void setDataTypes(int[] dataTypes) {
		this.dataTypes = dataTypes;
	}

	
	public boolean isInsensitiveScroll() {
		return insensitiveScroll;
	}

	public void setInsensitiveScroll(boolean insensitiveScroll) {
		this.insensitiveScroll = insensitiveScroll;
	}

	public short[] getNullInd() {
		return nullInd;
	}

	public void setNullInd(short[] nullInd) {
		this.nullInd = nullInd;
	}

	public SqlOptionBuilder() {
	}
	public SqlOptionBuilder withSql(char[] sql) {
		this.sql = sql;
		return this;
	}
	/**
	 * When the caller passes an array, varargs keep that array as is, so the builder shares it
	 * with the caller; calling with no arguments stores an empty array.
	 */
	public SqlOptionBuilder withInputs(Object... inputs) {
		this.inputs = inputs;
		return this;
	}
	public SqlOptionBuilder withDataTypes(int...dataTypes) {
		this.dataTypes = dataTypes;
		return this;
	}
	public SqlOptionBuilder withUpdatableCursor(boolean updatable) {
		this.setUpdatable(updatable);
		return this;
	}
	public SqlOptionBuilder withInsensitiveScroll(boolean insensitiveScroll) {
		this.insensitiveScroll = insensitiveScroll;
		return this;
	}
	public SqlOptionBuilder withNullIndicators(short... nulls) {
		this.nullInd = nulls;
		return this;
	}
	/**
	 * progName must be set, because building the message from a null char array throws
	 * NullPointerException before the intended exception is created.
	 */
	public ResultSet queryForList() throws Exception {
		ResultSet resultSet = sqlModule.queryForList(this);
		if (resultSet == null)
			throw new NullPointerException("Empty Result Set for " + new String(this.getProgName()));
		return resultSet;
	}
	public int executeUpdate() throws Exception {
		return sqlModule.executeUpdate(this);
	}
	public void execute() throws Exception {
		sqlModule.execute(this);
	}
	public void executeBatchInsert() throws Exception {
		sqlModule.executeBatchInsert(this);
	}

	/**
	 * Fills every option except the updatable flag and the module, so the caller still needs
	 * setSqlModule, plus withUpdatableCursor when an updatable cursor is wanted.
	 */
	public static SqlOptionBuilder getNew(int sqlNumber, char[] sql, char[] progName, Object[] inputs, short[] nulls,
			int[] dataTypes, boolean insensitiveScroll) {
		SqlOptionBuilder sqlOptions = new SqlOptionBuilder();
		sqlOptions.setSqlNumber(sqlNumber);
		sqlOptions.setSql(sql);
		sqlOptions.setProgName(progName);
		sqlOptions.setInputs(inputs);
		sqlOptions.setNullInd(nulls);
		sqlOptions.setDataTypes(dataTypes);
		sqlOptions.setInsensitiveScroll(insensitiveScroll);
		return sqlOptions;
	}

	/**
	 * Takes the same path as queryForList and also calls the module's queryForList, with the same
	 * null check.
	 */
	public ResultSet queryForMultiRows() throws Exception {
		ResultSet resultSet = sqlModule.queryForList(this);
		if (resultSet == null)
			throw new NullPointerException("Empty Result Set for " + new String(this.getProgName()));
		return resultSet;

	}

	public boolean isUpdatable() {
		return updatable;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

}
