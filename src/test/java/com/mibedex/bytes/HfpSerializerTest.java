/*
 * Tests both directions of the COMP-1 hexadecimal floating-point conversion, the main method's
 * round trip, and the scaled BigDecimal byte form. That form must keep the sign and scale and,
 * when too wide, drop low digits while recording them in the scale.
 */
package com.mibedex.bytes;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.MathContext;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * COMP-1 hexadecimal floating point and the scaled BigDecimal byte form.
 */
class HfpSerializerTest {

	private static byte[] bytes(int... b) {
		byte[] r = new byte[b.length];
		for (int i = 0; i < b.length; i++) {
			r[i] = (byte) b[i];
		}
		return r;
	}

	@Test
	void comp1BothWays() {
		assertArrayEquals(bytes(0x40, 0x19, 0x99, 0x9A), HfpSerializer.getComp1Hfp(new BigDecimal("0.1")));
		// Sign bit set, exponent byte 0x41 means 16^1, and fraction 0x28/256 = 0.15625, giving
		// 0.15625 × 16 = 2.5.
		assertArrayEquals(bytes(0xC1, 0x28, 0x00, 0x00), HfpSerializer.getComp1Hfp(new BigDecimal("-2.5")));
		assertArrayEquals(bytes(0, 0, 0, 0), HfpSerializer.getComp1Hfp(BigDecimal.ZERO));
		// Zero encodes as four zero bytes whatever its scale.
		assertArrayEquals(bytes(0, 0, 0, 0), HfpSerializer.getComp1Hfp(new BigDecimal("0.00")));
		assertArrayEquals(bytes(0x41, 0x10, 0x00, 0x00), HfpSerializer.getComp1Hfp(BigDecimal.ONE));
		assertArrayEquals(bytes(0x3E, 0x41, 0x89, 0x37), HfpSerializer.getComp1Hfp(new BigDecimal("0.001")));
		MathContext single = new MathContext(7);
		// 0.1 has no exact hexadecimal form, so the value read back is only checked to seven
		// digits.
		assertEquals(new BigDecimal("0.1000000"), HfpSerializer.getBigDecFromComp1(bytes(0x40, 0x19, 0x99, 0x9A)).round(single));
		assertEquals(0, new BigDecimal("-2.5").compareTo(HfpSerializer.getBigDecFromComp1(bytes(0xC1, 0x28, 0, 0))));
		assertEquals(0, BigDecimal.ZERO.compareTo(HfpSerializer.getBigDecFromComp1(bytes(0, 0, 0, 0))));
	}

	@Test
	void mainPrintsItsValueBackUnchanged() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			HfpSerializer.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String[] lines = printed.toString().split("\\R");
		// The second line must repeat the first, showing the value survives the conversion
		// unchanged.
		assertEquals("5.5800781995282898", lines[0]);
		assertEquals(lines[0], lines[1]);
	}

	@Test
	void scaledBytesKeepSignScaleAndLowDigits() {
		for (String v : new String[] { "-3", "123", "-5.5800781995282898", "0", "-0.01" }) {
			assertEquals(new BigDecimal(v), HfpSerializer.getBigDecimal(HfpSerializer.getBigDecimalBytes(new BigDecimal(v), 8)), v);
		}
		// too wide for 7 value bytes: low digits are dropped and the scale records it
		byte[] wide = HfpSerializer.getBigDecimalBytes(new BigDecimal(Long.MAX_VALUE), 8);
		// Seven bytes hold at most 2^56 - 1 ≈ 7.2e16, so three digits of 9223372036854775807 are
		// cut off rather than rounded, leaving 9223372036854775 with exponent 3.
		assertEquals(new BigDecimal("9223372036854775E3"), HfpSerializer.getBigDecimal(wide));
		assertArrayEquals(bytes(0x80, 0xFF, 0xFD), HfpSerializer.getBigDecimalBytes(new BigDecimal("-3"), 3));
	}
}
