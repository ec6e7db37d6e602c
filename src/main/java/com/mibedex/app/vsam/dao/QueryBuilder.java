/*
 * Builds SQL text and an ordered list of byte-array bind values for one table with a single key
 * column, and runs queries through a Spring JdbcTemplate that must be set before any read. Fluent
 * calls set clause fields and a mode; toSql joins them by mode, and each where, insert or update
 * call appends its values to the shared parameter list in placeholder order. clear resets clauses
 * and parameters but keeps the mode, the FROM text and the cached row-exist SQL, so reuse needs a
 * new select, insert, update or delete call. Fixed-shape paging and lookup statements sit beside
 * the builder and are bound from this list through readResultSet(String).
 */
package com.mibedex.app.vsam.dao;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.rowset.ResultSetWrappingSqlRowSet;

public class QueryBuilder {

	private JdbcTemplate jdbcTemplate;
	public static final String RECORD_DATA = "record_data";
	public static final String PRIMARY_KEY = "primary_key";
	public static final String COUNT_CLAUSE = "count(*)";

	public JdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	private String tableName;
	private String selectClause = "*";
	private String fromClause = "";
	private String whereClause = "";
	private String orderByClause = "";
	private String insertClause = "";
	private String updateClause = "";
	private String limitClause = "";
	private String primaryKey = "";
	private String ROW_EXIST_SQL = "";

	private static enum Mode {
		SELECT, INSERT, UPDATE, DELETE
	}

	private Mode mode = Mode.SELECT;

	/**
	 * Holds one entry per ? in the generated SQL, in order; readResultSet passes them as
	 * positional arguments.
	 */
	private List<byte[]> queryParameterValues = new ArrayList<>();

	public QueryBuilder(String tableName, String primaryKey) {
		super();
		this.tableName = tableName;
		this.fromClause = tableName;
		this.primaryKey = primaryKey;
	}

	public String getTableName() {
		return tableName;
	}

	public String getSelectClause() {
		return "SELECT " + this.selectClause;
	}

	public void setSelectClause(String selectClause) {
		this.selectClause = selectClause;
	}

	public QueryBuilder select(String clause) {
		this.selectClause = clause;
		this.mode = Mode.SELECT;
		return this;
	}

	public QueryBuilder selectAllPriKeys() {
		this.selectClause = primaryKey;
		this.mode = Mode.SELECT;
		return this;
	}

	public QueryBuilder selectRecord(String recordColumn) {
		this.selectClause = recordColumn;
		this.mode = Mode.SELECT;
		return this;
	}

	public QueryBuilder selectAll() {
		this.mode = Mode.SELECT;
		return this;
	}

	public List<byte[]> getQueryParameterValues() {
		return queryParameterValues;
	}

	public void clearParameterValues() {
		this.queryParameterValues.clear();
	}

	/**
	 * Pads with one-byte arrays up to index i, then overwrites that slot, so setParameter(2, v) on
	 * an empty list gives [{0}, {0}, v].
	 */
	public void setParameter(int i, byte[] param) {
		while (i >= queryParameterValues.size()) {
			queryParameterValues.add(new byte[] { 0 });
		}
		this.queryParameterValues.set(i, param);
	}

	public void removeParameterValue(int index) {
		if (index < queryParameterValues.size()) {
			this.queryParameterValues.remove(index);
		}
	}

	/**
	 * Example: columns a and b on table T give "T (a,b)  VALUES (?,?) " and add both values to the
	 * parameters.
	 */
	public QueryBuilder insert(List<VSAMColumn> vsamColumns) {
		StringBuilder columnString = new StringBuilder(" (");
		StringBuilder valueString = new StringBuilder(" VALUES (");
		boolean flag = false;
		for (VSAMColumn vsamColumn : vsamColumns) {
			if (flag) {
				columnString.append(",");
				valueString.append(",");
			}
			flag = true;
			columnString.append(vsamColumn.getColumnName());
			valueString.append("?");
			this.queryParameterValues.add(vsamColumn.getValue());
		}
		columnString.append(") ");
		valueString.append(") ");
		this.insertClause = tableName + columnString.toString() + valueString.toString();
		this.mode = Mode.INSERT;
		return this;
	}

	public String getInsertClause() {
		return "INSERT INTO " + this.insertClause;
	}

	public void setInsertClause(String insertClause) {
		this.insertClause = insertClause;
	}

	/**
	 * Values are appended after any already in the list, so a where called afterwards binds after
	 * the SET values, which matches the placeholder order.
	 */
	public QueryBuilder update(List<VSAMColumn> vsamColumns) {
		StringBuilder stringBuilder = new StringBuilder();
		boolean flag = false;
		for (VSAMColumn vsamColumn : vsamColumns) {
			if (flag) {
				stringBuilder.append(", ");
			}
			flag = true;
			stringBuilder.append(vsamColumn.getColumnName() + " = ?");
			this.queryParameterValues.add(vsamColumn.getValue());
		}
		this.updateClause = tableName + " SET " + stringBuilder.toString();
		this.mode = Mode.UPDATE;
		return this;
	}

	public String getUpdateClause() {
		return "UPDATE " + this.updateClause;
	}

	public void setUpdateClause(String updateClause) {
		this.updateClause = updateClause;
	}

	/**
	 * Pads the table name with spaces; the constructor stores it without them.
	 */
	public QueryBuilder delete() {
		this.fromClause = " " + this.tableName + " ";
		this.mode = Mode.DELETE;
		return this;
	}

	public String getDeleteClause() {
		return "DELETE";
	}

	public String getFromClause() {
		return " FROM " + this.fromClause;
	}

	public void setFromClause(String fromClause) {
		this.fromClause = fromClause;
	}

	public QueryBuilder from(String clause) {
		this.fromClause = clause;
		return this;
	}

	public String getWhereClause() {
		return this.whereClause.equals("") ? whereClause : " WHERE " + whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	/**
	 * Replaces any earlier condition text but appends its value, so a second where leaves the
	 * first value in the list.
	 */
	public QueryBuilder where(Condition condition) {
		this.whereClause = condition.getClause();
		this.queryParameterValues.add(condition.getValue());
		return this;
	}

	public String getOrderByClause() {
		return this.orderByClause.equals("") ? orderByClause : " ORDER BY " + orderByClause;
	}

	public void setOrderByClause(String orderByClause) {
		this.orderByClause = orderByClause;
	}

	/**
	 * Adds the key as a tie-breaker: orderBy("alt") with key primary_key gives "alt,primary_key
	 * ASC", while ordering by the key itself gives "primary_key ASC".
	 */
	public QueryBuilder orderBy(String column) {
		if (!primaryKey.isEmpty() && !primaryKey.contentEquals(column)) {
			column = column + "," + primaryKey;
		}
		this.orderByClause = column + " ASC";
		return this;
	}

	/**
	 * Example: selectAll, a where on primary_key with cond 0x40 and orderBy("primary_key") on
	 * table MONITOR give "SELECT * FROM MONITOR WHERE primary_key = ? ORDER BY primary_key ASC".
	 */
	public String toSql() {
		String sql = "";
		switch (mode) {
		case DELETE:
			sql = this.getDeleteClause() + this.getFromClause() + this.getWhereClause();
			break;
		case INSERT:
			sql = this.getInsertClause();
			break;
		case UPDATE:
			sql = this.getUpdateClause() + this.getWhereClause();
			break;
		case SELECT:
			sql = this.getSelectClause() + this.getFromClause() + this.getWhereClause() + this.getOrderByClause()
					+ this.getLimitClause();
			break;
		default:
			break;
		}
		return sql;
	}

	public QueryBuilder clear() {
		this.getQueryParameterValues().clear();
		this.setWhereClause("");
		this.setOrderByClause("");
		this.setLimitClause("");
		this.setUpdateClause("");
		this.setInsertClause("");
		this.setSelectClause("*");
		return this;
	}

	/**
	 * Exercises each mode, discards the SQL and prints only the parameter lengths: 4, 65, 15, 4,
	 * 65, 15. Only the first clear comes before the delete, update and insert calls that add them.
	 */
	public static void main(String args[]) throws Exception {
		VSAMColumn vsamColumn = new VSAMColumn("primary_key", new byte[4], (byte) 0x40);
		QueryBuilder qb = new QueryBuilder("MONITOR", "primary_key");
		qb.selectAll().where(qb.new Condition(vsamColumn)).orderBy(vsamColumn.getColumnName()).toSql();
		qb.clear().select(COUNT_CLAUSE).toSql();
		qb.delete().from("MONITOR").where(qb.new Condition(vsamColumn)).toSql();
		VSAMColumn data = new VSAMColumn("record-data", new byte[65]);
		VSAMColumn c1 = new VSAMColumn("alternate-index2", new byte[15]);
		qb.update(Arrays.asList(data, c1)).where(qb.new Condition(vsamColumn)).toSql();
		qb.insert(Arrays.asList(data, c1)).toSql();
		List<byte[]> parameters = qb.getQueryParameterValues();
		parameters.forEach(param -> {
			System.out.println(param.length);
		});
		qb.clear().selectAll().toSql();
	}

	public class Condition {
		private String clause;
		private byte[] value;

		/**
		 * Maps the cond byte to an operator: 0x80 >, 0x40 =, 0x60 <, 0x20 >=, 0x10 <=, 0x30 LIKE.
		 * Any other value, including the 0 left by the two-argument VSAMColumn constructor, gives
		 * =.
		 */
		public Condition(VSAMColumn vsamColumn) {
			StringBuilder builder = new StringBuilder(vsamColumn.getColumnName());
			switch (vsamColumn.getCond()) {

			// The cast is needed because 0x80 exceeds the byte range; it matches the byte -128.
			case (byte) 0x80:
				builder.append(" > ?");
				break;
			case 0x40:
				builder.append(" = ?");
				break;
			case 0x60:
				builder.append(" < ?");
				break;
			case 0x20:
				builder.append(" >= ?");
				break;
			case 0x10:
				builder.append(" <= ?");
				break;
			case 0x30:
				builder.append(" LIKE ?");
				break;
			default:
				builder.append(" = ?");
			}
			this.clause = builder.toString();
			this.value = vsamColumn.getValue();
		}

		public String getClause() {
			return clause;
		}

		public byte[] getValue() {
			return value;
		}

	}

	public QueryBuilder limit(int value) {
		// toSql appends this clause only in SELECT mode.
		this.limitClause = " FETCH FIRST " + value + " ROWS ONLY";
		return this;
	}

	public String getLimitClause() {
		return limitClause;
	}

	public void setLimitClause(String limitClause) {
		this.limitClause = limitClause;
	}

	/**
	 * Built on the first call and reused after that.
	 */
	public String getRowExistSQL() {
		if (ROW_EXIST_SQL.isEmpty()) {
			ROW_EXIST_SQL = "SELECT 1 FROM " + this.getTableName() + " FETCH FIRST 1 ROWS ONLY";
		}
		return ROW_EXIST_SQL;
	}
	
	public String getPrimaryReadSQL() {
		return "SELECT * FROM " + this.getTableName() + " WHERE " + this.primaryKey + " = ?";
	}

	/**
	 * Binds the value at position 0 and stops after two rows, so the result is 0, 1 or 2, enough
	 * to tell missing, unique and duplicate values apart. Any exception returns the count reached
	 * so far.
	 */
	public int rowCount(VSAMColumn vColumn) {
		int count = 0;
		setParameter(0, vColumn.getValue());
		String sql = "SELECT 1 FROM " + this.getTableName() + " WHERE " + new Condition(vColumn).getClause()
				+ " FETCH FIRST 2 ROWS ONLY";
		ResultSet rs = readResultSet(sql);
		try {
			if (rs.next()) {
				count++;
				if (rs.next()) {
					count++;
				}
				rs.close();
			}
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Remembers the column so getLastVsamColumn can return it later.
	 */
	public String buildPrimaryKeySelect(VSAMColumn vsamColumn, String orderByColumn, int pageLimit) {
		this.clear().selectAllPriKeys().where(new Condition(vsamColumn)).orderBy(orderByColumn).limit(pageLimit);
		String sql = this.toSql();
		lastVsamColumn = vsamColumn;
		return sql;
	}

	private VSAMColumn lastVsamColumn = null;

	public VSAMColumn getLastVsamColumn() {
		return lastVsamColumn;
	}

	public String getPageSql(int pageLimit) {
		return "SELECT " + primaryKey + " FROM " + this.getTableName() + " WHERE " + primaryKey + " > ? ORDER BY "
				+ primaryKey + " ASC FETCH FIRST " + pageLimit + " ROWS ONLY";
	}

	/**
	 * Keyset page ordered by the alternate column and then the key. Bind the last key, the last
	 * alternate value, then that alternate value again, matching the three ? in order.
	 */
	public String getPageSql(String alternate, int pageLimit) {
		return "SELECT " + primaryKey + " FROM " + this.getTableName() + " WHERE (" + primaryKey
				+ " > ? AND " + alternate + " = ? ) OR (" + alternate + " > ? ) ORDER BY " + alternate + " ASC,"
				+ primaryKey + "  ASC FETCH FIRST " + pageLimit + " ROWS ONLY";
	}

	public String getNoWhereSql(int pageLimit) {
		return "SELECT " + primaryKey + " FROM " + this.getTableName() + " ORDER BY " + primaryKey
				+ " ASC FETCH FIRST " + pageLimit + " ROWS ONLY";
	}

	public String getFirstReadSql(String column, int pageLimit) {
		return "SELECT " + primaryKey + " FROM " + this.getTableName() + " WHERE " + column
				+ " >= ? ORDER BY " + column + " ASC FETCH FIRST " + pageLimit + " ROWS ONLY";
	}

	/**
	 * Unlike getFirstReadSql, this breaks ties between equal column values by key.
	 */
	public String getFirstReadAixSql(String column, int pageLimit) {
		return "SELECT " + primaryKey + " FROM " + this.getTableName() + " WHERE " + column
				+ " >= ? ORDER BY " + column + " ASC , " + primaryKey + " ASC FETCH FIRST " + pageLimit
				+ " ROWS ONLY";
	}

	/**
	 * Uses the other builder's SQL and parameters, and calls without arguments when its list is
	 * empty. The cast takes the row set JdbcTemplate returns and unwraps its ResultSet for
	 * callers.
	 */
	public ResultSet readResultSet(QueryBuilder qb) {
		if (qb.getQueryParameterValues().isEmpty()) {
			return ((ResultSetWrappingSqlRowSet) jdbcTemplate.queryForRowSet(qb.toSql())).getResultSet();
		}

		return ((ResultSetWrappingSqlRowSet) jdbcTemplate.queryForRowSet(qb.toSql(),
				qb.getQueryParameterValues().toArray())).getResultSet();
	}

	/**
	 * Binds this builder's whole parameter list to the given SQL, so the list's length must equal
	 * the number of ? in sql.
	 */
	public ResultSet readResultSet(String sql) {

		if (this.getQueryParameterValues().isEmpty()) {
			return ((ResultSetWrappingSqlRowSet) jdbcTemplate.queryForRowSet(sql)).getResultSet();
		}

		return ((ResultSetWrappingSqlRowSet) jdbcTemplate.queryForRowSet(sql, this.getQueryParameterValues().toArray()))
				.getResultSet();
	}

}
