package com.mibedex.app.utility;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Binary and packed-decimal conversions over byte arrays, in the mainframe layout.
 * Binary values are big-endian two's complement, so record descriptors hold the length
 * most significant byte first and relative record numbers sort in key order.
 * Packed decimal: len bytes hold 2*len-1 digits, high digit first, with the sign in the
 * low nibble of the last byte (C positive, D negative, F unsigned).
 */
public final class ByteUtil
{
	private static final int SIGN_POSITIVE	=	0x0C;
	private static final int SIGN_NEGATIVE	=	0x0D;
	private static final int SIGN_UNSIGNED	=	0x0F;

	private ByteUtil()
	{
		throw new IllegalStateException("Utility class should not be initialized");
	}

	public static void putShort(byte[] bytes, int offset, int value)
	{
		bytes[offset]		=	(byte) (value >> 8);
		bytes[offset + 1]	=	(byte) value;
	}

	// Signed 16-bit value, so a length with the high bit set comes back negative.
	public static short getShort(byte[] bytes, int offset)
	{
		return (short) (((bytes[offset] & 0xFF) << 8) | (bytes[offset + 1] & 0xFF));
	}

	public static void putInteger(byte[] bytes, int offset, int value)
	{
		for (int i = 3; i >= 0; i--)
		{
			bytes[offset + i]	=	(byte) value;
			value >>= 8;
		}
	}

	public static int getInteger(byte[] bytes, int offset)
	{
		int value = 0;
		for (int i = 0; i < 4; i++)
		{
			value = (value << 8) | (bytes[offset + i] & 0xFF);
		}
		return value;
	}

	public static void putLong(byte[] bytes, int offset, long value)
	{
		for (int i = 7; i >= 0; i--)
		{
			bytes[offset + i]	=	(byte) value;
			value >>= 8;
		}
	}

	public static void putPackedDecimalLong(long value, byte[] bytes, int offset, int len, boolean signed)
	{
		putPackedDigits(BigInteger.valueOf(value), bytes, offset, len, signed);
	}

	/**
	 * Packs the unscaled digits of the value; the caller sets the scale it wants stored.
	 */
	public static void putPackedDecimalBigDecimal(BigDecimal value, byte[] bytes, int offset, int len, boolean signed)
	{
		putPackedDigits(value.unscaledValue(), bytes, offset, len, signed);
	}

	/**
	 * Packs a number given as text: an optional sign and digits. Callers pass -1 for precision
	 * and scale (not given).
	 */
	public static void putPackedDecimal(String value, byte[] bytes, int offset, int len, int precision, int scale,
			boolean signed)
	{
		putPackedDigits(new BigDecimal(value.trim()).unscaledValue(), bytes, offset, len, signed);
	}

	// High-order digits that don't fit are dropped, as a COBOL MOVE does.
	private static void putPackedDigits(BigInteger value, byte[] bytes, int offset, int len, boolean signed)
	{
		String digits = value.abs().toString();
		int nibbles = 2 * len - 1;
		if (digits.length() > nibbles)
		{
			digits = digits.substring(digits.length() - nibbles);
		}
		int sign = signed ? (value.signum() < 0 ? SIGN_NEGATIVE : SIGN_POSITIVE) : SIGN_UNSIGNED;
		int digitPos = digits.length() - 1;
		for (int i = len - 1; i >= 0; i--)
		{
			int low;
			if (i == len - 1)
			{
				low = sign;
			}
			else
			{
				low = digitPos >= 0 ? digits.charAt(digitPos--) - '0' : 0;
			}
			int high = digitPos >= 0 ? digits.charAt(digitPos--) - '0' : 0;
			bytes[offset + i] = (byte) ((high << 4) | low);
		}
	}

	/**
	 * Unpacks len bytes into a BigDecimal of scale 0; callers apply their scale. D and B signs
	 * are negative.
	 */
	public static BigDecimal getBigDecimalFromPackedD(byte[] bytes, int offset, int len)
	{
		StringBuilder digits = new StringBuilder(2 * len);
		for (int i = 0; i < len; i++)
		{
			int b = bytes[offset + i] & 0xFF;
			digits.append((char) ('0' + (b >> 4)));
			if (i < len - 1)
			{
				digits.append((char) ('0' + (b & 0x0F)));
			}
		}
		int sign = bytes[offset + len - 1] & 0x0F;
		BigDecimal value = new BigDecimal(new BigInteger(digits.toString()));
		return (sign == SIGN_NEGATIVE || sign == 0x0B) ? value.negate() : value;
	}
}
