/*
 * Runs OracleBase against an in-memory H2 database in Oracle mode, wired the way the configuration
 * wires it: a JdbcTemplate over a SingleConnectionDataSource. The first test creates a table and
 * inserts one row through the fluent startQuery builder and two through executeBatchInsert. It
 * then commits, deletes and rolls back, and reads the rows back through a select with CHAR host
 * variables, stepping the cursor with fillSQLCode. It ends on the timestamp and USA time formats.
 * The second test covers null indicators in a batch and a batch that fails.
 */
package com.mibedex.app.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;

/**
 * The same program calls on OracleBase, constructed with its JdbcTemplate as the configuration
 * does, on H2 in Oracle mode.
 */
class OracleBaseOnH2Test {

    private static final char[] PROG = "PGMORA".toCharArray();

    @Test
    void programStatementsRunInOracleMode() throws Exception {
        // The true argument suppresses close, so every statement shares one connection and the
        // in-memory database lives until destroy.
        SingleConnectionDataSource ds = new SingleConnectionDataSource("jdbc:h2:mem:oraclebase;MODE=Oracle", true);
        OracleBase ora = new OracleBase();
        ora.setJdbcTemplate(new JdbcTemplate(ds));
        try {
            ora.reset("PGMORA");
            ora.execute(1, "CREATE TABLE ORDERS (ID NUMBER(5), CODE CHAR(4), AMT NUMBER(7,2))".toCharArray(), PROG,
                    null, null);
            String insert = "INSERT INTO ORDERS VALUES (?, ?, ?)";
            int[] types = { Types.INTEGER, Types.CHAR, Types.DECIMAL };
            // The -1 indicator on AMT makes row 1 store NULL, not 9.99. The select below relies on
            // this: if 9.99 were stored, two rows would pass AMT > 1 and the second fillSQLCode
            // would give 0 instead of 100.
            assertEquals(1, ora.startQuery(2, PROG).withSql(insert.toCharArray())
                    .withInputs(1, "A001".toCharArray(), new BigDecimal("9.99")).withDataTypes(types)
                    .withNullIndicators((short) 0, (short) 0, (short) -1).executeUpdate());
            // Inputs come one list per column, then the row count 2. The types array has a fourth
            // INTEGER entry for that count.
            ora.executeBatchInsert(3, insert.toCharArray(), PROG,
                    new Object[] { new ArrayList<>(List.of(2, 3)),
                            new ArrayList<>(List.of("B002".toCharArray(), "C003".toCharArray())),
                            new ArrayList<>(List.of(BigDecimal.ONE, BigDecimal.TEN)), 2 },
                    null, new int[] { Types.INTEGER, Types.CHAR, Types.DECIMAL, Types.INTEGER });
            // The commit makes all three rows durable, so the rollback below undoes only the
            // DELETE; otherwise the select would find no row.
            ora.commit();
            ora.executeUpdate(4, "DELETE FROM ORDERS".toCharArray(), PROG, null, null);
            ora.rollback();

            // four CHAR host variables in the select list, all written in as literals
            ResultSet rs = ora.startQuery(5, PROG)
                    .withSql("SELECT ( ? ) , ( ? ) , ( ? ) , ( ? ) FROM ORDERS WHERE AMT > ? ORDER BY ID".toCharArray())
                    .withInputs("W".toCharArray(), "X".toCharArray(), "Y".toCharArray(), "Z".toCharArray(),
                            BigDecimal.ONE)
                    .withDataTypes(Types.CHAR, Types.CHAR, Types.CHAR, Types.CHAR, Types.DECIMAL).queryForList();
            assertFalse(rs.getMetaData().getColumnLabel(4).contains("?"), rs.getMetaData().getColumnLabel(4));
            // After the rollback, rows 1 (NULL) and 2 (1) fail AMT > 1 and only row 3 (10) passes.
            // So the first call reads that row and returns 0, and the next call finds no more rows
            // and returns 100.
            assertEquals(0, OracleBase.fillSQLCode(rs));
            assertEquals("WXYZ", rs.getString(1) + rs.getString(2) + rs.getString(3) + rs.getString(4));
            assertEquals(100, OracleBase.fillSQLCode(rs));
            ora.closeCursor(rs);

            // The expected shape is yyyy-MM-dd-HH.mm.ss followed by six fractional digits.
            assertTrue(new String(ora.getCurrentTimestamp()).matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d{6}"));
            // 13:45:10 becomes an 8-character 12-hour time: the hour is space-padded to " 1" and
            // the seconds are dropped.
            assertArrayEquals(" 1:45 PM".toCharArray(), OracleBase.checkTimeString("13:45:10", OracleBase.TIME_USA));
        } finally {
            // destroy closes the suppressed connection, which also ends the in-memory database.
            ds.destroy();
        }
    }

    @Test
    void batchInsertBindsNullIndicatorsAndReportsAFailedBatch() throws Exception {
        // A separate database name keeps this test's tables apart from the other test's.
        SingleConnectionDataSource ds = new SingleConnectionDataSource("jdbc:h2:mem:oraclebatch;MODE=Oracle", true);
        OracleBase ora = new OracleBase();
        ora.setJdbcTemplate(new JdbcTemplate(ds));
        try {
            ora.execute(1, "CREATE TABLE BNI (ID NUMBER(5), CODE CHAR(4))".toCharArray(), PROG, null, null);
            char[] insert = "INSERT INTO BNI VALUES (?, ?) FOR 2 ROWS".toCharArray();
            int[] types = { Types.INTEGER, Types.CHAR, Types.INTEGER };
            // There is one indicator per types entry; the -1 falls on CODE.
            ora.executeBatchInsert(2, insert, PROG, new Object[] { new ArrayList<>(List.of(1, 2)),
                    new ArrayList<>(List.of("A".toCharArray(), "B".toCharArray())), 2 }, new short[] { 0, -1, 0 }, types);
            // The count covers both rows of the batch, including the one whose CODE was given a -1
            // indicator.
            assertEquals(2, ora.getRowsUpdated());
            // CODE is CHAR(4): the second row does not fit
            assertThrows(SQLException.class, () -> ora.executeBatchInsert(3, insert, PROG, new Object[] {
                    new ArrayList<>(List.of(3, 4)), new ArrayList<>(List.of("C".toCharArray(), "TOOLONG".toCharArray())), 2 },
                    null, types));
        } finally {
            ds.destroy();
        }
    }
}
