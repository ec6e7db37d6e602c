package com.mibedex.app.editor;

import com.mibedex.app.vsam.dao.QueryBuilder;
import com.mibedex.app.vsam.dao.VSAMColumn;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import org.h2.jdbcx.JdbcDataSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.jdbc.support.MetaDataAccessException;
import org.springframework.jdbc.support.rowset.ResultSetWrappingSqlRowSet;

/**
 * Browses H2 tables that hold VSAM records in a blob column, record_data. Text is decoded as
 * cp1047.
 */
public class CFDbHandler {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the database open until the JVM exits. AUTO_SERVER lets more than
	 * one process open the file.
	 */
	private static final String DB_URL = "jdbc:h2:file:<dbName>;DEFRAG_ALWAYS=true;DB_CLOSE_DELAY=-1;AUTO_SERVER=TRUE";
	private static final String DB_USER = "sa";
	private JdbcTemplate jdbcTemplate;
	private Connection conn;
	private List<String> clusters;
	private QueryBuilder qb = new QueryBuilder("", "");
	ResultSet vsamRowSet;
	private static final int PAGE_SIZE = 50;
	/** Row numbers (1-based) of the first and last rows of the page shown, 0 before the first page. */
	private int pageStart;
	private int pageEnd;

	public CFDbHandler(String fileName) {
		initializeDB(fileName);
		// If the connection fails, conn stays null and close() does nothing. The queries still go
		// through the data source.
		try {
			conn = jdbcTemplate.getDataSource().getConnection();
		} catch (SQLException e) {
		}
		initClusters();
	}

	public void initializeDB(String fileName) {
		jdbcTemplate = new JdbcTemplate();
		JdbcDataSource ds = new JdbcDataSource();
		// fileName must contain ".mv.db", or substring gets -1 and throws.
		ds.setURL(DB_URL.replace("<dbName>", fileName.substring(0, fileName.indexOf(".mv.db"))));
		ds.setUser(DB_USER);
		jdbcTemplate.setDataSource(ds);
	}

	public void initClusters() {
		try {
			clusters = JdbcUtils.extractDatabaseMetaData(jdbcTemplate.getDataSource(), dbmd -> {
				ResultSet rs = dbmd.getTables(null, null, null, new String[] { "TABLE" });
				List<String> tableInH2 = new ArrayList<>();
				while (rs.next()) {
					// Only the user's tables: H2's own INFORMATION_SCHEMA tables are left out.
					if (!"INFORMATION_SCHEMA".equalsIgnoreCase(rs.getString(2))) {
						tableInH2.add(rs.getString(3));
					}
				}
				return tableInH2;
			});
		} catch (MetaDataAccessException e) {
		}
	}

	public String[] getColumns(String tableName) {
		try {
			List<String> columns = JdbcUtils.extractDatabaseMetaData(jdbcTemplate.getDataSource(), dbmd -> {
				ResultSet rs = dbmd.getColumns(null, null, tableName, "%");
				List<String> columnsInTbl = new ArrayList<>();
				while (rs.next()) {
					String columnName = rs.getString("COLUMN_NAME");
					if (!"record_data".equalsIgnoreCase(columnName)) {
						columnsInTbl.add(columnName);
					}

				}
				return columnsInTbl;
			});
			return columns.toArray(new String[columns.size()]);
		} catch (MetaDataAccessException e) {
		}
		return new String[0];
	}

	public String[] getClusters() {
		if (clusters != null) {
			return clusters.toArray(new String[clusters.size()]);
		}
		return new String[0];
	}

	public void close() {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (Exception e) {
		}
	}

	public void filterCluster(String tableName, String columnName, String fileterBy) {
		byte[] value;

		// A blank filter becomes "" and gives the pattern '%%', which matches every row.
		if (CFEditorUtils.isBlank(fileterBy)) {
			fileterBy = ""; // will fetch all values
		}
		try {
			// The filter is encoded as cp1047 and then compared as lowercase hex inside a LIKE
			// pattern. For example, byte 0x85 gives '%85%'.
			value = fileterBy.getBytes("cp1047");
		} catch (UnsupportedEncodingException e1) {
			value = new byte[0];
		}
		qb.clear().select("record_data".toUpperCase()).from(tableName).where(qb.new Condition(new VSAMColumn(columnName, value, (byte) 0x30))).orderBy(columnName);
		

		// The parameter is written into the SQL text instead of being bound.
		ResultSetWrappingSqlRowSet rs = (ResultSetWrappingSqlRowSet) jdbcTemplate.queryForRowSet(qb.toSql().replace("?", "'%" + getHexValue(qb.getQueryParameterValues().get(0)) + "%'"));

		vsamRowSet = rs.getResultSet();
		pageStart = 0;
		pageEnd = 0;
	}

	/**
	 * The page of up to PAGE_SIZE rows after the page shown, or "" after the last page.
	 */
	public String getNextRecords() {
		return readPage(pageEnd + 1);
	}

	/**
	 * The page of up to PAGE_SIZE rows before the page shown, or "" on the first page.
	 */
	public String getPreviousRecords() {
		return pageStart > 1 ? readPage(Math.max(1, pageStart - PAGE_SIZE)) : "";
	}

	/**
	 * Reads up to PAGE_SIZE rows from row number first (1-based), one decoded record a line, and
	 * makes them the page shown. Past the last row it reads nothing and the page shown stays.
	 */
	private String readPage(int first) {
		StringJoiner sj = new StringJoiner(System.lineSeparator());
		if (vsamRowSet != null) {
			try {
				int count = 0;
				boolean more = vsamRowSet.absolute(first);
				while (more && count < PAGE_SIZE) {
					Blob recordBlob = vsamRowSet.getBlob("record_data");
					sj.add(new String(recordBlob.getBytes(1, (int) recordBlob.length()), "cp1047"));
					count++;
					more = vsamRowSet.next();
				}
				if (count > 0) {
					pageStart = first;
					pageEnd = first + count - 1;
				}
			} catch (SQLException | UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sj.toString();
	}

	/**
	 * Writes the record_data of every row of the last filter, in its order and as stored, one
	 * after the other to file, and returns how many were written.
	 */
	public int exportRecords(File file) throws IOException, SQLException {
		int count = 0;
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
			if (vsamRowSet != null) {
				vsamRowSet.beforeFirst();
				while (vsamRowSet.next()) {
					Blob recordBlob = vsamRowSet.getBlob("record_data");
					out.write(recordBlob.getBytes(1, (int) recordBlob.length()));
					count++;
				}
			}
		}
		return count;
	}

	private static String getHexValue(byte[] bytes) {
		StringJoiner sj = new StringJoiner("");
		for (byte b : bytes) {
			sj.add(String.format("%02x", b));
		}
		return sj.toString();
	}

	public static void main(String[] args) {
		byte[] arr = new byte[] { (byte) 0x85 };
		System.out.println(getHexValue(arr));
	}
}
