/*
 * Runs SQL for callers that pass statements, program names and host values as char arrays, against
 * a connection taken from the injected JdbcTemplate's DataSource. Every thread gets its own
 * DbBaseDto, reached through db2BaseDto(), which holds that thread's connection, statement caches,
 * current schema, diagnostics, sequence counters and clock offset. Before a query or update runs,
 * the program's mapped schema is applied; the statement is reused from a cache keyed by program,
 * SQL hash and statement number; and inputs are bound by their JDBC type code. Commit and rollback
 * are left to the caller because auto-commit is off. Static helpers rewrite date, time and
 * timestamp values into dash- and dot-separated text and derive SQL codes from result sets or
 * error messages.
 */
package com.mibedex.app.dao;

import com.mibedex.app.data.Field;
import com.mibedex.app.dto.DbBaseDto;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.utility.SpringContextHandler;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnExpression;
import org.springframework.context.annotation.Lazy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.stereotype.Component;

@Component("db2Base")
@ConditionalOnExpression("'${spring.datasource.driverClassName}'=='oracle.jdbc.OracleDriver' && ${spring.database.enabled:false}")
@Lazy
public class OracleBase implements SqlBase<char[]> {

	protected static final Logger logger = LoggerFactory.getLogger(OracleBase.class);

	// date formats
	public static final int DATE_ISO = 1;
	/**
	 * These codes select the branch in checkDateString; any value other than DATE_USA or DATE_EUR,
	 * DATE_ISO included, takes the default yyyy-MM-dd pattern.
	 */
	public static final int DATE_USA = 2;
	public static final int DATE_EUR = 3;

	// time formats
	public static final int TIME_ISO = 1;
	/**
	 * These codes are read by formatTime: TIME_USA gives the AM/PM form and every other value
	 * takes the dotted default branch.
	 */
	public static final int TIME_USA = 2;
	public static final int TIME_EUR = 3;

	/**
	 * SimpleDateFormat keeps mutable parse state, so the check*DateString methods synchronize on
	 * each of these shared instances before formatting.
	 */
	private final DateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy");
	private final DateFormat eurDateFormat = new SimpleDateFormat("dd.MM.yyyy");
	private final DateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Holds one DbBaseDto per calling thread, so connections and cached statements are never
	 * shared between threads. releaseConnection removes the current thread's entry, and the next
	 * call from that thread starts with a fresh DTO that has no connection.
	 */
	private Map<Thread, DbBaseDto> dtoMap = new ConcurrentHashMap<Thread, DbBaseDto>();

	private JdbcTemplate jdbcTemplate;

	/**
	 * computeIfAbsent creates the DTO on the first call from a thread. Only releaseConnection,
	 * running on the same thread, removes this key, so the following get returns the same
	 * instance.
	 */
	protected DbBaseDto db2BaseDto() {
		Thread key = Thread.currentThread();
		dtoMap.computeIfAbsent(key, k -> new DbBaseDto());

		return dtoMap.get(key);
	}

	/**
	 * Spring calls this setter on injection. It also opens a connection at once, and that
	 * connection is stored in the DTO of the thread doing the injection, not in any worker
	 * thread's DTO.
	 */
	@Override
	@Autowired
	@Lazy
	@Qualifier("cfDb2JdbcTemplate")
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) throws CFException {
		this.jdbcTemplate = jdbcTemplate;
		try {
			// Get new connection
			setConnection();
		} catch (CFException e) {
			// The failure is logged and rethrown as a new CFException carrying only the message,
			// so the original stack trace is not kept.
			logger.error("Error during set connection: {}", e.getMessage());
			throw new CFException("Error during set connection: " + e.getMessage());
		}
	}

	/**
	 * Filled lazily from the JdbcTemplate on the first setConnection call, and used again by
	 * releaseConnection to hand connections back.
	 */
	private DataSource dataSource;

	/**
	 * Global properties and savepoints are accepted and ignored here, so callers that rely on
	 * partial rollback get none.
	 */
	@Override
	public void setGlobalPropertiesToDBSource(String key, String value) throws CFException {
	}

	@Override
	public void setSavePoint(String name) throws CFException {
	}

	@Override
	public void releaseSavePoint(String name) throws CFException {
	}

	@Override
	public void rollbackSavePoint(String name) throws CFException {
	}

	/**
	 * Method to get the connection from the datasource and store it in the given
	 * dto
	 * 
	 * @param dbBaseDto
	 * @throws CFException
	 */
	public void setConnection(DbBaseDto dbBaseDto) throws CFException {
		try {
			// The first call caches the template's DataSource, so jdbcTemplate must already be
			// injected; a null template surfaces as the CFException below.
			if (dataSource == null) {
				dataSource = jdbcTemplate.getDataSource();
			}
			// DataSourceUtils returns the connection bound to an active Spring transaction when
			// there is one, and otherwise a new connection from the pool.
			Connection conn = DataSourceUtils.getConnection(dataSource);
			// Holding cursors over commit keeps result sets from queryForList open across the
			// caller's commit() calls.
			conn.setHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT);
			// With auto-commit off, nothing is durable until commit() is called on this same
			// thread-bound connection.
			conn.setAutoCommit(false);
			dbBaseDto.setConnection(conn);
		} catch (Exception e) {
			// Every failure, including a null template or a driver error on the setters, becomes a
			// CFException with the message appended.
			throw new CFException("Error during setting DB2 Connection: " + e.getMessage());
		}
	}

	/**
	 * Statements are closed first; closeCachedCursors goes through db2BaseDto(), which creates an
	 * entry if none exists, so computeIfPresent always finds one. Returning null from the
	 * remapping function removes the thread's entry after its connection has been handed back to
	 * the DataSource.
	 */
	public void releaseConnection() {
		Thread key = Thread.currentThread();
		closeCachedCursors();
		dtoMap.computeIfPresent(key, (k, v) -> {
			if (v != null && v.getConnection() != null) {
				DataSourceUtils.releaseConnection(v.getConnection(), dataSource);
			}

			return null;
		});
	}

	/**
	 * Opens a connection on demand through setConnection(), which fills the current thread's DTO,
	 * the same one callers pass in. If opening fails, the stack trace is printed and null is
	 * returned to the caller.
	 */
	private Connection getConnection(DbBaseDto dbBaseDto) {
		if (dbBaseDto.getConnection() == null) {
			try {
				setConnection();
			} catch (CFException e) {
				e.printStackTrace();
			}
		}
		return dbBaseDto.getConnection();
	}

	@Override
	public void reset(String progName) throws CFException {
		// The default reset does not use dynamic SQL.
		reset(progName, false);
	}

	@Override
	public void reset(String progName, boolean useDynamicSql) throws CFException {
		// The qualifier comes from the configuration key "<progName>.dbQualifier"; for program PAY
		// that is "PAY.dbQualifier".
		String dbQualifier = SpringContextHandler.getValue(progName + ".dbQualifier");
		reset(progName, dbQualifier, useDynamicSql);
	}

	@Override
	public void reset(String progName, String dbQualifier, boolean useDynamicSql) throws CFException {
		DbBaseDto db2Dto = db2BaseDto();

		// The DTO qualifier is always overwritten, but the per-program map changes only for a
		// non-empty value. A null or empty qualifier therefore leaves any earlier mapping for that
		// program in force.
		db2Dto.setDbQualifier(dbQualifier);
		if (dbQualifier != null && dbQualifier.length() > 0) {
			db2Dto.getQualifierMap().put(progName, dbQualifier);
		}
		updateQualifier(progName);
	}

	/**
	 * Changes the session schema only when the program has a mapped qualifier that differs from
	 * the DTO's current schema, which spares a setSchema round trip on every statement.
	 * contentEquals requires the DTO's current schema to be non-null.
	 */
	private void updateQualifier(String progName) throws CFException {
		DbBaseDto db2Dto = db2BaseDto();
		Connection conn = getConnection(db2Dto);

		HashMap<String, String> qualifierMap = db2Dto.getQualifierMap();
		if (qualifierMap.containsKey(progName)) {

			if (conn != null && !db2Dto.getCurrentSchema().contentEquals(qualifierMap.get(progName))) {
				try {
					getConnection(db2Dto).setSchema(qualifierMap.get(progName));
					// The new schema is recorded only after setSchema succeeds, so after a failure
					// the next call compares against the old value and tries again.
					db2Dto.setCurrentSchema(qualifierMap.get(progName));
				} catch (SQLException e) {
					throw new CFException("Error during set schema for program: " + progName + " " + e.getMessage());
				}
			}
		}
	}

	@Override
	public void updateFetchCounter(long _counter) {
		// The counter is stored per thread in the DTO.
		db2BaseDto().setFetchCount(_counter);
	}

	/**
	 * Method to create the callable statement from the connection
	 * 
	 * @param sql
	 * @return CallableStatement
	 * @throws Exception
	 */
	@Override
	public CallableStatement callableStatement(int sqlNumber, char[] sql, char[] progName) throws Exception {
		DbBaseDto db2Dto = db2BaseDto();

		String sqlStatement = new String(sql);
		String programName = new String(progName);
		// Cache key layout: for program PGM, SQL hash 42 and statement number 7 the key is
		// "PGM_427", because the hash and the number are joined with no separator.
		String key = programName + "_" + sqlStatement.hashCode() + sqlNumber;
		CallableStatement cs = null;
		HashMap<String, PreparedStatement> sqlMap = db2Dto.getSqlMap();
		PreparedStatement ps = sqlMap.get(key);

		// The SQL is wrapped in JDBC escape braces, so "call P(?)" is prepared as "{call P(?)}".
		// Entries share sqlMap with queryForList, and a cached open entry is cast back to
		// CallableStatement.
		if (ps == null || ps.isClosed()) {
			cs = getConnection(db2Dto).prepareCall("{" + sqlStatement + "}");
			sqlMap.put(key, cs);
		} else {
			cs = (CallableStatement) ps;
		}
		return cs;
	}

	/*
	 * Overloaded methods delegating to queryForList(SqlOptionBuilder)
	 */
	@Override
	public ResultSet queryForList(int sqlNumber, char[] sql, char[] progName, Object[] inputs, int[] dataTypes)
			throws Exception {

		// Both positional overloads pass null indicators; this one also turns off insensitive
		// scrolling.
		return queryForList(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, null, dataTypes, false));
	}

	@Override
	public ResultSet queryForList(int sqlNumber, char[] sql, char[] progName, Object[] inputs, int[] dataTypes,
			boolean insensitiveScroll) throws Exception {

		return queryForList(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, null, dataTypes, insensitiveScroll));
	}

	@Override
	public ResultSet queryForList(SqlOptionBuilder sqlOptions) throws Exception {

		// Main query path: it switches the schema, reuses or prepares the statement, binds inputs,
		// executes, and records which statement owns the returned ResultSet so closeCursor can
		// close both.
		DbBaseDto db2Dto = db2BaseDto();

		HashMap<String, PreparedStatement> sqlMap = db2Dto.getSqlMap();

		// A null SQL returns null before any counter or schema change.
		if (sqlOptions.getSql() == null) {
			return null;
		}

		String sqlStatement = new String(sqlOptions.getSql());
		String programName = new String(sqlOptions.getProgName());
		int[] dataTypes = sqlOptions.getDataTypes();
		Object[] inputs = sqlOptions.getInputs();
		short[] nullInd = sqlOptions.getNullInd();

		// The select counter is incremented and the program schema applied before preparing, so a
		// new statement is prepared under that program's schema.
		db2Dto.incrementAndGetSelect();
		updateQualifier(programName);

		String key = programName + "_" + sqlStatement.hashCode() + sqlOptions.getSqlNumber();

		boolean cache = true;

		PreparedStatement ps = sqlMap.get(key);

		// Besides a cache miss, this catches statements already closed by closeCursor, by prevPs
		// handling or by closeCachedCursors; they are prepared again. A reused statement is never
		// rewritten, because rewritten statements are never cached.
		if (ps == null || ps.isClosed()) {

			// host variables in the select list are inlined; such statements are not cached
			int index = sqlStatement.indexOf(" ( ? )");

			// Inlining happens only when the first " ( ? )" comes before the first " FROM ",
			// meaning the marker sits in the select list.
			if (index > -1) {
				int end = sqlStatement.indexOf(" FROM ");

				if (end > index) {

					StringBuilder sb = new StringBuilder(sqlStatement);
					int iIndex = 0;

					// Each '?' from the marker up to FROM is replaced by a literal taken from the
					// inputs in order. Example: "SELECT ( ? ) FROM T WHERE A = ?" with a CHAR
					// input "xy" and an INTEGER 5 becomes "SELECT ( 'xy' ) FROM T WHERE A = ?",
					// and only 5 remains to bind.
					for (int i = index; i < end; i++) {
						if (sb.charAt(i) == '?') {
							String hostVar;
							if (dataTypes[iIndex] == Types.CHAR) {
								// Single quotes inside a CHAR value are doubled, so O'K becomes
								// the literal 'O''K'.
								hostVar = "'" + String.valueOf(((char[]) inputs[iIndex])).replace("'", "''") + "'";
								sb.replace(i, i + 1, hostVar);
							} else {
								hostVar = String.valueOf(inputs[iIndex]);
								sb.replace(i, i + 1, hostVar);
							}
							// The index jumps past the inserted literal so any '?' inside the
							// value is not taken as another marker.
							i += hostVar.length();
							// the "?" became the literal
							end += hostVar.length() - 1;
							iIndex++;
						}
					}

					sqlStatement = sb.toString();
					// The consumed leading inputs and types are dropped, so the remaining values
					// line up with the markers after FROM, starting at parameter 1.
					int[] newDataType = new int[inputs.length - iIndex];
					Object[] newInputs = new Object[inputs.length - iIndex];
					int j = 0;
					for (int i = iIndex; i < inputs.length; i++) {
						newDataType[j] = dataTypes[i];
						newInputs[j++] = inputs[i];
					}
					inputs = newInputs;
					dataTypes = newDataType;
					// The literal values are now part of the SQL text, so caching this statement
					// under the key would bind stale values on reuse.
					cache = false;
					if (nullInd != null) {
						// The null indicators are shifted by the same count to stay aligned with
						// the shortened inputs.
						nullInd = Arrays.copyOfRange(nullInd, iIndex, nullInd.length);
					}
				}
			}

			// Insensitive scrolling takes precedence over the updatable option, and both ask for
			// CONCUR_UPDATABLE.
			if (sqlOptions.isInsensitiveScroll()) {
				ps = getConnection(db2Dto).prepareStatement(sqlStatement, ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_UPDATABLE);
			} else if (sqlOptions.isUpdatable()) {
				ps = getConnection(db2Dto).prepareStatement(sqlStatement, ResultSet.TYPE_SCROLL_SENSITIVE,
						ResultSet.CONCUR_UPDATABLE);
			} else {
				ps = getConnection(db2Dto).prepareStatement(sqlStatement);
			}

			if (cache) {
				sqlMap.put(key, ps);
			}
		}

		// With null indicators, each value may be bound as SQL NULL; without them, every value is
		// bound directly.
		if (inputs != null && dataTypes != null) {
			if (nullInd != null)
				setInput(ps, inputs, nullInd, dataTypes);
			else if (inputs != null && dataTypes != null)
				setInput(ps, inputs, dataTypes);
		}
		ResultSet result = ps.executeQuery();
		// At most one uncached statement stays open per thread. Closing the previous one also
		// closes, under JDBC rules, the result set it produced earlier.
		if (!cache) {
			if (db2Dto.getPrevPs() != null) {
				db2Dto.getPrevPs().close();
			}
			db2Dto.setPrevPs(ps);
		}
		if (result != null) {
			// The result's hashCode maps to its statement, so closeCursor can find and close the
			// statement from the ResultSet alone.
			db2Dto.getPreparedStatementMap().put(result.hashCode(), ps);
		}
		return result;
	}

	@Override
	public SqlOptionBuilder startQuery(int sqlNumber, char[] progName) {

		// Returns a builder pre-filled with the statement number, program name and this module;
		// the caller still supplies the SQL and inputs.
		SqlOptionBuilder sqlOptions = new SqlOptionBuilder();
		sqlOptions.setSqlNumber(sqlNumber);
		sqlOptions.setProgName(progName);
		sqlOptions.setSqlModule(this);

		return sqlOptions;
	}

	/**
	 * Method to execute the batch insert
	 * 
	 * @throws SQLException
	 * @throws CFException
	 */
	@Override
	public void executeBatchInsert(int sqlNumber, char[] sql, char[] progName, Object[] inputs, short[] nulls,
			int[] dataTypes) throws CFException, SQLException {
		// Delegates with insensitive scrolling off; the batch path does not read that option.
		executeBatchInsert(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, nulls, dataTypes, false));
	}

	@Override
	public void executeBatchInsert(SqlOptionBuilder sqlOptions) throws CFException, SQLException {
		// Input layout: every element of inputs except the last is an ArrayList holding one
		// column's values, and the last element is the row count. dataTypes has the same length,
		// so its last entry is dropped.
		if (sqlOptions.getSql() == null) {
			return;
		}
		DbBaseDto db2Dto = db2BaseDto();

		// The update counter is incremented before the statement is prepared, so it also counts
		// batches that later fail.
		db2Dto.incrementAndGetUpdateCount();

		String sqlStatement = new String(sqlOptions.getSql());
		String programName = new String(sqlOptions.getProgName());
		String key = programName + "_" + sqlStatement.hashCode() + sqlOptions.getSqlNumber();

		Object[] inputs = sqlOptions.getInputs();
		int[] dataTypes = sqlOptions.getDataTypes();
		short[] nulls = sqlOptions.getNullInd();

		updateQualifier(programName);

		PreparedStatement stmt = db2Dto.getSqlMapU().get(key);
		try {
			if (stmt == null || stmt.isClosed()) {
				// The SQL is cut at its first "FOR ", so "INSERT INTO T VALUES (?, ?) FOR 10 ROWS"
				// is prepared as "INSERT INTO T VALUES (?, ?) ". The match is case-sensitive.
				int index = sqlStatement.indexOf("FOR ");
				if (index > -1) {
					stmt = getConnection(db2Dto).prepareStatement(sqlStatement.substring(0, index));
				} else {
					stmt = getConnection(db2Dto).prepareStatement(sqlStatement);
				}
				// sqlMapU is shared with execute and executeUpdate under the same key format.
				db2Dto.getSqlMapU().put(key, stmt);
			}

			// The diagnostic is created or re-initialized once per batch, so its row count
			// reflects only this batch.
			if (db2Dto.getDbDiagnostic() == null) {
				db2Dto.setDbDiagnostic(new DBDiagnostic());
			} else {
				db2Dto.getDbDiagnostic().init();
			}

			if (inputs != null && inputs.length > 0) {
				// The first column's size is only a starting value; the row count always comes
				// from the last input. Example: inputs {[a,b,c], [1,2,3], 2} add two rows, (a,1)
				// and (b,2).
				ArrayList objectList = (ArrayList) inputs[0];
				int maxRows = objectList.size();
				int lastItem = inputs.length - 1;
				Object lastObject = inputs[lastItem];

				// the last input holds the number of rows to insert
				if (lastObject instanceof Short) {
					maxRows = (Short) inputs[lastItem];
				} else if (lastObject instanceof Long) {
					maxRows = ((Long) inputs[lastItem]).intValue();
				} else {
					// A count that is not Short, Long or Integer raises ClassCastException, which
					// the outer handler wraps in a CFException.
					maxRows = (Integer) inputs[lastItem];
				}

				// The trailing type code belongs to the row-count element and is not bound.
				int[] actualDataType = new int[dataTypes.length - 1];
				for (int j = 0; j < dataTypes.length - 1; j++) {
					actualDataType[j] = dataTypes[j];
				}

				for (int i = 0; i < maxRows; i++) {
					Object[] oneInput = new Object[inputs.length - 1];

					for (int j = 0; j < inputs.length - 1; j++) {
						Object o = inputs[j];
						oneInput[j] = ((ArrayList) o).get(i);
					}

					// The same nulls array applies to every row, so an indicator cannot differ
					// from one row to the next.
					if (nulls == null) {
						setInput(stmt, oneInput, actualDataType);
					} else {
						setInput(stmt, oneInput, nulls, actualDataType);
					}

					stmt.addBatch();
				}

				try {
					// The row count is set to maxRows only after the whole batch succeeds.
					stmt.executeBatch();
					db2Dto.getDbDiagnostic().setRowCount(maxRows);
				} catch (SQLException e) {
					// Each chained driver exception is logged before the first one is rethrown
					// unchanged.
					for (SQLException ex = e; ex != null; ex = ex.getNextException()) {
						logger.error("Error during batch insert: {}", ex.getMessage());
					}
					throw e;
				}
			}
		} catch (SQLException e) {
			// SQLExceptions pass through untouched; any other failure, such as a bad cast or an
			// index past a column's end, becomes a CFException carrying only its message.
			throw e;
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	@Override
	public void execute(int sqlNumber, char[] sql, char[] progName, Object[] inputs, int[] dataTypes) throws Exception {
		// Both overloads forward to the builder form, with null indicators null in this one.
		execute(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, null, dataTypes, false));
	}

	@Override
	public void execute(int sqlNumber, char[] sql, char[] progName, Object[] inputs, short[] nulls, int[] dataTypes)
			throws Exception {
		execute(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, nulls, dataTypes, false));
	}

	@Override
	public void execute(SqlOptionBuilder sqlOptions) throws Exception {
		// Same flow as executeUpdate, but runs execute() and discards whether the statement
		// produced a result set.
		if (sqlOptions.getSql() == null) {
			return;
		}
		DbBaseDto db2Dto = db2BaseDto();

		String sqlStatement = new String(sqlOptions.getSql());
		String programName = new String(sqlOptions.getProgName());
		String key = programName + "_" + sqlStatement.hashCode() + sqlOptions.getSqlNumber();

		db2Dto.incrementAndGetUpdateCount();

		updateQualifier(programName);

		PreparedStatement stmt = db2Dto.getSqlMapU().get(key);

		if (stmt == null || stmt.isClosed()) {
			stmt = getConnection(db2Dto).prepareStatement(sqlStatement);
			db2Dto.getSqlMapU().put(key, stmt);
		}

		short[] nullInd = sqlOptions.getNullInd();
		Object[] inputs = sqlOptions.getInputs();
		int[] dataTypes = sqlOptions.getDataTypes();

		if (inputs != null && dataTypes != null) {
			if (nullInd == null) {
				setInput(stmt, sqlOptions.getInputs(), sqlOptions.getDataTypes());
			} else {
				setInput(stmt, sqlOptions.getInputs(), nullInd, sqlOptions.getDataTypes());
			}
		}

		stmt.execute();
	}

	/**
	 * Method to execute update method on the input sql query
	 * 
	 * @param sql
	 * @return int
	 * @throws Exception
	 */
	@Override
	public int executeUpdate(int sqlNumber, char[] sql, char[] progName, Object[] inputs, int[] dataTypes)
			throws Exception {
		return executeUpdate(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, null, dataTypes, false));
	}

	@Override
	public int executeUpdate(int sqlNumber, char[] sql, char[] progName, Object[] inputs, short[] nulls, int[] dataTypes)
			throws Exception {
		return executeUpdate(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, nulls, dataTypes, false));
	}

	/**
	 * Method to execute update method on the input sql query
	 * 
	 * @param sqlOptions
	 * @return int
	 * @throws Exception
	 */
	@Override
	public int executeUpdate(SqlOptionBuilder sqlOptions) throws Exception {
		// -1 marks a null SQL, so it cannot be confused with a real count of 0 rows updated.
		if (sqlOptions.getSql() == null) {
			return -1;
		}
		DbBaseDto db2Dto = db2BaseDto();

		String sqlStatement = new String(sqlOptions.getSql());
		String programName = new String(sqlOptions.getProgName());
		String key = programName + "_" + sqlStatement.hashCode() + sqlOptions.getSqlNumber();

		db2Dto.incrementAndGetUpdateCount();

		updateQualifier(programName);

		PreparedStatement stmt = db2Dto.getSqlMapU().get(key);

		if (stmt == null || stmt.isClosed()) {
			stmt = getConnection(db2Dto).prepareStatement(sqlStatement);
			db2Dto.getSqlMapU().put(key, stmt);
		}

		Object[] inputs = sqlOptions.getInputs();
		int[] dataTypes = sqlOptions.getDataTypes();

		// Inputs are bound only when both inputs and types are present; a statement with markers
		// and no inputs fails at execution.
		if (inputs != null && dataTypes != null) {
			if (sqlOptions.getNullInd() == null) {
				setInput(stmt, inputs, dataTypes);
			} else {
				setInput(stmt, inputs, sqlOptions.getNullInd(), dataTypes);
			}
		}

		// Returns the driver's update count for this single execution.
		return stmt.executeUpdate();
	}

	/**
	 * Method to perform commit operation on the connection
	 */
	@Override
	public void commit() throws Exception {
		try {
			// If the thread has no connection yet, one is opened first, so a commit can be issued
			// on a fresh, empty transaction.
			getConnection(db2BaseDto()).commit();
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	/**
	 * Method to perform rollback operation on the connection
	 */
	@Override
	public void rollback() throws Exception {
		try {
			// Rolls back everything since the last commit on this thread's connection, because no
			// savepoints are kept.
			getConnection(db2BaseDto()).rollback();
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	private void closeCachedCursors() {
		// Every statement in both caches is closed, and a failure is only logged at info level so
		// the remaining statements still get closed. The maps are cleared afterwards, so all later
		// calls prepare anew.
		for (Map.Entry<String, PreparedStatement> statement : db2BaseDto().getSqlMapU().entrySet()) {
			try {
				statement.getValue().close();
			} catch (Exception e) {
				logger.info("Could not close prepared statement: {}", e.getMessage());
			}
		}
		for (Map.Entry<String, PreparedStatement> statement : db2BaseDto().getSqlMap().entrySet()) {
			try {
				statement.getValue().close();
			} catch (Exception e) {
				logger.info("Could not close prepared statement: {}", e.getMessage());
			}
		}

		db2BaseDto().getSqlMapU().clear();
		db2BaseDto().getSqlMap().clear();
	}

	@Override
	public void closeCursor(ResultSet resultSet) throws SQLException {

		if (resultSet != null) {
			DbBaseDto db2Dto = db2BaseDto();
			// The hash is read before closing, because it is the key under which queryForList
			// stored the owning statement.
			int hashCode = resultSet.hashCode();
			resultSet.close();
	
			if (db2Dto.getPreparedStatementMap().containsKey(hashCode)) {
				// Closing the owning statement also closes any cached copy of it; the isClosed
				// checks make the next query prepare it again.
				db2Dto.getPreparedStatementMap().get(hashCode).close();
				db2Dto.getPreparedStatementMap().remove(hashCode);
			}
		}
	}

	/**
	 * Method to close the connection
	 */
	@Override
	public void close() throws Exception {

		try {
			// The connection is closed directly instead of through DataSourceUtils. When none
			// exists yet, getConnection opens one first and then closes it. Clearing the reference
			// makes the next call open a new one.
			DbBaseDto db2Dto = db2BaseDto();
			getConnection(db2Dto).close();
			db2Dto.setConnection(null);
		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw new CFException(e.getMessage());
		}
	}

	/**
	 * Method to get the current timestamp adjusted to the database clock
	 * 
	 * @return current timestamp
	 */
	@Override
	public char[] getCurrentTimestamp() {
		// Builds a 26-character text timestamp from the database-adjusted clock:
		// yyyy-MM-dd-HH.mm.ss., three millisecond digits and a three-digit sequence that keeps
		// calls in the same millisecond distinct.
		long currentTimeMillis = 0;

		DbBaseDto db2Dto = db2BaseDto();

		// If diff already calculated use the saved one
		if (!db2Dto.isDiffCalculated()) {
			calculateTimeDiff();
		}

		// The offset is local minus database time, so subtracting it gives the database clock's
		// reading.
		currentTimeMillis = System.currentTimeMillis() - db2Dto.getTimeDiff();

		String t = getAccurateTimeStamp(currentTimeMillis);

		// An empty string means the sequence for this millisecond is used up; waiting one
		// millisecond moves the clock on before the retry. If the sleep is interrupted, t stays
		// empty and the padding below turns it into 26 '0' characters.
		if (t.isEmpty()) {
			try {
				Thread.sleep(1); // sleep for 1 ms
				return getCurrentTimestamp();
			} catch (InterruptedException e) {
				;
			}
		}

		// A four-digit year already gives 26 characters, so padding only acts on shorter output.
		while (t.length() < 26) {
			t += "0";
		}

		return t.toCharArray();
	}

	@Override
	public char[] getCurrentTime() {
		// Gives HH.mm.ss from the database-adjusted clock.
		DbBaseDto db2Dto = db2BaseDto();
		long currentTimeMillis = System.currentTimeMillis();

		// If diff already calculated use the saved one
		if (!db2Dto.isDiffCalculated()) {
			calculateTimeDiff();
		}
		currentTimeMillis -= db2Dto.getTimeDiff();

		String t = getDb2TimeString(currentTimeMillis);
		return t.toCharArray();
	}

	@Override
	public char[] getCurrentDate() {
		// Gives yyyy-MM-dd from the database-adjusted clock.
		DbBaseDto db2Dto = db2BaseDto();
		long currentTimeMillis = System.currentTimeMillis();

		// If diff already calculated use the saved one
		if (!db2Dto.isDiffCalculated()) {
			calculateTimeDiff();
		}
		currentTimeMillis -= db2Dto.getTimeDiff();

		String t = getDb2DateString(currentTimeMillis);
		return t.toCharArray();
	}

	private String getDb2TimeString(long timeStamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStamp);
		DbBaseDto db2Dto = db2BaseDto();

		int hour = calendar.get(Calendar.HOUR_OF_DAY); // hour (24-hours format)
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);

		// This shares prevMillis and the sequence with getAccurateTimeStamp, so a time request in
		// the same millisecond moves the timestamp sequence on.
		if (timeStamp != db2Dto.getPrevMillis()) {
			db2Dto.setTimeSeq(0);
		} else {
			db2Dto.setTimeSeq(db2Dto.getTimeSeq() + 1);
		}
		db2Dto.setPrevMillis(timeStamp);

		// zero-padded to two digits
		String sHour = pad(String.valueOf(hour), 2);

		String sMin = pad(String.valueOf(min), 2);

		String sSec = pad(String.valueOf(sec), 2);

		// Example: 9 h, 5 min, 7 s gives "09.05.07".
		return sHour + "." + sMin + "." + sSec;

	}

	private String getDb2DateString(long timeStamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStamp);
		DbBaseDto db2Dto = db2BaseDto();

		int year = calendar.get(Calendar.YEAR); // year
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		// The shared sequence is reset or incremented from prevMillis, but prevMillis itself is
		// not updated here.
		if (timeStamp != db2Dto.getPrevMillis()) {
			db2Dto.setTimeSeq(0);
		} else {
			db2Dto.setTimeSeq(db2Dto.getTimeSeq() + 1);
		}

		// A four-digit year is left as is by pad; month 3 becomes "03".
		String sYear = pad(String.valueOf(year), 2);

		String sMonth = pad(String.valueOf(month), 2);

		String sDay = pad(String.valueOf(day), 2);
		return sYear + "-" + sMonth + "-" + sDay;

	}

	private String getAccurateTimeStamp(long timeStamp) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeStamp);
		DbBaseDto db2Dto = db2BaseDto();

		int year = calendar.get(Calendar.YEAR); // year
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY); // hour (24-hours format)
		int min = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);
		int millis = calendar.get(Calendar.MILLISECOND);

		// In a new millisecond the sequence restarts at 0; in a repeated one it rises. Once it
		// reaches 999 it is set to 1 and "" is returned, so one millisecond yields the values 0 to
		// 998 before the caller must wait.
		if (timeStamp != db2Dto.getPrevMillis()) {
			db2Dto.setTimeSeq(0);
		} else {
			db2Dto.setTimeSeq(db2Dto.getTimeSeq() + 1);
			if (db2Dto.getTimeSeq() > 999 - 1) {
				db2Dto.setTimeSeq(1);
				return "";
			}
		}
		// prevMillis and prevPrevMillis are updated only when a timestamp is actually produced,
		// not on the overflow return.
		db2Dto.setPrevPrevMillis(db2Dto.getPrevMillis());
		db2Dto.setPrevMillis(timeStamp);

		// Get time in milliseconds
		String smilli = millis + "";
		while (smilli.length() < 3) {
			smilli = "" + 0 + smilli;
		}

		// add the time sequence to millis to make it unique
		String stseq = db2Dto.getTimeSeq() + "";
		while (stseq.length() < 3) {
			stseq = "" + 0 + stseq;
		}
		// Example: millisecond 45 with sequence 3 gives "045003", the six fraction digits.
		smilli += stseq;

		// Date fields end with '-', including the day, which joins the date to the hour, and time
		// fields end with '.', each zero-padded to two digits.
		String syear = year + "-";

		String smonth;
		if (month < 10) {
			smonth = "0" + month + "-";
		} else {
			smonth = month + "-";
		}

		String sday;
		if (day < 10) {
			sday = "0" + day + "-";
		} else {
			sday = day + "-";
		}

		String shour;
		if (hour < 10) {
			shour = "0" + hour + ".";
		} else {
			shour = hour + ".";
		}

		String smin;
		if (min < 10) {
			smin = "0" + min + ".";
		} else {
			smin = min + ".";
		}

		String ssec;
		if (sec < 10) {
			ssec = "0" + sec + ".";
		} else {
			ssec = sec + ".";
		}

		return syear + smonth + sday + shour + smin + ssec + smilli;
	}

	/**
	 * Method to set the list of simple objects to the prepared statement with the
	 * null inputs
	 * 
	 * @param stmt
	 * @param inputs
	 * @param nulls
	 * @param dataTypes
	 * @throws SQLException
	 */
	private void setInput(PreparedStatement stmt, Object[] inputs, short[] nulls, int[] dataTypes) throws SQLException {
		// The loop runs over inputs.length, so nulls and dataTypes must be at least that long. -1
		// in nulls binds SQL NULL using the type code.
		for (int i = 0; i < inputs.length; i++) {
			switch (dataTypes[i]) {
			case Types.VARCHAR:
			case Types.CHAR:
				if (nulls[i] == -1) {
					stmt.setNull(i + 1, dataTypes[i]);
				} else {
					char[] charArray = null;
					// A Field value is length-prefixed: the short at its start offset gives the
					// length, and that many chars are copied starting at index 2 of its char form.
					if (inputs[i] instanceof Field) {
						Field f = (Field) inputs[i];
						int start = f.serializedAttribute.startOffset;
						int len = f.getShort(start);
						charArray = new char[len];
						System.arraycopy(f.toCharArray(), 2, charArray, 0, len);
					} else {
						charArray = (char[]) inputs[i];
					}

					// a leading 0xFF marks EBCDIC (cp1047) content
					if (charArray[0] == 255) {
						// Only the low 8 bits of each char are kept as a byte, and the bytes are
						// decoded as cp1047. An empty array fails at the first-char check with
						// ArrayIndexOutOfBoundsException.
						byte[] byteArray = new byte[charArray.length];

						for (int b = 0; b < charArray.length; b++) {
							byteArray[b] = (byte) charArray[b];
						}
						try {
							stmt.setString(i + 1, new String(byteArray, "cp1047"));
						} catch (UnsupportedEncodingException e) {
							;
						}
					} else {
						stmt.setString(i + 1, new String(charArray));
					}
				}
				break;

			// BINARY ignores the null indicator and binds the bytes from
			// Field.convertChar2EbcdicBytes.
			case Types.BINARY:
				char[] charArray = (char[]) inputs[i];
				stmt.setBytes(i + 1, Field.convertChar2EbcdicBytes(charArray));
				break;
			// Each numeric case casts to one exact boxed type: INTEGER needs Integer, SMALLINT
			// Short, BIGINT Long and DECIMAL BigDecimal; a different box raises
			// ClassCastException.
			case Types.INTEGER:
				if (nulls[i] == -1) {
					stmt.setNull(i + 1, dataTypes[i]);
				} else {
					stmt.setInt(i + 1, (Integer) inputs[i]);
				}
				break;
			case Types.DECIMAL:
				if (nulls[i] == -1) {
					stmt.setNull(i + 1, dataTypes[i]);
				} else {
					stmt.setBigDecimal(i + 1, (BigDecimal) inputs[i]);
				}
				break;
			case Types.SMALLINT:
				if (nulls[i] == -1) {
					stmt.setNull(i + 1, dataTypes[i]);
				} else {
					stmt.setShort(i + 1, (Short) inputs[i]);
				}
				break;
			case Types.BIGINT:
				if (nulls[i] == -1) {
					stmt.setNull(i + 1, dataTypes[i]);
				} else {
					stmt.setLong(i + 1, (Long) inputs[i]);
				}
				break;

			// Type codes not listed here, such as DATE, leave the parameter unbound.
			default:
				break;
			}
		}
	}

	/**
	 * Method to set the list of simple objects to the prepared statement
	 * 
	 * @param stmt
	 * @param inputs
	 * @param dataTypes
	 * @throws SQLException
	 */
	@Override
	public void setInput(PreparedStatement stmt, Object[] inputs, int[] dataTypes) throws SQLException {
		// Here the loop runs over dataTypes.length, so inputs must be at least as long, and no
		// value can be bound as NULL.
		for (int i = 0; i < dataTypes.length; i++) {
			switch (dataTypes[i]) {
			case Types.CHAR: {
				char[] charArray = (char[]) inputs[i];
				// a leading 0xFF marks EBCDIC (cp1047) content
				if (charArray[0] == 255) {
					byte[] byteArray = new byte[charArray.length];

					for (int b = 0; b < charArray.length; b++) {
						byteArray[b] = (byte) charArray[b];
					}
					try {
						stmt.setString(i + 1, new String(byteArray, "cp1047"));
					} catch (UnsupportedEncodingException e) {
						;
					}
				} else {
					stmt.setString(i + 1, new String(charArray));
				}
				break;
			}
			// VARCHAR is bound as plain text without the leading-0xFF conversion that CHAR
			// applies. A Field contributes len chars starting at index 2.
			case Types.VARCHAR: {
				String s = "";
				Object o = inputs[i];
				char[] charArray = null;
				if (inputs[i] instanceof Field) {
					Field f = (Field) inputs[i];
					int start = f.serializedAttribute.startOffset;
					int len = f.getShort(start);
					charArray = new char[len];
					s = new String(f.toCharArray(), 2, len);
				} else {
					s = new String((char[]) inputs[i]);
				}
				stmt.setString(i + 1, s);
				break;
			}
			case Types.BINARY: {
				char[] charArray = (char[]) inputs[i];
				stmt.setBytes(i + 1, Field.convertChar2EbcdicBytes(charArray));
				break;
			}
			// The casts need the exact boxed types, as in the overload with null indicators.
			case Types.INTEGER:
				stmt.setInt(i + 1, (Integer) inputs[i]);
				break;
			case Types.DECIMAL:
				stmt.setBigDecimal(i + 1, (BigDecimal) inputs[i]);
				break;
			case Types.SMALLINT:
				stmt.setShort(i + 1, (Short) inputs[i]);
				break;
			case Types.BIGINT:
				stmt.setLong(i + 1, (Long) inputs[i]);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Method to set the simple objects as output parameter to the callable
	 * statement
	 * 
	 * @param cs
	 * @param dataTypes
	 * @throws SQLException
	 */
	@Override
	public void setOutput(CallableStatement cs, int... dataTypes) throws SQLException {

		// Out parameters are registered at positions 1 to n in argument order, so setOutput(cs,
		// Types.INTEGER, Types.CHAR) registers positions 1 and 2.
		for (int i = 0; i < dataTypes.length; i++) {
			cs.registerOutParameter(i + 1, dataTypes[i]);
		}
	}

	/**
	 * Method to get the char array from the database object
	 * 
	 * @param resultObj
	 * @return
	 */
	public static char[] getString(Object resultObj) {

		// convert the object to character array
		char[] charArray = resultObj.toString().toCharArray();

		// Strings are returned as they are, Timestamps become the fixed 26-character form, and
		// Time values have their colons turned into dots, so "10:15:30" becomes "10.15.30". A null
		// argument throws at toString above.
		if (resultObj instanceof String) {
			// do nothing
		} else if (resultObj instanceof Timestamp) {
			return formatTimeStamp(charArray);

		} else if (resultObj instanceof Time) {
			int charLength = charArray.length;
			for (int i = 0; i < charLength; i++) {
				if (charArray[i] == ':')
					charArray[i] = '.';
			}
		}
		return charArray;
	}

	/**
	 * Method to get the char array from the database object
	 * 
	 * @param resultObj
	 * @return
	 */
	public static char[] getString_old(Object resultObj) {
		// Timestamp.toString gives yyyy-mm-dd hh:mm:ss.f...; the space becomes '-', colons become
		// '.', and zeros are added, so a ".0" fraction ends as ".000000".
		if (resultObj instanceof String) {
			return ((String) resultObj).toCharArray();
		}
		String str = resultObj.toString();
		if (resultObj instanceof Timestamp) {
			str = str.replace(' ', '-');
			str = str.replace(":", ".");
			while (str.length() < 26)
				str += "0";

		} else if (resultObj instanceof Time) {

			str = str.replace(":", ".");
		}
		return str.toCharArray();
	}

	/**
	 * Method to override the base class implementation
	 */
	@Override
	public char[] getCurrentUser() {
		// Both methods return a single blank instead of querying the database.
		return new char[] { ' ' };
	}

	/**
	 * Method to override the base class implementation
	 */
	@Override
	public char[] getCurrentServer() {
		return new char[] { ' ' };
	}

	@Override
	public DBDiagnostic getDiagnostics() {
		// The diagnostic is per thread. getRowsUpdated and getSqlcode need one to have been set,
		// through executeBatchInsert or setDiagnostics.
		return db2BaseDto().getDbDiagnostic();
	}

	@Override
	public void setDiagnostics(DBDiagnostic dbDiagnostic) {
		db2BaseDto().setDbDiagnostic(dbDiagnostic);
	}

	@Override
	public int getRowsUpdated() {
		return db2BaseDto().getDbDiagnostic().getRowCount();
	}

	@Override
	public int getSqlcode() {
		return db2BaseDto().getDbDiagnostic().getSqlcode();
	}

	/**
	 * These SQLJ and prepare/open entry points do nothing here; the open variants return null.
	 */
	@Override
	public void sqljPrepare(String sql, String cursor) {
	}

	@Override
	public void sqlPrepare(String sql, String cursor, char[] progName) throws CFException, SQLException {
	}

	@Override
	public ResultSet sqljOpen(String cursor) {
		return null;
	}

	@Override
	public ResultSet sqlOpen(String statementName, char[] progName, Field sqlda) throws CFException, SQLException {
		return null;
	}

	/**
	 * The multi-row query, collection id and SQL id are not served by this class and return null.
	 */
	@Override
	public ResultSet queryForMultiRows(int sqlNumber, char[] progName, Object[] inputs, int[] dataTypes)
			throws Exception {
		return null;
	}

	@Override
	public char[] getCollectionId() {
		return null;
	}

	@Override
	public char[] getCurrentSqlId() throws SQLException, CFException {
		return null;
	}

	@Override
	public void setCurrentSchema(char[] sqlId) throws SQLException {
		// The DTO's schema is recorded before setSchema is called. updateQualifier compares
		// against it, so a later program with a different mapped qualifier switches the schema
		// back.
		DbBaseDto db2Dto = db2BaseDto();

		db2Dto.setCurrentSchema(String.valueOf(sqlId));
		getConnection(db2Dto).setSchema(db2Dto.getCurrentSchema());

	}

	@Override
	public void setCollectionId(char[] collid) {
	}

	@Override
	public void setSQLJContext(char[] progName) throws CFException {
	}

	/**
	 * The overloads that take no SQL text return -1 or null, or do nothing.
	 */
	@Override
	public int executeUpdate(int sqlNumber, char[] progName, Object[] inputs, int[] dataTypes) throws Exception {

		return -1;
	}

	@Override
	public int executeUpdate(int sqlNumber, char[] progName, Object[] inputs, short[] nulls, int[] dataTypes)
			throws Exception {

		return -1;
	}

	@Override
	public void executeBatchInsert(int sqlNumber, char[] progName, Object[] inputs, short[] nulls, int[] dataTypes)
			throws CFException {

	}

	@Override
	public void execute(int sqlNumber, char[] progName, Object[] inputs, int[] dataTypes) throws Exception {
	}

	@Override
	public ResultSet queryForList(int sqlNumber, char[] progName, Object[] inputs, int[] dataTypes) throws Exception {
		return null;
	}

	@Override
	public ResultSet queryForList(int sqlNumber, char[] progName, Object[] inputs, int[] dataTypes,
			boolean insensitiveScroll) throws Exception {
		return null;
	}

	@Deprecated
	public static char[] checkTimeString(Object resultObj, int timeFormat) {

		// Strings and Time values go through formatTime. Timestamps get the dashed and dotted form
		// padded to 26 characters, and anything else keeps its toString.
		if (resultObj instanceof String) {
			String val = (String) resultObj;
			return formatTime(val, timeFormat);

		}

		String str = resultObj.toString();

		if (resultObj instanceof Timestamp) {
			str = str.replace(' ', '-');
			str = str.replace(":", ".");
			while (str.length() < 26)
				str += "0";
		} else if (resultObj instanceof Time) {
			final String val = str;

			return formatTime(val, timeFormat);
		}
		return str.toCharArray();
	}

	@Deprecated
	private static char[] formatTime(String val, int timeFormat) {
		char[] charArray = val.toCharArray();

		// Only text of 8 or more characters with colons at positions 2 and 5 is rewritten;
		// anything else comes back unchanged.
		if (charArray.length < 8) {
			return charArray;
		}

		if (charArray[2] == ':' && charArray[5] == ':') {

			switch (timeFormat) {
			case OracleBase.TIME_USA: {
				int hh = -1;
				try {
					hh = Integer.parseInt(val.substring(0, 2));

				} catch (Exception e) {
					;
				}
				if (hh > -1) {
					String mmStr = val.substring(3, 5);
					String hhStr = null;
					String suffix = " AM";

					// Example: "14:30:00" under TIME_USA gives " 2:30 PM", with a one-digit hour
					// padded by a space. If the hour does not parse, hh stays -1 and the text is
					// kept.
					if (hh > 11) {
						hhStr = "" + (hh - 12);
						suffix = " PM";

					} else {
						hhStr = "" + hh;
					}

					if (hhStr.length() == 1) {
						hhStr = " " + hhStr;
					}
					val = hhStr + ":" + mmStr + suffix;
					charArray = val.toCharArray();
				}
				break;

			}

			default:
				// Other formats join the colon-separated parts with dots, pad the first two to two
				// characters and the last to four, so "10:15:30" becomes "10.15.0030".
				String[] vArray = val.split(":");
				val = pad(vArray[0], 2) + "." + pad(vArray[1], 2) + "." + pad(vArray[2], 4);
				break;

			}
			charArray = val.toCharArray();
		}
		return charArray;
	}

	public static char[] checkUSATimeFormat(Object resultObj) {
		// converting object to string
		DbBaseDto dbBaseDto = new DbBaseDto();
		String val = resultObj.toString();

		char[] charArray = val.toCharArray();

		if (resultObj instanceof String || resultObj instanceof Time) {
			if (charArray.length < 8) {
				return charArray;
			}
			// The result is 8 chars: two hour chars from the table, ':', two minute chars and a
			// three-char suffix. Hours above 12 lose 12 and take the PM suffix, 12 keeps PM, and
			// lower hours take AM. A non-numeric hour throws NumberFormatException.
			if (charArray[2] == ':' && charArray[5] == ':') {
				char[] destArray = new char[8];

				int hour = 0;
				hour = Integer.parseInt(new String(Arrays.copyOfRange(charArray, 0, 2)));

				if (hour > -1) {

					System.arraycopy(charArray, 3, destArray, 3, 2);
					destArray[2] = ':';

					if (hour > 12) {
						hour = hour - 12;
						System.arraycopy(dbBaseDto.getHrArr()[hour], 0, destArray, 0, 2);
						System.arraycopy(dbBaseDto.get_pm(), 0, destArray, 5, 3);
					} else if (hour == 12) {
						System.arraycopy(dbBaseDto.getHrArr()[hour], 0, destArray, 0, 2);
						System.arraycopy(dbBaseDto.get_pm(), 0, destArray, 5, 3);
					} else {
						System.arraycopy(dbBaseDto.getHrArr()[hour], 0, destArray, 0, 2);
						System.arraycopy(dbBaseDto.get_am(), 0, destArray, 5, 3);
					}
					return destArray;
				}
			}

		} else if (resultObj instanceof Timestamp) {// a timestamp is converted to the timestamp format

			return formatTimeStamp(charArray);

		}

		return charArray;

	}

	public static char[] checkEURTimeFormat(Object resultObj) {
		// The EUR time format is produced the same way as ISO.
		return checkISOTimeFormat(resultObj);
	}

	public static char[] checkISOTimeFormat(Object resultObj) {
		String val = resultObj.toString();
		char[] charArray = val.toCharArray();

		if (resultObj instanceof String || resultObj instanceof Time) {
			if (charArray.length < 8) {
				return charArray;
			}
			if (charArray[2] == ':' && charArray[5] == ':') {
				char destArray[] = new char[10];

				int charArrLength = charArray.length;

				int destArrLength = destArray.length;

				// Colons become dots, and positions 6 and 7 are filled with '0' before the seconds
				// are copied. Tracing "10:15:30" gives "10.15.0030".
				for (int i = 0, counter = 0; i < destArrLength; i++) {
					if (counter < charArrLength) {
						if (i == 6 || i == 7) {
							destArray[i] = '0';
							continue;
						}
						if (charArray[counter] == ':') {
							destArray[i] = '.';
							counter++;
						} else {
							destArray[i] = charArray[counter++];
						}
					}
				}
				return destArray;
			}
		} else if (resultObj instanceof Timestamp) {
			return formatTimeStamp(charArray);
		}
		return charArray;
	}

	/**
	 * Adds zeros on the left up to len; longer strings are returned unchanged.
	 */
	private static String pad(String string, int len) {
		if (string.length() < len) {
			while (string.length() < len) {
				string = "0" + string;
			}
		}
		return string;
	}

	@Override
	@Deprecated
	public char[] checkUSADateString(Object resultObj) {

		if (resultObj instanceof Date) {
			synchronized (usDateFormat) {
				return usDateFormat.format((Date) resultObj).toCharArray();
			}
		} else {
			// Text in yyyy-mm-dd form is reordered to mm/dd/yyyy after trimming; other text, or
			// text shorter than 10 chars, is returned as it is.
			String dateString = resultObj.toString().trim();
			char[] charArray = dateString.toCharArray();
			if (charArray.length < 10) {
				return charArray;
			}
			if (charArray[4] == '-' && charArray[7] == '-') {
				char[] destArray = new char[10];
				System.arraycopy(charArray, 5, destArray, 0, 2);
				destArray[2] = '/';
				System.arraycopy(charArray, 8, destArray, 3, 2);
				destArray[5] = '/';
				System.arraycopy(charArray, 0, destArray, 6, 4);
				return destArray;
			}
			return charArray;
		}
	}

	@Override
	@Deprecated
	public char[] checkEURDateString(Object resultObj) {
		if (resultObj instanceof Date) {
			synchronized (eurDateFormat) {
				return eurDateFormat.format((Date) resultObj).toCharArray();
			}
		} else {
			// Reorders yyyy-mm-dd into dd.mm.yyyy; unlike the USA variant, this text is not
			// trimmed first.
			String dateString = resultObj.toString();
			char[] charArray = dateString.toCharArray();
			if (charArray.length < 10) {
				return charArray;
			}
			if (charArray[4] == '-' && charArray[7] == '-') {
				char[] destArray = new char[10];
				System.arraycopy(charArray, 8, destArray, 0, 2);
				destArray[2] = '.';
				System.arraycopy(charArray, 5, destArray, 3, 2);
				destArray[5] = '.';
				System.arraycopy(charArray, 0, destArray, 6, 4);
				return destArray;
			}
			return charArray;
		}
	}

	@Override
	@Deprecated
	public char[] checkISODateString(Object resultObj) {
		if (resultObj instanceof Date) {
			synchronized (ISO_DATE_FORMAT) {
				return ISO_DATE_FORMAT.format((Date) resultObj).toCharArray();
			}

		} else {
			// ISO text is returned as its toString, without reformatting.
			return resultObj.toString().toCharArray();
		}
	}

	@Override
	public char[] formatISOTime(String isoTime) {
		// Turns hh:mm:ss into hh.mm.ss.
		return isoTime.replace(":", ".").toCharArray();
	}

	@Override
	public Connection getConnection() {
		// This public accessor returns null; the thread's connection is used only through the
		// private getConnection(DbBaseDto).
		return null;
	}

	@Deprecated
	public static char[] checkDateString(Object resultObj, int dateFormat) {
		if (resultObj instanceof Date) {
			DateFormat resultDate = null;
			// A new SimpleDateFormat is built on every call, so no lock is needed here.
			switch (dateFormat) {
			case OracleBase.DATE_USA:
				resultDate = new SimpleDateFormat("MM/dd/yyyy");
				break;
			case OracleBase.DATE_EUR:
				resultDate = new SimpleDateFormat("dd.MM.yyyy");
				break;
			default: // OracleBase.DATE_ISO:
				resultDate = new SimpleDateFormat("yyyy-MM-dd");
				break;
			}
			return resultDate.format((Date) resultObj).toCharArray();
		}

		if (resultObj instanceof String) {
			String val = (String) resultObj;
			char[] charArray = val.toCharArray();

			if (charArray.length < 10) {
				return charArray;
			}

			// String input is reordered only for USA or EUR and only when the year and month parse
			// as numbers. The day is everything from index 8 on, so trailing text stays after the
			// day.
			if (charArray[4] == '-' && charArray[7] == '-' && dateFormat != OracleBase.DATE_ISO) {
				int year = -1, mon = -1;

				try {
					year = Integer.parseInt(val.substring(0, 4));
					mon = Integer.parseInt(val.substring(5, 7));

				} catch (Exception e) {
					;
				}
				if (year > -1 && mon > -1) {

					if (dateFormat == OracleBase.DATE_USA) {
						String yearStr = val.substring(0, 4);
						String month = val.substring(5, 7);
						String day = val.substring(8);
						val = month + "/" + day + "/" + yearStr;
						charArray = val.toCharArray();
					} else if (dateFormat == OracleBase.DATE_EUR) {
						String yearStr = val.substring(0, 4);
						String month = val.substring(5, 7);
						String day = val.substring(8);
						val = day + "." + month + "." + yearStr;
						charArray = val.toCharArray();
					}
				}
			}
			return charArray;
		}

		String str = resultObj.toString();
		return str.toCharArray();
	}

	public static char[] checkTimeStampString_old(Object resultObj) {
		// String and Time values go through formatTimeStamp(String), and Timestamps get the dashed
		// and dotted form padded to 26.
		if (resultObj instanceof String) {
			return formatTimeStamp((String) resultObj);
		}

		String str = resultObj.toString();
		if (resultObj instanceof Timestamp) {
			str = str.replace(' ', '-');
			str = str.replace(":", ".");
			while (str.length() < 26)
				str += "0";
		} else if (resultObj instanceof Time) {
			return formatTimeStamp(str);
		}
		return str.toCharArray();
	}

	private static char[] formatTimeStamp(String val) {
		int vLen = val.length();
		// Only text of 20 to 26 characters with the separators of yyyy-mm-dd hh:mm:ss. is
		// rewritten; other text is returned as it is.
		if (vLen > 19 && vLen < 27) {
			if (val.charAt(4) == '-' && val.charAt(7) == '-' && val.charAt(13) == ':' && val.charAt(16) == ':'
					&& val.charAt(19) == '.') {
				val = val.replace(' ', '-');
				val = val.replace(":", ".");
				while (val.length() < 26)
					val += "0";
			}
		}
		return val.toCharArray();
	}

	@Override
	public PreparedStatement runDynamicSql(String sqlStatement) throws Exception {
		// The statement is not cached or tracked, so the caller owns it and must close it.
		PreparedStatement ps = getConnection(db2BaseDto()).prepareStatement(sqlStatement);
		return ps;
	}

	@Override
	public int[] executeBatchOperation(String query, List<List<Object>> queryValues) {
		int[] count = new int[0];

		// The statement is closed by try-with-resources. With a BatchUpdateException, the driver's
		// partial update counts are returned; any other SQLException yields an empty array.
		// Nothing is committed here.
		try (PreparedStatement ps = getConnection(db2BaseDto()).prepareStatement(query, Statement.RETURN_GENERATED_KEYS)) {
			for (List<Object> params : queryValues) {
				for (int i = 0; i < params.size(); i++) {
					ps.setObject(i + 1, params.get(i));
				}
				ps.addBatch();
			}
			count = ps.executeBatch();
		} catch (BatchUpdateException be) {
			count = be.getUpdateCounts();
			logger.error(be.getMessage());
		} catch (SQLException ex) {
			logger.error(ex.getMessage());
			System.err.println("Error msg: " + ex.getMessage());
		}
		return count;
	}

	// NLS timestamp, date formats, sort and parallel query settings from the configuration
	private String nlsTimestampFormat = SpringContextHandler.getValue("cf.datasource.oracle.nls_timestamp_format");
	/**
	 * All four settings are read once, when the bean is constructed, before injection calls
	 * setJdbcTemplate, so they are in place for the first connection.
	 */
	private String nlsDateFormat = SpringContextHandler.getValue("cf.datasource.oracle.nls_date_format");
	private String nlsSort = SpringContextHandler.getValue("cf.datasource.oracle.nls_sort");
	private String parallelStatus = SpringContextHandler.getValue("cf.datasource.oracle.parallel");

	@Override
	public void setConnection() throws CFException {
		try {
			// The connection is stored in the DTO first, then one ALTER SESSION runs for each
			// non-empty setting. For example, a parallel setting of "ENABLE" runs "ALTER SESSION
			// ENABLE parallel query". Any failure becomes a CFException, and the connection stays
			// in the DTO.
			DbBaseDto dbDto = db2BaseDto();
			setConnection(dbDto);
			Statement stmt = dbDto.getConnection().createStatement();

			String alterSessionStr = "";

			if (nlsTimestampFormat != null && !nlsTimestampFormat.isEmpty()) {
				alterSessionStr = "ALTER SESSION SET NLS_TIMESTAMP_FORMAT ='" + nlsTimestampFormat + "'";
				stmt.executeUpdate(alterSessionStr);
			}

			if (nlsDateFormat != null && !nlsDateFormat.isEmpty()) {
				alterSessionStr = "ALTER SESSION SET NLS_DATE_FORMAT ='" + nlsDateFormat + "'";
				stmt.executeUpdate(alterSessionStr);
			}

			if (nlsSort != null && !nlsSort.isEmpty()) {
				alterSessionStr = "ALTER SESSION SET NLS_SORT ='" + nlsSort.toUpperCase() + "'";
				stmt.executeUpdate(alterSessionStr);
			}

			if (parallelStatus != null && !parallelStatus.isEmpty()) {
				alterSessionStr = "ALTER SESSION " + parallelStatus + " parallel query";
				stmt.executeUpdate(alterSessionStr);
			}
		} catch (Exception e) {
			throw new CFException("Error during setting Oracle Connection: " + e.getMessage());
		}

	}

	@Override
	public void calculateTimeDiff() {
		DbBaseDto db2Dto = db2BaseDto();
		// The local time is read before the query, so the offset includes the query's delay.
		// Example: local 1000500 against a database 1000000 gives a diff of 500, so a later local
		// 2000500 is reported as 2000000.
		long currentTimeMillis = System.currentTimeMillis();

		// If diff already calculated use the saved one
		if (!db2Dto.isDiffCalculated()) {
			try {
				db2Dto.setTimeStmt(getConnection(db2Dto).prepareStatement("SELECT CURRENT_TIMESTAMP FROM DUAL"));
				ResultSet rs = db2Dto.getTimeStmt().executeQuery();
				rs.next();
				Timestamp timestamp = rs.getTimestamp(1);
				long dbMillis = timestamp.getTime();
				db2Dto.setTimeDiff(currentTimeMillis - dbMillis);
			} catch (SQLException e) {
				logger.error("SQL Exception during getting current timestamp : {}", e.getMessage());
			}
			// The flag is set even after a SQLException, so a failed lookup is not retried and the
			// diff keeps its previous value.
			db2Dto.setDiffCalculated(true);
		}
	}

	/**
	 * Float and Double go through the binary BigDecimal constructor, so 0.1 becomes its exact
	 * binary expansion. Other types are cast, which passes null through and throws
	 * ClassCastException for non-BigDecimal values.
	 */
	public static BigDecimal castToBigDecimal(Object object) {
		if (object instanceof Integer) {
			return new BigDecimal(((Integer) object).intValue());
		}
		if (object instanceof Long) {
			return new BigDecimal(((Long) object).longValue());
		}
		if (object instanceof Float) {
			return new BigDecimal(((Float) object).floatValue());
		}
		if (object instanceof Double) {
			return new BigDecimal(((Double) object).doubleValue());
		}
		if (object instanceof Short) {
			return new BigDecimal(((Short) object).shortValue());
		}

		return (BigDecimal) object;
	}

	public static char[] checkTimeStampString(Object resultObj) {
		String str = resultObj.toString();
		char[] charArray = str.toCharArray();
		int arrLength = charArray.length;

		// Timestamps are always normalized; String and Time values only when they match the
		// yyyy-mm-dd hh:mm:ss. layout.
		if (resultObj instanceof Timestamp) {
			return formatTimeStamp(charArray);
		}

		if (resultObj instanceof String || resultObj instanceof Time) {
			if (arrLength > 19 && arrLength < 27) {
				if (charArray[4] == '-' && charArray[7] == '-' && charArray[13] == ':' && charArray[16] == ':'
						&& charArray[19] == '.') {
					return formatTimeStamp(charArray);
				}
			}
		}
		return charArray;
	}

	private static char[] formatTimeStamp(char[] charArray) {
		// Always yields 26 chars: longer input is cut, shorter input is padded with '0', spaces
		// become '-' and colons become '.'. A 21-char "yyyy-mm-dd hh:mm:ss.0" ends with the
		// fraction ".000000".
		char[] formattedCharArray = new char[26];
		int srcLength = charArray.length;
		for (int i = 0; i < 26; i++) {
			if (i < srcLength) {
				if (charArray[i] == ' ') {
					formattedCharArray[i] = '-';
				} else if (charArray[i] == ':') {
					formattedCharArray[i] = '.';
				} else {
					formattedCharArray[i] = charArray[i];
				}
			} else {
				formattedCharArray[i] = '0';
			}
		}
		return formattedCharArray;
	}

	/**
	 * Method to fill SQL code
	 * 
	 * @param resultSet
	 * @return
	 * @throws SQLException
	 */
	public static int fillSQLCode(ResultSet resultSet) throws SQLException {
		// This moves the cursor forward one row. It returns 0 when a row exists and 100 for a null
		// result or no row, so the caller reads the current row afterwards instead of calling
		// next() again.
		int sqCode = 0;

		if (resultSet == null) {
			return 100;
		}
		boolean more = resultSet.next();
		if (!more) {
			sqCode = 100;
		}
		return sqCode;
	}

	/**
	 * Method to fill SQL code
	 * 
	 * @param errorMsg
	 * @return
	 */
	public static int fillSQLCode(final String errorMsg) {
		final int DEFAULT_SQLCODE = -904; // used when no SQLCODE can be parsed
		int sqCode = DEFAULT_SQLCODE;
		try {

			// The code is the text between "SQLCODE=" and the next comma, so "SQLCODE=-123, ..."
			// gives -123. A null message or unparsable digits leave the default, which is logged
			// at info level.
			int codeIndex = errorMsg.indexOf("SQLCODE=");
			if (codeIndex > -1) {
				codeIndex += 8;
				int endIndex = errorMsg.indexOf(',', codeIndex);
				if (endIndex > codeIndex) {
					String sCode = errorMsg.substring(codeIndex, endIndex);
					try {
						sqCode = Integer.parseInt(sCode);
					} catch (Exception e) {
						logger.debug("JDBC Exception: {}", e.getMessage());
					}
				}
			}

			codeIndex = errorMsg.indexOf("SQLERRMC=");
			if (codeIndex > -1) {
				codeIndex += 9;
				int endIndex = errorMsg.indexOf(',', codeIndex);
				// The text after "SQLERRMC=" is logged at debug level except for the three listed
				// codes.
				if (endIndex > codeIndex && sqCode != -811 && sqCode != -204 && sqCode != -803) {
					String eMsg = errorMsg.substring(codeIndex, endIndex);

					logger.debug("JDBC Exception: SQLCODE= {} {} ", sqCode, eMsg);
				}
			}
		} catch (Exception e) {
			;
		}

		if (sqCode == DEFAULT_SQLCODE) {
			logger.info("JDBC Exception: SQLCODE= {} {} ", sqCode, errorMsg);

		}
		return sqCode;
	}

	@Override
	public char[] getCurrentSchema() throws SQLException {
		// Returns a blank instead of the schema recorded in the DTO.
		return new char[] { ' ' };
	}

	/**
	 * These return the NLS formats read at construction, or null when they are not configured.
	 */
	public String getNlsTimestampFormat() {
		return nlsTimestampFormat;
	}

	public String getNlsDateFormat() {
		return nlsDateFormat;
	}

}
