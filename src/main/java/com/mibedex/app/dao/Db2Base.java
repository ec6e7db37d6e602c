/*
 * Runs SQL for calling programs over JDBC against a DB2 or H2 data source, keeping one DbBaseDto
 * per calling thread in dtoMap. That DTO holds the thread's connection, statement caches,
 * savepoints, schema, diagnostics and clock state. Each query or update builds a cache key from
 * program name, SQL hash and statement number, switches the schema through updateQualifier, reuses
 * or prepares a statement, binds inputs by JDBC type code in setInput, and executes.
 * setJdbcTemplate opens the first connection, and getConnection reopens one lazily whenever the
 * thread's DTO has none; releaseConnection closes cached statements and drops the DTO, ending the
 * thread's unit of work. Static helpers turn dates, times and timestamps into DB2 text forms and
 * derive SQLCODE values from results and error messages.
 */
package com.mibedex.app.dao;

import com.mibedex.app.data.dto.Sqlda;
import com.mibedex.app.dto.CurrentDegree;
import com.mibedex.app.dto.DbBaseDto;
import com.mibedex.app.exception.CFException;
import com.mibedex.app.utility.ByteUtil;
import com.mibedex.app.utility.GlobalCacheBean;
import com.mibedex.app.utility.SpringContextHandler;
import com.ibm.db2.jcc.DB2BaseDataSource;
import com.ibm.db2.jcc.DB2Connection;
import com.ibm.db2.jcc.DB2Diagnosable;
import com.ibm.db2.jcc.DB2Sqlca;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Savepoint;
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
import java.util.Properties;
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
import org.springframework.util.StringUtils;

@ConditionalOnExpression("('${spring.datasource.driverClassName}'=='com.ibm.db2.jcc.DB2Driver' || '${spring.datasource.driverClassName}'=='org.h2.Driver') && (${spring.database.enabled:false} || ${spring.db2.enabled:false})")
@Component("db2Base")
@Lazy
public class Db2Base implements SqlBase<char[]> {

    private static final Logger logger = LoggerFactory.getLogger(Db2Base.class);

    /**
     * The DATE_ constants are compared in checkDateString. The TIME_ constants reuse the same
     * numbers, so 1 is ISO, 2 is USA and 3 is EUR for both; formatTime tests the literal 2 for
     * USA.
     */
    public static final int DATE_ISO = 1;
    public static final int DATE_USA = 2;
    public static final int DATE_EUR = 3;
    public static final int TIME_ISO = 1;
    public static final int TIME_USA = 2;
    public static final int TIME_EUR = 3;

    /**
     * Name of the field that setCurrentSqlId and retrieveCurrentSqlIdValue reach by reflection in
     * the superclass of the driver connection. The JCC name below is written with the prefix
     * db2.jcc.override. and read back without it from the special-register properties.
     */
    private static final String DB2_SQLID_QUALIFIER = "currentSQLID_";
    private static final String JCC_SQLID_QUALIFIER = "currentSQLID";

    /**
     * SimpleDateFormat keeps mutable state and this bean is shared by all threads, so the
     * check...DateString methods lock on the formatter instance before formatting.
     */
    private final DateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private final DateFormat eurDateFormat = new SimpleDateFormat("dd.MM.yyyy");
    private final DateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * dataSource is copied from the template by the first setConnection and reused later by
     * releaseConnection and setCurrentDegree.
     */
    private JdbcTemplate jdbcTemplate;
    private DataSource dataSource;

    /**
     * The cache supplies the field pointer list that getObject resolves SQLDA data and
     * null-indicator pointers against.
     */
    @Autowired
    @Qualifier("globalCache")
    GlobalCacheBean globalCache;

	public GlobalCacheBean getGlobalCache() {
		return globalCache;
	}

	public void setGlobalCache(GlobalCacheBean globalCache) {
		this.globalCache = globalCache;
	}

	/**
	 * Static and keyed by bare table name without schema, so column metadata loaded once is shared
	 * by every instance and thread, and two tables of the same name in different schemas share one
	 * entry.
	 */
	private static Map<String, SqlMetaData> metaMap = new ConcurrentHashMap<>();
    /**
     * One DTO per thread, keyed by the Thread object. An entry lives until releaseConnection
     * removes it.
     */
    private Map<Thread, DbBaseDto> dtoMap = new ConcurrentHashMap<>();

    /**
     * Every per-thread method goes through here. The DTO is created empty on first access, so
     * after releaseConnection the next call on that thread starts with no connection, caches,
     * savepoints or clock offset.
     */
    private DbBaseDto db2BaseDto() {
        Thread key = Thread.currentThread();
        dtoMap.computeIfAbsent(key, (k) -> {
            return new DbBaseDto();
        });
        return dtoMap.get(key);
    }

    /**
     * Spring calls this at injection. It stores the template and then opens a connection for the
     * injecting thread; a failure is logged and rethrown with only its message, which fails the
     * injection.
     */
    @Override
    @Autowired
    @Lazy
    @Qualifier("cfDb2JdbcTemplate")
    public void setJdbcTemplate(JdbcTemplate jdbcTemplate) throws CFException {
        // Must be stored before setConnection runs, because the first setConnection reads the data
        // source from it.
        this.jdbcTemplate = jdbcTemplate;
        try {
            setConnection();
        } catch (CFException e) {
            logger.error("Error during set connection: {}", e.getMessage());
            throw new CFException("Error during set connection: " + e.getMessage());
        }
    }

    @Override
    public void setConnection() throws CFException {
        this.setConnection(db2BaseDto());
    }

    /**
     * Obtains a DB2 connection and stores it in the given DTO.
     */
    public void setConnection(DbBaseDto dbBaseDto) throws CFException {
        Connection conn = null;
        try {
            if (dataSource == null) {
                dataSource = this.jdbcTemplate.getDataSource();
            }
            conn = DataSourceUtils.getConnection(dataSource);
            // Cursors are kept open across commits and auto-commit is off. Callers must therefore
            // call commit or rollback themselves, and result sets still being read survive those
            // commits.
            conn.setHoldability(ResultSet.HOLD_CURSORS_OVER_COMMIT);
            conn.setAutoCommit(false);
            dbBaseDto.setConnection(conn);
        } catch (Exception e) {
            CFException cfe = new CFException("Error during on DB2 Connection: " + e.getMessage());
            cfe.setDb2Related(true);
            throw cfe;
        }
    }

    /**
     * Cached statements are closed first, while the DTO still exists. The connection then goes
     * back through DataSourceUtils, and returning null from computeIfPresent removes the thread's
     * entry. closeCachedCursors creates a DTO when none exists, so there is always an entry to
     * remove.
     */
    public void releaseConnection() {
    	Thread key = Thread.currentThread();
    	closeCachedCursors();
    	dtoMap.computeIfPresent(key, (k,v)->{
    		if( v != null && v.getConnection() != null )
    			DataSourceUtils.releaseConnection(v.getConnection(), dataSource);
    		return null;
    	});
    }

    /**
     * This lazy open is how a thread with a fresh DTO, or one whose connection close() cleared,
     * gets a connection again. Every statement-running method calls it rather than reading the DTO
     * directly.
     */
    private Connection getConnection(DbBaseDto db2BaseDto) throws CFException {
        if (db2BaseDto.getConnection() == null) {
            this.setConnection(db2BaseDto);
        }

        return db2BaseDto.getConnection();
    }

    public void setCurrentDegree(String degree) {
        // Works only when the configured data source is a DB2BaseDataSource; any other type fails
        // this cast. The degree is trimmed before it is set, so padded fixed-width values are
        // accepted.
        DB2BaseDataSource dbSource = (DB2BaseDataSource) dataSource;
        dbSource.setCurrentDegree(degree.trim());
    }

    /**
     * Both overloads convert to a String and use the String version.
     */
    public void setCurrentDegree(CurrentDegree degree) {
        this.setCurrentDegree(degree.getString());
    }

    public void setCurrentDegree(char[] degree) {
        this.setCurrentDegree(String.valueOf(degree));
    }

    @Override
    public void setGlobalPropertiesToDBSource(String key, String value) throws CFException {
        try {
            // Opens a connection if the thread has none, then sets the variable through the DB2
            // driver API. Any failure, including the cast on a non-DB2 connection, is wrapped in a
            // CFException that keeps the cause.
            DB2Connection db2Connection = (DB2Connection) this.getConnection(db2BaseDto());
            db2Connection.setGlobalSessionVariable(key, value);
        } catch (Exception e) {
            throw new CFException("Unable to set property value", e);
        }
    }

    @Override
    public void setSavePoint(String name) throws CFException {
        DbBaseDto db2Dto = db2BaseDto();
        try {
            Savepoint newSavepoint = null;
            // A null or empty name becomes "savepoint" plus the DTO's next sequence value, for
            // example savepoint3. The savepoint is stored under that name, and reusing a name
            // replaces the earlier entry.
            if (name == null || name.isEmpty()) {
                name = "savepoint" + db2Dto.incrementAndGetSeq();
            }
            newSavepoint = this.getConnection(db2Dto).setSavepoint(name);
            db2Dto.getSavepointMap().put(name, newSavepoint);
        } catch (SQLException e) {
            throw new CFException("Error during set save point for name: " + name + " " + e.getMessage());
        }
    }

    @Override
    public void releaseSavePoint(String name) throws CFException {
        DbBaseDto db2Dto = db2BaseDto();
        try {
            // Looks up the savepoint that setSavePoint stored under this name. The map entry is
            // kept after the release.
            Savepoint savepoint = db2Dto.getSavepointMap().get(name);
            this.getConnection(db2Dto).releaseSavepoint(savepoint);
        } catch (SQLException e) {
            throw new CFException("Error during release save point for name: " + name + " " + e.getMessage());
        }
    }

    @Override
    public void rollbackSavePoint(String name) throws CFException {
        DbBaseDto db2Dto = db2BaseDto();
        try {
            // Rolls back to the named savepoint on this thread's connection. Work done after it is
            // undone and the transaction stays open.
            Savepoint savepoint = db2Dto.getSavepointMap().get(name);
            this.getConnection(db2Dto).rollback(savepoint);
        } catch (SQLException e) {
            throw new CFException("Error during rollback save point for name: " + name + " " + e.getMessage());
        }
    }

    @Override
    public void reset(String progName) throws CFException {
        reset(progName, false);
    }

    @Override
    public void reset(String progName, boolean useDynamicSql) throws CFException {
        // The qualifier comes from the Spring property named progName followed by ".dbQualifier",
        // for example PGM1.dbQualifier.
        String dbQualifier = SpringContextHandler.getValue(progName + ".dbQualifier");
        this.reset(progName, dbQualifier, useDynamicSql);
    }

    @Override
    public void reset(String progName, String dbQualifier, boolean useDynamicSql) throws CFException {
        DbBaseDto db2Dto = db2BaseDto();
        // The DTO always records the qualifier. Only a non-empty one is mapped to the program, so
        // a null or empty qualifier leaves any earlier mapping for that program in force when the
        // schema is switched next.
        db2Dto.setDbQualifier(dbQualifier);
        if (dbQualifier != null && dbQualifier.length() > 0) {
            db2Dto.getQualifierMap().put(progName, dbQualifier);
        }
        this.updateQualifier(progName);
    }

    private void updateQualifier(String progName) throws CFException {
        DbBaseDto db2Dto = db2BaseDto();
        // Runs before each query and update so the connection's schema matches the program issuing
        // the SQL. A program with no mapping leaves the schema as it is, and fetching the
        // connection here opens one if the thread has none.
        Connection conn = this.getConnection(db2Dto);
        HashMap<String, String> qualifierMap = db2Dto.getQualifierMap();
        if (qualifierMap.containsKey(progName) && conn != null) {
            // The schema is switched only when the program's qualifier differs from the one
            // recorded for this thread. A failed switch throws, and the recorded schema stays
            // as it was.
            if (!db2Dto.getCurrentSchema().contentEquals(qualifierMap.get(progName))) {
                try {
                    this.getConnection(db2Dto).setSchema(qualifierMap.get(progName));
                    db2Dto.setCurrentSchema(qualifierMap.get(progName));
                } catch (SQLException e) {
                    throw new CFException("Error during set schema for program: " + progName + " " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void updateFetchCounter(long _counter) {
        db2BaseDto().setFetchCount(_counter);
    }

    @Override
    public CallableStatement callableStatement(int sqlNumber, char[] sql, char[] progName) throws Exception {
        DbBaseDto db2Dto = db2BaseDto();
        String sqlStatement = new String(sql);
        String programName = new String(progName);
        // Key example: program PGM1, SQL hash 12345 and statement number 6 give PGM1_123456,
        // because the hash and the number are joined with no separator.
        String key = programName + "_" + sqlStatement.hashCode() + sqlNumber;
        HashMap<String, PreparedStatement> sqlMap = db2Dto.getSqlMap();
        // Prepare statement
        PreparedStatement ps = sqlMap.get(key);
        CallableStatement cs = null;
        if (ps == null || ps.isClosed()) {
            // The braces turn the text into JDBC call escape syntax. The statement is cached in
            // sqlMap, the same map queries use, and a cached entry found under the key is cast
            // back to CallableStatement.
            cs = this.getConnection(db2Dto).prepareCall("{" + sqlStatement + "}");
            sqlMap.put(key, cs);
        } else {
            cs = (CallableStatement) ps;
        }

        return cs;
    }

    @Override
    public ResultSet queryForList(int sqlNumber, char[] sql, char[] progName, Object[] inputs, int[] dataTypes)
            throws Exception {
        // These overloads wrap their arguments in a SqlOptionBuilder with no null indicators; only
        // the second passes the insensitive-scroll flag.
        return this.queryForList(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, null, dataTypes, false));
    }

    @Override
    public ResultSet queryForList(int sqlNumber, char[] sql, char[] progName, Object[] inputs, int[] dataTypes,
            boolean insensitiveScroll) throws Exception {
        return this.queryForList(
                SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, null, dataTypes, insensitiveScroll));
    }

    @Override
    public ResultSet queryForList(SqlOptionBuilder sqlOptions) throws Exception {
        // The select counter is bumped and the schema switched before the cache lookup. The result
        // set's hash is mapped to its statement so closeCursor can later close both.
        DbBaseDto db2Dto = db2BaseDto();
        HashMap<String, PreparedStatement> sqlMap = db2Dto.getSqlMap();
        // A null SQL text returns null before anything is counted, switched or prepared.
        if (sqlOptions.getSql() == null) {
            return null;
        }
        String sqlStatement = new String(sqlOptions.getSql());
        String programName = new String(sqlOptions.getProgName());
        int[] dataTypes = sqlOptions.getDataTypes();
        Object[] inputs = sqlOptions.getInputs();
        short[] nullInd = sqlOptions.getNullInd();

        db2Dto.incrementAndGetSelect();

        this.updateQualifier(programName);
        String key = programName + "_" + sqlStatement.hashCode() + sqlOptions.getSqlNumber();

        boolean cache = true;
        PreparedStatement ps = sqlMap.get(key);

        if (ps == null || ps.isClosed()) {
            // When " ( ? )" appears and " FROM " comes after it, each '?' in between is replaced
            // by a literal built from the leading inputs. Example: "SELECT ( ? ) FROM T WHERE C =
            // ?" with inputs {"A", 5} and types {CHAR, INTEGER} becomes "SELECT ( 'A' ) FROM T
            // WHERE C = ?", leaving input {5} with type {INTEGER}.
            int index = sqlStatement.indexOf(" ( ? )");
            if (index > -1) {
                int end = sqlStatement.indexOf(" FROM ");
                if (end > index) {
                    StringBuilder sb = new StringBuilder(sqlStatement);
                    String hostVar;
                    int iIndex = 0;
                    for (int i = index; i < end; i++) {
                        if (sb.charAt(i) == '?') {
                            // CHAR inputs here must be char arrays. Other types go through
                            // numericLiteral, which accepts only boxed numbers.
                            if (dataTypes[iIndex] == Types.CHAR) {
                                // Escape quotes so the value stays inside the literal
                                hostVar = "'" + String.valueOf((char[]) inputs[iIndex]).replace("'", "''") + "'";
                                sb.replace(i, i + 1, hostVar);
                            } else {
                                hostVar = numericLiteral(inputs[iIndex]);
                                sb.replace(i, i + 1, hostVar);
                            }
                            // The "?" became the literal, so the FROM boundary moves by the
                            // literal's length less one, and the scan index past the literal.
                            // Without this, the loop would rescan the inserted text or stop short
                            // of later placeholders. The index also skips the character after the
                            // literal, which a "?" can never follow directly here.
                            i += hostVar.length();
                            end += hostVar.length() - 1;
                            iIndex++;
                        }
                    }
                    sqlStatement = sb.toString();
                    // The consumed leading inputs, types and null indicators are dropped, so what
                    // remains lines up with the placeholders left after FROM.
                    int[] newDataType = new int[inputs.length - iIndex];
                    Object[] newInputs = new Object[inputs.length - iIndex];
                    int j = 0;
                    for (int i = iIndex; i < inputs.length; i++) {
                        newDataType[j] = dataTypes[i];
                        newInputs[j++] = inputs[i];
                    }
                    inputs = newInputs;
                    dataTypes = newDataType;
                    // The statement text now embeds input values while the key does not, so a
                    // cached copy would be replayed with old values on the next call. The
                    // statement is kept only as prevPs instead.
                    cache = false;
                    if (nullInd != null) {
                        nullInd = Arrays.copyOfRange(nullInd, iIndex, nullInd.length);
                    }
                }
            }
            // Insensitive scroll takes precedence when both options are set. Both branches ask for
            // CONCUR_UPDATABLE and differ only in scroll sensitivity.
            if (sqlOptions.isInsensitiveScroll()) {
                ps = this.getConnection(db2Dto).prepareStatement(sqlStatement, ResultSet.TYPE_SCROLL_INSENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
            } else if (sqlOptions.isUpdatable()) {
                ps = this.getConnection(db2Dto).prepareStatement(sqlStatement, ResultSet.TYPE_SCROLL_SENSITIVE,
                        ResultSet.CONCUR_UPDATABLE);
            } else {
                ps = this.getConnection(db2Dto).prepareStatement(sqlStatement);
            }
            if (cache)
                sqlMap.put(key, ps);
        }
        String metaData = SpringContextHandler.getValue("cf.sqlMetaDataLookup.enabled").trim();
        // Only the value true, in any case, turns on BETWEEN trimming. Trimming runs on every
        // call, cached or not, and may shorten char array inputs in place before they are bound.
        if (!metaData.isEmpty() && metaData.equalsIgnoreCase("true")) {
            trimEdgesBetween(inputs, dataTypes, sqlStatement);
        }
        if (inputs != null && dataTypes != null) {
            // With null indicators the four-argument setInput is used, which binds SQL NULL for an
            // indicator of -1. Without them every input is bound as a value.
            if (nullInd != null) {
                this.setInput(ps, inputs, nullInd, dataTypes);
            } else if (inputs != null && dataTypes != null) {
                this.setInput(ps, inputs, dataTypes);
            }
        }
        ResultSet result = ps.executeQuery();
        // The uncached statement left by the previous such query is closed only now, after this
        // one has executed, so a thread keeps at most one of them open. Closing it also closes the
        // result set it produced earlier.
        if (!cache) {
            if (db2Dto.getPrevPs() != null) {
                db2Dto.getPrevPs().close();
            }
            db2Dto.setPrevPs(ps);
        }
        if (result != null) {
            // closeCursor finds the statement by the result set's hash code, so it must be given
            // the same ResultSet object that was returned here.
            db2Dto.getPreparedStatementMap().put(result.hashCode(), ps);
        }
        return result;
    }

    /**
     * Boxed numbers are rendered with String.valueOf. A BigDecimal of 1.50 gives 1.50 and a Double
     * of 1e10 gives 1.0E10; null or any other type throws SQLException.
     */
    private static String numericLiteral(Object value) throws SQLException {
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte
                || value instanceof BigDecimal || value instanceof java.math.BigInteger
                || value instanceof Double || value instanceof Float) {
            return String.valueOf(value);
        }
        throw new SQLException("Unsupported host variable value for a numeric column: "
                + (value == null ? "null" : value.getClass().getName()));
    }

    private void adjustInputForBetweenClause(Object[] inputs, int placeholderCount, String tableName, String column) {
        // The column's size is found in cached metadata by exact name. Both BETWEEN bounds, the
        // input at placeholderCount and the one after it, are cut to that size when they are
        // longer char arrays. Example: size 5 turns the bound ABCDEFG into ABCDE. With no metadata
        // or no matching column the inputs are left unchanged.
        SqlMetaData sqlMd = metaMap.get(tableName);
        Integer maxLength = null;
        if (sqlMd != null) {
            List<String> columnNames = sqlMd.getColumnName();
            List<String> columnSizes = sqlMd.getColumnSize();
            for (int j = 0; j < columnNames.size(); j++) {
                if (columnNames.get(j).equals(column)) {
                    maxLength = Integer.parseInt(columnSizes.get(j));
                    break;
                }
            }
        }
        if (maxLength != null) {
            for (int i = placeholderCount; i < placeholderCount + 2; i++) {
                Object obj = inputs[i];
                if (obj instanceof char[] retrievedArray && retrievedArray.length > maxLength) {
                    char[] trimmedArray = Arrays.copyOfRange(retrievedArray, 0, maxLength);
                    inputs[i] = trimmedArray;
                    logger.info("Data exceeds column length. Adjusted input for table {}, column {} to fit the maximum length.", tableName, column);
                }
            }
        }
    }


    /*
     Using SqlMetaData, truncates CHAR inputs of a BETWEEN clause that exceed
     the column's maximum length.
    */
    public void trimEdgesBetween(Object[] inputs, int[] dataTypes, String sqlStatement) {
        try {
            // The table is the first token after FROM, uppercased, and is split into schema and
            // table only when it has exactly one dot. Any exception, such as an index past the end
            // of short inputs or types, is logged, and the inputs keep whatever changes were
            // already made.
            String tableName = this.extractKeywordValue(sqlStatement, "FROM");
            String schemaName = null;
            if (tableName.contains(".")) {
                String[] tbl = tableName.split("\\.");
                if (tbl.length == 2) {
                    schemaName = tbl[0];
                    tableName = tbl[1];
                }
            }
            // Metadata is loaded before the checks below, so a statement without WHERE or BETWEEN
            // still caches its table's columns.
            loadTableMetadataIfAbsent(tableName, schemaName);
            if (metaMap.isEmpty() || !metaMap.containsKey(tableName) || !sqlStatement.contains("WHERE") || !sqlStatement.contains("BETWEEN")) {
                return;
            }
            // Only the first token after WHERE is taken as the column: "WHERE COL1 BETWEEN ? AND
            // ?" gives COL1.
            String column = this.extractKeywordValue(sqlStatement, "WHERE");
            if (!metaMap.isEmpty()) {
                int betweenPos = sqlStatement.toUpperCase().indexOf("BETWEEN");
                if (betweenPos != -1) {
                    // Count how many placeholders exist before this BETWEEN clause
                    int placeholderCount = countPlaceholders(sqlStatement.substring(0, betweenPos));
                    if (placeholderCount > -1 && dataTypes[placeholderCount] == Types.CHAR) {
                        adjustInputForBetweenClause(inputs, placeholderCount, tableName, column);
                    }
                }
            }
        } catch (Exception e) {
            logger.warn("Could not process trimming. Falling back to the original process. Possible -302 SQL error");
        }
    }
    /*
    Load table metadata into a map for future usage.
     */
    private void loadTableMetadataIfAbsent(String tableName, String schemaName) throws SQLException {
        // Column metadata is queried only for a table not yet cached, and a null schema lets any
        // schema match. A table that returns no columns is not cached, so it is queried again on
        // the next call. The connection is read from the DTO directly, so it must already be open.
        if (!metaMap.containsKey(tableName)) {
            DbBaseDto db2Dto = db2BaseDto();
            DatabaseMetaData dbMetaData = db2Dto.getConnection().getMetaData();
            // Query column metadata of the table
            ResultSet rs = dbMetaData.getColumns(null, schemaName, tableName, null);
            SqlMetaData sqlObj = new SqlMetaData();
            List<String> columns = new ArrayList<>();
            List<String> columnSizes = new ArrayList<>();
            List<String> dataTypes = new ArrayList<>();
            while (rs.next()) {
                columns.add(rs.getString("COLUMN_NAME"));
                columnSizes.add(rs.getString("COLUMN_SIZE"));
                dataTypes.add(rs.getString("DATA_TYPE"));
            }
            if (!columns.isEmpty()) {
                sqlObj.setColumnName(columns);
                sqlObj.setColumnSize(columnSizes);
                sqlObj.setDataType(dataTypes);
                metaMap.put(tableName, sqlObj);
            }
        }
    }

    /*
       Count the placeholders
     */
    private int countPlaceholders(String sql) {
        // Every '?' character is counted, including any inside quoted literals.
        int count = 0;
        for (int i = 0; i < sql.length(); i++) {
            if (sql.charAt(i) == '?') {
                count++;
            }
        }
        return count;
    }

    /*
      Extracts the value that appears after a given SQL keyword (e.g., "WHERE").
     */
    private String extractKeywordValue(String sql, String keyword) {
        // SQL and keyword are uppercased and split on whitespace, so only whole tokens match:
        // "select a from t1 where" with FROM gives T1. An empty string is returned when the
        // keyword is absent or is the last token.
        sql = sql.trim().toUpperCase();
        String[] tokens = sql.split("\\s+");
        int keywordIndex = -1;
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].equals(keyword.toUpperCase())) {
                keywordIndex = i;
                break;
            }
        }
        return (keywordIndex != -1 && tokens.length > keywordIndex + 1) ? tokens[keywordIndex + 1] : "";
    }

    @Override
    public SqlOptionBuilder startQuery(int sqlNumber, char[] progName) {
        // The builder is bound to this module with only the statement number and program name set;
        // SQL, inputs and the other options are left unset.
        SqlOptionBuilder sqlOptions = new SqlOptionBuilder();
        sqlOptions.setSqlNumber(sqlNumber);
        sqlOptions.setProgName(progName);
        sqlOptions.setSqlModule(this);

        return sqlOptions;

    }

    @Override
    public void executeBatchInsert(int sqlNumber, char[] sql, char[] progName, Object[] inputs, short[] nulls,
            int[] dataTypes) throws CFException, SQLException {
        // Wraps the arguments with the insensitive-scroll flag off.
        this.executeBatchInsert(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, nulls, dataTypes, false));
    }

    @Override
    public void executeBatchInsert(SqlOptionBuilder sqlOptions) throws CFException, SQLException {
        // Null SQL returns before the update counter is touched. Inputs are column-wise: each
        // entry except the last is an ArrayList with one value per row, and the last entry is the
        // row count as a Short, Long or Integer. dataTypes has a matching trailing entry, which is
        // dropped. Example: inputs {[1,2,3], [a,b,c], 2} send two rows, (1,a) and (2,b).
        if (sqlOptions.getSql() == null) {
            return;
        }
        DbBaseDto db2Dto = db2BaseDto();
        db2Dto.incrementAndGetUpdateCount();

        String sqlStatement = new String(sqlOptions.getSql());
        String programName = new String(sqlOptions.getProgName());
        String key = programName + "_" + sqlStatement.hashCode() + sqlOptions.getSqlNumber();
        Object[] inputs = sqlOptions.getInputs();
        int[] dataTypes = sqlOptions.getDataTypes();
        short[] nulls = sqlOptions.getNullInd();

        this.updateQualifier(programName);
        PreparedStatement stmt = db2Dto.getSqlMapU().get(key);
        try {
            if (stmt == null || stmt.isClosed()) {
                // Text from the first "FOR " onward is cut off before preparing. For example,
                // "INSERT INTO T VALUES (?, ?) FOR 10 ROWS" is prepared as "INSERT INTO T VALUES
                // (?, ?) ".
                int index = sqlStatement.indexOf("FOR ");
                if (index > -1) {
                    stmt = this.getConnection(db2Dto).prepareStatement(sqlStatement.substring(0, index));
                } else {
                    stmt = this.getConnection(db2Dto).prepareStatement(sqlStatement);
                }
                db2Dto.getSqlMapU().put(key, stmt);
            }
            // The diagnostic is created once per thread and reset with init on each later batch,
            // so getRowsUpdated reports only the latest batch.
            if (db2Dto.getDbDiagnostic() == null) {
                db2Dto.setDbDiagnostic(new DBDiagnostic());
            } else {
                db2Dto.getDbDiagnostic().init();
            }

            if (inputs != null && inputs.length > 0) {
                ArrayList objectList = (ArrayList) inputs[0];
                // The first list's size is overwritten by the trailing count, so the count decides
                // how many rows are sent. A count larger than any list's size fails when that list
                // is read.
                int maxRows = objectList.size();
                int lastItem = inputs.length - 1;
                Object lastObject = inputs[lastItem];
                if (lastObject instanceof Short) {
                    maxRows = (short) inputs[lastItem];
                } else if (lastObject instanceof Long) {
                    maxRows = (int) (long) inputs[lastItem];
                } else {
                    maxRows = (int) inputs[lastItem];
                }
                int[] actualDataType = new int[dataTypes.length - 1];
                for (int j = 0; j < dataTypes.length - 1; j++) {
                    actualDataType[j] = dataTypes[j];
                }

                for (int i = 0; i < maxRows; i++) {
                    // Each row array has one spare trailing slot. The null-indicator path trims it
                    // to the type count, and the plain path binds only as many values as there are
                    // types. The same nulls array applies to every row.
                    Object[] oneInput = new Object[inputs.length];
                    for (int j = 0; j < inputs.length - 1; j++) {
                        Object o = inputs[j];
                        oneInput[j] = ((ArrayList) o).get(i);
                    }
                    if (nulls == null) {
                        setInput(stmt, oneInput, actualDataType);
                    } else {
                        setInput(stmt, Arrays.copyOf(oneInput, actualDataType.length), nulls, actualDataType);
                    }
                    stmt.addBatch();
                }
                try {
                    stmt.executeBatch();
                    // The row count is recorded only when the whole batch succeeds. On a batch
                    // failure the exception chain is logged and rethrown, and the diagnostic keeps
                    // the count from init.
                    db2Dto.getDbDiagnostic().setRowCount(maxRows);
                } catch (SQLException e) {
                    SQLException ex = e;
                    while (ex != null) {
                        logger.error("Error during batch insert: {}", ex.getMessage());
                        ex = ex.getNextException();
                    }
                    throw e;
                }
            }
        } catch (SQLException e) {
            // SQLExceptions pass through unchanged. Anything else, such as a cast failure on
            // malformed inputs, becomes a CFException that keeps only the message.
            throw e;
        } catch (Exception e) {
            throw new CFException(e.getMessage());
        }
    }

    @Override
    public void execute(int sqlNumber, char[] sql, char[] progName, Object[] inputs, int[] dataTypes) throws Exception {
        // Both overloads wrap their arguments in a builder; the first passes no null indicators.
        this.execute(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, null, dataTypes, false));
    }

    @Override
    public void execute(int sqlNumber, char[] sql, char[] progName, Object[] inputs, short[] nulls, int[] dataTypes)
            throws Exception {
        this.execute(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, nulls, dataTypes, false));
    }

    @Override
    public void execute(SqlOptionBuilder sqlOptions) throws Exception {
        if (sqlOptions.getSql() == null) {
            return;
        }
        // Shares the update cache sqlMapU with executeUpdate and executeBatchInsert, so the same
        // program, SQL and number reuse one statement across all three. execute accepts statements
        // that return results or counts, and the outcome is not passed back.
        DbBaseDto db2Dto = db2BaseDto();
        String sqlStatement = new String(sqlOptions.getSql());
        String programName = new String(sqlOptions.getProgName());
        String key = programName + "_" + sqlStatement.hashCode() + sqlOptions.getSqlNumber();
        db2Dto.incrementAndGetUpdateCount();

        this.updateQualifier(programName);
        PreparedStatement stmt = db2Dto.getSqlMapU().get(key);
        if (stmt == null || stmt.isClosed()) {
            stmt = this.getConnection(db2Dto).prepareStatement(sqlStatement);
            db2Dto.getSqlMapU().put(key, stmt);
        }
        short[] nullInd = sqlOptions.getNullInd();
        Object[] inputs = sqlOptions.getInputs();
        int[] dataTypes = sqlOptions.getDataTypes();
        if (inputs != null && dataTypes != null) {
            if (nullInd == null) {
                this.setInput(stmt, sqlOptions.getInputs(), sqlOptions.getDataTypes());
            } else {
                this.setInput(stmt, sqlOptions.getInputs(), nullInd, sqlOptions.getDataTypes());
            }
        }
        stmt.execute();
    }

    @Override
    public int executeUpdate(int sqlNumber, char[] sql, char[] progName, Object[] inputs, int[] dataTypes)
            throws Exception {
        return this.executeUpdate(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, null, dataTypes, false));
    }

    @Override
    public int executeUpdate(int sqlNumber, char[] sql, char[] progName, Object[] inputs, short[] nulls, int[] dataTypes)
            throws Exception {
        return this.executeUpdate(SqlOptionBuilder.getNew(sqlNumber, sql, progName, inputs, nulls, dataTypes, false));
    }

    @Override
    public int executeUpdate(SqlOptionBuilder sqlOptions) throws Exception {
        // Null SQL returns -1 without counting. Otherwise the driver's update count is returned,
        // after the same cache, schema and binding steps as execute.
        if (sqlOptions.getSql() == null) {
            return -1;
        }
        DbBaseDto db2Dto = db2BaseDto();
        String sqlStatement = new String(sqlOptions.getSql());
        String programName = new String(sqlOptions.getProgName());
        String key = programName + "_" + sqlStatement.hashCode() + sqlOptions.getSqlNumber();

        db2Dto.incrementAndGetUpdateCount();

        this.updateQualifier(programName);
        PreparedStatement stmt = db2Dto.getSqlMapU().get(key);
        if (stmt == null || stmt.isClosed()) {
            stmt = this.getConnection(db2Dto).prepareStatement(sqlStatement);
            db2Dto.getSqlMapU().put(key, stmt);
        }
        Object[] inputs = sqlOptions.getInputs();
        int[] dataTypes = sqlOptions.getDataTypes();
        if (inputs != null && dataTypes != null) {
            if (sqlOptions.getNullInd() == null) {
                this.setInput(stmt, inputs, dataTypes);
            } else {
                this.setInput(stmt, inputs, sqlOptions.getNullInd(), dataTypes);
            }
        }
        return stmt.executeUpdate();
    }

    public void setCurrentSqlId(char[] sqlId) throws SQLException, CFException {
        // The id is recorded on the DTO and written into the connection's field by reflection, and
        // then the connection is reconfigured with the override property. Reflection failures
        // become CFException; driver errors raised while reconfiguring surface as SQLException.
        DbBaseDto db2Dto = db2BaseDto();
        db2Dto.setCurrentSqlId(String.valueOf(sqlId));
        DB2Connection db2Connection = (DB2Connection) this.getConnection(db2Dto);

        Properties properties = new Properties();
        properties.put("db2.jcc.override." + JCC_SQLID_QUALIFIER, db2Dto.getCurrentSqlId());

        try {
            Field field = db2Connection.getClass().getSuperclass().getDeclaredField(DB2_SQLID_QUALIFIER);
            field.setAccessible(true);
            field.set(db2Connection, db2Dto.getCurrentSqlId());

            db2Connection.reconfigureDB2Connection(properties);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new CFException(String.format("Unable to set current sqlId, %s", e));
        }
    }

    @Override
    public char[] getCurrentSqlId() throws SQLException, CFException {
        // The value is re-derived on every call and stored back on the DTO.
        DbBaseDto db2Dto = db2BaseDto();
        DB2Connection db2Connection = (DB2Connection) this.getConnection(db2Dto);
        db2Dto.setCurrentSqlId(retrieveCurrentSqlIdValue(db2Connection, db2Dto));
        return db2Dto.getCurrentSqlId().toCharArray();
    }

    private String retrieveCurrentSqlIdValue(DB2Connection db2Connection, DbBaseDto db2Dto)
            throws SQLException, CFException {
        try {
            // Three sources are tried in order: the driver's special-register property, then the
            // value last stored on the DTO, then the field read by reflection. Spring's
            // StringUtils.isEmpty treats null and "" alike, so an empty value moves on to the next
            // source.
            Properties prop = db2Connection.getJccSpecialRegisterProperties();

            if (prop.containsKey(JCC_SQLID_QUALIFIER)) {
                String sqlIdFromJcc = prop.getProperty(JCC_SQLID_QUALIFIER);

                if (Boolean.TRUE.equals(!StringUtils.isEmpty(sqlIdFromJcc))) {
                    return sqlIdFromJcc;
                }
            }

            if (Boolean.TRUE.equals(!StringUtils.isEmpty(db2Dto.getCurrentSqlId()))) {
                return db2Dto.getCurrentSqlId();
            }

            Field field = db2Connection.getClass().getSuperclass().getDeclaredField(DB2_SQLID_QUALIFIER);
            field.setAccessible(true);
            return String.valueOf(field.get(db2Connection));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new CFException(String.format("Unable to get current sqlId, %s", e));
        }
    }

    @Override
    public void commit() throws Exception {
        try {
            // Commits this thread's connection, opening one first if needed. SQLExceptions are
            // rethrown as they are and other failures are wrapped; rollback below follows the same
            // pattern.
            this.getConnection(db2BaseDto()).commit();
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new CFException(e.getMessage());
        }
    }

    @Override
    public void rollback() throws Exception {
        try {
            this.getConnection(db2BaseDto()).rollback();
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new CFException(e.getMessage());
        }
    }

    private void closeCachedCursors() {
        // Every statement in both per-thread caches is closed. A failure on one is logged and the
        // loop goes on, and afterwards both maps are emptied.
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
        // Closes the result set and, when it came from queryForList, its statement as well,
        // removing the mapping. For a statement that is also cached, this close makes the next
        // call with that key prepare it again through the isClosed check.
        if (resultSet != null) {
            DbBaseDto db2Dto = db2BaseDto();
            int hashCode = resultSet.hashCode();
            resultSet.close();
            if (db2Dto.getPreparedStatementMap().containsKey(hashCode)) {
                db2Dto.getPreparedStatementMap().get(hashCode).close();
                db2Dto.getPreparedStatementMap().remove(hashCode);
            }
        }

    }

    @Override
    public void close() throws Exception {
        try {
            // This closes the thread's connection directly and drops it from the DTO.
            DbBaseDto db2Dto = db2BaseDto();
            this.getConnection(db2Dto).close();
            db2Dto.setConnection(null);
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new CFException(e.getMessage());
        }
    }

    @Override
    public char[] getCurrentTimestamp() throws CFException {
        long currentTimeMillis = 0;
        DbBaseDto db2Dto = db2BaseDto();
        // The local clock is shifted by the offset measured once against the database and then
        // formatted. An empty result means the sequence ran out within one millisecond, so the
        // method sleeps 1 ms and tries again. If the sleep is interrupted, the empty string is
        // padded to 26 zeros and returned.
        if (!db2Dto.isDiffCalculated()) {
            calculateTimeDiff();
        }
        currentTimeMillis = System.currentTimeMillis() - db2Dto.getTimeDiff();
        String t = getAccurateTimeStamp(currentTimeMillis);
        if (t.isEmpty()) {
            try {
                Thread.sleep(1);
                return this.getCurrentTimestamp();
            } catch (InterruptedException e) {
                // ignore
            }
        }
        // For four-digit years the formatter already gives 26 characters, so padding only affects
        // shorter output such as the empty string.
        while (t.length() < 26) {
            t += "0";

        }
        return t.toCharArray();
    }

    @Override
    public char[] getCurrentTime() throws CFException {
        DbBaseDto db2Dto = db2BaseDto();
        // Produces HH.mm.ss from the shifted clock: hour 9, minute 5 and second 7 give 09.05.07.
        long currentTimeMillis = System.currentTimeMillis();
        // check if time diff is set, if not call calculateTimeDiff
        if (!db2Dto.isDiffCalculated()) {
            calculateTimeDiff();
        }
        currentTimeMillis -= db2Dto.getTimeDiff();
        String t = getDb2TimeString(currentTimeMillis);
        return t.toCharArray();
    }

    @Override
    public char[] getCurrentDate() throws CFException {
        DbBaseDto db2Dto = db2BaseDto();
        // Produces year, month and day joined by '-', with month and day padded to two digits:
        // month 3 and day 4 end in -03-04.
        long currentTimeMillis = System.currentTimeMillis();
        // check if time diff is set, if not call calculateTimeDiff
        if (!db2Dto.isDiffCalculated()) {
            calculateTimeDiff();
        }
        currentTimeMillis -= db2Dto.getTimeDiff();
        String t = getDb2DateString(currentTimeMillis);
        return t.toCharArray();
    }

    @Override
    public void calculateTimeDiff() throws CFException {
        DbBaseDto db2Dto = db2BaseDto();
        // Stores local time minus the database's CURRENT_TIMESTAMP, measured once per thread DTO.
        // Local time is read after the query returns, so the offset includes the query's latency.
        // Example: local 1000500 and database 1000000 give 500, which later readings subtract. A
        // SQL failure is logged and still marks the offset as calculated, so no retry happens for
        // this DTO.
        if (!db2Dto.isDiffCalculated()) {
            try {
                db2Dto.setTimeStmt(this.getConnection(db2Dto)
                        .prepareStatement("SELECT CURRENT_TIMESTAMP FROM SYSIBM.SYSDUMMY1"));
                ResultSet rs = db2Dto.getTimeStmt().executeQuery();
                rs.next();
                long currentTimeMillis = System.currentTimeMillis();
                long db2millis = 0;
                Timestamp timestamp = rs.getTimestamp(1);
                db2millis = timestamp.getTime();
                rs.close();
                db2Dto.setTimeDiff(currentTimeMillis - db2millis);
            } catch (SQLException e) {
                logger.error("SQL Exception during getting current timestamp : {} ", e.getMessage());
            }
            db2Dto.setDiffCalculated(true);
        }
    }

    /**
     * Besides formatting, this moves the shared per-thread sequence: it resets to 0 on a new
     * millisecond and steps up on a repeated one. It also records the millisecond, which changes
     * the sequence getAccurateTimeStamp produces next.
     */
    private String getDb2TimeString(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        DbBaseDto db2Dto = db2BaseDto();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        // roll sequence number if needed

        if (timeStamp != db2Dto.getPrevMillis()) {
            // initialize new sequence number
            db2Dto.setTimeSeq(0);
        } else {
            db2Dto.setTimeSeq(db2Dto.getTimeSeq() + 1);
        }
        db2Dto.setPrevMillis(timeStamp);

        String sHour = pad(String.valueOf(hour), 2);
        String sMin = pad(String.valueOf(min), 2);
        String sSec = pad(String.valueOf(sec), 2);

        return sHour + "." + sMin + "." + sSec;
    }

    /**
     * Moves the sequence like getDb2TimeString but does not record prevMillis. Padding to two
     * digits leaves a four-digit year unchanged.
     */
    private String getDb2DateString(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        DbBaseDto db2Dto = db2BaseDto();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // roll sequence number if needed

        if (timeStamp != db2Dto.getPrevMillis()) {
            // initialize new sequence number
            db2Dto.setTimeSeq(0);
        } else {
            db2Dto.setTimeSeq(db2Dto.getTimeSeq() + 1);
        }

        String sYear = pad(String.valueOf(year), 2);
        String sMonth = pad(String.valueOf(month), 2);
        String sDay = pad(String.valueOf(day), 2);
        return sYear + "-" + sMonth + "-" + sDay;
    }

    /**
     * Builds yyyy-MM-dd-HH.mm.ss followed by three millisecond digits and a three-digit sequence,
     * so calls within the same millisecond still differ. Example: millisecond 45 on the third call
     * within it gives a fraction of 045002. Sequences 0 through 998 are usable; the next repeat
     * returns empty and leaves prevMillis alone, so the caller waits for a new millisecond.
     */
    private String getAccurateTimeStamp(long timeStamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        DbBaseDto db2Dto = db2BaseDto();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);
        int millis = calendar.get(Calendar.MILLISECOND);

        if (timeStamp != db2Dto.getPrevMillis()) {
            // initialize new sequence number
            db2Dto.setTimeSeq(0);
        } else {
            db2Dto.setTimeSeq(db2Dto.getTimeSeq() + 1);
            // roll sequence number if needed
            if (db2Dto.getTimeSeq() > 998) {
                db2Dto.setTimeSeq(1);
                return "";
            }
        }
        db2Dto.setPrevPrevMillis(db2Dto.getPrevMillis());
        db2Dto.setPrevMillis(timeStamp);

        String smilli = "" + millis;
        while (smilli.length() < 3) {
            smilli = "0" + smilli;
        }

        String stseq = "" + db2Dto.getTimeSeq();
        while (stseq.length() < 3) {
            stseq = "0" + stseq;
        }

        smilli += stseq;
        String syear = year + "-";
        String smonth, sday, shour, smin, ssec;

        if (month < 10) {
            smonth = "0" + month + "-";
        } else {
            smonth = month + "-";
        }

        if (day < 10) {
            sday = "0" + day + "-";
        } else {
            sday = day + "-";
        }

        if (hour < 10) {
            shour = "0" + hour + ".";
        } else {
            shour = hour + ".";
        }

        if (min < 10) {
            smin = "0" + min + ".";
        } else {
            smin = min + ".";
        }

        if (sec < 10) {
            ssec = "0" + sec + ".";
        } else {
            ssec = sec + ".";
        }

        return syear + smonth + sday + shour + smin + ssec + smilli;
    }

    private void setInput(PreparedStatement stmt, Object[] inputs, short[] nulls, int[] dataTypes) throws SQLException {
        // Binds by JDBC type code to 1-based parameters, looping over inputs, so nulls and
        // dataTypes must be at least as long. An indicator of -1 binds SQL NULL for every listed
        // type except BINARY, which is always bound as bytes. Types not listed are skipped and
        // leave their parameter unbound.
        for (int i = 0; i < inputs.length; i++) {
            switch (dataTypes[i]) {
                case Types.BINARY: {
                    char[] charArray = (char[]) inputs[i];
                    stmt.setBytes(i + 1, com.mibedex.app.data.Field.convertChar2EbcdicBytes(charArray));
                    break;
                }
                case Types.CHAR:
                    if (nulls[i] == -1) {
                        stmt.setNull(i + 1, dataTypes[i]);
                    } else {
                        char[] charArray = null;
                        // A Field input is read as a length-prefixed value: the short at its start
                        // offset gives the length, and the text starts two characters in. Example:
                        // length 3 followed by ABC binds ABC instead of the whole field.
                        if (inputs[i] instanceof com.mibedex.app.data.Field) {
                            com.mibedex.app.data.Field f = (com.mibedex.app.data.Field) inputs[i];
                            int start = f.serializedAttribute.startOffset;
                            int len = f.getShort(start);
                            charArray = new char[len];
                            System.arraycopy(f.toCharArray(), /* offset */2, charArray, /* start */0, len);
                        } else {
                            charArray = (char[]) inputs[i];
                        }
                        // A leading 0xFF character marks the array as raw bytes. Each char is
                        // narrowed to its low byte and the whole array, 0xFF included, is decoded
                        // with cp1047. If that charset is unavailable the exception is swallowed
                        // and the parameter is left unbound.
                        if (charArray[0] == 0xFF) {
                            byte[] byteArray = new byte[charArray.length];

                            for (int b = 0; b < charArray.length; b++) {
                                byteArray[b] = (byte) charArray[b];
                            }
                            try {
                                stmt.setString(i + 1, new String(byteArray, "cp1047"));
                            } catch (UnsupportedEncodingException e) {
                            }
                        } else {
                            stmt.setString(i + 1, new String(charArray));
                        }
                    }
                    break;
                case Types.VARCHAR:
                    if (nulls[i] == -1) {
                        stmt.setNull(i + 1, dataTypes[i]);
                    } else {

                        char[] charArray = null;
                        if (inputs[i] instanceof com.mibedex.app.data.Field) {
                            com.mibedex.app.data.Field f = (com.mibedex.app.data.Field) inputs[i];
                            int start = f.serializedAttribute.startOffset;
                            int len = f.getShort(start);
                            charArray = new char[len];
                            System.arraycopy(f.toCharArray(),/* offset */2, charArray, /* start */0, len);
                        } else {
                            charArray = (char[]) inputs[i];
                        }

                        if (charArray[0] == 0xFF) {
                            byte[] byteArray = new byte[charArray.length];

                            for (int b = 0; b < charArray.length; b++) {
                                byteArray[b] = (byte) charArray[b];
                            }
                            try {
                                stmt.setString(i + 1, new String(byteArray, "cp1047"));
                            } catch (UnsupportedEncodingException e) {
                            }
                        } else {
                            stmt.setString(i + 1, new String(charArray));
                        }

                    }
                    break;
                case Types.INTEGER:
                    if (nulls[i] == -1) {
                        stmt.setNull(i + 1, dataTypes[i]);
                    } else {
                        stmt.setInt(i + 1, (Integer) inputs[i]);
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

                case Types.DECIMAL:
                    if (nulls[i] == -1) {
                        stmt.setNull(i + 1, dataTypes[i]);
                    } else {
                        stmt.setBigDecimal(i + 1, (BigDecimal) inputs[i]);
                    }
                    break;
            }
        }
    }

    @Override
    public void setInput(PreparedStatement stmt, Object[] inputs, int[] dataTypes) throws SQLException {
        // Same bindings without null handling, looping over dataTypes. CHAR must be a char array
        // here, while VARCHAR also accepts a length-prefixed Field and never takes the cp1047 byte
        // path.
        for (int i = 0; i < dataTypes.length; i++) {
            switch (dataTypes[i]) {
                case Types.CHAR:
                    char[] charArray = (char[]) inputs[i];
                    if (charArray[0] == 0xFF) {
                        byte[] byteArray = new byte[charArray.length];
                        for (int b = 0; b < charArray.length; b++) {
                            byteArray[b] = (byte) charArray[b];
                        }
                        try {
                            stmt.setString(i + 1, new String(byteArray, "cp1047"));
                        } catch (UnsupportedEncodingException e) {
                        }
                    } else {
                        stmt.setString(i + 1, new String(charArray));
                    }
                    break;
                case Types.VARCHAR:
                    String s = "";
                    Object o = inputs[i];
                    char[] charArrayVarchar = null;
                    // A Field is read the same length-prefixed way as in the null-aware setInput:
                    // the short at its start offset gives the length, and the text starts at
                    // position 2.
                    if (inputs[i] instanceof com.mibedex.app.data.Field) {
                        com.mibedex.app.data.Field f = (com.mibedex.app.data.Field) inputs[i];
                        int start = f.serializedAttribute.startOffset;
                        int len = f.getShort(start);
                        charArrayVarchar = new char[len];
                        s = new String(f.toCharArray(),2, len);
                    } else {
                        s = new String((char[]) inputs[i]);
                    }
                    stmt.setString(i + 1, s);
                    break;
                case Types.DECIMAL:
                    stmt.setBigDecimal(i + 1, (BigDecimal) inputs[i]);
                    break;
                case Types.INTEGER:
                    stmt.setInt(i + 1, (Integer) inputs[i]);
                    break;
                case Types.SMALLINT:
                    stmt.setShort(i + 1, (Short) inputs[i]);
                    break;

                case Types.BIGINT:
                    stmt.setLong(i + 1, (Long) inputs[i]);
                    break;
                case Types.BINARY:
                    charArray = (char[]) inputs[i];
                    stmt.setBytes(i + 1, com.mibedex.app.data.Field.convertChar2EbcdicBytes(charArray));
                    break;
            }
        }
    }

    @Override
    public void setOutput(CallableStatement cs, int... dataTypes) throws SQLException {
        // Registers out parameters 1 to n in the order the types are given.
        for (int i = 0; i < dataTypes.length; i++) {
            cs.registerOutParameter(i + 1, dataTypes[i]);
        }
    }

    public static char[] getString(Object resultObj) {
        // Strings pass through. Timestamps become 26 characters with '-' and '.' separators, and
        // Times have ':' replaced by '.', so 10:15:30 becomes 10.15.30. Anything else uses
        // toString.
        char[] charArray = resultObj.toString().toCharArray();
        if (resultObj instanceof String) {
            return charArray;
        } else if (resultObj instanceof java.sql.Timestamp) {
            return Db2Base.formatTimeStamp(charArray);
        } else if (resultObj instanceof java.sql.Time) {
            int charLength = charArray.length;
            for (int i = 0; i < charLength; i++) {
                if (charArray[i] == ':') {
                    charArray[i] = '.';
                }
            }
        }
        return charArray;
    }

    /**
     * Converts a result value to its DB2 string form. Timestamps are padded to
     * 26 characters.
     *
     * @param resultObj
     * @return
     */
    public static char[] getString_old(Object resultObj) {
        if (resultObj instanceof String) {
            return ((String) resultObj).toCharArray();
        }
        // For a Timestamp whose toString ends in ".5", the space becomes '-' and the colons become
        // '.', and zeros are appended up to 26 characters, so the fraction reads .500000.
        String str = resultObj.toString();
        if (resultObj instanceof java.sql.Timestamp) {
            str = str.replace(' ', '-');
            str = str.replace(":", ".");
            while (str.length() < 26) {
                str += "0";
            }
        } else if (resultObj instanceof java.sql.Time) {
            str = str.replace(":", ".");
        }
        return str.toCharArray();
    }

    @Override
    public char[] getCurrentUser() {
        // Both methods return a single blank character without asking the database.
        return new char[] { 0x20 };
    }

    @Override
    public char[] getCurrentServer() {
        return new char[] { 0x20 };
    }

    @Override
    public char[] getCurrentSchema() throws SQLException, CFException {
        // Asks the connection for the schema rather than reading the value recorded on the DTO.
        return this.getConnection(db2BaseDto()).getSchema().toCharArray();
    }

    @Override
    public DBDiagnostic getDiagnostics() {
        // The diagnostic exists only after executeBatchInsert or setDiagnostics has set one on
        // this thread; the row-count and SQLCODE getters below read it.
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

    @Override
    public void sqljPrepare(String sql, String cursor) {

    }

    @Override
    public void sqlPrepare(String sql, String statementName, char[] progName) throws SQLException {
        // Prepares dynamic SQL into the query cache sqlMap under the program name followed
        // directly by the statement name. A statement already stored under that key is closed
        // first, with close errors ignored; other failures are logged, and non-SQL ones become
        // SQLException.
        DbBaseDto db2Dto = db2BaseDto();
        HashMap<String, PreparedStatement> sqlMap = db2Dto.getSqlMap();
        PreparedStatement stmt = null;
        try {
            stmt = this.getConnection(db2Dto).prepareStatement(sql);
            String key = new String(progName) + statementName;
            if (sqlMap.containsKey(key)) {
                PreparedStatement oldStmt = sqlMap.get(key);
                try {
                    oldStmt.close();
                } catch (Exception e) {
                    // ignore
                }
            }
            sqlMap.put(key, stmt);
        } catch (SQLException e) {
            logger.error("SqlException : ", e);
            throw e;
        } catch (Exception e) {
            logger.error("Exception : ", e);
            throw new SQLException(e.getMessage());
        }
    }

    @Override
    public ResultSet sqljOpen(String cursor) {

        return null;
    }

    @Override
    public ResultSet sqlOpen(String statementName, char[] progName, com.mibedex.app.data.Field sqlda)
            throws SQLException {
        // Runs a statement registered by sqlPrepare, binding its inputs from the SQLDA field. A
        // name that was never prepared leaves stmt null, and the resulting error comes back as a
        // SQLException from the general catch.
        DbBaseDto db2Dto = db2BaseDto();
        HashMap<String, PreparedStatement> sqlMap = db2Dto.getSqlMap();
        String key = new String(progName) + statementName;
        PreparedStatement stmt = sqlMap.get(key);
        try {
            this.setInput(sqlda, stmt);
            return stmt.executeQuery();
        } catch (SQLException e) {
            logger.error("SqlException : ", e);
            throw e;
        } catch (Exception e) {
            throw new SQLException(e.getMessage());
        }

    }

    public void setInput(com.mibedex.app.data.Field sqldaField, PreparedStatement stmt) throws SQLException {
        if (sqldaField == null) {
            return;
        }
        // The raw field is wrapped in a Sqlda view. For each variable in use, its data pointer is
        // resolved to a Field from globalCache and bound by its SQL type code. In each group the
        // first labels check the null indicator, bind SQL NULL and break on a null, and otherwise
        // fall through to the next label, which binds the value. Unlisted codes and zero or
        // unresolved pointers leave the parameter unbound.
        Sqlda sqlda = new Sqlda();
        sqlda.set(sqldaField);
        com.mibedex.app.data.Field inputField;
        // The number of parameters bound is taken from the SQLDA's sqld, the entries in use.
        int itemSize = sqlda.getSqld();
        for (int i = 0; i < itemSize; i++) {
            inputField = null;
            int dataPtr = sqlda.getSqlvar(i).getSqlvar1().getSqldata();
            if (dataPtr > 0) {
                inputField = getObject(dataPtr, globalCache);
            }
            int type = sqlda.getSqlvar(i).getSqlvar1().getSqltype();
            switch (type) {
                case 385:
                case 389:
                case 393:
                case 453:
                    if (isNull(i, sqlda, globalCache)) {
                        stmt.setNull(i + 1, Types.CHAR);
                        break;
                    }
                case 384:
                case 388:
                case 392:
                case 452:
                    if (inputField != null) {
                        stmt.setString(i + 1, inputField.toString());
                    }
                    break;

                case 449:
                    if (isNull(i, sqlda, globalCache)) {
                        stmt.setNull(i + 1, Types.CHAR);
                        break;
                    }
                // Bound as a length-prefixed value, the same way as a Field input for VARCHAR in
                // the other setInput methods.
                case 448:
                    if (inputField != null) {
                        char[] ch = inputField.toCharArray();
                        int len = inputField.getShort(inputField.serializedAttribute.startOffset);
                        char[] newCh = new char[len];
                        System.arraycopy(ch,/* offset */2, newCh, /* start */0, len);
                        stmt.setString(i + 1, new String(newCh));
                    }
                    break;
                case 485:
                    if (isNull(i, sqlda, globalCache)) {
                        stmt.setNull(i + 1, Types.CHAR);
                        break;
                    }
                case 484:
                    // The field's bytes are decoded as packed decimal and the decimal point is
                    // moved left by the scale. For example, packed digits 12345 with scale 2 bind
                    // 123.45.
                    if (inputField != null) {
                        byte[] b = inputField.getEbcdicBytes(inputField.serializedAttribute.startOffset,
                                inputField.length());
                        // The scale is the second byte of SQLLEN.
                        int scale = sqlda.getSqlvar(i).getSqlvar1().getSqllen() & 0xFF;
                        stmt.setBigDecimal(i + 1,
                                ByteUtil.getBigDecimalFromPackedD(b, 0, inputField.length()).movePointLeft(scale));
                    }
                    break;
                case 497:
                    if (isNull(i, sqlda, globalCache)) {
                        stmt.setNull(i + 1, Types.CHAR);
                        break;
                    }
                case 496:
                    // Binds a whole-number value; the next group binds a short read at the field's
                    // start offset.
                    if (inputField != null) {
                        stmt.setInt(i + 1, inputField.getInt());
                    }
                    break;

                case 501:
                case 972:
                    if (isNull(i, sqlda, globalCache)) {
                        stmt.setNull(i + 1, Types.CHAR);
                        break;
                    }
                case 500:
                    if (inputField != null) {
                        stmt.setShort(i + 1, inputField.getShort(inputField.serializedAttribute.startOffset));
                    }
                    break;

            }
            this.nop();
        }

    }

    private void nop() {
    }

    private boolean isNull(int i, Sqlda sqlda, GlobalCacheBean globalCache) {
        // Only an indicator of exactly -1 means null. A zero pointer means there is no indicator,
        // so the value counts as not null.
        int nullIndPtr = sqlda.getSqlvar(i).getSqlvar1().getSqlind();
        if (nullIndPtr > 0) {
            com.mibedex.app.data.Field nullsField = getObject(nullIndPtr, globalCache);
            int nullInd = nullsField.getShort(nullsField.serializedAttribute.startOffset);
            if (nullInd == -1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Since the original point of pointer is kept incrementing by 100_000 assuming
     * some random value greater than 100k is there, we need to subtract 100K and
     * get point of pointer.
     */
    private static int INTERVAL_100K = 100000;

    private com.mibedex.app.data.Field getObject(int ptr, GlobalCacheBean globalCache) {
        // A pointer encodes a list position and an offset: the index is ptr / 100000 - 1 and the
        // offset is what is left over. Example: 300050 gives index 2 and offset 50, returning
        // field 2 from position 50 to its end. An offset of 0, or one at or past the field's
        // length, returns the whole field; an index past the list returns null.
        List<com.mibedex.app.data.Field> fieldPointerMap = globalCache.getFieldPointerMap();
        int index = (ptr / INTERVAL_100K) - 1;
        if (index < fieldPointerMap.size()) {

            com.mibedex.app.data.Field f = fieldPointerMap.get(index);
            int offset = ptr - ((index + 1) * INTERVAL_100K);
            int fieldLength = f.length();
            if (offset > 0 && fieldLength > offset) {
                f = f.getField(offset, fieldLength - offset);
            }
            return f;
        }
        return null;
    }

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
    public void setCurrentSchema(char[] sqlId) throws SQLException, CFException {
        // The DTO is updated before the connection, so it already holds the new value if setSchema
        // throws. updateQualifier compares program qualifiers against this value.
        DbBaseDto db2Dto = db2BaseDto();
        db2Dto.setCurrentSchema(String.valueOf(sqlId));
        this.getConnection(db2Dto).setSchema(db2Dto.getCurrentSchema());
    }

    @Override
    public void setCollectionId(char[] collid) {

    }

    @Override
    public void setSQLJContext(char[] progName) throws CFException {

    }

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
    public java.sql.ResultSet queryForList(int sqlNumber, char[] progName, Object[] inputs, int[] dataTypes)
            throws Exception {
        return null;
    }

    @Override
    public java.sql.ResultSet queryForList(int sqlNumber, char[] progName, Object[] inputs, int[] dataTypes,
            boolean insensitiveScroll) throws Exception {
        return null;
    }

    @Deprecated
    public static char[] checkTimeString(Object resultObj, int timeFormat) {
        // Strings and Times are reformatted by formatTime according to timeFormat. Timestamps get
        // the DB2 separators and are padded to 26 characters, and other objects use toString.
        if (resultObj instanceof String) {
            String val = (String) resultObj;

            return Db2Base.formatTime(val, timeFormat);
        }
        String str = resultObj.toString();
        if (resultObj instanceof java.sql.Timestamp) {
            str = str.replace(' ', '-');
            str = str.replace(":", ".");
            while (str.length() < 26) {
                str += "0";
            }
        } else if (resultObj instanceof java.sql.Time) {
            String val = str;
            return Db2Base.formatTime(val, timeFormat);
        }
        return str.toCharArray();
    }

    @Deprecated
    private static char[] formatTime(String val, int timeFormat) {
        // Only values of at least 8 characters with colons at positions 2 and 5 are changed.
        // Format 2 gives hour and minute with a suffix and pads a single-digit hour with a space:
        // 14:05:00 gives " 2:05 PM" and 09:30:00 gives " 9:30 AM". Any other format splits on ':'
        // and left-pads the parts, so 14:05:00 gives 14.05.0000.
        char[] charArray = val.toCharArray();
        if (charArray.length < 8) {
            return charArray;
        }
        if (charArray[2] == ':' && charArray[5] == ':') {
            switch (timeFormat) {
                case 2:
                    int hh = -1;
                    try {
                        hh = Integer.parseInt(val.substring(0, 2));
                    } catch (Exception e) {
                        // ignore
                    }
                    if (hh > -1) {
                        String mmStr = val.substring(3, 5);
                        String hhStr = null;
                        String suffix = " AM";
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
                    }
                    break;
                default:// EUR HH.mm.ssnnnn
                    String[] vArray = val.split(":");
                    val = pad(vArray[0], 2) + "." + pad(vArray[1], 2) + "." + pad(vArray[2], 4);
                    break;
            }
            charArray = val.toCharArray();
        }
        return charArray;
    }

    public static char[] checkUSATimeFormat(Object resultObj) {
        // A fresh DTO is used only for its hour and suffix arrays. Input shaped HH:mm:ss becomes 8
        // characters, with minutes at positions 3 and 4 and the suffix at 5. Hours above 12 use
        // table entry hour minus 12 with get_pm, 12 uses entry 12 with get_pm, and lower hours use
        // their own entry with get_am. Timestamps go to formatTimeStamp.
        DbBaseDto dbBaseDto = new DbBaseDto();
        String val = resultObj.toString();
        char[] destArray;
        char[] charArray = val.toCharArray();
        if (resultObj instanceof String  || resultObj instanceof Time) {
            if (charArray.length < 8) {
                return charArray;
            }
            if (charArray[2] == ':' && charArray[5] == ':') {
                destArray = new char[8];
                int hour = Integer.parseInt(new String(Arrays.copyOfRange(charArray, 0, 2)));
                if (hour > -1) {
                    System.arraycopy(charArray, /*start src pos */3, destArray,/*start dest pos */3,/*len*/2);
                    destArray[2] = ':';
                    if (hour > 12) {
                        hour -= 12;
                        System.arraycopy(dbBaseDto.getHrArr()[hour], /*start src pos */0, destArray,/*start dest pos */0,/*len*/2);
                        System.arraycopy(dbBaseDto.get_pm(), /*start src pos */0, destArray,/*start dest pos */5,/*len*/3);
                    }else if(hour == 12){
                        System.arraycopy(dbBaseDto.getHrArr()[hour], /*start src pos */0, destArray,/*start dest pos */0,/*len*/2);
                        System.arraycopy(dbBaseDto.get_pm(), /*start src pos */0, destArray,/*start dest pos */5,/*len*/3);
                    }else {
                        System.arraycopy(dbBaseDto.getHrArr()[hour], /*start src pos */0, destArray,/*start dest pos */0,/*len*/2);
                        System.arraycopy(dbBaseDto.get_am(), /*start src pos */0, destArray,/*start dest pos */5,/*len*/3);
                    }
                } else {
                    return charArray;
                }
            } else {
                return charArray;
            }
        }else if(resultObj instanceof Timestamp){
            return formatTimeStamp(charArray);
        }else {
            return charArray;
        }
        return destArray;
    }

    private static char[] formatTimeStamp(char[] charArray){
        // Always yields exactly 26 characters: spaces become '-', colons become '.', and positions
        // past the source are '0', so longer sources are cut at 26. Example: a source ending in
        // 30.5 ends in 30.500000 after conversion.
        char[] formattedCharArray = new char[26];
        int srcLength = charArray.length;
        for (int i = 0; i < 26; i++) {
            if(i<srcLength){
                if (charArray[i] == ' ') {
                    formattedCharArray[i] = '-';
                } else if (charArray[i] == ':') {
                    formattedCharArray[i] = '.';
                } else {
                    formattedCharArray[i] = charArray[i];
                }
            }else {
                formattedCharArray[i] = '0';
            }
        }
        return formattedCharArray;
    }

    //For EUR time format
    public static char[] checkEURTimeFormat(Object resultObj){
        // EUR time output is the same as ISO output here.
        return checkISOTimeFormat(resultObj);
    }

    public static char[] checkISOTimeFormat(Object resultObj){
        // HH:mm:ss input becomes 10 characters: colons turn into '.', positions 6 and 7 are set to
        // '0' without consuming input, and the remaining input fills positions 8 and 9. Example:
        // 10:15:30 gives 10.15.0030. Timestamps go to formatTimeStamp, and other input is returned
        // as its characters.
        char[] destArray;
        String val = resultObj.toString();
        char[] charArray = val.toCharArray();
        if (resultObj instanceof String || resultObj instanceof Time) {
            if (charArray.length < 8) {
                return charArray;
            }
            if (charArray[2] == ':' && charArray[5] == ':') {
                destArray = new char[10];
                int charArrLength = charArray.length;
                int destArrLength = destArray.length;
                int counter = 0;
                for(int i=0;i<destArrLength;i++){
                    if(counter<charArrLength){
                        if(i==6 || i==7){
                            destArray[i] = '0';
                        }else {
                            if (charArray[counter] == ':') {
                                destArray[i] = '.';
                                counter++;
                            } else {
                                destArray[i] = charArray[counter];
                                counter++;
                            }
                        }
                    }
                }
                return destArray;
            } else  {
                return charArray;
            }
        } else  if (resultObj instanceof java.sql.Timestamp) {
            return formatTimeStamp(charArray);
        }else {
            return charArray;
        }
    }

    private static String pad(String string, int len) {
        // Left-pads with zeros up to len; longer strings are returned unchanged.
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
        // Dates are formatted while holding the lock on the shared formatter. Trimmed strings
        // shaped yyyy-MM-dd are rearranged by position into MM/dd/yyyy; anything shorter than 10
        // characters or otherwise shaped is returned as it is.
        if (resultObj instanceof java.sql.Date) {
            synchronized (usDateFormat) {
                return usDateFormat.format(resultObj).toCharArray();
            }
        }
        String dateString = resultObj.toString().trim();
        char[] charArray = dateString.toCharArray();
        if (charArray.length < 10) {
            return charArray;
        }
        if (charArray[4] == '-' && charArray[7] == '-') {
            char[] destArray = new char[10];
            System.arraycopy(charArray, /* start index */5, destArray, /* start index */0, 2);
            destArray[2] = '/';
            System.arraycopy(charArray, /* start index */8, destArray, /* start index */3, 2);
            destArray[5] = '/';
            System.arraycopy(charArray, /* start index */0, destArray, /* start index */6, 4);
            return destArray;

        }
        return charArray;
    }

    @Override
    @Deprecated
    public char[] checkEURDateString(Object resultObj) {
        // Same approach as the USA version, producing dd.MM.yyyy. Here the input string is not
        // trimmed first.
        if (resultObj instanceof java.sql.Date) {
            synchronized (eurDateFormat) {
                return eurDateFormat.format(resultObj).toCharArray();
            }
        }
        String dateString = resultObj.toString();
        char[] charArray = dateString.toCharArray();
        if (charArray.length < 10) {
            return charArray;
        }
        if (charArray[4] == '-' && charArray[7] == '-') {
            char[] destArray = new char[10];
            System.arraycopy(charArray, /* start index */8, destArray, /* start index */0, 2);
            destArray[2] = '.';
            System.arraycopy(charArray, /* start index */5, destArray, /* start index */3, 2);
            destArray[5] = '.';
            System.arraycopy(charArray, /* start index */0, destArray, /* start index */6, 4);
            return destArray;
        }
        return charArray;
    }

    @Override
    @Deprecated
    public char[] checkISODateString(Object resultObj) {
        // Dates use the ISO formatter under its lock; any other object is returned as its toString
        // characters.
        if (resultObj instanceof java.sql.Date) {
            synchronized (ISO_DATE_FORMAT) {
                return ISO_DATE_FORMAT.format(resultObj).toCharArray();
            }
        }
        return resultObj.toString().toCharArray();
    }

    @Override
    public char[] formatISOTime(String isoTime) {
        return isoTime.replace(":", ".").toCharArray();
    }


    @Deprecated
    public static char[] checkDateString(Object resultObj, int dateFormat) {
        // Dates get a new formatter on each call, chosen by dateFormat, and unknown values fall
        // back to ISO. Strings shaped yyyy-MM-dd whose year and month parse are rearranged into
        // the USA or EUR order. The day is everything from position 8, so trailing text is kept.
        // ISO, or a year or month that does not parse, leaves the string as it is.
        if (resultObj instanceof java.sql.Date) {
            DateFormat resultDate = null;
            switch (dateFormat) {
                case DATE_USA:
                    resultDate = new SimpleDateFormat("MM/dd/yyyy");
                    break;
                case DATE_EUR:
                    resultDate = new SimpleDateFormat("dd.MM.yyyy");
                    break;
                case DATE_ISO:
                default:
                    resultDate = new SimpleDateFormat("yyyy-MM-dd");
                    break;
            }
            return resultDate.format(resultObj).toCharArray();
        }
        if (resultObj instanceof String) {
            String val = (String) resultObj;
            char[] charArray = val.toCharArray();
            if (charArray.length < 10)
                return charArray;
            if (charArray[4] == '-' && charArray[7] == '-' && dateFormat != DATE_ISO) {
                int year = -1, mon = -1;
                try {
                    year = Integer.parseInt(val.substring(0, 4));
                    mon = Integer.parseInt(val.substring(5, 7));
                } catch (Exception e) {
                    // ignore
                }
                if (year > -1 && mon > -1) {
                    if (dateFormat == 2) {
                        String yearStr = val.substring(0, 4);
                        String month = val.substring(5, 7);
                        String day = val.substring(8);
                        val = month + "/" + day + "/" + yearStr;
                        charArray = val.toCharArray();
                    } else if (dateFormat == DATE_EUR) {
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

    public static char[] checkTimeStampString(Object resultObj) {
        // Timestamps always become the 26-character DB2 form. Strings and Times convert only when
        // they are 20 to 26 characters long with '-', ':' and '.' at the timestamp positions;
        // other input is returned unchanged.
        String str = resultObj.toString();
        char[] charArray = str.toCharArray();
        int arrLength = charArray.length;
        if (resultObj instanceof java.sql.Timestamp){
            return formatTimeStamp(charArray);
        }
        if (resultObj instanceof String || resultObj instanceof java.sql.Time) {
            if (arrLength > 19 && arrLength < 27 && charArray[4] == '-' && charArray[7] == '-' && charArray[13] == ':' && charArray[16] == ':'
                    && charArray[19] == '.') {
                return formatTimeStamp(charArray);
            }
        }
        return charArray;
    }

    public static char[] checkTimeStampString_old(Object resultObj) {
        // Strings and Times go through the shape check in formatTimeStamp(String); Timestamps are
        // converted and padded directly.
        if (resultObj instanceof String) {
            return formatTimeStamp((String) resultObj);
        }
        String str = resultObj.toString();
        if (resultObj instanceof java.sql.Timestamp) {
            str = str.replace(' ', '-');
            str = str.replace(":", ".");
            while (str.length() < 26) {
                str += "0";
            }
        } else if (resultObj instanceof java.sql.Time) {
            return formatTimeStamp(str);
        }

        return str.toCharArray();
    }

    private static char[] formatTimeStamp(String val) {
        // Applies the same shape test as checkTimeStampString before swapping separators and
        // padding with zeros to 26 characters.
        int vLen = val.length();
        if (vLen > 19 && vLen < 27 && val.charAt(4) == '-' && val.charAt(7) == '-' && val.charAt(13) == ':' && val.charAt(16) == ':'
                && val.charAt(19) == '.') {
            val = val.replace(' ', '-');
            val = val.replace(":", ".");
            while (val.length() < 26) {
                val += "0";
            }
        }
        return val.toCharArray();
    }

    /**
     * Helper method to prepare a dynamic SQL statement on the current connection
     *
     * @param sqlStatement
     * @return java.sql.PreparedStatement Object
     * @throws Exception
     */
    @Override
    public PreparedStatement runDynamicSql(String sqlStatement) throws Exception {
        // The statement is neither cached nor tracked by this class, so the caller owns it and
        // must close it.
        PreparedStatement ps = this.getConnection(db2BaseDto()).prepareStatement(sqlStatement);
        return ps;
    }

    @Override
    public int[] executeBatchOperation(String query, List<List<Object>> queryValues) throws CFException {
        // Each inner list is bound with setObject in order and added as one batch entry, and all
        // entries run in one executeBatch on the thread's connection with auto-commit off. On
        // BatchUpdateException the driver's per-row counts are returned; any other SQLException is
        // logged and the empty array is returned.
        int[] count = new int[0];
        try (PreparedStatement ps = this.getConnection(db2BaseDto()).prepareStatement(query,
                Statement.RETURN_GENERATED_KEYS)) {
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

    /**
     * Method to convert input object to respective big decimals
     *
     * @param object
     * @return
     */
    public static BigDecimal castToBigDecimal(Object object) {
        // Float and Double use the exact binary constructor, so 0.1f does not become exactly 0.1.
        // Any other type is cast: a BigDecimal or null passes through, and anything else throws
        // ClassCastException.
        if (object instanceof Integer) {
            return new BigDecimal((Integer)object);
        } else if (object instanceof Long) {
            return new BigDecimal((Long)object);
        } else if (object instanceof Float) {
            return new BigDecimal((Float)object);
        } else if (object instanceof Double) {
            return new BigDecimal((Double)object);
        } else if (object instanceof Short) {
            return new BigDecimal((Short)object);
        } else {
            return (BigDecimal)object;
        }
    }

    /**
     * Advances the ResultSet to see if there are any more rows left, mimicking
     * SQLCODE = 100 since JDBC does not provide SQLCODE info.
     *
     * @param resultSet
     * @return int SQLCode
     * @throws SQLException
     */
    public static int fillSQLCode(java.sql.ResultSet resultSet) throws SQLException {
        // Moves the cursor forward by one row, so the caller should read the current row afterward
        // instead of calling next again. A null result set or no further row gives 100; otherwise
        // 0.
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
     * Method to fill SQL code from the actual error message in DB2 SQLExceptions
     *
     * @param errorMsg
     * @return
     */
    public static int fillSQLCode(String errorMsg) {

        // Parses the integer between "SQLCODE=" and the next comma, so "SQLCODE=-530,
        // SQLSTATE=..." gives -530. Without a parseable code the default is kept and the whole
        // message is logged at info level, and a null message ends the same way through the empty
        // catch. SQLERRMC text is only logged at debug level, and not for the three listed codes.
        int sqCode = -904; // Initialized to unavail error
        try {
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
                if (endIndex > codeIndex && sqCode != -811 && sqCode != -204
                        && sqCode != -803) {
                    String eMsg = errorMsg.substring(codeIndex, endIndex);
                    logger.debug("JDBC Exception: SQLCODE= {} {} ", sqCode, eMsg);
                }
            }
        } catch (Exception e) {
        }
        if (sqCode == -904) {
            logger.info("JDBC Exception: SQLCODE= {} {} ", sqCode, errorMsg);
        }

        return sqCode;
    }

    public static CfSqlca getCfSqlca(SQLException e) {
        // Wraps the DB2 SQLCA when the exception comes from the DB2 driver and carries one.
        // Otherwise null is returned, as it is for exceptions from other drivers such as H2.
        if (e instanceof DB2Diagnosable) {
            DB2Sqlca db2Sqlca = ((DB2Diagnosable) e).getSqlca();
            if (db2Sqlca != null) {
                return new CfSqlca(db2Sqlca);
            }
        }
        return null;
    }

    @Override
    public Connection getConnection() {
        return null;
    }

}
