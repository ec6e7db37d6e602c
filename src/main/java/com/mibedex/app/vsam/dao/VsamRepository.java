/*
 * Stores VSAM cluster records as rows of relational tables through a Spring JdbcTemplate, with one
 * binary column per key and a blob column for the record data. At startup the driver class name
 * sets a Db2 flag and an Oracle flag, and the insert, create, drop and export paths branch on
 * them. Exports either page through a table by primary key into a CFDataFile, or load the whole
 * table once and pass every row to each output of a DataHandler. Other methods copy or count rows
 * between two tables by matching primary keys. The bean is created only when spring.cf.db.enabled
 * is true, and only after the cfJdbcTemplate bean.
 */
package com.mibedex.app.vsam.dao;

import com.mibedex.app.exception.CFException;
import com.mibedex.app.utility.CFDataFile;
import com.mibedex.app.utility.DataHandler;
import com.mibedex.app.utility.SpringContextHandler;
import com.mibedex.app.vsam.VSAMCluster;
import com.mibedex.app.vsam.VSAMClusterUtil;
import com.mibedex.app.vsam.VSAMRecordData;

import jakarta.annotation.PostConstruct;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.jdbc.DataSourceBuilder;
import org.springframework.context.annotation.DependsOn;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.jdbc.support.DatabaseMetaDataCallback;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.MetaDataAccessException;
import org.springframework.stereotype.Repository;

@Repository("vsamRepository")
@DependsOn("cfJdbcTemplate")
@ConditionalOnProperty(prefix = "spring.cf.db", value = "enabled", havingValue = "true", matchIfMissing = false)
public class VsamRepository {

	public static final String RECORD_DATA = "record_data";
	public static final String PRIMARY_KEY = "primary_key";
	public static final String COUNT_CLAUSE = "count(*)";

	private static Logger logger = LoggerFactory.getLogger(VsamRepository.class);

	@Autowired
	@Qualifier("cfJdbcTemplate")
	private JdbcTemplate jdbcTemplate;

	/**
	 * Serves two roles: the JDBC fetch size of the shared template and of any separate read
	 * template, and the page size written into the paged export queries.
	 */
	@Value("${spring.cf.db.fetch-size:1000}")
	private int fetchSize;

	/**
	 * Both flags are set once in initialize; when both stay false the default dialect is used:
	 * binary(n) columns, semicolon-terminated statements and "drop table if exists".
	 */
	private boolean isOracleCompatible = false;
	private boolean isDb2Compatible = false;
	
	@PostConstruct
	public void initialize() {jdbcTemplate.setFetchSize(fetchSize);
		// The flags come from a case-sensitive substring test on the driver class name, so only
		// lowercase "oracle" or "db2" in the name switches dialect.
		String driverName = SpringContextHandler.getValue("spring.cf.db.driverClassName");
		isOracleCompatible = driverName.contains("oracle");
		isDb2Compatible = driverName.contains("db2");
	}

	public int insertRecord(String clusterName, VSAMRecord vsamRecord) {

		// Db2 takes its own path, which binds the values positionally with setBytes on a
		// PreparedStatement.
		if (isDb2Compatible) {
			return insertRecordToDb2(clusterName, vsamRecord);
		}
		// SimpleJdbcInsert reads the table's column metadata when it first executes; because a new
		// instance is built on every call, that lookup is repeated for each inserted record.
		SimpleJdbcInsert simpleJdbcInsert = new SimpleJdbcInsert(jdbcTemplate.getDataSource())
				.withTableName(clusterName);

		MapSqlParameterSource parameters = new MapSqlParameterSource();

		VSAMColumn primaryKey = vsamRecord.getPrimaryKey();
		// Parameters are keyed by column name, so they need not be added in table column order;
		// every value is bound as VARBINARY.
		parameters.addValue(primaryKey.getColumnName(), primaryKey.getValue(), java.sql.Types.VARBINARY);

		vsamRecord.getIndexes().forEach(column -> {
			parameters.addValue(column.getColumnName(), column.getValue(), java.sql.Types.VARBINARY);
		});

		VSAMColumn recordData = vsamRecord.getRecordData();
		parameters.addValue(recordData.getColumnName(), recordData.getValue(), java.sql.Types.VARBINARY);

		return simpleJdbcInsert.execute(parameters);
	}

	/**
	 * Returns true only when a table whose name equals clusterName, ignoring case, is reported by
	 * the database metadata; a metadata access failure yields false.
	 */
	public boolean checkTableExists(String clusterName) {
		try {
			List<String> tables = (List<String>) JdbcUtils.extractDatabaseMetaData(jdbcTemplate.getDataSource(),
					new DatabaseMetaDataCallback() {
						@Override
						public Object processMetaData(DatabaseMetaData dbmd) throws SQLException, MetaDataAccessException {
							// The trimmed name is used as a metadata pattern, in which "_" and "%"
							// match other names; the equalsIgnoreCase filter below drops those
							// extra matches. Column 3 of the getTables result is the table name.
							// Because only the pattern is trimmed, a name with surrounding spaces
							// never equals a returned name, so the method returns false for it.
							ResultSet rs = dbmd.getTables(null, null, clusterName.trim(), new String[] { "TABLE" });
							List<String> tables = new ArrayList<String>();
							while (rs.next()) {
								tables.add(rs.getString(3));
							}
							return tables;
						}
					});
			return tables.stream().anyMatch(clusterName::equalsIgnoreCase);

		} catch (MetaDataAccessException ex) {
			return false;
		}

	}

	public List<String> getTablesNamesInDb() {
		try {
			// Lists TABLE-type names from every catalog and schema the connection can see; any
			// exception gives an empty list.
			return (List<String>) JdbcUtils.extractDatabaseMetaData(jdbcTemplate.getDataSource(),
					new DatabaseMetaDataCallback() {
						@Override
						public Object processMetaData(DatabaseMetaData dbmd) throws SQLException, MetaDataAccessException {
							ResultSet rs = dbmd.getTables(null, null, null, new String[] { "TABLE" });
							List<String> tables = new ArrayList<String>();
							while (rs.next()) {
								tables.add(rs.getString(3));
							}
							return tables;
						}
					});

		} catch (Exception ex) {
			return Arrays.asList();
		}

	}

	public int update(QueryBuilder qb) {
		// The parameter values must be in the same order as the placeholders in the SQL built by
		// the same QueryBuilder; the affected row count is returned.
		return jdbcTemplate.update(qb.toSql(), qb.getQueryParameterValues().toArray());
	}

	public void clearTable(String tableName) {
		jdbcTemplate.execute("truncate table " + tableName);
	}

	/**
	 * Runs the create-table statement first and then one statement per alternate index. A failure
	 * on any statement stops the rest and is rethrown as CFException; statements that already ran
	 * are not undone here.
	 */
	public boolean createTable(VSAMCluster cluster) throws CFException {
		try {

			List<String> createQueries = createTableQuery(cluster);
			createQueries.forEach(query -> {
				logger.info("Executing query : {} ", query);
				jdbcTemplate.execute(query);
			});
			return true;
		} catch (Exception ex) {
			throw new CFException("Error during creating cluster " + cluster.getClusterName() + " : " + ex.getMessage());
		}
	}

	/**
	 * Example: cluster CUST with primary key ID of length 8, unique key NAME of length 20 and data
	 * column DATA gives "create table CUST(ID binary(8) primary key not null, NAME binary(20)
	 * unique, DATA blob not null);" followed by "create unique index CUST_NAME on CUST( NAME , ID
	 * );".
	 */
	private List<String> createTableQuery(VSAMCluster cluster) {
		if (isOracleCompatible) {
			return createOracleCompatibleTableQuery(cluster);
		}
		List<String> queries = new ArrayList<String>();
		String createQuery = "create table " + cluster.getClusterName() + "(<params>);";
		StringBuilder sb = new StringBuilder();
		sb.append(System.lineSeparator());
		// Read before the loop because every alternate index also carries the primary key column
		// after the key's own column.
		String primaryKeyName = cluster.primaryKeyInfo().getKeyName();
		cluster.getClusterKeys().forEach(key -> {
			if (key.isPrimary()) {
				sb.append(key.getKeyName()).append(" binary(").append(key.getLength()).append(") primary key not null,");
			} else {
				sb.append(key.getKeyName()).append(" binary(").append(key.getLength()).append(")");
				if (key.isUnique()) {
					sb.append(" unique");
				}
				sb.append(",");

				String indexQuery = "create" + (key.isUnique() ? " unique" : "") + " index " + cluster.getClusterName()
						+ "_" + key.getKeyName() + " on " + cluster.getClusterName() + "( " + key.getKeyName() + " , "
						+ primaryKeyName + " );";
				queries.add(indexQuery);
			}
			sb.append(System.lineSeparator());
		});
		sb.append(cluster.getDataColumnName() + " blob not null");
		// Inserted at position 0 so the table is created before the index statements run against
		// it.
		queries.add(0, createQuery.replace("<params>", sb.toString()));
		return queries;
	}

	/**
	 * Uses RAW(n) instead of binary(n) and ends no statement with a semicolon. Only the
	 * create-table statement is upper-cased; the index statements keep the case of the names.
	 */
	private List<String> createOracleCompatibleTableQuery(VSAMCluster cluster) {
		List<String> queries = new ArrayList<String>();
		String createQuery = "create table " + cluster.getClusterName() + "(<params>)";
		StringBuilder sb = new StringBuilder();
		sb.append(System.lineSeparator());
		String primaryKeyName = cluster.primaryKeyInfo().getKeyName();
		cluster.getClusterKeys().forEach(key -> {
			if (key.isPrimary()) {
				sb.append(key.getKeyName()).append(" RAW(").append(key.getLength()).append(") primary key not null, ");
			} else {
				sb.append(key.getKeyName()).append(" RAW(").append(key.getLength()).append(")");
				if (key.isUnique()) {
					sb.append(" unique");
				}
				sb.append(", ");

				String indexQuery = "create" + (key.isUnique() ? " unique" : "") + " index " + cluster.getClusterName()
						+ "_" + key.getKeyName() + " on " + cluster.getClusterName() + "( " + key.getKeyName() + " , "
						+ primaryKeyName + " )";
				queries.add(indexQuery);
			}
			sb.append(System.lineSeparator());
		});
		sb.append(cluster.getDataColumnName() + " blob not null");
		queries.add(0, createQuery.replace("<params>", sb.toString()).toUpperCase());
		return queries;
	}

	/**
	 * Sends all records in one executeBatch and returns the length of its result array, which is
	 * the number of batched statements rather than a sum of affected rows.
	 */
	public int batchInsert(String clusterName, List<VSAMRecord> vsamRecords) {

		if (isDb2Compatible) {
			return batchInsertToDb2(clusterName, vsamRecords);
		}

		SimpleJdbcInsert simpleJdbcInsert = new SimpleJdbcInsert(jdbcTemplate.getDataSource())
				.withTableName(clusterName);

		MapSqlParameterSource[] insertMap = new MapSqlParameterSource[vsamRecords.size()];

		int index = 0;
		for (VSAMRecord vsamRecord : vsamRecords) {
			MapSqlParameterSource parameters = new MapSqlParameterSource();

			VSAMColumn primaryKey = vsamRecord.getPrimaryKey();
			parameters.addValue(primaryKey.getColumnName(), primaryKey.getValue(), java.sql.Types.VARBINARY);

			vsamRecord.getIndexes().forEach(column -> {
				parameters.addValue(column.getColumnName(), column.getValue(), java.sql.Types.VARBINARY);
			});

			VSAMColumn recordData = vsamRecord.getRecordData();
			parameters.addValue(recordData.getColumnName(), recordData.getValue(), java.sql.Types.VARBINARY);
			insertMap[index] = parameters;
			index++;
		}

		return simpleJdbcInsert.executeBatch(insertMap).length;
	}

	/**
	 * The first query reads the fetchSize lowest keys; the next query reads the fetchSize keys
	 * above the last key already written. Example with a fetch size of 1000: keys 1 to 1000, then
	 * keys above 1000, and so on.
	 */
	private static String selectTableFirstQuery = "select * from <table_name> order by <primary_key> FETCH FIRST <fetch_size> ROWS ONLY";
	private static String selectTableQuery = "select * from <table_name> order by <primary_key> ";
	private static String selectTableNextQuery = "select * from <table_name> where <primary_key> > ? order by <primary_key> FETCH FIRST <fetch_size> ROWS ONLY";

	/**
	 * Filled by mergeTables as "MERGE INTO target (select * from source)".
	 */
	private static final String MERGE_QUERY = "MERGE INTO <target> (select * from <source>)";

	/**
	 * Copies source rows whose primary key has no match in the target; SELECT * assumes both
	 * tables have the same columns in the same order.
	 */
	private static final String INSERT_QUERY = "INSERT INTO <target>  (SELECT * FROM <source> SOURCE WHERE NOT EXISTS  (SELECT * FROM <target> TARGET WHERE TARGET.<target_primary_key> = SOURCE.<source_primary_key>))";

	/**
	 * Counts source rows whose primary key already exists in the target.
	 */
	private static final String SELECT_COUNT_QUERY = "SELECT count(*) DUPLICATE_RECORDS FROM <source> SOURCE WHERE EXISTS  (SELECT * FROM <target> TARGET WHERE SOURCE.<source_primary_key> = TARGET.<target_primary_key>)";

	/**
	 * Pages through the table in primary-key order and writes each page to the file. The loop
	 * stops once a page comes back empty, because the page writer then returns null. Example: 2500
	 * rows with a fetch size of 1000 give pages of 1000, 1000 and 500, then an empty fourth page
	 * ends the loop.
	 */
	public void writeToFile(VSAMCluster cluster, CFDataFile file, boolean includeRRN) throws CFException {
		try {
			String firstQuery = selectTableFirstQuery.replace("<table_name>", cluster.getClusterName().trim())
					.replace("<primary_key>", cluster.primaryKeyInfo().getKeyName().trim())
					.replace("<fetch_size>", "" + fetchSize);
			String postFirstQuery = selectTableNextQuery.replace("<table_name>", cluster.getClusterName().trim())
					.replace("<primary_key>", cluster.primaryKeyInfo().getKeyName().trim()).replace("<fetch_size>",
							"" + fetchSize);

			JdbcTemplate templateForread = createTemplateForRead();

			boolean firstPage = true;
			byte[] primaryKey = null;
			// One list is reused across pages; the page writer clears it after each page so rows
			// are never written twice.
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();

			do {
				if (firstPage) {
					firstPage = false;
					rows.addAll(templateForread.queryForList(firstQuery));
					primaryKey =  writeToFile(rows, cluster, file, includeRRN);
				} else {
					// The bound value is the key bytes of the last row of the previous page.
					rows.addAll(templateForread.queryForList(postFirstQuery, new Object[] { primaryKey }));
					primaryKey = writeToFile(rows, cluster, file, includeRRN);
				}
			} while (primaryKey != null);

		} catch (Exception ex) {
			// Any failure, including one from opening a separate read data source, is reported as
			// a CFException naming the cluster.
			throw new CFException("Error on export cluster " + cluster.getClusterName() + " : " + ex.getMessage());
		}

	}

	/**
	 * Writes the cluster records to each output of the data handler through the print interface
	 * @param dataHandler --dataHandler
	 * @param cluster -- cluster
	 * @param includeRRN -- includeRRN
	 * @throws CFException -- CFException
	 */
	public void writeToFileOfPrint(DataHandler dataHandler, VSAMCluster cluster, boolean includeRRN) throws CFException {
		try {

			// The whole table is read in one unpaged query on the shared template and held in
			// memory, and the same rows are written to every output.
			String query = selectTableQuery.replace("<table_name>", cluster.getClusterName().trim())
					.replace("<primary_key>", cluster.primaryKeyInfo().getKeyName().trim());
			List<Map<String, Object>> rows = jdbcTemplate.queryForList(query);

			for (String out : dataHandler.getOutputs()) {
				try {
					// open output file one by one
					dataHandler.openFile(out, "w");

					// set headers of the file loaded
					dataHandler.setHeaders();

					// write records finally
					int noOfRecords = writeRecords(rows, dataHandler, cluster, includeRRN);
					
					// write no of records processed
					dataHandler.writeCountDataToFile(noOfRecords);
				} catch(Exception e){
					// A failure on one output is logged and rethrown; after its file is closed in
					// finally, the outer catch wraps it again, so the remaining outputs are not
					// written.
					logger.error("Error in output file open : {}",e.getMessage());
					throw new CFException("Error during file open: "+e.getMessage());
				} finally {
					// close out file object
					dataHandler.closeOutFile();
				}
			}

		} catch (Exception ex) {
			throw new CFException("Error on export cluster " + cluster.getClusterName() + " : " + ex.getMessage());
		}

	}
	
	/**
	 * Method to write each record row to file
	 * @param rows - rows
	 * @param dataHandler - dataHandler
	 * @param cluster - cluster
	 * @param includeRRN - includeRRN
	 * @return - returns no of records written
	 * @throws UnsupportedEncodingException - UnsupportedEncodingException
	 * @throws CFException - CFException
	 */
	private int writeRecords(List<Map<String, Object>> rows, DataHandler dataHandler, VSAMCluster cluster, boolean includeRRN) throws UnsupportedEncodingException, CFException {
		
		// The running count is passed to the handler before it is incremented, so the first record
		// is written with 0. When the handler returns false, writing stops and the count so far is
		// returned. Rows of an RRDS cluster exported with includeRRN are passed to the handler as
		// the key bytes followed by the data bytes.
		int noOfRecords = 0;
		boolean keepWriting = true;
		for (Map<String, Object> row : rows) {
			
			byte[] recordData = (byte[]) row.get(cluster.getDataColumnName());

			if (cluster.isRRDS() && includeRRN) {
				recordData = keyThenData((byte[]) row.get(cluster.primaryKeyInfo().getKeyName()), recordData);
			}

			// write the record in the configured output format; stop when the handler signals no more records
			if(dataHandler.getOutputFormat().get(0).equals("BOTH")) {
				keepWriting = dataHandler.writeBoth(recordData, noOfRecords);
			} else if(dataHandler.getOutputFormat().get(0).equals("HEX")) {
				keepWriting = dataHandler.writeHex(recordData, noOfRecords);
			} else {
				// The format is taken from the first entry only, and the comparison is
				// case-sensitive, so any value other than exactly "BOTH" or "HEX" is written as
				// characters.
				keepWriting = dataHandler.writeChar(recordData, noOfRecords);
			}
			if(!keepWriting){
				return noOfRecords;
			}

			noOfRecords++;
		}

		return noOfRecords;
	}
	
	private JdbcTemplate createTemplateForRead() {
		// Db2 and Oracle-compatible connections, and URLs containing ACCESS_MODE_DATA=r as a plain
		// substring, reuse the shared template. Every other call builds a new data source from the
		// same connection properties.
		if (isDb2Compatible || isOracleCompatible) {
			return jdbcTemplate;
		}
		String url = SpringContextHandler.getValue("spring.cf.db.jdbc-url");
		if (url.contains("ACCESS_MODE_DATA=r")) {
			return jdbcTemplate;
		}

		DataSourceBuilder<?> dsb = DataSourceBuilder.create();
		dsb.url(url);
		dsb.driverClassName(SpringContextHandler.getValue("spring.cf.db.driverClassName"));
		dsb.username(SpringContextHandler.getValue("spring.cf.db.username"));
		dsb.password(SpringContextHandler.getValue("spring.cf.db.password"));
		logger.info("Using separate datasource for export cluster");
		JdbcTemplate jdbcTemplateForRead = new JdbcTemplate(dsb.build());
		jdbcTemplateForRead.setFetchSize(fetchSize);
		return jdbcTemplateForRead;
	}

	/**
	 * Writes rows in the order given and returns the key of the last row, or null for an empty
	 * page. Because the queries order by primary key, that last key is the greatest on the page
	 * and becomes the lower bound of the next query.
	 */
	private byte[] writeToFile(List<Map<String, Object>> rows, VSAMCluster cluster, CFDataFile file, boolean includeRRN)
			throws CFException {
		byte[] primaryKey = null;
		for (Map<String, Object> row : rows) {
			byte[] recordData = (byte[]) row.get(cluster.getDataColumnName());
			primaryKey = (byte[]) row.get(cluster.primaryKeyInfo().getKeyName());
			if (cluster.isRRDS() && includeRRN) {
				file.write(keyThenData(primaryKey, recordData));
			} else {
				file.write(recordData);
			}
		}
		rows.clear();
		return primaryKey;
	}

	/**
	 * The record an RRDS export with includeRRN writes: the key bytes followed by the data bytes.
	 */
	private static byte[] keyThenData(byte[] primaryKey, byte[] recordData) {
		// Example: a 4-byte key and 10 bytes of data give 14 bytes, with the key in bytes 0 to 3
		// and the data from byte 4. A null key or null data throws a NullPointerException.
		byte[] writeRecord = new byte[primaryKey.length + recordData.length];
		System.arraycopy(primaryKey, 0, writeRecord, 0, primaryKey.length);
		System.arraycopy(recordData, 0, writeRecord, primaryKey.length, recordData.length);
		return writeRecord;
	}

	public void dropTableIfExists(String clusterName) throws CFException {
		// Oracle-compatible and Db2 connections drop with a plain statement and ignore only the
		// missing-table error; the default dialect relies on "if exists".
		if (isOracleCompatible || isDb2Compatible) {
			dropTableInOracle(clusterName);
			return;
		}
		try {
			jdbcTemplate.execute("drop table if exists " + clusterName + ";");
		} catch (Exception e) {
			throw new CFException("Error on deleting cluster " + clusterName + " : " + e.getMessage());
		}
	}

	private void dropTableInOracle(String clusterName) throws CFException {
		try {
			jdbcTemplate.execute("drop table " + clusterName);
		} catch (BadSqlGrammarException bsg) {
			// A grammar error whose cause is a SQLSyntaxErrorException for a missing table (Oracle
			// error 942, Db2 SQLCODE -204) ends the method with no exception. Any other grammar
			// error is rethrown as a CFException.
			if (bsg.getCause() instanceof SQLSyntaxErrorException)
				if (((SQLSyntaxErrorException) bsg.getCause()).getErrorCode() == (isDb2Compatible ? -204 : 942))
					return;
			throw new CFException("Error on deleting cluster " + clusterName + " : " + bsg.getMessage());
		} catch (Exception e) {
			throw new CFException("Error on deleting cluster " + clusterName + " : " + e.getMessage());
		}
	}

	public int mergeTables(String sourceTable, String targetTable) {
		// Example: source A and target B give "MERGE INTO B (select * from A)"; the update count
		// is returned.
		String query = MERGE_QUERY.replace("<target>", targetTable).replace("<source>", sourceTable);
		return jdbcTemplate.update(query);
	}

	/**
	 * Hands out the shared template itself, so callers use the same data source and fetch size as
	 * this repository.
	 */
	public JdbcTemplate getJdbcTempate() {
		return jdbcTemplate;
	}

	/*
	 * Bulk insert
	 */
	public int batchInsertToDb2(String clusterName, List<VSAMRecord> vsamRecords) {

		// Returns 0 for an empty list before any SQL is built, because the column list is taken
		// from the first record.
		if (vsamRecords.isEmpty())
			return 0;

		int count = 0;
		List<VSAMColumn> allColumn = new ArrayList<>();
		// The SQL is built from the first record's columns only, so every record must have the
		// same number of index columns in the same order as the first.
		QueryBuilder qb = new QueryBuilder(clusterName, "");
		VSAMRecord firstRecord = vsamRecords.get(0);
		allColumn.add(firstRecord.getPrimaryKey());
		allColumn.addAll(firstRecord.getIndexes());
		allColumn.add(firstRecord.getRecordData());

		String sql = qb.insert(allColumn).toSql();

		try (Connection conn = DataSourceUtils.getConnection(jdbcTemplate.getDataSource());
				PreparedStatement pstmt = conn.prepareStatement(sql);) {

			for (int i = 0; i < vsamRecords.size(); i++) {

				VSAMRecord record = vsamRecords.get(i);
				// Placeholders are filled in the column order used to build the SQL. Example with
				// two indexes: primary key at 1, indexes at 2 and 3, record data at 4.
				int paramIndex = 1;

				pstmt.setBytes(paramIndex++, record.getPrimaryKey().value);

				for (int columnIndex = 0; columnIndex < record.getIndexes().size(); columnIndex++) {
					pstmt.setBytes(paramIndex++, record.getIndexes().get(columnIndex).value);
				}

				pstmt.setBytes(paramIndex, record.getRecordData().value);
				pstmt.addBatch();

			}
			// The count is the number of batched statements; the connection is committed
			// explicitly right after.
			count = pstmt.executeBatch().length;
			conn.commit();

		} catch (SQLException e) {
			// SQL failures are printed, not thrown; the method then returns whatever count was set
			// before the failure, which is 0 if the batch did not run.
			e.printStackTrace();
		}

		return count;
	}

	/*
	 * Insert single record in db2
	 */
	public int insertRecordToDb2(String clusterName, VSAMRecord vsamRecord) {
		int count = 0;

		List<VSAMColumn> allColumn = new ArrayList<>();
		QueryBuilder qb = new QueryBuilder(clusterName, "");
		allColumn.add(vsamRecord.getPrimaryKey());
		allColumn.addAll(vsamRecord.getIndexes());
		allColumn.add(vsamRecord.getRecordData());

		String sql = qb.insert(allColumn).toSql();
		try (Connection conn = DataSourceUtils.getConnection(jdbcTemplate.getDataSource());
				PreparedStatement pstmt = conn.prepareStatement(sql);) {

			// The values come from the same QueryBuilder whose insert call built the SQL, so their
			// order matches the placeholders.
			List<byte[]> values = qb.getQueryParameterValues();

			for (int i = 0; i < values.size(); i++) {
				pstmt.setBytes(i + 1, values.get(i));

			}

			// Returns the affected row count, or 0 when a SQLException is printed before this line
			// completes.
			count = pstmt.executeUpdate();
			conn.commit();

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return count;
	}

	private List<VSAMRecordData> fetchClusterData(String colName, String clusterName) throws CFException {
		// A missing table fails fast with a CFException instead of an SQL error from the select.
		if (!checkTableExists(clusterName)) {
			throw new CFException("Cluster Table '" + clusterName + "' does not exists.");
		}
		// Reads one column with no ORDER BY, so rows come in whatever order the database returns;
		// the bytes of column 1 of each row become one VSAMRecordData.
		return jdbcTemplate.query("SELECT " + colName + " FROM " + clusterName, new RowMapper<>() {
			@Override
			public VSAMRecordData mapRow(ResultSet rs, int rowNum) throws SQLException {
				return new VSAMRecordData(rs.getBytes(1));
			}
		});
	}

	public List<VSAMRecordData> fetchClusterData(String clusterName) throws IOException, CFException {
		// Loads the cluster definition from "<clusterName>.json", for example CUST.json for CUST,
		// and then queries the table and data column named in that definition rather than the
		// argument.
		VSAMCluster vsamCluster = VSAMClusterUtil.getJSONAsObject(clusterName + ".json", VSAMCluster.class);
		return fetchClusterData(vsamCluster.getDataColumnName(), vsamCluster.getClusterName());
	}

	public int insertTableData(String sourceTable, String targetTable, String srcPrimaryKeyName,
			String targetPrimaryKeyName) {
		String query = INSERT_QUERY.replace("<target>", targetTable).replace("<source>", sourceTable)
				.replace("<source_primary_key>", srcPrimaryKeyName)
				.replace("<target_primary_key>", targetPrimaryKeyName);
		// Returns the number of rows copied. Example: source keys 1, 2 and 3 with target keys 2, 3
		// and 4 copy only the row with key 1.
		return jdbcTemplate.update(query);
	}

	public int getRecodCount(String sourceTable, String targetTable, String srcPrimaryKeyName,
			String targetPrimaryKeyName) {
		String query = SELECT_COUNT_QUERY.replace("<target>", targetTable).replace("<source>", sourceTable)
				.replace("<source_primary_key>", srcPrimaryKeyName)
				.replace("<target_primary_key>", targetPrimaryKeyName);
		// With the same example the count is 2, for keys 2 and 3; the empty argument array means
		// the query has no placeholders.
		return jdbcTemplate.queryForObject(query, new Object[] {}, Integer.class);

	}
}
