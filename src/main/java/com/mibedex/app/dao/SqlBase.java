/*
 * Declares the operations a database module offers, with T as the type used for program names, SQL
 * text and some returned values. Statements can be run in two styles. The positional overloads
 * take a statement sequence number, an optional program name, the SQL text and arrays of inputs,
 * type codes and, in some cases, null indicators. The other overloads take a SqlOptionBuilder,
 * which hands itself back from its own run methods. Transaction control, savepoints,
 * special-register readers, SQLJ and dynamic preparation, and diagnostics complete the contract.
 */
package com.mibedex.app.dao;

import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;

public interface SqlBase <T>{
	
	void setJdbcTemplate(JdbcTemplate jdbcTemplate) throws CFException;
	void setConnection() throws CFException;
	void setGlobalPropertiesToDBSource(String url, String className) throws CFException;
	void setSavePoint(String point) throws CFException;
	void releaseSavePoint(String point) throws CFException;
	void rollbackSavePoint(String point) throws CFException;

	void reset(String progName) throws CFException;
	void reset(String progName, boolean firstCallTransform) throws CFException;

	void reset(String progName, String sqlId, boolean firstCallTransform) throws CFException;
	void updateFetchCounter(long no);
	CallableStatement callableStatement(int stmtSeq, T progName, T txt) throws Exception;
	
	ResultSet queryForList(int stmtSeq, T progName, T txt, Object[] inputs, int[] argTypes) throws Exception;

	ResultSet queryForList(int stmtSeq, T progName, T txt, Object[] inputs, int[] argTypes,boolean isScrollSentitive) throws Exception;
	/**
	 * SqlOptionBuilder.queryForList and queryForMultiRows both end here. If this returns null, the
	 * builder throws NullPointerException instead of passing the null on.
	 */
	ResultSet queryForList(SqlOptionBuilder sqlOptionBuilder) throws Exception;
	
	/**
	 * Returns a builder for the given statement number and text; its execute, executeUpdate and
	 * executeBatchInsert methods come back to the builder overloads below.
	 */
	SqlOptionBuilder startQuery(int stmtSeq, T txt);

	void executeBatchInsert(int stmtSeq, T progName, T txt, Object[] inputs, short[] nulls, int[] argTypes)
			throws CFException, SQLException;
	
	void executeBatchInsert(SqlOptionBuilder sqlOptionBuilder) throws CFException, SQLException;
	
	void execute(int stmtSeq, T progName, T txt, Object[] inputs, int[] argTypes) throws Exception;

	void execute(int stmtSeq, T progName, T txt, Object[] inputs, short[] nulls, int[] argTypes) throws Exception;

	void execute(SqlOptionBuilder sqlOptionBuilder) throws Exception;
	
	int executeUpdate(int stmtSeq, T progName, T txt, Object[] inputs, int[] argTypes) throws Exception;

	int executeUpdate(int stmtSeq, T progName, T txt, Object[] inputs, short[] nulls, int[] argTypes) throws Exception;

	int executeUpdate(SqlOptionBuilder sqlOptionBuilder) throws Exception;
	
	void commit() throws Exception;
	void rollback() throws Exception;
	void closeCursor(ResultSet rs) throws SQLException;
	void close() throws Exception;
	char[] getCurrentTimestamp() throws CFException;
	T getCurrentTime() throws CFException;
	char[] getCurrentDate() throws CFException;

	void calculateTimeDiff() throws CFException;

	void setInput(PreparedStatement ps, Object[] inputs, int[] argTypes) throws SQLException;
	void setOutput(CallableStatement cs, int... outputTypes) throws SQLException;

	char[] getCurrentUser();
	char[] getCurrentServer();
	char[] getCurrentSchema() throws SQLException, CFException;
	/**
	 * These getters and setters exchange a DBDiagnostic, whose conditions are read by a one-based
	 * number starting with the most recently added.
	 */
	DBDiagnostic getDiagnostics();
	public void setDiagnostics(DBDiagnostic _diagnostics);
	int getRowsUpdated();
	int getSqlcode();

	void sqljPrepare(String sqlId, String cmd);

	void sqlPrepare(String sqlId, String cmd, char[] progName) throws CFException, SQLException;
	ResultSet sqljOpen(String id );

	ResultSet sqlOpen(String sqlId, char[] progName, Field sqlClass)
			throws CFException, SQLException;

	ResultSet queryForMultiRows(int stmtSeq, T progName, Object[] inputs, int[] argTypes) throws Exception;

	char[] getCollectionId();
	public void setCurrentSchema(T schema) throws SQLException, CFException ;
	void setCollectionId(T collectionId);
	void setSQLJContext(T sqlId) throws CFException;

	/**
	 * These overloads have no program-name argument; otherwise they take the same statement
	 * number, text and arrays as the positional overloads above.
	 */
	int executeUpdate(int stmtSeq, T sql, Object[] inputs, int[] argTypes)throws Exception;

	int executeUpdate(int stmtSeq, T sql, Object[] inputs, short[] nulls, int[] argTypes)
			throws Exception;

	void executeBatchInsert(int stmtSeq, T sql, Object[] inputs, short[] nulls, int[] argTypes)
			throws CFException;

	void execute(int stmtSeq, T sql, Object[] inputs, int[] argTypes)throws Exception;

	ResultSet queryForList(int stmtSeq, T sql, Object[] inputs, int[] argTypes)
			throws Exception;

	ResultSet queryForList(int stmtSeq, T sql, Object[] inputs, int[] argTypes,boolean isScrollSentitive)
			throws Exception;

	/**
	 * Each of these takes an untyped field and returns T, so callers can pass any field object.
	 */
	T checkUSADateString(Object field);
	T checkEURDateString(Object field);
	T checkISODateString(Object field);

	PreparedStatement runDynamicSql(String strSQL) throws Exception;

	/**
	 * Takes one SQL string and a list of argument lists and returns an int array.
	 */
	int[] executeBatchOperation(String batchSql, List<List<Object>> batchArgs) throws CFException;

	char[] formatISOTime(String time);

	Connection getConnection();

	char[] getCurrentSqlId() throws SQLException, CFException;
}
