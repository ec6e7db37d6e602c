package com.mibedex.app.data;

import com.mibedex.app.exception.CFException;
import com.mibedex.app.utility.ByteUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base of every record: a slice of one shared char buffer. Each char stands for one storage byte
 * and holds the cp1047 decode of that byte, so text stays readable ('A' is X'C1', ' ' is X'40')
 * while binary, packed and zoned bytes round-trip through {@link #e2UtfLookup} and
 * {@link #utf2ELoopup}.
 * <p>
 * A root Field owns one SerializedField wrapped in a ShareString. setParent makes a child use the
 * same ShareString, so parent and children read and write the same array. Offsets passed to the
 * index-taking methods (getInt(int), replaceValue, getCharArray(int, int), the number getters and
 * putters) are absolute positions in that shared array; toString, toCharArray, length and getInt()
 * act on the field's own slice. Every write bumps the shared modified counter, so cached members
 * of the record classes re-read after a write through any view.
 */
public class Field {
	protected static final Logger logger = LoggerFactory.getLogger(Field.class);

	/**
	 * Switch for the raw-byte paths of the file classes; Field's own conversions ignore it.
	 */
	public static boolean isEbcdic = false;

	/**
	 * Maps a cp1047 byte value (0..255) to the char that stands for it.
	 */
	public static final char[] e2UtfLookup = new char[256];

	/**
	 * Maps a char (0..255) to its cp1047 byte value, held as a char. The exact inverse of
	 * e2UtfLookup.
	 */
	public static final char[] utf2ELoopup = new char[256];

	static {
		Charset cp1047 = Charset.forName("IBM1047");
		byte[] all = new byte[256];
		for (int i = 0; i < 256; i++) {
			all[i] = (byte) i;
		}
		String decoded = new String(all, cp1047);
		for (int i = 0; i < 256; i++) {
			char c = decoded.charAt(i);
			e2UtfLookup[i] = c;
			utf2ELoopup[c] = (char) i;
		}
	}

	public static final char SPACE_CHAR = ' ';
	public static final char LEFT_PAD = 'L';
	public static final char RIGHT_PAD = 'R';

	/**
	 * HIGH-VALUE: the char of byte X'FF'.
	 */
	private static final char HIGH_VALUE = e2UtfLookup[0xFF];

	public static final long MAX_10 = 10L;
	public static final long MAX_100 = 100L;
	public static final long MAX_1000 = 1000L;
	public static final long MAX_10K = 10000L;
	public static final long MAX_100K = 100000L;
	public static final long MAX_1M = 1000000L;
	public static final long MAX_10M = 10000000L;
	public static final long MAX_100M = 100000000L;
	public static final long MAX_1G = 1000000000L;
	public static final long MAX_10G = 10000000000L;
	public static final long MAX_100G = 100000000000L;
	public static final long MAX_1T = 1000000000000L;
	public static final long MAX_10T = 10000000000000L;
	public static final long MAX_100T = 100000000000000L;
	public static final long MAX_1P = 1000000000000000L;
	public static final long MAX_10P = 10000000000000000L;
	public static final long MAX_100P = 100000000000000000L;
	public static final long MAX_1E = 1000000000000000000L;
	public static final int MAX_64K = 0xFFFF;
	public static final long MAX_4G = 0xFFFFFFFFL;

	/**
	 * Matches an edited value that shows zero (digits 0, spaces, point, comma, sign), which BLANK
	 * WHEN ZERO turns into spaces.
	 */
	protected static final Pattern zeroPattern = Pattern.compile("[ 0.,+\\-]*");

	/**
	 * Absolute start offset, length and end offset of this field's slice of the shared array.
	 */
	public SerializedAttribute serializedAttribute = new SerializedAttribute();

	/**
	 * The shared buffer; children hold the parent's instance.
	 */
	protected ShareString shareString;

	/**
	 * Set when the last assignment lost high-order digits or bytes.
	 */
	protected boolean truncated = false;

	/**
	 * A root owns its buffer and may grow it; a child only views the parent's.
	 */
	private boolean root = true;

	/**
	 * A root of one char at offset 0. Subclasses call init themselves once their own field
	 * initializers have run.
	 */
	public Field() {
		shareString = new ShareString(new SerializedField(1));
		serializedAttribute.startOffset = 0;
		serializedAttribute.length = 1;
		serializedAttribute.endOffset = 1;
	}

	/**
	 * A root of len chars, all LOW-VALUE.
	 */
	public Field(int len) {
		shareString = new ShareString(new SerializedField(len));
		serializedAttribute.startOffset = 0;
		serializedAttribute.length = len;
		serializedAttribute.endOffset = len;
	}

	/**
	 * A root holding a copy of the text, as long as the text.
	 */
	public Field(String value) {
		this(value.length());
		value.getChars(0, value.length(), getStringValue(), 0);
	}

	/**
	 * GETMAIN-style storage: a new root of len LOW-VALUE chars.
	 */
	public static Field getField(int len) {
		return new Field(len);
	}

	/**
	 * A view of len chars starting offset chars into this field; it shares this field's buffer.
	 */
	public Field getField(int offset, int len) {
		Field f = new Field();
		f.setParent(this);
		f.setStartOffset(getStartOffset() + offset);
		f.setLength(len);
		return f;
	}

	/**
	 * A new root holding a copy of this field's slice; later writes to either do not show in the
	 * other.
	 */
	public Field getClonedField() {
		return new Field(toString());
	}

	// ///////////////////////////////////////////////////////////////
	// layout and buffer
	// ///////////////////////////////////////////////////////////////

	/**
	 * Links this field to the parent's buffer. Offsets are set afterwards by init or
	 * setStartOffset.
	 */
	public void setParent(Field parent) {
		this.shareString = parent.shareString;
		this.root = false;
	}

	protected void init(int begin) {
		setStartOffset(begin);
	}

	public int getStartOffset() {
		return serializedAttribute.startOffset;
	}

	public void setStartOffset(int startOffset) {
		serializedAttribute.startOffset = startOffset;
		serializedAttribute.endOffset = startOffset + serializedAttribute.length;
	}

	public int length() {
		return serializedAttribute.length;
	}

	/**
	 * Sets the slice length. A root grows its array to hold the slice, keeping the old content;
	 * a child never reallocates the parent's array.
	 */
	public void setLength(int len) {
		serializedAttribute.length = len;
		serializedAttribute.endOffset = serializedAttribute.startOffset + len;
		char[] current = getStringValue();
		int needed = serializedAttribute.endOffset;
		if (root && (current == null || current.length < needed)) {
			SerializedField grown = new SerializedField(needed);
			if (current != null) {
				System.arraycopy(current, 0, grown.getStringValue(), 0, current.length);
			}
			// copies into the held instance, so every view sees the new array and counter
			shareString.setSerializedField(grown);
		}
	}

	/**
	 * @return the live shared array (not a copy)
	 */
	public char[] getStringValue() {
		return shareString.getSerializedField().getStringValue();
	}

	private void modified() {
		shareString.getSerializedField().incrementCounter();
	}

	// ///////////////////////////////////////////////////////////////
	// string get and set
	// ///////////////////////////////////////////////////////////////

	/**
	 * The slice as text, without markers.
	 */
	@Override
	public String toString() {
		char[] a = getStringValue();
		int start = Math.min(serializedAttribute.startOffset, a.length);
		int len = Math.max(0, Math.min(serializedAttribute.length, a.length - start));
		return new String(a, start, len);
	}

	/**
	 * @return a copy of the slice
	 */
	public char[] toCharArray() {
		return toString().toCharArray();
	}

	/**
	 * @return a copy of the slice, the same as toCharArray
	 */
	public char[] getCharArray() {
		return toCharArray();
	}

	/**
	 * @return a copy of len chars at the absolute position begin
	 */
	public char[] getCharArray(int begin, int len) {
		return Arrays.copyOfRange(getStringValue(), begin, begin + len);
	}

	/**
	 * Moves the text into the slice: longer text is cut, shorter text is padded with spaces.
	 */
	public void setString(String value) {
		setString(value == null ? new char[0] : value.toCharArray());
	}

	/**
	 * Moves the chars into the slice: a longer array is cut, a shorter one is padded with spaces.
	 */
	public void setString(char[] value) {
		if (value == null) {
			value = new char[0];
		}
		char[] a = getStringValue();
		int start = serializedAttribute.startOffset;
		int len = Math.min(serializedAttribute.length, a.length - start);
		int n = Math.min(value.length, len);
		System.arraycopy(value, 0, a, start, n);
		Arrays.fill(a, start + n, start + len, SPACE_CHAR);
		modified();
	}

	/**
	 * Makes the slice exactly the given chars: the length becomes value.length (a root grows) and
	 * the chars are copied in. Null is taken as empty.
	 */
	public void setCharArray(char[] value) {
		if (value == null) {
			value = new char[0];
		}
		setLength(value.length);
		char[] a = getStringValue();
		int start = serializedAttribute.startOffset;
		System.arraycopy(value, 0, a, start, Math.max(0, Math.min(value.length, a.length - start)));
		modified();
	}

	/**
	 * Copies up to len chars of value to the absolute position begin.
	 */
	public void replaceValue(char[] value, int begin, int len) {
		char[] a = getStringValue();
		int n = Math.max(0, Math.min(Math.min(len, value.length), a.length - begin));
		System.arraycopy(value, 0, a, begin, n);
		modified();
	}

	/**
	 * Copies up to len bytes of value, as chars, to the absolute position begin.
	 */
	public void replaceValue(byte[] value, int begin, int len) {
		replaceValue(convertEbcdicBytes2Char(value), begin, len);
	}

	/**
	 * Reference-modified move: copies sourceLen chars of source from sourceIndex to the absolute
	 * position targetIndex, never more than targetLen chars nor past the source's end.
	 */
	public void replace(char[] source, int sourceIndex, int sourceLen, int targetIndex, int targetLen) {
		int n = Math.min(Math.min(sourceLen, targetLen), source.length - sourceIndex);
		if (n <= 0) {
			return;
		}
		char[] a = getStringValue();
		n = Math.min(n, a.length - targetIndex);
		System.arraycopy(source, sourceIndex, a, targetIndex, Math.max(0, n));
		modified();
	}

	/**
	 * The same as replace(char[], ...), with sourceIndex counted from the source field's start.
	 */
	public void replace(Field source, int sourceIndex, int sourceLen, int targetIndex, int targetLen) {
		replace(source.toCharArray(), sourceIndex, sourceLen, targetIndex, targetLen);
	}

	/**
	 * @return the cp1047 bytes of len chars at the absolute position begin
	 */
	public byte[] getEbcdicBytes(int begin, int len) {
		return convertChar2EbcdicBytes(getCharArray(begin, len));
	}

	/**
	 * Alphanumeric MOVE rules for a field of len chars: null becomes spaces, longer values are cut
	 * (from the left when justified right), shorter ones padded with spaces, and a zero value of a
	 * BLANK WHEN ZERO field becomes spaces.
	 */
	protected char[] checkConstraints(char[] value, int len, boolean justifyRight, boolean blankWhenZero) {
		if (value == null) {
			return fillSpace(len);
		}
		if (value.length > len) {
			value = justifyRight ? substring(value, value.length - len, value.length) : substring(value, 0, len);
		} else if (value.length < len) {
			value = pad(len, value, SPACE_CHAR, justifyRight ? LEFT_PAD : RIGHT_PAD);
		}
		if (blankWhenZero && zeroPattern.matcher(java.nio.CharBuffer.wrap(value)).matches()) {
			value = fillSpace(len);
		}
		return value;
	}

	/**
	 * Pads value to len chars with c, on the left (LEFT_PAD) or the right. A longer value keeps its
	 * last len chars when padded on the left and its first len chars otherwise.
	 */
	public static char[] pad(int len, char[] value, char c, char side) {
		char[] out = new char[len];
		Arrays.fill(out, c);
		int n = Math.min(len, value.length);
		if (side == LEFT_PAD) {
			System.arraycopy(value, value.length - n, out, len - n, n);
		} else {
			System.arraycopy(value, 0, out, 0, n);
		}
		return out;
	}

	// ///////////////////////////////////////////////////////////////
	// binary (COMP): big-endian two's complement, one char per byte
	// ///////////////////////////////////////////////////////////////

	/**
	 * The signed big-endian value of len bytes at the absolute position begin.
	 */
	private long getBinary(int begin, int len) {
		return binary(getStringValue(), begin, len);
	}

	/**
	 * The signed big-endian value of len chars of a from begin, one byte each.
	 */
	private static long binary(char[] a, int begin, int len) {
		long v = (toEbcdic(a[begin]) & 0x80) != 0 ? -1L : 0L;
		for (int i = 0; i < len; i++) {
			v = (v << 8) | toEbcdic(a[begin + i]);
		}
		return v;
	}

	public short getShort(int begin) {
		return (short) getBinary(begin, 2);
	}

	public int getInt(int begin) {
		return (int) getBinary(begin, 4);
	}

	/**
	 * @return the int in the first 4 chars of this field's slice
	 */
	public int getInt() {
		return getInt(getStartOffset());
	}

	public long getLong(int begin) {
		return getBinary(begin, 8);
	}

	public int getUnsignedShort(int begin) {
		return getShort(begin) & MAX_64K;
	}

	public long getUnsignedInt(int begin) {
		return getInt(begin) & MAX_4G;
	}

	/**
	 * Writes the int as 4 binary chars at the absolute position begin.
	 */
	public void putInt(int begin, int value) {
		replaceValue(getBinaryString(value, 4), begin, 4);
	}

	/**
	 * @return value as len big-endian two's complement bytes; high-order bytes that do not fit
	 *         are dropped
	 */
	public static byte[] getBinaryString(long value, int len) {
		byte[] b = new byte[len];
		for (int i = 0; i < len; i++) {
			b[len - 1 - i] = (byte) (i < 8 ? value >> (8 * i) : (value < 0 ? -1 : 0));
		}
		return b;
	}

	public static char[] getBinaryString(short value) {
		return convertEbcdicBytes2Char(getBinaryString(value, 2));
	}

	public static char[] getBinaryString(int value) {
		return convertEbcdicBytes2Char(getBinaryString(value, 4));
	}

	public static char[] getBinaryString(long value) {
		return convertEbcdicBytes2Char(getBinaryString(value, 8));
	}

	/**
	 * A scaled binary value: value with scale decimals, stored as its unscaled integer in len
	 * bytes. Extra decimals are cut.
	 */
	public static byte[] getBinaryString(BigDecimal value, int len, int scale) {
		return getBinaryString(value.setScale(scale, RoundingMode.DOWN).unscaledValue().longValue(), len);
	}

	/**
	 * @return the signed big-endian short in the first 2 chars
	 */
	public static short getShortBinary(char[] value) {
		return (short) binary(value, 0, 2);
	}

	/**
	 * @return the signed big-endian value of all chars (1 to 8)
	 */
	public static long getLongBinary(char[] value) {
		return value.length == 0 ? 0 : binary(value, 0, value.length);
	}

	/**
	 * Fits number into a binary field of dataLen bytes: an unsigned field drops the sign, and
	 * high-order bytes that do not fit are lost (truncated is set).
	 */
	protected long checkMaxLimit(long number, boolean signed, int dataLen) {
		if (!signed && number < 0) {
			number = -number;
		}
		if (dataLen >= 8) {
			return number;
		}
		int bits = dataLen * 8;
		long fitted = signed ? (number << (64 - bits)) >> (64 - bits) : number & ((1L << bits) - 1);
		if (fitted != number) {
			truncated = true;
		}
		return fitted;
	}

	// ///////////////////////////////////////////////////////////////
	// zoned decimal (DISPLAY numbers)
	// ///////////////////////////////////////////////////////////////

	/**
	 * Reads len zoned chars of a into signed digit text such as "-0123". The digit is the low
	 * nibble of each byte; an embedded sign is the zone of the last (trailing) or first byte, D or
	 * B meaning negative; a separate sign is a '+' or '-' char counted in len.
	 *
	 * @throws NumberFormatException when a digit nibble is above 9 or a separate sign is neither
	 *                               '+' nor '-'
	 */
	private static String zonedText(char[] a, int begin, int len, boolean signed, boolean signTrailing,
			boolean signSeparate) {
		int first = begin;
		int last = begin + len - 1;
		boolean negative = false;
		if (signed && signSeparate) {
			char sign = signTrailing ? a[last] : a[first];
			if (sign == '-') {
				negative = true;
			} else if (sign != '+') {
				throw new NumberFormatException("Invalid sign '" + sign + "' at " + (signTrailing ? last : first));
			}
			if (signTrailing) {
				last--;
			} else {
				first++;
			}
		} else if (signed && len > 0) {
			int zone = toEbcdic(signTrailing ? a[last] : a[first]) >> 4;
			negative = zone == 0x0D || zone == 0x0B;
		}
		StringBuilder sb = new StringBuilder(len + 1);
		if (negative) {
			sb.append('-');
		}
		for (int i = first; i <= last; i++) {
			int digit = toEbcdic(a[i]) & 0x0F;
			if (digit > 9) {
				throw new NumberFormatException("Invalid digit '" + a[i] + "' at " + i);
			}
			sb.append((char) ('0' + digit));
		}
		if (first > last) {
			sb.append('0');
		}
		return sb.toString();
	}

	public long getLongNumber(int begin, int len, boolean signed, boolean signTrailing, boolean signSeparate) {
		return new BigInteger(zonedText(getStringValue(), begin, len, signed, signTrailing, signSeparate)).longValue();
	}

	public int getIntNumber(int begin, int len, boolean signed, boolean signTrailing, boolean signSeparate) {
		return (int) getLongNumber(begin, len, signed, signTrailing, signSeparate);
	}

	public short getShortNumber(int begin, int len, boolean signed, boolean signTrailing, boolean signSeparate) {
		return (short) getLongNumber(begin, len, signed, signTrailing, signSeparate);
	}

	public BigDecimal getDecimalNumber(int begin, int len, int scale, boolean signed, boolean signTrailing,
			boolean signSeparate) {
		return new BigDecimal(new BigInteger(zonedText(getStringValue(), begin, len, signed, signTrailing, signSeparate)),
				scale);
	}

	/**
	 * The NUMERIC class test over the absolute range [start, end): every digit byte is X'F0' to
	 * X'F9'; a signed field may carry C, D or F in its embedded sign zone, or a '+' or '-' char as
	 * its separate sign.
	 */
	public boolean isNumeric(int start, int end, boolean signed, boolean signTrailing, boolean signSeparate) {
		char[] a = getStringValue();
		int first = start;
		int last = end - 1;
		if (first > last) {
			return false;
		}
		if (signed && signSeparate) {
			char sign = signTrailing ? a[last] : a[first];
			if (sign != '+' && sign != '-') {
				return false;
			}
			if (signTrailing) {
				last--;
			} else {
				first++;
			}
		}
		for (int i = first; i <= last; i++) {
			int b = toEbcdic(a[i]);
			int zone = b >> 4;
			boolean signPosition = signed && !signSeparate && i == (signTrailing ? last : first);
			boolean zoneOk = zone == 0x0F || (signPosition && (zone == 0x0C || zone == 0x0D));
			if (!zoneOk || (b & 0x0F) > 9) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Writes value as a zoned number of len chars at the absolute position begin: high-order
	 * digits that do not fit are lost, an unsigned field drops the sign, a signed one carries C
	 * (positive) or D (negative) in the zone of its sign byte or a '+'/'-' char.
	 */
	public void putNumber(int begin, long value, int len, boolean signed, boolean signTrailing, boolean signSeparate) {
		putNumber(begin, BigDecimal.valueOf(value), len, 0, signed, signTrailing, signSeparate);
	}

	/**
	 * Writes value with scale decimals (extra decimals are cut) as a zoned number of len chars, by
	 * the rules of putNumber(int, long, ...).
	 */
	public void putNumber(int begin, BigDecimal value, int len, int scale, boolean signed, boolean signTrailing,
			boolean signSeparate) {
		replaceValue(getZonedString(value, len, scale, signed, signTrailing, signSeparate), begin, len);
	}

	private char[] getZonedString(BigDecimal value, int len, int scale, boolean signed, boolean signTrailing,
			boolean signSeparate) {
		BigInteger unscaled = value.setScale(scale, RoundingMode.DOWN).unscaledValue();
		boolean negative = signed && unscaled.signum() < 0;
		int digitsLen = signed && signSeparate ? len - 1 : len;
		char[] digits = keepLowDigits(unscaled.abs().toString(), digitsLen);
		char[] out = new char[len];
		if (signed && signSeparate) {
			char sign = negative ? '-' : '+';
			if (signTrailing) {
				System.arraycopy(digits, 0, out, 0, digitsLen);
				out[len - 1] = sign;
			} else {
				out[0] = sign;
				System.arraycopy(digits, 0, out, 1, digitsLen);
			}
		} else {
			System.arraycopy(digits, 0, out, 0, len);
			if (signed && len > 0) {
				int at = signTrailing ? len - 1 : 0;
				out[at] = e2UtfLookup[(negative ? 0xD0 : 0xC0) | (out[at] - '0')];
			}
		}
		return out;
	}

	/**
	 * @return the last len digits of text, zero-filled on the left; sets truncated when digits are
	 *         lost
	 */
	private char[] keepLowDigits(String text, int len) {
		if (text.length() > len) {
			truncated = true;
			text = text.substring(text.length() - len);
		}
		return pad(len, text.toCharArray(), '0', LEFT_PAD);
	}

	/**
	 * Fits number text to a numeric field of len chars: right-justified, zero-filled on the left,
	 * and cut from the left when longer.
	 */
	protected char[] padNumber(int len, char[] value, boolean signed) {
		return pad(len, value, '0', LEFT_PAD);
	}

	protected char[] padNumber(int len, String value, boolean signed) {
		return padNumber(len, value.toCharArray(), signed);
	}

	/**
	 * Reads chars moved into a numeric field as COBOL does: the low nibble of each char is the
	 * digit, the sign as for getLongNumber.
	 */
	protected long convertString2Number(char[] value, boolean signed, boolean signTrailing, boolean signSeparate) {
		return new BigInteger(zonedText(value, 0, value.length, signed, signTrailing, signSeparate)).longValue();
	}

	/**
	 * Reads chars moved into a numeric field of len chars with scale decimals, fitted to len as
	 * padNumber does.
	 */
	protected BigDecimal convertString2Decimal(char[] value, int len, int scale, boolean signed, boolean signTrailing,
			boolean signSeparate) {
		char[] fitted = padNumber(len, value, signed);
		return new BigDecimal(new BigInteger(zonedText(fitted, 0, len, signed, signTrailing, signSeparate)), scale);
	}

	/**
	 * MOVE to a numeric field with the given limit (10 to the number of digits): high-order digits
	 * are lost, and an unsigned field drops the sign.
	 */
	protected long checkMaxLimit(long number, long limit, boolean signed) {
		if (number >= limit || number <= -limit) {
			number = number % limit;
			truncated = true;
		}
		return signed || number >= 0 ? number : -number;
	}

	/**
	 * MOVE to a numeric field with scale decimals and precision digits: extra decimals are cut and
	 * high-order digits are lost.
	 */
	protected BigDecimal checkMaxLimit(BigDecimal number, int scale, int precision) {
		number = number.setScale(scale, RoundingMode.DOWN);
		return number.precision() > precision ? truncate(number, precision) : number;
	}

	/**
	 * @return number without the high-order digits that reach limit
	 */
	protected short truncate(short number, long limit) {
		truncated = true;
		return (short) (number % limit);
	}

	protected int truncate(int number, long limit) {
		truncated = true;
		return (int) (number % limit);
	}

	protected long truncate(long number, long limit) {
		truncated = true;
		return number % limit;
	}

	/**
	 * @return number keeping only its precision low-order digits, with the same scale
	 */
	protected BigDecimal truncate(BigDecimal number, int precision) {
		truncated = true;
		BigInteger unscaled = number.unscaledValue();
		return new BigDecimal(unscaled.remainder(BigInteger.TEN.pow(precision)), number.scale());
	}

	/**
	 * @return the data exception a program gets when a numeric field holds no valid number
	 */
	protected CFException getSoc7ABend(String name, int begin, int len) {
		String value = new String(getStringValue(), begin, Math.max(0, Math.min(len, getStringValue().length - begin)));
		logger.error("S0C7 data exception: {} at {} length {} holds '{}'", name, begin, len, value);
		return new CFException("Data exception in " + name + " at " + begin + " length " + len, "S0C7");
	}

	// ///////////////////////////////////////////////////////////////
	// packed decimal (COMP-3)
	// ///////////////////////////////////////////////////////////////

	/**
	 * The value of len packed bytes at the absolute position begin: two digits per byte and the
	 * sign in the last nibble (D or B negative).
	 *
	 * @throws NumberFormatException when a digit nibble is above 9 or the sign nibble below A
	 */
	private BigInteger getPacked(int begin, int len) {
		char[] a = getStringValue();
		StringBuilder sb = new StringBuilder(2 * len);
		int sign = 0x0F;
		for (int i = 0; i < len; i++) {
			int b = toEbcdic(a[begin + i]);
			int high = b >> 4;
			int low = b & 0x0F;
			if (high > 9) {
				throw new NumberFormatException("Invalid packed digit at " + (begin + i));
			}
			sb.append((char) ('0' + high));
			if (i < len - 1) {
				if (low > 9) {
					throw new NumberFormatException("Invalid packed digit at " + (begin + i));
				}
				sb.append((char) ('0' + low));
			} else {
				sign = low;
			}
		}
		if (sign < 0x0A) {
			throw new NumberFormatException("Invalid packed sign at " + (begin + len - 1));
		}
		BigInteger v = new BigInteger(sb.length() == 0 ? "0" : sb.toString());
		return sign == 0x0D || sign == 0x0B ? v.negate() : v;
	}

	public short getShortDecimal(int begin, int len) {
		return getPacked(begin, len).shortValue();
	}

	public int getIntDecimal(int begin, int len) {
		return getPacked(begin, len).intValue();
	}

	public long getLongDecimal(int begin, int len) {
		return getPacked(begin, len).longValue();
	}

	public BigDecimal getDecimal(int begin, int len, int scale) {
		return new BigDecimal(getPacked(begin, len), scale);
	}

	/**
	 * @return true when len chars at begin hold a valid packed number
	 */
	public boolean decimalIsNumeric(int begin, int len) {
		try {
			getPacked(begin, len);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * @return the raw chars of the packed field
	 */
	public char[] getPackedString(int begin, int len) {
		return getCharArray(begin, len);
	}

	public char[] getPackedString(long value, int len, int scale, boolean signed) {
		return getPackedString(BigDecimal.valueOf(value), len, scale, signed);
	}

	/**
	 * @return value with scale decimals (extra decimals cut) packed in len chars: 2 * len - 1
	 *         digits, high-order digits lost, sign nibble C/D when signed and F when not
	 */
	public char[] getPackedString(BigDecimal value, int len, int scale, boolean signed) {
		BigDecimal scaled = value.setScale(scale, RoundingMode.DOWN);
		if (scaled.unscaledValue().abs().toString().length() > 2 * len - 1) {
			truncated = true;
		}
		byte[] packed = new byte[len];
		ByteUtil.putPackedDecimalBigDecimal(scaled, packed, 0, len, signed);
		return convertEbcdicBytes2Char(packed);
	}

	public void putDecimal(int begin, long value, int len, boolean signed) {
		replaceValue(getPackedString(value, len, 0, signed), begin, len);
	}

	public void putDecimal(int begin, BigDecimal value, int len, int scale, boolean signed) {
		replaceValue(getPackedString(value, len, scale, signed), begin, len);
	}

	// ///////////////////////////////////////////////////////////////
	// static char, fill and convert helpers
	// ///////////////////////////////////////////////////////////////

	/**
	 * @return the cp1047 byte value of c; '\uFFFF' counts as X'FF' and any other char above
	 *         '\u00FF' as X'3F'
	 */
	private static int toEbcdic(char c) {
		if (c <= 0xFF) {
			return utf2ELoopup[c];
		}
		return c == '\uFFFF' ? 0xFF : 0x3F;
	}

	private static char[] fill(int len, char c) {
		char[] out = new char[len];
		Arrays.fill(out, c);
		return out;
	}

	/**
	 * @return len LOW-VALUE chars
	 */
	public static char[] fillLowValue(int len) {
		return fill(len, '\u0000');
	}

	/**
	 * @return len HIGH-VALUE chars (byte X'FF')
	 */
	public static char[] fillHighValue(int len) {
		return fill(len, HIGH_VALUE);
	}

	public static char[] fillSpace(int len) {
		return fill(len, SPACE_CHAR);
	}

	/**
	 * @return len spaces as a String
	 */
	public static String fillSpaces(int len) {
		return new String(fillSpace(len));
	}

	public static char[] fillZeroes(int len) {
		return fill(len, '0');
	}

	/**
	 * @return the first len chars of value, padded with spaces when value is shorter
	 */
	public static char[] FillSpaces(char[] value, int len) {
		return pad(len, value, SPACE_CHAR, RIGHT_PAD);
	}

	/**
	 * @return a copy of value from begin (inclusive) to end (exclusive)
	 */
	public static char[] substring(char[] value, int begin, int end) {
		return Arrays.copyOfRange(value, begin, end);
	}

	/**
	 * System.arraycopy that copies no more than both arrays hold.
	 */
	protected static void arraycopy(char[] source, int sourceIndex, char[] target, int targetIndex, int len) {
		int n = Math.min(len, Math.min(source.length - sourceIndex, target.length - targetIndex));
		if (n > 0) {
			System.arraycopy(source, sourceIndex, target, targetIndex, n);
		}
	}

	/**
	 * @return the text of cp1047 bytes
	 */
	public static String getString(byte[] ebcdic) {
		return new String(convertEbcdicBytes2Char(ebcdic));
	}

	/**
	 * @return the cp1047 bytes of the chars; never throws for chars above '\u00FF'
	 */
	public static byte[] convertChar2EbcdicBytes(char[] value) {
		byte[] out = new byte[value.length];
		for (int i = 0; i < value.length; i++) {
			out[i] = (byte) toEbcdic(value[i]);
		}
		return out;
	}

	/**
	 * @return one char per cp1047 byte
	 */
	public static char[] convertEbcdicBytes2Char(byte[] ebcdic) {
		char[] out = new char[ebcdic.length];
		for (int i = 0; i < ebcdic.length; i++) {
			out[i] = e2UtfLookup[ebcdic[i] & 0xFF];
		}
		return out;
	}

	/**
	 * Compares leftLen chars of left with rightLen chars of right in cp1047 byte order; the
	 * shorter side is taken as padded with spaces.
	 *
	 * @return the difference of the first unequal byte values, or 0
	 */
	public static int compareChars(char[] left, char[] right, int leftLen, int rightLen) {
		int max = Math.max(leftLen, rightLen);
		for (int i = 0; i < max; i++) {
			int l = i < leftLen ? toEbcdic(left[i]) : 0x40;
			int r = i < rightLen ? toEbcdic(right[i]) : 0x40;
			if (l != r) {
				return l - r;
			}
		}
		return 0;
	}

	public static int compareChars(char[] left, char[] right) {
		return compareChars(left, right, left.length, right.length);
	}

	public static boolean isGreaterOrEqual(char[] left, char[] right) {
		return compareChars(left, right) >= 0;
	}

	public static boolean isGreaterOrEqual(char[] left, String right) {
		return isGreaterOrEqual(left, right.toCharArray());
	}

	public static boolean isLessOrEqual(char[] left, char[] right) {
		return compareChars(left, right) <= 0;
	}

	public static boolean isLessOrEqual(char[] left, String right) {
		return isLessOrEqual(left, right.toCharArray());
	}

}
