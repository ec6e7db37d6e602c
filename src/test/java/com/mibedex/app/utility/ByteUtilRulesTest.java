/*
 * Checks CFUtil's binary and packed-decimal conversions on fixed values and round trips, and that
 * a CFDataFile read fails on a record descriptor whose first byte has the high bit set.
 */
package com.mibedex.app.utility;

import com.mibedex.app.exception.CFException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The binary and packed rules of ByteUtil, through the runtime code that uses them.
 */
class ByteUtilRulesTest {

	@Test
	void binaryValuesAreBigEndianTwosComplement() {
		// Values are big-endian two's complement: -2 as a short is FF FE, 258 as an int is 00 00
		// 01 02.
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xFE}, CFUtil.getBytesFromShort(-2));
		assertArrayEquals(new byte[] {0, 0, 0x01, 0x02}, CFUtil.getBytesFromInt(258));
		assertEquals(-70000, CFUtil.getInt(CFUtil.getBytesFromInt(-70000), 0));
		assertEquals(Long.MIN_VALUE + 5, CFUtil.getLong(CFUtil.getBytesFromLong(Long.MIN_VALUE + 5), 0));
	}

	@Test
	void packedDecimalSignNibblesAndTruncation() throws Exception {
		// Five digits plus a sign nibble fill 3 bytes; the last nibble is D for negative, C for
		// positive, or F when the last argument is false.
		assertArrayEquals(new byte[] {0x01, 0x23, 0x4D}, CFUtil.getPackedDecimal(-1234, 5, 0, true));
		assertArrayEquals(new byte[] {0x01, 0x23, 0x4C}, CFUtil.getPackedDecimal(1234, 5, 0, true));
		assertArrayEquals(new byte[] {0x01, 0x23, 0x4F}, CFUtil.getPackedDecimal(-1234, 5, 0, false));
		// Reading takes both D and B as negative.
		assertEquals(-1234, CFUtil.getIntFromPacked(new byte[] {0x01, 0x23, 0x4D}, 0, 5));
		assertEquals(-1234, CFUtil.getIntFromPacked(new byte[] {0x01, 0x23, 0x4B}, 0, 5));
		// 123456 overflows five digits and keeps only its low digits, 23456.
		assertEquals(23456, CFUtil.getIntFromPacked(CFUtil.getPackedDecimal(123456, 5, 0, true), 0, 5));
		byte[] packed = new byte[5];
		// Writes 4 bytes from offset 1, leaving byte 0 untouched; 7 digits plus the sign make
		// those 4 bytes.
		CFUtil.getPackedFromLong(packed, 1, -987654L, 4, true);
		assertArrayEquals(new byte[] {0, 0x09, (byte) 0x87, 0x65, 0x4D}, packed);
		assertEquals(-987654L, CFUtil.getLongFromPacked(packed, 1, 7));
	}

	@Test
	void recordDescriptorWithTheHighBitSetIsRefused(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("bad.vb");
		Files.write(file, new byte[] {(byte) 0x80, 0x05, 0, 0, 1});
		CFDataFile in = new CFDataFile(false, file.toFile(), 0, true);
		CFException e = assertThrows(CFException.class, in::read);
		assertTrue(e.getMessage().contains("Invalid length"));
		in.close();
	}
}
