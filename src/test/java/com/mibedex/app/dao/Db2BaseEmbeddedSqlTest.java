/*
 * Runs the embedded SQL calls a converted program makes against an in-memory H2 database in DB2
 * mode, through a db2Base bean that start() builds in a small Spring context. It uses both the
 * fluent form (startQuery, withSql, withInputs, withDataTypes, withNullIndicators, then an execute
 * method) and the direct executeUpdate, execute and queryForList forms, and checks the results
 * through plain JDBC ResultSets and Db2Base's static helpers such as fillSQLCode. All tests share
 * one db2Base and one database, so each test creates its own table and commits its DDL through
 * ddl(). Host variables arrive as Java values, as slices of a larger Field, or through pointers
 * held in an SQLDA.
 */
package com.mibedex.app.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibedex.app.data.Field;
import com.mibedex.app.process.BaseProcess;
import com.mibedex.app.utility.ByteUtil;
import com.mibedex.app.utility.GlobalCacheBean;
import com.mibedex.app.utility.SpringContextHandler;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.env.MapPropertySource;

/**
 * The embedded SQL calls a converted program makes on the bean "db2Base", wired by
 * CFDataSourceConfiguration onto H2 in DB2 mode.
 */
class Db2BaseEmbeddedSqlTest {

    /**
     * The program name passed with the statements; PGMQUAL is used instead where the schema must
     * come from the dbQualifier property.
     */
    private static final char[] PROG = "PGMSQL".toCharArray();

    @Configuration
    @EnableConfigurationProperties
    static class Beans {
        @Bean("globalCache")
        GlobalCacheBean globalCache() {
            return new GlobalCacheBean();
        }
    }

    static AnnotationConfigApplicationContext context;
    static SqlBase<char[]> db2;

    @BeforeAll
    @SuppressWarnings("unchecked")
    static void start() {
        context = new AnnotationConfigApplicationContext();
        // Added first so these values take precedence over every other property source: H2 in DB2
        // mode, the SQL metadata lookup switched on, and QUAL1 as the dbQualifier of program
        // PGMQUAL.
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("db2Test", Map.of(
                "spring.database.enabled", "true",
                "spring.datasource.driverClassName", "org.h2.Driver",
                "spring.datasource.jdbc-url", "jdbc:h2:mem:db2base;MODE=DB2",
                "spring.datasource.username", "sa",
                "cf.sqlMetaDataLookup.enabled", "true",
                "PGMQUAL.dbQualifier", "QUAL1")));
        context.register(SpringContextHandler.class, Beans.class, CFDataSourceConfiguration.class, Db2Base.class);
        context.refresh();
        // db2Base is fetched by name and used through the SqlBase interface with char[] text.
        db2 = context.getBean("db2Base", SqlBase.class);
    }

    @AfterAll
    static void stop() {
        SpringContextHandler.clearCFContext();
    }

    private static void ddl(String sql) throws Exception {
        // Runs DDL with no inputs and commits it at once, because db2Base leaves its work
        // uncommitted until commit is called.
        db2.execute(0, sql.toCharArray(), PROG, null, null);
        db2.commit();
    }

    /** A VARCHAR host variable: a 2-byte length, then the text, inside a larger record. */
    private static Field varchar(Field record, int offset, String text) {
        // A 12-byte slice holding a 2-byte binary length and then up to 10 characters, with the
        // rest left as it was. For "ALPHA" at offset 5 the slice covers record bytes 5 to 16 and
        // holds length 5.
        Field f = record.getField(offset, 2 + 10);
        // replaceValue is given positions counted from the start of the backing record, so each
        // offset adds getStartOffset().
        f.replaceValue(Field.getBinaryString(text.length(), 2), f.getStartOffset(), 2);
        f.replaceValue(text.toCharArray(), f.getStartOffset() + 2, text.length());
        return f;
    }

    @Test
    void statementsRunThroughTheBuilderAndTheDirectForms() throws Exception {
        ddl("CREATE TABLE ACCT (ID INTEGER, CODE CHAR(4), NAME VARCHAR(10), QTY SMALLINT, AMT DECIMAL(7,2))");
        String insert = "INSERT INTO ACCT VALUES (?, ?, ?, ?, ?)";
        int[] types = { Types.INTEGER, Types.CHAR, Types.VARCHAR, Types.SMALLINT, Types.DECIMAL };
        Field record = new Field(40);

        db2.reset("PGMSQL");
        // The -1 indicator on the fifth input stores AMT as NULL even though 12.50 is passed,
        // which is why row A001 reads back null.
        assertEquals(1, db2.startQuery(1, PROG).withSql(insert.toCharArray())
                .withInputs(1, "A001".toCharArray(), varchar(record, 5, "ALPHA"), (short) 7, new BigDecimal("12.50"))
                .withDataTypes(types).withNullIndicators((short) 0, (short) 0, (short) 0, (short) 0, (short) -1)
                .executeUpdate());
        // The direct form returns the updated row count, 1; the Field slice binds as the VARCHAR
        // "BETA" through its 2-byte length.
        assertEquals(1, db2.executeUpdate(2, insert.toCharArray(), PROG,
                new Object[] { 2, "B002".toCharArray(), varchar(record, 20, "BETA"), (short) 8, new BigDecimal("3.25") },
                types));
        // The null indicators go with execute here, and the -1 on QTY stores NULL, which
        // getObject(3) confirms.
        db2.execute(3, insert.toCharArray(), PROG,
                new Object[] { 3, "C003".toCharArray(), "GAMMA".toCharArray(), (short) 9, BigDecimal.ONE },
                new short[] { 0, 0, 0, -1, 0 }, types);

        List<Object> ids = new ArrayList<>(List.of(4, 5));
        List<Object> codes = new ArrayList<>(List.of("D004".toCharArray(), "E005".toCharArray()));
        List<Object> names = new ArrayList<>(List.of("DELTA".toCharArray(), "EPS".toCharArray()));
        List<Object> qtys = new ArrayList<>(List.of((short) 1, (short) 2));
        List<Object> amts = new ArrayList<>(List.of(BigDecimal.TEN, BigDecimal.ZERO));
        // FOR 2 ROWS takes one list per column plus the row count 2, and the sixth data type,
        // INTEGER, belongs to that count.
        db2.startQuery(4, PROG).withSql((insert + " FOR 2 ROWS").toCharArray())
                .withInputs(ids, codes, names, qtys, amts, 2)
                .withDataTypes(Types.INTEGER, Types.CHAR, Types.VARCHAR, Types.SMALLINT, Types.DECIMAL, Types.INTEGER)
                .executeBatchInsert();
        // getRowsUpdated reports both rows of the batch.
        assertEquals(2, db2.getRowsUpdated());
        db2.commit();

        // ID < 4 picks the three single-row inserts, returned in ID order.
        ResultSet rs = db2.startQuery(5, PROG).withSql("SELECT CODE, NAME, QTY, AMT FROM ACCT WHERE ID < ? ORDER BY ID"
                .toCharArray()).withInputs(4).withDataTypes(Types.INTEGER).queryForList();
        assertTrue(rs.next());
        assertEquals("A001|ALPHA|7|null", rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getShort(3) + "|"
                + rs.getBigDecimal(4));
        assertTrue(rs.next());
        assertEquals("B002|BETA|8|3.25", rs.getString(1) + "|" + rs.getString(2) + "|" + rs.getShort(3) + "|"
                + rs.getBigDecimal(4));
        assertTrue(rs.next());
        assertEquals("GAMMA", rs.getString(2));
        assertNull(rs.getObject(3));
        db2.closeCursor(rs);

        // CODE >= 'D' matches D004 and E005, giving COUNT 2 and SUM(QTY) 1 + 2 = 3.
        rs = db2.queryForList(6, "SELECT COUNT(*), SUM(QTY) FROM ACCT WHERE CODE >= ?".toCharArray(), PROG,
                new Object[] { "D".toCharArray() }, new int[] { Types.CHAR });
        assertTrue(rs.next());
        assertEquals("2 3", rs.getInt(1) + " " + rs.getInt(2));
        db2.closeCursor(rs);
    }

    @Test
    void selectListHostVariablesAreWrittenIntoTheStatement() throws Exception {
        ddl("CREATE TABLE SELV (ID INTEGER)");
        db2.executeUpdate(1, "INSERT INTO SELV VALUES (?)".toCharArray(), PROG, new Object[] { 1 },
                new int[] { Types.INTEGER });
        // from the fourth CHAR literal on, the FROM boundary used to stop short and leave a marker
        ResultSet rs = db2.queryForList(2, "SELECT ID , ( ? ) , ( ? ) , ( ? ) , ( ? ) , ( ? ) FROM SELV WHERE ID = ?"
                .toCharArray(), PROG, new Object[] { "A".toCharArray(), "O'K".toCharArray(), "C".toCharArray(),
                        "D".toCharArray(), 42, 1 },
                new int[] { Types.CHAR, Types.CHAR, Types.CHAR, Types.CHAR, Types.INTEGER, Types.INTEGER });
        assertTrue(rs.next());
        // Each select-list ? is replaced by its value written into the SQL text, so no column
        // label keeps a ?; the quote inside O'K comes through intact, and the WHERE marker still
        // binds 1.
        for (int i = 2; i <= 6; i++) {
            assertFalse(rs.getMetaData().getColumnLabel(i).contains("?"), rs.getMetaData().getColumnLabel(i));
        }
        assertEquals("A O'K C D 42", rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + " "
                + rs.getString(5) + " " + rs.getInt(6));
        db2.closeCursor(rs);
    }

    @Test
    void nullIndicatorsFollowTheInputsLeftAfterSelectListValuesAreWrittenIn() throws Exception {
        ddl("CREATE TABLE NIND (ID INTEGER)");
        db2.executeUpdate(1, "INSERT INTO NIND VALUES (1)".toCharArray(), PROG, null, null);
        // the third input is flagged null: after the select-list "X" is written in, it binds second
        ResultSet rs = db2.startQuery(2, PROG)
                .withSql("SELECT ( ? ) , ID FROM NIND WHERE ID = ? AND CAST(? AS INTEGER) IS NULL".toCharArray())
                .withInputs("X".toCharArray(), 1, 0).withDataTypes(Types.CHAR, Types.INTEGER, Types.INTEGER)
                .withNullIndicators((short) 0, (short) 0, (short) -1).queryForList();
        // fillSQLCode fetches the row, and 0 shows that the IS NULL test held, meaning the -1
        // indicator reached the last marker.
        assertEquals(0, Db2Base.fillSQLCode(rs));
        assertEquals("X 1", rs.getString(1) + " " + rs.getInt(2));
        db2.closeCursor(rs);
        // 13:45:10 becomes a 12-hour time with a blank-padded hour and no seconds.
        assertArrayEquals(" 1:45 PM".toCharArray(), Db2Base.checkUSATimeFormat("13:45:10"));
    }

    @Test
    void batchInsertBindsTheNullIndicatorsOfEachRow() throws Exception {
        ddl("CREATE TABLE BNI (ID INTEGER PRIMARY KEY, CODE CHAR(4))");
        char[] insert = "INSERT INTO BNI VALUES (?, ?) FOR 2 ROWS".toCharArray();
        // The second indicator, -1, applies to CODE in every row, so both rows store NULL.
        db2.startQuery(1, PROG).withSql(insert)
                .withInputs(new ArrayList<>(List.of(1, 2)), new ArrayList<>(List.of("A".toCharArray(), "B".toCharArray())), 2)
                .withDataTypes(Types.INTEGER, Types.CHAR, Types.INTEGER)
                .withNullIndicators((short) 0, (short) -1, (short) 0).executeBatchInsert();
        assertEquals(2, db2.getRowsUpdated());
        // the same keys again: the failed batch reaches the program
        assertThrows(SQLException.class, () -> db2.startQuery(1, PROG).withSql(insert)
                .withInputs(new ArrayList<>(List.of(1, 2)), new ArrayList<>(List.of("A".toCharArray(), "B".toCharArray())), 2)
                .withDataTypes(Types.INTEGER, Types.CHAR, Types.INTEGER).executeBatchInsert());
        // Counts the two rows of the first batch, both with a NULL CODE.
        ResultSet rs = db2.queryForList(2, "SELECT COUNT(*) FROM BNI WHERE CODE IS NULL".toCharArray(), PROG, null, null);
        assertTrue(rs.next());
        assertEquals(2, rs.getInt(1));
        db2.closeCursor(rs);
    }

    @Test
    void cursorsStayOpenAcrossCommitAndTransactionsRollBack() throws Exception {
        ddl("CREATE TABLE CURS (ID INTEGER, V INTEGER)");
        for (int i = 1; i <= 3; i++) {
            db2.executeUpdate(1, "INSERT INTO CURS VALUES (?, 0)".toCharArray(), PROG, new Object[] { i },
                    new int[] { Types.INTEGER });
        }
        db2.commit();

        // The cursor is opened before the commit and read on after it, which shows that db2Base
        // keeps cursors usable across a commit.
        ResultSet cursor = db2.queryForList(2, "SELECT ID FROM CURS ORDER BY ID".toCharArray(), PROG, null, null);
        assertTrue(cursor.next());
        assertEquals(1, cursor.getInt(1));
        db2.executeUpdate(3, "UPDATE CURS SET V = 1 WHERE ID = 1".toCharArray(), PROG, null, null);
        db2.commit();
        assertTrue(cursor.next());
        assertEquals(2, cursor.getInt(1));
        db2.closeCursor(cursor);
        assertTrue(cursor.isClosed());

        // The rollback undoes V = 2 on all rows, and the savepoint rollback then undoes V = 3 on
        // ID 2. Only the committed V = 1 on ID 1 remains, so SUM(V) is 1 + 0 + 0 = 1.
        db2.executeUpdate(4, "UPDATE CURS SET V = 2".toCharArray(), PROG, null, null);
        db2.rollback();
        db2.setSavePoint("SP1");
        db2.executeUpdate(5, "UPDATE CURS SET V = 3 WHERE ID = 2".toCharArray(), PROG, null, null);
        db2.rollbackSavePoint("SP1");
        db2.releaseSavePoint("SP1");
        db2.commit();
        ResultSet rs = db2.queryForList(6, "SELECT SUM(V) FROM CURS".toCharArray(), PROG, null, null);
        rs.next();
        assertEquals(1, rs.getInt(1));
        db2.closeCursor(rs);
    }

    @Test
    void sqlcodeAfterRowNoRowAndError() throws Exception {
        ddl("CREATE TABLE CODES (ID INTEGER)");
        db2.executeUpdate(1, "INSERT INTO CODES VALUES (1)".toCharArray(), PROG, null, null);
        char[] select = "SELECT ID FROM CODES WHERE ID = ?".toCharArray();

        // fillSQLCode fetches: 0 leaves the cursor on the row, 100 means no row
        ResultSet rs = db2.queryForList(2, select, PROG, new Object[] { 1 }, new int[] { Types.INTEGER });
        assertEquals(0, Db2Base.fillSQLCode(rs));
        assertEquals(1, rs.getInt(1));
        rs = db2.queryForList(2, select, PROG, new Object[] { 99 }, new int[] { Types.INTEGER });
        assertEquals(100, Db2Base.fillSQLCode(rs));

        // H2 carries neither an SQLCA nor "SQLCODE=" in its message, so every error reads as -904
        SQLException e = assertThrows(SQLException.class,
                () -> db2.queryForList(3, "SELECT * FROM NO_SUCH_TABLE".toCharArray(), PROG, null, null));
        assertEquals(-904, Db2Base.fillSQLCode(e.getMessage()));
        assertNull(Db2Base.getCfSqlca(e));
        assertEquals("42S02", e.getSQLState());
        // the jcc message form
        assertEquals(-204, Db2Base.fillSQLCode("DB2 SQL Error: SQLCODE=-204, SQLSTATE=42704, SQLERRMC=X.T"));
    }

    @Test
    void schemaComesFromTheProgramQualifierAndSpecialRegistersAreDb2Formatted() throws Exception {
        // The schema and table are created under PGMSQL; only after reset("PGMQUAL") does db2Base
        // take QUAL1, from PGMQUAL.dbQualifier, as the current schema.
        ddl("CREATE SCHEMA QUAL1");
        ddl("CREATE TABLE QUAL1.QT (ID INTEGER)");
        db2.executeUpdate(1, "INSERT INTO QUAL1.QT VALUES (7)".toCharArray(), PROG, null, null);

        db2.reset("PGMQUAL");
        assertEquals("QUAL1", new String(db2.getCurrentSchema()));
        // The unqualified QT resolves to QUAL1.QT.
        ResultSet rs = db2.queryForList(2, "SELECT ID FROM QT".toCharArray(), "PGMQUAL".toCharArray(), null, null);
        assertEquals(0, Db2Base.fillSQLCode(rs));
        assertEquals(7, rs.getInt(1));
        db2.closeCursor(rs);
        db2.setCurrentSchema("PUBLIC".toCharArray());
        assertEquals("PUBLIC", new String(db2.getCurrentSchema()));

        // CURRENT TIMESTAMP comes in DB2 form, yyyy-mm-dd-hh.mm.ss followed by six fraction
        // digits, and two calls in a row give different values.
        String ts1 = new String(db2.getCurrentTimestamp());
        String ts2 = new String(db2.getCurrentTimestamp());
        assertTrue(ts1.matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d{6}"), ts1);
        assertFalse(ts1.equals(ts2));
        assertTrue(new String(db2.getCurrentDate()).matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(new String(db2.getCurrentTime()).matches("\\d\\d\\.\\d\\d\\.\\d\\d"));
        assertArrayEquals(" 1:45 PM".toCharArray(), Db2Base.checkTimeString("13:45:10", Db2Base.TIME_USA));
        assertArrayEquals("13.45.0010".toCharArray(), Db2Base.checkTimeString("13:45:10", Db2Base.TIME_EUR));
    }

    @Test
    void betweenBoundsLongerThanTheColumnAreCut() throws Exception {
        ddl("CREATE TABLE BTW (KEYC CHAR(3), V INTEGER)");
        db2.executeUpdate(1, "INSERT INTO BTW VALUES ('ABC', 1)".toCharArray(), PROG, null, null);
        // 'ABC' < 'ABCZZ' uncut; cut to the column size the bound is 'ABC' and the row is found
        ResultSet rs = db2.queryForList(2, "SELECT V FROM BTW WHERE KEYC BETWEEN ? AND ?".toCharArray(), PROG,
                new Object[] { "ABCZZ".toCharArray(), "ABDZZ".toCharArray() }, new int[] { Types.CHAR, Types.CHAR });
        // Cut to CHAR(3), the bounds become ABC and ABD, so ABC falls in range and fillSQLCode
        // gives 0.
        assertEquals(0, Db2Base.fillSQLCode(rs));
        db2.closeCursor(rs);
    }

    /** Writes one SQLVAR entry: SQLTYPE, SQLLEN, SQLDATA and SQLIND. */
    private static void sqlvar(Field sqlda, int i, int type, int len, int data, int ind) {
        // SQLVAR entries start after the 16-byte SQLDA header and take 44 bytes each, so entry 2
        // begins 16 + 88 = 104 bytes in; inside an entry the type sits at +0, the length at +2,
        // the data pointer at +4 and the indicator pointer at +8.
        int at = sqlda.getStartOffset() + 16 + 44 * i;
        sqlda.replaceValue(Field.getBinaryString(type, 2), at, 2);
        sqlda.replaceValue(Field.getBinaryString(len, 2), at + 2, 2);
        sqlda.putInt(at + 4, data);
        sqlda.putInt(at + 8, ind);
    }

    @Test
    void sqlOpenBindsTheHostVariablesTheSqldaPointsAt() throws Exception {
        // The pointers are registered in the same globalCache bean that the context holds.
        GlobalCacheBean cache = context.getBean("globalCache", GlobalCacheBean.class);
        // host variables inside a working-storage record, none of them at its start
        Field ws = new Field(60);
        Field chr = ws.getField(2, 4);
        chr.setString("WXYZ");
        Field vchr = varchar(ws, 6, "HELLO");
        Field small = ws.getField(18, 2);
        small.replaceValue(Field.getBinaryString(-12, 2), small.getStartOffset(), 2);
        Field integer = ws.getField(20, 4);
        integer.putInt(integer.getStartOffset(), 123456);
        Field packed = ws.getField(24, 4);
        byte[] p = new byte[4];
        // Packs the digits 12345 with a minus sign; read with scale 2 they give -123.45.
        ByteUtil.putPackedDecimalBigDecimal(new BigDecimal("-12345"), p, 0, 4, true);
        packed.replaceValue(p, packed.getStartOffset(), 4);
        Field ind = ws.getField(28, 2);
        // Indicator -1 marks the value of the sixth entry as null.
        ind.replaceValue(Field.getBinaryString(-1, 2), ind.getStartOffset(), 2);

        // The SQLDA sits 8 bytes into a larger area, so each offset is taken from its start offset
        // rather than from 0.
        Field area = new Field(8 + 16 + 7 * 44);
        Field sqlda = area.getField(8, 16 + 7 * 44);
        // Offset 12 holds 7, the number of entries in the area, and offset 14 holds 6, the number
        // in use, so the seventh entry is left out of the bind.
        sqlda.replaceValue(Field.getBinaryString(7, 2), sqlda.getStartOffset() + 12, 2);
        sqlda.replaceValue(Field.getBinaryString(6, 2), sqlda.getStartOffset() + 14, 2);
        // Each entry's type, length and pointer serve the marker at the same position in the
        // prepared SELECT; entries 0 and 5 point at the same WXYZ bytes.
        sqlvar(sqlda, 0, 452, 4, BaseProcess.getPtr(cache, chr, false), 0);
        sqlvar(sqlda, 1, 448, 10, BaseProcess.getPtr(cache, vchr, false), 0);
        sqlvar(sqlda, 2, 500, 2, BaseProcess.getPtr(cache, small, false), 0);
        sqlvar(sqlda, 3, 496, 4, BaseProcess.getPtr(cache, integer, false), 0);
        // Length 7 * 256 + 2 = 1794 carries precision 7 in the high byte and scale 2 in the low
        // byte, matching DECIMAL(7,2), so the packed -12345 reads as -123.45.
        sqlvar(sqlda, 4, 484, 7 * 256 + 2, BaseProcess.getPtr(cache, packed, false), 0);
        // Entry 5 adds an indicator pointer, and the -1 there makes the sixth column null even
        // though its data pointer holds WXYZ.
        sqlvar(sqlda, 5, 453, 4, BaseProcess.getPtr(cache, chr, false), BaseProcess.getPtr(cache, ind, false));
        // an entry left from an earlier statement, beyond SQLD
        sqlvar(sqlda, 6, 496, 4, BaseProcess.getPtr(cache, integer, false), 0);

        // sqlPrepare stores the text under STMT1 for the program, and sqlOpen then binds it from
        // the SQLDA and opens it as a cursor.
        db2.sqlPrepare("SELECT CAST(? AS CHAR(4)), CAST(? AS VARCHAR(10)), CAST(? AS SMALLINT), CAST(? AS INTEGER),"
                + " CAST(? AS DECIMAL(7,2)), CAST(? AS CHAR(4)) FROM SYSIBM.SYSDUMMY1", "STMT1", PROG);
        ResultSet rs = db2.sqlOpen("STMT1", PROG, sqlda);
        assertTrue(rs.next());
        assertEquals("WXYZ|HELLO|-12|123456|-123.45|null", rs.getString(1) + "|" + rs.getString(2) + "|"
                + rs.getShort(3) + "|" + rs.getInt(4) + "|" + rs.getBigDecimal(5) + "|" + rs.getString(6));
        db2.closeCursor(rs);
    }
}
