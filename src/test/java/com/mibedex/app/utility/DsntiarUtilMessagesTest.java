/*
 * Checks the message lines that DsntiarUtil.dsntiarInfo builds from an SQLCODE, SQLSTATE, SQLERRP,
 * SQLERRMC text and SQLERRD values, wrapped at a given line length. Each test compares whole
 * lines, so the spacing, the 10-space indent of continuation lines and every cut point matter.
 */
package com.mibedex.app.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibedex.app.data.Field;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The DSNTIAR lines a program prints from its SQLCA.
 */
class DsntiarUtilMessagesTest {

    @Test
    void negativeCodeFillsTheTokensAndWrapsAtTheLineLength() {
        // The name is followed by the single byte 0xFF, made into text by Field.getString, and the
        // expected first line shows only the name in the message.
        char[] errmc = ("PAYROLL.EMP" + Field.getString(new byte[] { (byte) 0xFF })).toCharArray();
        // SQLERRD appears twice: once as decimals and once as 32-bit two's complement hex, so -500
        // becomes X'FFFFFE0C' and -1 becomes X'FFFFFFFF'. Text past 72 characters moves to
        // indented continuation lines.
        assertEquals(List.of(
                " DSNT408I SQLCODE = -204, ERROR:  PAYROLL.EMP IS AN UNDEFINED NAME",
                " DSNT418I SQLSTATE   = 42704 SQLSTATE RETURN CODE",
                " DSNT415I SQLERRP    = DSNXOTL SQL PROCEDURE DETECTING ERROR",
                " DSNT416I SQLERRD    = -500  0  0  -1  0  0 SQL DIAGNOSTIC INFORMATION",
                " DSNT416I SQLERRD    = X'FFFFFE0C'  X'00000000'  X'00000000' ",
                "          X'FFFFFFFF'  X'00000000'  X'00000000' SQL DIAGNOSTIC",
                "          INFORMATION"),
                DsntiarUtil.dsntiarInfo(-204, "42704".toCharArray(), "DSNXOTL ".toCharArray(), errmc,
                        List.of(-500, 0, 0, -1, 0, 0), 72));
    }

    @Test
    void positiveAndZeroCodesGetDsnt404() {
        List<String> notFound = DsntiarUtil.dsntiarInfo(100, "02000".toCharArray(), "DSNXRFF".toCharArray(),
                new char[0], List.of(0), 80);
        assertEquals(" DSNT404I SQLCODE = 100, NOT FOUND:  ROW NOT FOUND FOR FETCH, UPDATE, OR DELETE,",
                notFound.get(0));
        assertEquals("          OR THE RESULT OF A QUERY IS AN EMPTY TABLE", notFound.get(1));
        // Code zero still gets the DSNT404I line, with "ERROR:" and no message text after it.
        assertEquals(" DSNT404I SQLCODE = 0, ERROR:  ", DsntiarUtil.dsntiarInfo(0, "00000".toCharArray(),
                " ".toCharArray(), new char[0], List.of(0), 80).get(0));
    }

    @Test
    void wrappedLinesKeepEveryWordOnceWithinTheLength() {
        // cuts on a space (44: the first line stays unindented) and a last piece that only fits
        // without its indent (46: it used to come out whole and then again in part)
        assertEquals(List.of(" DSNT404I SQLCODE = 100, NOT FOUND:  ROW NOT", "          FOUND FOR FETCH, UPDATE, OR",
                "          DELETE, OR THE RESULT OF A QUERY", "          IS AN EMPTY TABLE"), message(100, 44));
        // At 46 the second line "          FOUND FOR FETCH, UPDATE, OR DELETE," is 45 characters
        // long, so "DELETE," fits there. At 44 it would make 45 and moves down.
        assertEquals(List.of(" DSNT404I SQLCODE = 100, NOT FOUND:  ROW NOT", "          FOUND FOR FETCH, UPDATE, OR DELETE,",
                "          OR THE RESULT OF A QUERY IS AN EMPTY", "          TABLE"), message(100, 46));
    }

    @Test
    void aWordLongerThanALineIsCutAtTheLineEnd() {
        String name = "PAYROLL." + "EMPLOYEE_SALARY_HISTORY_".repeat(2) + "ARCHIVE"; // 63 characters
        char[] errmc = (name + Field.getString(new byte[] { (byte) 0xFF })).toCharArray();
        List<String> lines = DsntiarUtil.dsntiarInfo(-204, "42704".toCharArray(), "DSNXOTL ".toCharArray(), errmc,
                List.of(0), 72);
        // The first line breaks after "ERROR: " because the name does not fit there. The next line
        // holds 62 characters after the 10-space indent, exactly 72, and the name's last character
        // starts the third line ahead of the rest of the message.
        assertEquals(List.of(" DSNT408I SQLCODE = -204, ERROR: ", "          " + name.substring(0, 62),
                "          " + name.substring(62) + " IS AN UNDEFINED NAME"), lines.subList(0, 3));
        assertTrue(lines.stream().allMatch(line -> line.length() <= 72), lines.toString());
    }

    /**
     * Runs dsntiarInfo with SQLSTATE 02000, a blank SQLERRP and no tokens, and keeps the first
     * four lines, which hold the wrapped message text.
     */
    private static List<String> message(int code, int len) {
        return DsntiarUtil.dsntiarInfo(code, "02000".toCharArray(), " ".toCharArray(), new char[0], List.of(0), len)
                .subList(0, 4);
    }
}
