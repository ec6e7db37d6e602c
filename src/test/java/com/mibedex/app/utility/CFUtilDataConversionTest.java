package com.mibedex.app.utility;

import com.mibedex.app.data.Field;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.nio.ByteBuffer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Packed decimal and binary fields converted both ways by CFUtil, with the field's scale.
 */
class CFUtilDataConversionTest {

	@Test
	void packedAndBinaryBothWaysWithScale() {
		// PIC S9(5)V99 COMP-3 holding -1234.56
		byte[] record = new byte[6];
		CFUtil.getPackedDecimal(record, 1, new BigDecimal("-1234.56"), 4, true);
		assertArrayEquals(new byte[] { 0, 0x01, 0x23, 0x45, 0x6D, 0 }, record);
		assertEquals(new BigDecimal("-1234.56"), CFUtil.getBigDecimal(record, 1, 4, 2));
		String asText = new String(Field.convertEbcdicBytes2Char(record));
		assertEquals(new BigDecimal("-1234.56"), CFUtil.getBigDecimal(asText, 1, 4, 2));
		ByteBuffer buffer = ByteBuffer.allocate(8);
		CFUtil.getPackedDecimal(buffer, 2, new BigDecimal("999.99"), 3, false);
		assertEquals(new BigDecimal("999.99"), CFUtil.getBigDecimal(2, buffer, 3, 2));

		// PIC S9(4) COMP and S9(9) COMP, through the record bytes and through the char form
		byte[] binary = new byte[6];
		CFUtil.setShort(binary, 0, -300);
		CFUtil.setInt(binary, 70000, 2);
		assertEquals(-300, CFUtil.getShort(binary, 0));
		assertEquals(70000, CFUtil.getInt(binary, 2));
		char[] chars = Field.convertEbcdicBytes2Char(binary);
		assertEquals(-300, CFUtil.getShort(chars, 0));
		assertEquals(70000, CFUtil.getInt(new String(chars), 2));
		assertEquals(-5L, CFUtil.getLong(CFUtil.getBytesFromLong(-5L), 0));
	}
}
