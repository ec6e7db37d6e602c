package com.mibedex.app.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibedex.app.mq.dto.Mqmd;

import java.math.BigDecimal;
import java.nio.charset.Charset;

import org.junit.jupiter.api.Test;

/**
 * Field's data representation: cp1047 conversions, fills, zoned, binary and packed numbers, and
 * views sharing one buffer.
 */
class FieldTest {

	static final Charset EBCDIC = Charset.forName("IBM1047");

	static String chars(int... bytes) {
		byte[] b = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			b[i] = (byte) bytes[i];
		}
		return new String(b, EBCDIC);
	}

	@Test
	void ebcdicConversionsOverAllBytes() {
		byte[] all = new byte[256];
		for (int i = 0; i < 256; i++) {
			all[i] = (byte) i;
		}
		char[] decoded = Field.convertEbcdicBytes2Char(all);
		assertEquals(new String(all, EBCDIC), new String(decoded));
		assertArrayEquals(all, Field.convertChar2EbcdicBytes(decoded));
		assertArrayEquals(all, new String(decoded).getBytes(EBCDIC));
		assertEquals("CEE", Field.getString(new byte[] { (byte) 195, (byte) 197, (byte) 197 }));
		// chars outside the code page do not throw
		assertArrayEquals(new byte[] { (byte) 0xFF, 0x3F }, Field.convertChar2EbcdicBytes(new char[] { '\uFFFF', '\u4E00' }));
	}

	@Test
	void lowAndHighValueFills() {
		assertArrayEquals(new byte[3], Field.convertChar2EbcdicBytes(Field.fillLowValue(3)));
		byte[] high = Field.convertChar2EbcdicBytes(Field.fillHighValue(3));
		assertArrayEquals(new byte[] { -1, -1, -1 }, high);
		assertArrayEquals(high, String.valueOf(Field.fillHighValue(3)).getBytes(EBCDIC));
		// in collating order LOW-VALUE < SPACE < any text < HIGH-VALUE; a short side counts as spaces
		assertTrue(Field.compareChars(Field.fillLowValue(2), "  ".toCharArray()) < 0);
		assertTrue(Field.compareChars("99".toCharArray(), Field.fillHighValue(2)) < 0);
		assertEquals(0, Field.compareChars("AB".toCharArray(), "AB  ".toCharArray()));
		assertTrue(Field.compareChars("AB\0".toCharArray(), "AB".toCharArray()) < 0);
	}

	@Test
	void zonedSigns() {
		Field f = new Field("12}J23-123123+");
		assertEquals(-120, f.getIntNumber(0, 3, true, true, false));
		assertEquals(120, f.getIntNumber(0, 3, false, true, false));
		assertEquals(-123, f.getIntNumber(3, 3, true, false, false));
		assertEquals(-123, f.getLongNumber(6, 4, true, false, true));
		assertEquals(123, f.getShortNumber(10, 4, true, true, true));
		assertEquals(new BigDecimal("-1.20"), f.getDecimalNumber(0, 3, 2, true, true, false));
		assertTrue(f.isNumeric(0, 3, true, true, false));
		assertFalse(f.isNumeric(0, 3, false, true, false));

		Field out = new Field(6);
		out.putNumber(0, -42L, 3, true, true, false);
		out.putNumber(3, 12345L, 3, true, false, true);
		assertEquals("04K+45", out.toString());
		assertEquals(-42, out.getIntNumber(0, 3, true, true, false));

		assertThrows(NumberFormatException.class, () -> new Field("1%3").getIntNumber(0, 3, false, false, false));
		assertThrows(NumberFormatException.class, () -> new Field("123").getIntNumber(0, 3, true, false, true));
	}

	@Test
	void binarySignExtension() {
		Field f = new Field(chars(0xFF, 0xFE, 0x80, 0, 0, 0, 0x7F, 0xFF, 0xFF, 0xFF));
		assertEquals(-2, f.getShort(0));
		assertEquals(65534, f.getUnsignedShort(0));
		assertEquals(Integer.MIN_VALUE, f.getInt(2));
		assertEquals(2147483648L, f.getUnsignedInt(2));
		assertEquals(Integer.MAX_VALUE, f.getInt(6));
		assertEquals(-2, Field.getLongBinary(chars(0xFF, 0xFF, 0xFE).toCharArray()));
		assertEquals(0x800000007FFFFFFFL, f.getLong(2));
		assertEquals(chars(0xFF, 0xFF, 0xFF, 0xFB), new String(Field.getBinaryString(-5)));
		f.putInt(0, 785);
		assertEquals("\0\0\u0003\u0011", f.toString().substring(0, 4));
	}

	@Test
	void packed() {
		Field f = new Field(8);
		f.putDecimal(0, -12345L, 3, true);
		assertEquals(chars(0x12, 0x34, 0x5D), f.toString().substring(0, 3));
		f.putDecimal(3, new BigDecimal("1234.567"), 3, 2, false);
		// 5 digits fit: the high-order 1 is lost, the 7 is cut
		assertEquals(chars(0x23, 0x45, 0x6F), f.toString().substring(3, 6));
		assertEquals(-12345, f.getIntDecimal(0, 3));
		assertEquals(new BigDecimal("-123.45"), f.getDecimal(0, 3, 2));
		assertEquals(new BigDecimal("234.56"), f.getDecimal(3, 3, 2));
		assertTrue(f.decimalIsNumeric(0, 3));
		assertFalse(f.decimalIsNumeric(6, 2));
		assertThrows(NumberFormatException.class, () -> f.getLongDecimal(6, 2));
	}

	@Test
	void counterRefreshAfterWriteToParent() {
		Field parent = new Field(400);
		Mqmd mqmd = new Mqmd(parent, 10);
		assertEquals(-1, mqmd.getMqmdPriority());
		int counter = parent.shareString.getSerializedField().getModifiedCounter();
		parent.replaceValue(Field.getBinaryString(9), 10 + 40, 4);
		assertTrue(parent.shareString.getSerializedField().getModifiedCounter() > counter);
		assertEquals(9, mqmd.getMqmdPriority());
		parent.setString(new char[0]);
		assertEquals("    ", mqmd.getMqmdStrucid());
	}

	@Test
	void childViewAtAnOffset() {
		Field root = new Field("ABCDEFGH");
		Field view = root.getField(2, 3);
		assertEquals(2, view.getStartOffset());
		assertEquals("CDE", view.toString());
		view.setString("xy");
		assertEquals("ABxy FGH", root.toString());
		assertEquals("xy ", new String(root.getCharArray(2, 3)));

		root.setLength(12);
		assertSame(root.getStringValue(), view.getStringValue());
		assertEquals(12, root.getStringValue().length);
		view.setLength(6);
		assertEquals(12, root.getStringValue().length);

		Field clone = root.getField(0, 4).getClonedField();
		clone.setString("1234");
		assertEquals("ABxy", root.toString().substring(0, 4));
	}
}
