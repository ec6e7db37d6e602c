/*
 * Table-driven checks of CFUtil.cobolNumberFormatter, alphanumeric editing and MaskPatterns
 * formatting for the mask codes M0 to M26 and for packed, binary and zoned fields. Each case is a
 * mask, an input and the exact edited text expected. The comma test switches a static CFUtil
 * setting and restores it in finally, so later tests see the default again.
 */
package com.mibedex.app.utility;

import com.mibedex.app.data.Field;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * PICTURE editing (CFUtil.cobolNumberFormatter) and the sort-style edit masks (MaskPatterns), as a
 * converted program calls them.
 */
class CFUtilEditMaskTest {

	@Test
	void picturesOverPositiveNegativeAndZero() {
		// A mask without a sign position drops the sign: -1234.5 under ZZ,ZZ9.99 edits like
		// +1234.5. Z,ZZZ.ZZ on zero gives all blanks, because the mask has no 9. In 9900, the 0s
		// are inserted, so 12 becomes 1200.
		String[][] cases = {
				// mask, value, edited
				{ "ZZ,ZZ9.99", "1234.5", " 1,234.50" },
				{ "ZZ,ZZ9.99", "-1234.5", " 1,234.50" },
				{ "ZZ,ZZ9.99", "0", "     0.00" },
				{ "$$$,$$9.99", "12.3", "    $12.30" },
				{ "$$$,$$9.99", "0", "     $0.00" },
				{ "$ZZ,ZZ9.99", "1234.5", "$ 1,234.50" },
				{ "----9.99", "-12.3", "  -12.30" },
				{ "----9.99", "12.3", "   12.30" },
				{ "+++,++9.99", "12.3", "    +12.30" },
				{ "ZZZ,ZZ9.99-", "-1234.5", "  1,234.50-" },
				{ "ZZZ,ZZ9.99-", "1234.5", "  1,234.50 " },
				{ "***,**9.99", "12.3", "*****12.30" },
				{ "***,**9.99", "0", "******0.00" },
				{ "Z,ZZZ.ZZ", "0", "        " },
				{ "9999.99CR", "-12.3", "0012.30CR" },
				{ "9999.99CR", "12.3", "0012.30  " },
				{ "9999.99DB", "-12.3", "0012.30DB" },
				{ "+ZZZ9", "-12", "-  12" },
				{ "+ZZZ9", "0", "+   0" },
				{ "99B99B99", "123456", "12 34 56" },
				{ "9900", "12", "1200" },
				// insertion characters in the fraction take no digit
				{ "99.99/99", "12.3456", "12.34/56" },
				{ "99.9909", "12.345", "12.3405" },
				{ "999V99", "12345", "12345" } };
		for (String[] c : cases) {
			// The message names the mask and the input, so a failure shows which row broke.
			assertEquals(c[2], CFUtil.cobolNumberFormatter(c[0], c[1]), c[0] + " over " + c[1]);
		}
		assertEquals("  -5", new String(CFUtil.cobolNumberFormatter("---9".toCharArray(), -5)));
		// X(3) takes ABC, B inserts a blank, and X(2) takes DE.
		assertEquals("ABC DE", CFUtil.cobolAnEditFormatter("X(3)BX(2)", "ABCDE"));
	}

	@Test
	void decimalPointIsComma() {
		CFUtil.setDecimalAsComma();
		try {
			// In comma mode the roles swap: the comma is the decimal point and the period is the
			// grouping character.
			assertEquals(" 1.234,50", CFUtil.cobolNumberFormatter("ZZ.ZZ9,99", "1234.5"));
			assertEquals("$1.234,50-", CFUtil.cobolNumberFormatter("$$.$$9,99-", "-1234.5"));
			assertEquals("12,34 56", CFUtil.cobolNumberFormatter("99,99B99", "12.3456"));
		} finally {
			CFUtil.resetDecimalAsComma();
		}
		// After the reset, the same call edits with the default period as decimal point again.
		assertEquals(" 1,234.50", CFUtil.cobolNumberFormatter("ZZ,ZZ9.99", "1234.5"));
	}

	@Test
	void sortMasksM0ToM26() {
		// mask, 1234567 edited, -123 edited
		String[][] cases = {
				{ "M0", "1234567", "123-" }, { "M1", "1234567", "00123-" },
				{ "M2", "12,345.67", "1.23-" }, { "M3", "12,345.67", "1.23CR" },
				{ "M4", "12,345.67", "-1.23" }, { "M5", "12,345.67", "(1.23)" },
				{ "M6", "123-4567", "000-0123" }, { "M7", "001-23-4567", "00000-0123" },
				{ "M8", "23:45:67", "0:01:23" }, { "M9", "23/45/67", "0/01/23" },
				{ "M10", "1234567", "123" }, { "M11", "1234567", "00123" },
				{ "M12", "1,234,567", "-123" }, { "M13", "1.234.567", "-123" },
				{ "M14", "1 234 567", "(123)" }, { "M15", "1 234 567", "123-" },
				{ "M16", "1 234 567", "-123" }, { "M17", "1'234'567", "-123" },
				{ "M18", "12,345.67", "-1.23" }, { "M19", "12.345,67", "-1,23" },
				{ "M20", "12 345,67", "(1,23)" }, { "M21", "12 345,67", "1,23-" },
				{ "M22", "12 345,67", "-1,23" }, { "M23", "12'345.67", "-1.23" },
				{ "M24", "12'345,67", "-1,23" }, { "M25", "1234567", "-123" },
				{ "M26", "1234567", "-00123" } };
		for (String[] c : cases) {
			// Every mask is applied to the same two inputs, 1234567 and -123. M2 shows that the
			// digits carry two implied decimals.
			assertEquals(c[1], MaskPatterns.maskNumberFormatter("1234567", c[0], null), c[0]);
			assertEquals(c[2], MaskPatterns.maskNumberFormatter("-123", c[0], null), c[0]);
		}
		// a literal pattern with the lead/trail signs given as "lp,ln,tp,tn"
		assertEquals("+12,345.67", MaskPatterns.maskNumberFormatter("1234567", "II,IIT.TT", "+,-,,"));
		assertEquals("-12,345.67", MaskPatterns.maskNumberFormatter("-1234567", "II,IIT.TT", "+,-,,"));
		// packed, binary and zoned fields through their mask formats
		byte[] packed = { 0x01, 0x23, 0x45, 0x6D };
		// The packed bytes hold the digits 0123456 with a D sign nibble, read as -1,234.56 under
		// M4. With no mask, the result is the signed 7 digits.
		assertEquals("-1,234.56", MaskPatterns.getPackDecimalMaskFormat(packed, null, 0, 0, 4, "M4", "PD"));
		assertEquals("-0123456", MaskPatterns.getPackDecimalMaskFormat(packed, null, 0, 0, 4, null, "PD"));
		// In 4-byte two's complement, FFFFFF85 is -123. The bytes are passed in the char form that
		// convertEbcdicBytes2Char gives. The result is right-aligned in 10 characters.
		char[] binary = Field.convertEbcdicBytes2Char(new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0x85 });
		assertEquals("      -123", MaskPatterns.getBIMaskFormat(binary, 4, "M12", "BI"));
		assertEquals("     12.34", MaskPatterns.getZoneDecimalMaskFormat("0001234".toCharArray(), 10, "M2", "ZD"));
	}
}
