/*
 * Holds the mutable per-connection database state in one object: the JDBC connection, caches of
 * prepared statements, named savepoints, counters, timing values and schema and qualifier strings.
 * It contains no logic beyond plain accessors, three post-increment counters and fixed character
 * tables. The getters hand out the live maps and arrays rather than copies, so anything a caller
 * changes through them is seen by every other holder of this object. The setters only swap
 * references; nothing here closes a connection or a statement.
 */
package com.mibedex.app.dto;

import com.mibedex.app.dao.DBDiagnostic;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Savepoint;
import java.util.HashMap;
import java.util.Map;

public class DbBaseDto {
    
    /**
     * Statements cached by an integer key; HashMap accepts a null key, and putting a new statement
     * under an existing key replaces the old one without closing it.
     */
    protected Map<Integer, PreparedStatement> preparedStatementMap = new HashMap<>();
    /**
     * These counters start at zero and change only through their setters or the increment methods
     * below.
     */
    protected long fetchCount=0;
    protected long updateCount=0;
    protected long selectCount=0;
    protected int seq = 0;
    /**
     * Savepoints looked up by name; storing a second savepoint under the same name drops the
     * reference to the first.
     */
    protected HashMap<String,Savepoint> savepointMap = new HashMap<>();
    protected boolean diffCalculated = false;
    protected long timeDiff =0;
    protected PreparedStatement timeStmt = null;
    protected long prevMillis = 0;
    protected int timeSeq = 0;
    protected String dbQualifier = "";
	
    public Map<Integer, PreparedStatement> getPreparedStatementMap() {
		return preparedStatementMap;
	}
	public void setPreparedStatementMap(Map<Integer, PreparedStatement> preparedStatementMap) {
		this.preparedStatementMap = preparedStatementMap;
	}
	public long getFetchCount() {
		return fetchCount;
	}

	public void setFetchCount(long fetchCount) {
		this.fetchCount = fetchCount;
	}
	public long getUpdateCount() {
		return updateCount;
	}
	public void setUpdateCount(long updateCount) {
		this.updateCount = updateCount;
	}
	/**
	 * Post-increment: it returns the value held before the step, so with updateCount at 0 it
	 * returns 0 and leaves 1.
	 */
	public long incrementAndGetUpdateCount() {
		return updateCount++;
	}
    public long getSelectCount() {
        return selectCount;
    }
    /**
     * Same post-increment rule: with selectCount at 5, it returns 5 and leaves 6.
     */
    public long incrementAndGetSelect() {
        return selectCount++;
    }
    public void setSelectCount(long selectCount) {
        this.selectCount = selectCount;
    }
    public int getSeq() {
        return seq;
    }
    /**
     * Returns the old seq and then adds one, so the first call on a fresh object yields 0.
     */
    public int incrementAndGetSeq() {
        return this.seq++;
    }
    public void setSeq(int seq) {
        this.seq = seq;
    }
    public HashMap<String, Savepoint> getSavepointMap() {
        return savepointMap;
    }
    public void setSavepointMap(HashMap<String, Savepoint> savepointMap) {
        this.savepointMap = savepointMap;
    }
    public boolean isDiffCalculated() {
        return diffCalculated;
    }
    public void setDiffCalculated(boolean diffCalculated) {
        this.diffCalculated = diffCalculated;
    }
    public long getTimeDiff() {
        return timeDiff;
    }
    public void setTimeDiff(long timeDiff) {
        this.timeDiff = timeDiff;
    }
    public PreparedStatement getTimeStmt() {
        return timeStmt;
    }
    public void setTimeStmt(PreparedStatement timeStmt) {
        this.timeStmt = timeStmt;
    }
    public long getPrevMillis() {
        return prevMillis;
    }
    public void setPrevMillis(long prevMillis) {
        this.prevMillis = prevMillis;
    }
    public int getTimeSeq() {
        return timeSeq;
    }
    public void setTimeSeq(int timeSeq) {
        this.timeSeq = timeSeq;
    }
    public String getDbQualifier() {
        return dbQualifier;
    }
    public void setDbQualifier(String dbQualifier) {
        this.dbQualifier = dbQualifier;
    }
    /**
     * Three-character suffixes with a leading space; final fixes only the reference, so a caller
     * can still overwrite their characters through the getters.
     */
    private final char[] _am = new char[]{' ', 'A', 'M'};
    private final char[] _pm = new char[]{' ', 'P', 'M'};
    /**
     * Thirteen two-character entries, where index i holds i right-aligned with a space pad and
     * index 0 is written as 00, for example hrArr[7] is a space and 7, and hrArr[12] is 1 and 2.
     */
    private final char[][] hrArr = {{'0', '0'},{' ', '1'},{' ', '2'},{' ', '3'},{' ', '4'},
            {' ', '5'}, {' ', '6'}, {' ', '7'}, {' ', '8'}, {' ', '9'}, {'1', '0'},{'1', '1'},{'1', '2'}};

    protected PreparedStatement prevPs = null;
    protected DBDiagnostic dbDiagnostic = null;
    protected Connection connection = null;
    /**
     * Two separate statement caches keyed by string, so the same key can map to different
     * statements in sqlMap and sqlMapU.
     */
    protected HashMap<String, PreparedStatement> sqlMap = new HashMap<>();
    protected HashMap<String, PreparedStatement> sqlMapU = new HashMap<>();
    protected HashMap<String, String> qualifierMap = new HashMap<>();
    protected String currentSchema ="";
    protected String currentSqlId = "";
    protected long prevPrevMillis = 0;
    /**
     * @return the prevPs
     */
    public PreparedStatement getPrevPs() {
        return prevPs;
    }
    /**
     * @param prevPs the prevPs to set
     */
    public void setPrevPs(PreparedStatement prevPs) {
        this.prevPs = prevPs;
    }
    /**
     * @return the dbDiagnostic
     */
    public DBDiagnostic getDbDiagnostic() {
        return dbDiagnostic;
    }
    /**
     * @param dbDiagnostic the dbDiagnostic to set
     */
    public void setDbDiagnostic(DBDiagnostic dbDiagnostic) {
        this.dbDiagnostic = dbDiagnostic;
    }
    /**
     * @return the connection
     */
    public Connection getConnection() {
        return connection;
    }
    /**
     * @param connection the connection to set
     */
    public void setConnection(Connection connection) {
        // Only stores the reference; a connection set earlier is neither closed nor committed
        // here.
        this.connection = connection;
    }
    /**
     * @return the sqlMap
     */
    public HashMap<String, PreparedStatement> getSqlMap() {
        return sqlMap;
    }
    /**
     * @param sqlMap the sqlMap to set
     */
    public void setSqlMap(HashMap<String, PreparedStatement> sqlMap) {
        // Replaces the whole map; statements held in the previous map stay open unless the caller
        // closes them.
        this.sqlMap = sqlMap;
    }
    /**
     * @return the sqlMapU
     */
    public HashMap<String, PreparedStatement> getSqlMapU() {
        return sqlMapU;
    }
    /**
     * @param sqlMapU the sqlMapU to set
     */
    public void setSqlMapU(HashMap<String, PreparedStatement> sqlMapU) {
        this.sqlMapU = sqlMapU;
    }
    /**
     * @return the qualifierMap
     */
    public HashMap<String, String> getQualifierMap() {
        return qualifierMap;
    }
    /**
     * @param qualifierMap the qualifierMap to set
     */
    public void setQualifierMap(HashMap<String, String> qualifierMap) {
        this.qualifierMap = qualifierMap;
    }
    /**
     * @return the currentSchema
     */
    public String getCurrentSchema() {
        return currentSchema;
    }
    /**
     * @param currentSchema the currentSchema to set
     */
    public void setCurrentSchema(String currentSchema) {
        this.currentSchema = currentSchema;
    }
    /**
     * @return the currentSqlId
     */
    public String getCurrentSqlId() {
        return currentSqlId;
    }
    /**
     * @param currentSqlId the currentSqlId to set
     */
    public void setCurrentSqlId(String currentSqlId) {
        this.currentSqlId = currentSqlId;
    }
    public void setPrevPrevMillis(long prevPrevMillis) {
        this.prevPrevMillis = prevPrevMillis;
    }
    public long getPrevPrevMillis() {
        return prevPrevMillis;
    }
    /**
     * @return the _am
     */
    public char[] get_am() {
        // Returns the internal array itself, so writing into it changes the suffix for every later
        // caller.
        return _am;
    }
    /**
     * @return the _pm
     */
    public char[] get_pm() {
        return _pm;
    }
    /**
     * @return the hrArr
     */
    public char[][] getHrArr() {
        // Both the outer array and its rows are shared with this object, so changing an element
        // changes the table for all users.
        return hrArr;
    }
}
