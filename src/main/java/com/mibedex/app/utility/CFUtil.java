/*
 * Static helpers for a runtime that handles mainframe-style record data. They convert between Java
 * chars and EBCDIC bytes through Field and the cp1047 charset, read and write big-endian binary
 * and packed-decimal numbers, apply COBOL-style edit masks, build date and time strings, and pad
 * and compare values. Many methods take a String or char array that holds one char per record byte
 * and run it through Field.convertChar2EbcdicBytes before reading a binary value. Every
 * clock-based method except the getCurrentDateString family reads the shared static cfTimeZone, so
 * a zone set by one caller stays in force for all later callers in the JVM. cobolNumberFormatter
 * likewise reads the static separator fields that setDecimalAsComma and resetDecimalAsComma swap.
 * Most parsing helpers return 0 or a default on bad input instead of throwing.
 */
package com.mibedex.app.utility;

import com.mibedex.app.data.Field;
import com.mibedex.app.dto.GlobalExecutorCtx;
import com.mibedex.app.rest.ContainerMetadata;
import com.mibedex.app.rest.Metadata;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ResourceUtils;

public class CFUtil {

	static Logger logger = LoggerFactory.getLogger(CFUtil.class);
	/**
	 * An empty value means getTimeZone falls back to the JVM default zone. setCFTimeZone ignores
	 * blank input, so once a zone is stored it cannot be set back to empty through that method.
	 */
	private static String cfTimeZone = "";

	/**
	 * Charset name handed to the String and getBytes calls; Java's cp1047 is the IBM EBCDIC 1047
	 * code page.
	 */
	static String cp1047 = "cp1047";
	/**
	 * Direction codes for pad. pad tests only for RIGHT_PAD, so any other char, LEFT_PAD included,
	 * pads on the left.
	 */
	public static final char RIGHT_PAD = 'R';
	public static final char LEFT_PAD = 'L';

	public static boolean isNumeric(int _int) {
		return true;
	}

	public static boolean isNumeric(long _long) {
		return true;
	}

	public static boolean isNumeric(String _str) {
		return isNumeric(_str.toCharArray());
	}

	/**
	 * The first char may be a digit or a sign, and every later char must be a digit. "+12" passes;
	 * "1.5" and "12 " fail. A lone sign passes because the loop has nothing left to check. Null or
	 * empty input gives false.
	 */
	public static boolean isNumeric(char[] _str) {
		if (_str == null || _str.length == 0) {
			return false;
		}
		int len = _str.length;
		char firstChar = _str[0];
		if (!(firstChar >= '0' && firstChar <= '9' || firstChar == '-' || firstChar == '+')) {
			return false;
		}
		for (int i = 1; i < len; i++) {
			char c = _str[i];
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	public static boolean isNumeric(BigDecimal bd) {

		return true;
	}

	/**
	 * Trims, then parses. Any failure, including null input or a value outside the long range,
	 * returns 0.
	 */
	public static long getLong(String str) {
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {

		}
		return 0;
	}

	/**
	 * Reads 8 bytes as a big-endian long (ByteBuffer's default order) at an absolute offset. Fewer
	 * than 8 bytes from offset throws IndexOutOfBoundsException.
	 */
	public static long getLong(byte[] bytes, int offset) {
		return ByteBuffer.wrap(bytes).getLong(offset);
	}

	/**
	 * The string serves as a byte container here: each char is mapped to its EBCDIC byte first,
	 * and the binary long is read from those bytes.
	 */
	public static long getLong(String str, int offset) {
		return ByteBuffer.wrap(Field.convertChar2EbcdicBytes(str.toCharArray())).getLong(offset);
	}

	public static long getLong(Field field) {
		return getLong(field.toCharArray());
	}

	/**
	 * Trims before parsing, so " 42 " gives 42. Any parse failure gives 0.
	 */
	public static long getLong(char[] charArray) {
		try {
			String str = new String(charArray).trim();
			return Long.parseLong(str);
		} catch (Exception e) {
		}
		return 0;
	}

	public static long getLong(char[] charArray, int offset) {
		return ByteBuffer.wrap(Field.convertChar2EbcdicBytes(charArray)).getLong(offset);
	}

	public static int getInt(Field field) {
		return getInt(field.toCharArray());
	}

	/**
	 * Drops the fraction only when the '.' is not the first char, so "12.9" gives 12. ".5" keeps
	 * its dot, fails to parse and gives 0, as does any overflow.
	 */
	public static int getInt(char[] charArray) {
		try {
			String str = new String(charArray).trim();
			int dIndex = str.indexOf('.');
			if (dIndex > 0) {
				str = str.substring(0, dIndex);
			}
			return Integer.parseInt(str);
		} catch (Exception e) {
		}
		return 0;
	}

	public static int getInt(char[] charArray, int offset) {
		return ByteBuffer.wrap(Field.convertChar2EbcdicBytes(charArray)).getInt(offset);
	}

	/**
	 * Same truncation rule as the char[] overload: "7.99" gives 7, and a null or unparseable value
	 * gives 0.
	 */
	public static int getInt(String str) {

		try {
			str = str.trim();
			int dIndex = str.indexOf('.');
			if (dIndex > 0) {
				str = str.substring(0, dIndex);
			}
			return Integer.parseInt(str);
		} catch (Exception e) {
		}
		return 0;
	}

	public static int getInt(byte[] bytes, int offset) {
		return ByteBuffer.wrap(bytes).getInt(offset);
	}

	public static int getInt(String str, int offset) {
		return ByteBuffer.wrap(Field.convertChar2EbcdicBytes(str.toCharArray())).getInt(offset);
	}

	public static void setInt(byte[] bytes, int value, int offset) {
		ByteBuffer.wrap(bytes).putInt(offset, value);
	}

	/**
	 * The signed short is widened to int, so bytes FF FF read as -1, not 65535.
	 */
	public static int getShort(byte[] bytes, int offset) {
		return ByteBuffer.wrap(bytes).getShort(offset);
	}

	/**
	 * Only NumberFormatException is caught, so null input throws NullPointerException from trim.
	 */
	public static short getShort(String str) {
		try {
			return Short.parseShort(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int getShort(String str, int offset) {
		return ByteBuffer.wrap(Field.convertChar2EbcdicBytes(str.toCharArray())).getShort(offset);
	}

	public static short getShort(Field field) {
		return getShort(field.toCharArray());
	}

	/**
	 * Converts the chars to a String and reuses the String parser, so " 12 " gives 12 and bad text
	 * gives 0.
	 */
	public static short getShort(char[] charArray) {
		try {
			return getShort(new String(charArray));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int getShort(char[] charArray, int offset) {
		return ByteBuffer.wrap(Field.convertChar2EbcdicBytes(charArray)).getShort(offset);
	}

	/**
	 * The cast keeps only the low 16 bits: 70000 is stored as 4464 (70000 - 65536).
	 */
	public static void setShort(byte[] bytes, int offset, int value) {
		ByteBuffer.wrap(bytes).putShort(offset, (short) value);
	}

	/**
	 * Returns the digits from offset onward, for example ("AB123", 2) gives 123. An offset at or
	 * past the end parses "0", and null gives 0. The parse sits outside the try, so non-digits in
	 * the tail throw NumberFormatException.
	 */
	public static long getNumber(String str, int offset) {
		try {
			if (str != null) {
				if (offset < str.length()) {
					str = str.substring(offset);
				} else
					str = "0";
			} else {
				return 0;
			}
		} catch (Exception e) {

		}
		return Long.parseLong(str);
	}

	public static boolean isHighValue(String str) {
		char[] chars = str.toCharArray();
		int index = 0;
		for (index = 0; index < chars.length; index++) {
			int charInt = (int) chars[index];
			if (charInt > 255)
				charInt = charInt & 0xff;
			if (charInt != 255) {
				if (Field.utf2ELoopup[charInt] != '\u00ff')
					return false;
			}
		}
		return true;
	}

	/**
	 * Takes len chars at offset, for example ("0012345", 2, 3) parses "123". A range past the end
	 * parses "0" instead. Non-digits in the range throw from parseInt, which runs outside the try.
	 */
	public static int getNumber(String str, int offset, int len) {
		try {
			if ((offset + len) <= str.length())
				str = str.substring(offset, offset + len);
			else
				str = "0";
		} catch (Exception e) {

		}
		return Integer.parseInt(str);
	}

	/**
	 * Maps the chars to bytes through Field and decodes those bytes with the Java cp1047 charset,
	 * so the result is how Field's bytes read under that charset. If anything fails, the error is
	 * logged and the input comes back unchanged.
	 */
	public static String translate(String str) {
		try {
			byte[] bytes = Field.convertChar2EbcdicBytes(str.toCharArray());
			str = new String(bytes, cp1047);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return str;
	}

	public static byte[] getPackedDecimal(int value, int prec, int scale) {
		return getPackedDecimal(value, prec, scale, false);
	}

	/**
	 * Packed decimal stores two digits per byte, and the last byte holds one digit plus the sign
	 * nibble, hence prec / 2 + 1 bytes: prec 5 gives 3 bytes, and prec 4 also gives 3.
	 */
	public static byte[] getPackedDecimal(int value, int prec, int scale, boolean sign) {
		int packedLen = (prec / 2) + 1;
		byte[] bytes = new byte[packedLen];
		ByteUtil.putPackedDecimalLong(value, bytes, 0, packedLen, sign);
		return bytes;

	}

	/**
	 * Despite the name, this writes: it encodes bigDecimal as packedLen packed bytes into the
	 * caller's array at offset, passing false as ByteUtil's sign flag.
	 */
	public static void getPackedDecimal(byte[] bytes, int offset, BigDecimal bigDecimal, int packedLen) {
		ByteUtil.putPackedDecimalBigDecimal(bigDecimal, bytes, offset, packedLen, false);
	}

	public static void getPackedDecimal(byte[] bytes, int offset, BigDecimal bigDecimal, int packedLen,
			boolean signed) {
		ByteUtil.putPackedDecimalBigDecimal(bigDecimal, bytes, offset, packedLen, signed);
	}

	/**
	 * Encodes into a scratch array, then does a relative put after positioning at offset. The
	 * buffer's position is left at offset + packedLen.
	 */
	public static void getPackedDecimal(ByteBuffer bbuf, int offset, BigDecimal bigDecimal, int packedLen,
			boolean signed) {
		bbuf.position(offset);
		byte[] bytes = new byte[packedLen];
		ByteUtil.putPackedDecimalBigDecimal(bigDecimal, bytes, 0, packedLen, signed);
		bbuf.put(bytes);
	}

	/**
	 * movePointLeft applies the implied decimal places: a decoded 12345 with scale 2 becomes
	 * 123.45.
	 */
	public static BigDecimal getBigDecimal(byte[] bytes, int offset, final int packedLen, final int scale) {
		BigDecimal bd = BigDecimal.ZERO;
		bd = ByteUtil.getBigDecimalFromPackedD(bytes, offset, packedLen);
		bd = bd.movePointLeft(scale);
		return bd;
	}

	/**
	 * The chars are first mapped to EBCDIC bytes through Field, so offset and packedLen count
	 * bytes, one per char.
	 */
	public static BigDecimal getBigDecimal(String str, int offset, int packedLen, int scale) {
		BigDecimal bd = BigDecimal.ZERO;
		byte[] bytes = null;
		try {
			bytes = Field.convertChar2EbcdicBytes(str.toCharArray());
		} catch (Exception e) {

		}
		bd = ByteUtil.getBigDecimalFromPackedD(bytes, offset, packedLen);
		bd = bd.movePointLeft(scale);
		return bd;
	}

	/**
	 * Reading advances the buffer's position past the packed field. Any exception is printed and
	 * the method returns BigDecimal.ZERO.
	 */
	public static BigDecimal getBigDecimal(int offset, ByteBuffer bbuf, int packedLen, int scale) {
		BigDecimal bd = BigDecimal.ZERO;
		try {
			bbuf.position(offset);
			byte[] bytes = new byte[packedLen];
			bbuf.get(bytes);
			bd = ByteUtil.getBigDecimalFromPackedD(bytes, 0, packedLen);
			bd = bd.movePointLeft(scale);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return bd;
	}

	/**
	 * The long is handed to ByteUtil as its decimal text, for example -42 as "-42".
	 */
	public static void getPackedFromLong(byte[] bytes, int offset, long val, int packedLen) throws Exception {
		ByteUtil.putPackedDecimal(val + "", bytes, offset, packedLen, -1, -1, false);
	}

	public static void getPackedFromLong(byte[] bytes, int offset, long val, int packedLen, boolean signed)
			throws Exception {
		ByteUtil.putPackedDecimal(val + "", bytes, offset, packedLen, -1, -1, signed);
	}

	/**
	 * Uses the same length rule as getPackedDecimal. intValue drops any fraction and keeps only
	 * the low 32 bits when the value is out of int range.
	 */
	public static int getIntFromPacked(byte[] bytes, int offset, int prec) throws Exception {
		int packedLen = (prec / 2) + 1;
		BigDecimal bd = ByteUtil.getBigDecimalFromPackedD(bytes, offset, packedLen);
		return bd.intValue();
	}

	public static long getLongFromPacked(byte[] bytes, int offset, int prec) throws Exception {
		int packedLen = (prec / 2) + 1;
		BigDecimal bd = ByteUtil.getBigDecimalFromPackedD(bytes, offset, packedLen);
		return bd.longValue();
	}

	public static boolean checkLowValue(Field field) {
		return checkLowValue(field.toCharArray());
	}

	public static boolean checkLowValue(String str) {
		return checkLowValue(str.toCharArray());
	}

	public static boolean checkLowValue(char[] chars) {
		int index = 0;
		for (index = 0; index < chars.length; index++) {
			if (chars[index] != 0)
				return false;
		}
		return true;
	}

	public static boolean checkLowValue(byte[] byteArr) {
		int index = 0;
		for (index = 0; index < byteArr.length; index++) {
			if (byteArr[index] != 0)
				return false;
		}
		return true;
	}

	public static char[] getCurrentDayStr(String format) {
		String day = getCurrentDayInStr(format);
		return day.toCharArray();
	}

	/**
	 * Only a leading "YYYY" selects a four-digit year; every other format, lower-case input
	 * included after toUpperCase, yields two. On 1 Feb 2024, "YYDDD" gives "24032" and "YYYYDDD"
	 * gives "2024032".
	 */
	public static String getCurrentDayInStr(String format) {
		if (format == null || format.isEmpty()) {
			format = "YYDDD";
		}
		format = format.toUpperCase();
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(getTimeZone());

		String yyyy = null;
		if (format.startsWith("YYYY")) {
			yyyy = "" + cal.get(Calendar.YEAR);
		} else {
			yyyy = "" + cal.get(Calendar.YEAR);
			// Takes the last two digits of a four-digit year, so 2024 becomes "24".
			yyyy = yyyy.substring(2, 4);
		}

		String dayOfYear = "" + cal.get(Calendar.DAY_OF_YEAR);
		while (dayOfYear.length() < 3) {
			dayOfYear = "0" + dayOfYear;
		}
		return yyyy + dayOfYear;
	}

	/**
	 * Parsing drops a leading zero in the year, so day 10 of 2005 in "YYDDD" comes back as 5010.
	 */
	public static int getCurrentDay(String format) {
		String day = getCurrentDayInStr(format);
		int dayInt = 0;
		try {
			dayInt = Integer.parseInt(day);
		} catch (Exception e) {
			logger.error(e.getMessage());
		}
		return dayInt;
	}

	/**
	 * Stores timeZone in the shared zone first, which affects every later clock call, and keeps
	 * the previous zone when timeZone is blank. It then parses chars [startIndex, endIndex) of the
	 * timestamp; (0, 8) gives yyyyMMdd, such as 20240305. A bad range or a non-digit slice returns
	 * 0.
	 */
	public static int getCurrentDate(String timeZone, int startIndex, int endIndex) {
		setCFTimeZone(timeZone);
		int dateInt = 0;
		String date;
		try {
			date = String.valueOf(getCurrentDate()).substring(startIndex, endIndex);
			dateInt = Integer.parseInt(date);
		} catch (Exception e) {

		}

		return dateInt;
	}

	/**
	 * Method used to get the system date on which method will be executed as yyyyMMddHHmmss followed by
	 * two digits of milliseconds and the zone offset
	 * 
	 * Example :
	 * 
	 * getCurrentDate();
	 * 
	 * @return char array of system date
	 */

	public static char[] getCurrentDate(String timeZone) {
		// The zone stays set after this call returns and applies to all later clock-based calls.
		setCFTimeZone(timeZone);
		return getCurrentDate();
	}

	/**
	 * Builds yyyyMMddHHmmss, then two milliseconds chars, then a 5-char zone: "00000" for UTC,
	 * else sign plus hhmm. For example 2024-03-05 09:07:03.045 at +05:30 gives
	 * "2024030509070304+0530".
	 */
	public static char[] getCurrentDate() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(getTimeZone());
		String yyyy = "" + cal.get(Calendar.YEAR);
		String month = "" + (cal.get(Calendar.MONTH) + 1);
		if (month.length() < 2) {
			month = "0" + month;
		}
		String day = "" + cal.get(Calendar.DAY_OF_MONTH);
		if (day.length() < 2) {
			day = "0" + day;
		}
		String dt = yyyy + month + day;

		String hh = "" + cal.get(Calendar.HOUR_OF_DAY);
		if (hh.length() < 2) {
			hh = "0" + hh;
		}
		String mm = "" + cal.get(Calendar.MINUTE);
		if (mm.length() < 2) {
			mm = "0" + mm;
		}
		String ss = "" + cal.get(Calendar.SECOND);
		if (ss.length() < 2) {
			ss = "0" + ss;
		}
		// Integer division turns milliseconds into hundredths: 045 ms becomes "04".
		String SSS = String.format("%02d", cal.get(Calendar.MILLISECOND) / 10);

		String tm = hh + mm + ss + SSS;

		// Total offset in milliseconds, including daylight saving. At -05:30, tzOfz is -19800000,
		// giving tzhh -5 and tzmm -30.
		long tzOfz = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		long tzhh = tzOfz / (60 * 60 * 1000) % 24;
		long tzmm = tzOfz / (60 * 1000) % 60;
		String timeStr = "";
		String tz = "";
		// A zero offset becomes "0" followed by "0000". For a negative offset, both parts are
		// negative, so the sign is "-" and the digits are taken with their minus signs stripped,
		// giving "-0530".
		if (tzhh == 0 && tzmm == 0) {
			tz = "0";
		} else if (tzhh >= 0 && tzmm >= 0) {
			tz = "+";
		} else {
			tz = "-";
		}

		if (tz.startsWith("0")) {
			tz += "0000";
		} else {
			timeStr = (tzhh + "").replaceAll("^[+-]+", "");
			if (timeStr.length() < 2) {
				timeStr = "0" + timeStr;
			}
			tz += timeStr;
			timeStr = (tzmm + "").replaceAll("^[+-]+", "");
			if (timeStr.length() < 2) {
				timeStr = "0" + timeStr;
			}
			tz += timeStr;
		}

		// The finished text goes through translate, the same Field-to-cp1047 round trip used
		// elsewhere.
		String tmstmp = translate(dt + tm + tz);
		return tmstmp.toCharArray();
	}

	/**
	 * Uses the JVM default zone rather than cfTimeZone; only the getCurrentDateString family uses
	 * it.
	 */
	private static Calendar getLocalTime() {
		TimeZone zone = TimeZone.getDefault();
		Calendar zonedCal = Calendar.getInstance();
		zonedCal.setTimeZone(zone);
		zonedCal.setTime(new Date());
		return zonedCal;
	}

	/**
	 * Method used to get the system date on which method is executed based on date format
	 *
	 * Example :
	 * 
	 * getCurrentDateInFormat("MDY/");
	 *
	 * @param format
	 *            the date format
	 */

	public static char[] getCurrentDateInFormat(String format) {

		// Turns the format code into a pattern and formats the current instant in the configured
		// zone. Unknown codes get MM/dd/yyyy.
		return getDateFormatValue(getDatePatterm(format)).toCharArray();
	}

	/**
	 * Method used to get the system time on which method will be executed based on time format
	 *
	 * Example :
	 * 
	 * getCurrentTimeInFormat("TIME");
	 *
	 * @param format
	 *            the time format
	 */

	public static char[] getCurrentTimeInFormat(String format) {

		// The "12" variants use hh (1-12) and append the AM/PM marker. Unknown codes fall
		// back to HH:mm:ss. A null format throws from the switch.
		String dateFormat = "";

		switch (format) {
		case "TIME":
		case "24:":
			dateFormat = "HH:mm:ss";
			break;
		case "24.":
			dateFormat = "HH.mm.ss";
			break;
		case "12:":
			dateFormat = "hh:mm:ss a";
			break;
		case "12.":
			dateFormat = "hh.mm.ss a";
			break;
		case "(24)":
		case "24":
			dateFormat = "HHmmss";
			break;
		default:
			dateFormat = "HH:mm:ss";
		}
		// For the 12-hour codes, lower-casing turns the AM/PM marker from the default locale into
		// lower case, for example "PM" into "pm".
		dateFormat = getDateFormatValue(dateFormat);
		if (format.equals("12:") || format.equals("12.")) {
			dateFormat = dateFormat.toLowerCase();
		}
		return dateFormat.toCharArray();
	}

	private static String getDateFormatValue(String format) {
		// Formats the current instant with the default locale and the zone chosen by getTimeZone.
		SimpleDateFormat f = new SimpleDateFormat(format);
		f.setTimeZone(getTimeZone());
		return f.format(new Date());
	}

	/**
	 * Returns the configured time zone, or the default time zone when none is set
	 *
	 */
	private static TimeZone getTimeZone() {
		// TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a mistyped zone
		// gives GMT rather than an error.
		String cfZoneId = getCFTimeZone();
		TimeZone zone = null;
		if (!cfZoneId.isEmpty()) {
			zone = TimeZone.getTimeZone(cfZoneId);
		} else
			zone = TimeZone.getDefault();
		return zone;
	}

	/**
	 * Method used to the format patterns of the date.
	 * 
	 */
	private static String getDatePatterm(String dateFormat) {
		// Switching on a null code throws NullPointerException. In the DATE5 patterns the quoted
		// '000' is appended after the milliseconds to give six fractional digits, such as
		// 12.34.56.789000.
		String datePattern = "";

		switch (dateFormat) {
		case "DATE":
		case "&DATE":
		case "MDY/":
			datePattern = "MM/dd/yy";
			break;
		case "MDY-":
			datePattern = "MM-dd-yy";
			break;
		case "MD4/":
			datePattern = "MM/dd/yyyy";
			break;
		case "MD4-":
			datePattern = "MM-dd-yyyy";
			break;
		case "DM4/":
			datePattern = "dd/MM/yyyy";
			break;
		case "DMY/":
			datePattern = "dd/MM/yy";
			break;
		case "DMY-":
			datePattern = "dd-MM-yy";
			break;
		case "DM4-":
			datePattern = "dd-MM-yyyy";
			break;
		case "DATE1":
		case "DATE1/":
			datePattern = "yyyy/MM/dd";
			break;
		case "DATE1-":
		case "&DATE1-":
			datePattern = "yyyy-MM-dd";
			break;
		case "DATE5":
			datePattern = "yyyy-MM-dd-HH.mm.ss.SSS'000'";
			break;
		case "YYYYMMDD":
		case "(4MD)":
		case "4MD":
			datePattern = "yyyyMMdd";
			break;
		case "&DATE1":
			datePattern = "yyyyMMdd";
			break;
		case "&DATE1(c)":
			datePattern = "yyyy/MM/dd";
			break;
		case "&DATE2":
			datePattern = "yyyyMM";
			break;
		case "&DATE2(c)":
			datePattern = "yyyy/MM";
			break;
		case "&DATE3":
			datePattern = "yyyyDDD";
			break;
		case "&DATE3(c)":
			datePattern = "yyyy/DDD";
			break;
		case "&DATE4":
		case "&DATE4(c)":
			datePattern = "yyyy-MM-dd-HH.mm.ss";
			break;
		case "&DATE5":
			datePattern = "yyyy-MM-dd-HH.mm.ss.SSS'000'";
			break;
		default:
			datePattern = "MM/dd/yyyy";
			break;

		}
		return datePattern;
	}

	/**
	 * Method used to get the system date on which method will be executed after or before the number of days based on date format
	 * 
	 * Example :
	 *
	 * getCustomDateFormatValue("MD4/","5");
	 *
	 * @param dateFormat
	 *            the date format
	 * @param days
	 *            the number of days, prefixed with - to go back
	 */

	public static char[] getCustomDateFormatValue(String dateFormat, String days) {
		// An empty days string formats today. "-3" goes back three days; anything else is parsed
		// as a day count to add, and "+5" also works because parseLong accepts a leading '+'.
		// Non-numeric days throw NumberFormatException. The same format codes as
		// getCurrentDateInFormat apply, read through DateTimeFormatter.
		long offsetDays = 0l;
		String dateValue = "";
		TimeZone zone = getTimeZone();
		LocalDateTime currentDate = LocalDateTime.now(zone.toZoneId());
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(getDatePatterm(dateFormat));

		if (days.isEmpty()) {
			dateValue = currentDate.format(formatter);
		} else if (days.startsWith("-")) {
			offsetDays = Long.parseLong(days.substring(1));
			dateValue = currentDate.minusDays(offsetDays).format(formatter);
		} else {
			offsetDays = Long.parseLong(days);
			dateValue = currentDate.plusDays(offsetDays).format(formatter);
		}
		return dateValue.toCharArray();
	}

	/**
	 * new String(bytes) decodes with the platform default charset, so for bytes above 0x7F the
	 * resulting char depends on that charset.
	 */
	public static String fill(byte b, int len) {
		byte[] bytes = new byte[len];
		Arrays.fill(bytes, b);
		return new String(bytes);
	}

	/**
	 * Repeats b cyclically: b = {1, 2} with len 5 gives 1, 2, 1, 2, 1. An empty b leaves all
	 * zeros, because the loop guard stops at once.
	 */
	public static byte[] fill(byte[] b, int len) {
		byte[] bytes = new byte[len];
		int i = 0;
		while (i < len && b.length > 0) {
			for (byte bt : b) {
				if (i < len) {
					bytes[i] = bt;
					i++;
				}
			}
		}
		return bytes;
	}

	/**
	 * Encodes to cp1047 and decodes back, so any char that cp1047 cannot represent comes back
	 * replaced. Null gives "".
	 */
	public static String ascii(String value) {
		try {
			if (value == null)
				return "";
			return new String(value.getBytes(cp1047), cp1047);
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage());
		}
		return "";
	}

	/**
	 * Method used to perform greater than comparison
	 * 
	 * Example :
	 * 
	 * isGreater("abc","def");
	 *
	 * @param left
	 *            first value
	 * @param right
	 *            second value
	 * @return true or false
	 * 
	 */

	public static boolean isGreater(String left, String right) {
		// Both sides are compared as unsigned EBCDIC bytes from Field, so the order follows those
		// byte values rather than Unicode. A shorter value compares as if padded with EBCDIC
		// spaces. Any exception, a null argument included, gives false.
		try {
			byte[] leftBytes = Field.convertChar2EbcdicBytes(left.toCharArray());
			byte[] rightBytes = Field.convertChar2EbcdicBytes(right.toCharArray());
			int compare = compareBytes(leftBytes, rightBytes, leftBytes.length, rightBytes.length);
			if (compare <= 0)
				return false;
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Delegates ordering to Field.compareChars; an exception there gives false.
	 */
	public static boolean isGreater(char[] left, char[] right) {
		try {
			int compare = Field.compareChars(left, right, left.length, right.length);
			if (compare <= 0)
				return false;
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Method used to perform greater than or equals comparison
	 * 
	 * Example :
	 * 
	 * isGreaterOrEqual("abc","abc");
	 *
	 * @param left
	 *            first value
	 * @param right
	 *            second value
	 * @return true or false
	 */

	public static boolean isGreaterOrEqual(String left, String right) {
		// A null side throws inside the try and gives false, so for such input this is not the
		// negation of isLess, which also gives false.
		try {
			byte[] leftBytes = Field.convertChar2EbcdicBytes(left.toCharArray());
			byte[] rightBytes = Field.convertChar2EbcdicBytes(right.toCharArray());
			int compare = compareBytes(leftBytes, rightBytes, leftBytes.length, rightBytes.length);
			if (compare < 0)
				return false;
			return true;
		} catch (Exception e) {

		}
		return false;

	}

	public static boolean isGreaterOrEqual(char[] left, char[] right) {
		try {
			int compare = Field.compareChars(left, right, left.length, right.length);
			if (compare < 0)
				return false;
			return true;
		} catch (Exception e) {

		}
		return false;

	}

	/**
	 * Method used to perform less than comparison
	 * 
	 * Example :
	 * 
	 * isLess("abc","abc");
	 *
	 * @param left
	 *            first value
	 * @param right
	 *            second value
	 * @return true or false
	 * 
	 */

	public static boolean isLess(String left, String right) {
		// Any exception yields false, so isLess and isGreaterOrEqual can both be false for the
		// same pair.
		try {
			byte[] leftBytes = Field.convertChar2EbcdicBytes(left.toCharArray());
			byte[] rightBytes = Field.convertChar2EbcdicBytes(right.toCharArray());
			int compare = compareBytes(leftBytes, rightBytes, leftBytes.length, rightBytes.length);
			if (compare >= 0)
				return false;
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	public static boolean isLess(char[] left, char[] right) {
		try {
			int compare = Field.compareChars(left, right, left.length, right.length);
			if (compare >= 0)
				return false;
			return true;
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Method used to perform less than or equals comparison
	 * 
	 * Example :
	 * 
	 * isLessOrEqual("abc","abc");
	 *
	 * @param left
	 *            first value
	 * @param right
	 *            second value
	 * @return true or false
	 * 
	 */

	public static boolean isLessOrEqual(String left, String right) {
		// True on a compare result of 0 or below; an exception still yields false.
		try {
			byte[] leftBytes = Field.convertChar2EbcdicBytes(left.toCharArray());
			byte[] rightBytes = Field.convertChar2EbcdicBytes(right.toCharArray());
			int compare = compareBytes(leftBytes, rightBytes, leftBytes.length, rightBytes.length);
			if (compare > 0)
				return false;
			return true;
		} catch (Exception e) {

		}
		return false;

	}

	public static boolean isLessOrEqual(char[] left, char[] right) {
		try {
			int compare = Field.compareChars(left, right, left.length, right.length);
			if (compare > 0)
				return false;
			return true;
		} catch (Exception e) {

		}
		return false;

	}

	public static byte[] getBytes(String value) {
		return Field.convertChar2EbcdicBytes(value.toCharArray());
	}

	/**
	 * Decodes the bytes as cp1047. Null is returned only if that charset is unavailable.
	 */
	public static String getString(byte[] bytes) {
		try {
			return new String(bytes, cp1047);
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getMessage());
		}
		return null;
	}

	/**
	 * Reads prec chars at offset as plain decimal text and then applies scale: ("xx12345", 2, 5,
	 * 2) gives 123.45. Non-numeric text throws NumberFormatException.
	 */
	public static BigDecimal getDecimal(String string, int offset, int prec, int scale) {
		String decString = string.substring(offset, offset + prec);
		BigDecimal decimal = new BigDecimal(decString);
		decimal = decimal.movePointLeft(scale);
		return decimal;

	}

	public static BigDecimal getDecimal(String decString, int prec, int scale) {
		BigDecimal decimal = new BigDecimal(decString);
		decimal = decimal.movePointLeft(scale);
		return decimal;
	}

	/**
	 * Shifts the value right by scale, truncates it to a long and zero-pads it to prec: 12.345
	 * with prec 6 and scale 2 gives 1234, then "001234". Under pad's zero rule a minus sign is
	 * dropped, and a longer value is not cut.
	 */
	public static char[] getPadedDecimal(BigDecimal decimal, int prec, int scale) {
		return pad(prec, decimal.movePointRight(scale).longValue() + "", "0", LEFT_PAD);
	}
	
	public static char[] getNumberString(int value,int size) {
		return pad(size, value + "", "0", LEFT_PAD);
	}
	
	public static char[] getNumberString(long value,int size) {
		return pad(size, value + "", "0", LEFT_PAD);
	}

	/**
	 * Converts both strings to char arrays and uses the char[] overload.
	 */
	public static char[] pad(int size, String str, String padding, char direction) {
		return pad(size, str.toCharArray(), padding.toCharArray(), direction);
	}

	public static String padString(int size, String str, String padding, char direction) {
		return new String(pad(size, str.toCharArray(), padding.toCharArray(), direction));
	}

	/**
	 * The str array must be non-empty, because its first char is checked for a minus. A str at
	 * least size long is returned unchanged, the same array and not a copy. Zero-padding a
	 * negative drops the minus: "-42" to size 5 on the left gives "00042". Multi-char padding
	 * repeats the pattern from its start: "ab" to size 5 with "xy" gives "abxyx" on the right and
	 * "xyxab" on the left.
	 */
	public static char[] pad(int size, char[] str, char[] padding, char direction) {
		char[] result;
		if (padding.length == 1) {
			char padChar = padding[0];
			int strLength = str.length;
			// Single pad char, negative value, pad '0': when the digits alone already fill size,
			// they are returned without the sign.
			if (padding[0] == '0' && str[0] == '-') {
				int len = strLength - 1;
				if ( 
						size < len || size == len)
					return substring(str, 1, str.length);
				result = new char[size];
				if (direction == RIGHT_PAD) {
					System.arraycopy(str, 1, result, 0, len);
					for (int i = len; i < size; i++) {
						result[i] = padChar;
					}
				} else {
					int padSize = size - len;
					for (int i = 0; i < padSize; i++) {
						result[i] = padChar;
					}
					System.arraycopy(str, 1, result, padSize, strLength - 1);
				}
			} else {
				// Size 0 or any size not above the input length returns str itself.
				if (size < strLength || size == strLength) {
					return str;
				}
				result = new char[size];
				if (direction == RIGHT_PAD) {
					System.arraycopy(str, 0, result, 0, strLength);
					for (int i = strLength; i < size; i++) {
						result[i] = padChar;
					}
				} else {
					int padSize = size - strLength;
					for (int i = 0; i < padSize; i++) {
						result[i] = padChar;
					}
					System.arraycopy(str, 0, result, padSize, strLength);
				}
			}
			return result;
		} else {
			int strLength = str.length;
			if (padding[0] == '0' && str[0] == '-') {
				int len = strLength - padding.length;
				result = new char[size];
				if ( 
						size < len || size == len) {
					return substring(str, 1, str.length);
				}
				if (direction == RIGHT_PAD) {
					System.arraycopy(str, 1, result, 0, len);
					// The inner loop breaks as soon as the result is full, so a partial copy of
					// the pattern can end the padding.
					for (int i = len, k = 0; i < size; k++) {
						for (int j = 0; j < padding.length; j++) {
							if (i >= size)
								break;
							result[i++] = padding[j];
						}
					}
				} else {
					int padSize = size - len;
					for (int i = 0, k = 0; i < padSize; k++) {
						for (int j = 0; j < padding.length; j++) {
							if (i >= padSize)
								break;
							result[i++] = padding[j];
						}
					}
					System.arraycopy(str, 1, result, padSize, strLength - 1);
				}
			} else {
				if (size < strLength || size == strLength) {
					return str;
				}
				result = new char[size];
				if (direction == RIGHT_PAD) {
					System.arraycopy(str, 0, result, 0, strLength);
					for (int i = strLength, k = 0; i < size; k++) {
						for (int j = 0; j < padding.length; j++) {
							if (i >= size)
								break;
							result[i++] = padding[j];
						}
					}
				} else {
					int padSize = size - strLength;
					for (int i = 0, k = 0; i < padSize; k++) {
						for (int j = 0; j < padding.length; j++) {
							if (i >= padSize)
								break;
							result[i++] = padding[j];
						}
					}
					System.arraycopy(str, 0, result, padSize, strLength);
				}
			}
		}
		return result;
	}

	/**
	 * Method used to create the requested size of string with the mentioned pattern
	 * 
	 * Example:
	 * 
	 * fill(10, "a");
	 *
	 * @param size,pattern
	 * 
	 *            maximum size of the char array and the pattern
	 * 
	 * 
	 * @return char array
	 */

	public static char[] fill(int size, String pattern) {
		// The pattern is padded with itself: fill(5, "ab") gives "ababa". A pattern at least size
		// long is returned whole, so fill(1, "ab") gives "ab".
		return pad(size, pattern, pattern, RIGHT_PAD);

	}

	/**
	 * Clamps instead of throwing. A negative begin becomes 0, a negative end becomes the length,
	 * and an end before begin becomes begin + 1. A begin past the length returns the input array,
	 * and an end past the length is cut to it. ("abc", 2, 1) gives "c"; ("abc", 3, 1) gives an
	 * empty array.
	 */
	protected static char[] substring(char[] string, int beginIndex, int endIndex) {
		if (beginIndex < 0) {
			logger.debug("begin Index negative :{} resetting it to zero", beginIndex);
			beginIndex = 0;
		}
		if (endIndex < 0) {
			logger.debug("end Index negative : {} resetting it to String.length(): ", endIndex);
			endIndex = string.length;
		}

		if (endIndex < beginIndex) {
			endIndex = beginIndex + 1;
		}

		if (beginIndex > string.length) {
			return string;
		}
		if (endIndex > string.length) {
			endIndex = string.length;
		}

		int len = endIndex - beginIndex;
		char[] resultValue = new char[len];

		System.arraycopy(string, beginIndex, resultValue, 0, len);
		return resultValue;
	}

	/**
	 * Method used to create the requested size of spaces
	 *
	 * @param size
	 *            maximum size of the char array
	 * 
	 * @return char array
	 */

	public static char[] fillSpaces(int size) {
		// Size 0 gives an empty array; a negative size throws NegativeArraySizeException.
		char[] spaceArr = new char[size];
		Arrays.fill(spaceArr, ' ');
		return spaceArr;
	}
	
	public static String fillSpacesString(int size) {
		char[] spaceArr = new char[size];
		Arrays.fill(spaceArr, ' ');
		return new String(spaceArr);
	}

	/**
	 * Method used to check whether the given string is empty
	 *
	 * @param value
	 *            string to be checked
	 * @return true or false
	 */

	public static boolean isEmpty(String value) {
		if (value == null)
			return true;
		if (value.trim().length() == 0) {
			return true;
		}
		byte[] bytes = value.getBytes();
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Uses a fixed 8-byte array, filled by ByteUtil.putLong from index 0.
	 */
	public static byte[] getBytesFromLong(long parm) {
		byte[] bytes = new byte[8];
		ByteUtil.putLong(bytes, 0, parm);
		return bytes;
	}

	public static byte[] getBytesFromInt(int parm) {
		byte[] bytes = new byte[4];
		ByteUtil.putInteger(bytes, 0, parm);
		return bytes;
	}

	public static byte[] getBytesFromShort(int parm) {
		byte[] bytes = new byte[2];
		ByteUtil.putShort(bytes, 0, parm);
		return bytes;
	}

	public static char[] cobolAnEditFormatter(char[] _formatStr, char[] _numToFormatStr) {
		return cobolAnEditFormatter(new String(_formatStr), new String(_numToFormatStr)).toCharArray();
	}

	/**
	 * Finds the first 'B' in the mask and reads the count in parentheses before it: for
	 * "X(3)BX(4)" the count is 3. One space is then inserted after that many chars, so "ABCDEFG"
	 * becomes "ABC DEFG". With no 'B', or a count that is not positive, the input is returned
	 * unchanged. A 'B' with no parentheses before it, or a value shorter than the count, throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String cobolAnEditFormatter(String _formatStr, String _numToFormatStr) {
		StringBuilder strBuilder = new StringBuilder();
		String part1, part2;
		int bIndex = _formatStr.indexOf("B");
		int index1 = 0;
		if (bIndex > -1) {
			part1 = _formatStr.substring(0, bIndex);
			part2 = _formatStr.substring(bIndex, _formatStr.length());
			part1 = part1.substring(part1.indexOf('(') + 1, part1.indexOf(')'));
			try {
				index1 = parseInt(part1);
			} catch (Exception e) {
			}
			if (index1 > 0) {
				strBuilder.append(_numToFormatStr.substring(0, index1)).append(" ")
						.append(_numToFormatStr.substring(index1, _numToFormatStr.length()));
				return strBuilder.toString();
			} else
				return _numToFormatStr;
		} else
			return _numToFormatStr;
	}

	/**
	 * Swaps the separators for every later cobolNumberFormatter call in the JVM until
	 * resetDecimalAsComma runs. COMMA becomes the grouping char '.', and DECIMAL and DOT become
	 * ','.
	 */
	public static void setDecimalAsComma() {
		decimalAsComma = true;
		COMMA = '.';
		DECIMAL = ',';
		DOT = ",";
	}

	public static void resetDecimalAsComma() {
		decimalAsComma = false;
		COMMA = ',';
		DECIMAL = '.';
		DOT = ".";
	}

	/**
	 * Shared, mutable formatting state read by cobolNumberFormatter. Changing it affects all
	 * threads.
	 */
	public static boolean decimalAsComma = false;
	public static char COMMA = ',';
	public static char DECIMAL = '.';
	public static String DOT = ".";

	public static char[] cobolNumberFormatter(char[] _formatStr, String _numToFormatStr) {

		return cobolNumberFormatter(new String(_formatStr), _numToFormatStr).toCharArray();

	}

	public static char[] cobolNumberFormatter(char[] _formatStr, char[] _numToFormatStr) {

		return cobolNumberFormatter(new String(_formatStr), new String(_numToFormatStr)).toCharArray();

	}

	public static char[] cobolNumberFormatter(char[] _formatStr, int _numToFormatStr) {

		return cobolNumberFormatter(new String(_formatStr), String.valueOf(_numToFormatStr)).toCharArray();

	}

	public static char[] cobolNumberFormatter(char[] _formatStr, short _numToFormatStr) {

		return cobolNumberFormatter(new String(_formatStr), String.valueOf(_numToFormatStr)).toCharArray();

	}

	
	
	/**
	 * Applies a COBOL picture mask to number text. The mask and the number are each split at DOT
	 * into an integer part and a fraction part. Mask chars are then filled from the number's
	 * digits: right to left for the integer part and left to right for the fraction. Unfilled
	 * positions become padding, and an exponent is appended for E masks. Sign choices come from
	 * the parsed numeric value, not from the text.
	 */
	public static String cobolNumberFormatter(String _formatStr, String _numToFormatStr) {

		// The unflipped text is kept so that numToFormat is parsed before any comma/decimal swap.
		String origNumberString = _numToFormatStr;

		// In decimal-comma mode, '.' and ',' are exchanged in the number so that its decimal
		// separator matches DOT.
		if (decimalAsComma) {
			_numToFormatStr = flipCommaAsDecimal(_numToFormatStr);
		}

		int vIndex = _formatStr.indexOf("V");
		if (vIndex > -1) {
			// It implies that the scale of the format
			int formatScale = _formatStr.length() - vIndex - 1;
			// replace the V in the mask string with a decimal point
			_formatStr = _formatStr.replace('V', '.');
			
			// find the decimal in the number string
			int sIndex = _numToFormatStr.indexOf(".");
			// scale of the supplied number; when it has no decimal point one is
			// inserted using the scale of the format
			int sourceScale = _numToFormatStr.length() - sIndex - 1;
			
			// For an implied-decimal mask, a number without a point gets one inserted formatScale
			// digits from the right: mask "99V99" and "1234" become "12.34". The dot is removed
			// again at the end, so the output is "1234". A number shorter than formatScale throws.
			if(sIndex == -1) {
				int numLen = _numToFormatStr.length();
				_numToFormatStr = _numToFormatStr.substring(0, numLen-formatScale) + "." + _numToFormatStr.substring(numLen-formatScale);
			}else if (sourceScale != formatScale) {
				sourceScale = formatScale;
			
			}
		}

		String formatStr, numToFormatStr, eqJavaFormatStr;
		String formatStr1 = "";
		String formatStr2 = "";
		String formatStr3 = "";
		String numToFormatStr1 = "";
		String numToFormatStr2 = "";
		String numToFormatStr3 = "";

		String returnStr = "";
		String modNumToFormatStr1 = "";
		String modNumToFormatStr2 = "";
		String modNumToFormatStr3 = "";
		char[] formatStr1Array, formatStr2Array, numToFormatStr1Array, numToFormatStr2Array, modNumToFormatStr1Array,
				modNumToFormatStr2Array;
		int formatStrDecimalPosition, numToFormatStrDecimalPosition, i, j, k;
		boolean firstDollarFound, firstSignFound;
		String tmpStr = "";

		double numToFormatStrNum1 = 0.0;
		double numToFormatStrNum2 = 0.0;

		boolean isZeroNegavtive = false;
		formatStr = _formatStr;
		numToFormatStr = _numToFormatStr;
		_numToFormatStr = _numToFormatStr.replaceAll(" ", "");
		origNumberString = origNumberString.replaceAll(" ", "");
		// numToFormat drives every sign and zero decision; text that does not parse counts as 0.0.
		double numToFormat = CFUtil.parseDouble(origNumberString);

		// Scientific notation in the number is expanded to plain digits, for example "1.5E3"
		// becomes "1500".
		if (numToFormatStr.contains("E")) {
			Double d = CFUtil.parseDouble(origNumberString);
			numToFormatStr = BigDecimal.valueOf(d).toPlainString();
			numToFormatStr = numToFormatStr.replaceAll(" ", "");
		}

		// For an E mask, the mask is rewritten as a DecimalFormat pattern (9 and * become 0, Z
		// becomes #, + is removed) and the number is formatted with it. The mantissa then runs
		// through the normal digit placement, and the exponent text is kept in modNumToFormatStr3.
		// "E+" is shown when the mask asks for it and the exponent is not negative.
		if (_formatStr.contains("E")) {
			
			eqJavaFormatStr = formatStr;
			/*
			 * The below are also supported but do not exist in Java so replace the cobol specific characters
			 */
			eqJavaFormatStr = eqJavaFormatStr.replaceAll("[9|*]", "0");// -- Replace with 0.
			eqJavaFormatStr = eqJavaFormatStr.replaceAll("Z", "#");// -- Replace with # which suppresses leading 0s
			eqJavaFormatStr = eqJavaFormatStr.replaceAll("[+]", "");// Removed the position of +
			eqJavaFormatStr = eqJavaFormatStr.replaceAll("$", "");

			DecimalFormat formatter = new DecimalFormat(eqJavaFormatStr);

			numToFormatStr = formatter.format(CFUtil.parseDouble(_numToFormatStr));
			formatStr = formatStr.substring(0, formatStr.indexOf('E'));
			modNumToFormatStr3 = numToFormatStr.substring(numToFormatStr.indexOf('E'));
			if (_formatStr.contains("E+") && !modNumToFormatStr3.contains("E-"))
				modNumToFormatStr3 = modNumToFormatStr3.replace("E", "E+");
			numToFormatStr = numToFormatStr.substring(0, numToFormatStr.indexOf('E'));
		}

		// Both splits use DOT, so in decimal-comma mode the mask's ',' marks the fraction.
		formatStrDecimalPosition = formatStr.indexOf(CFUtil.DOT);
		numToFormatStrDecimalPosition = numToFormatStr.indexOf(CFUtil.DOT);

		if (formatStrDecimalPosition != -1) {
			formatStr1 = formatStr.substring(0, formatStrDecimalPosition);
			formatStr2 = formatStr.substring(formatStrDecimalPosition + 1);
		} else {
			formatStr1 = formatStr;
			formatStr2 = "";
		}

		if (numToFormatStrDecimalPosition != -1) {

			numToFormatStr1 = numToFormatStr.substring(0, numToFormatStrDecimalPosition);
			numToFormatStr2 = numToFormatStr.substring(numToFormatStrDecimalPosition + 1);
		} else {
			numToFormatStr1 = numToFormatStr.replaceAll(" ", "");
			numToFormatStr2 = "";
		}

		// Leading signs are stripped from the digit parts. Their numeric values are kept only to
		// test whether each part is zero.
		if (numToFormatStr1.startsWith("-") || numToFormatStr1.startsWith("+"))
			numToFormatStr1 = numToFormatStr1.substring(1);
		if (numToFormatStr1.trim().isEmpty() == false)
			numToFormatStrNum1 = CFUtil.parseDouble(numToFormatStr1);
		if (numToFormatStr2.startsWith("-") || numToFormatStr2.startsWith("+"))
			numToFormatStr2 = numToFormatStr2.substring(1);
		if (numToFormatStr2.trim().isEmpty() == false)
			numToFormatStrNum2 = CFUtil.parseDouble(numToFormatStr2);

		if (numToFormatStr1.startsWith("-") || numToFormatStr1.startsWith("+"))
			numToFormatStr1 = numToFormatStr1.substring(1);

		formatStr1Array = formatStr1.toCharArray();
		formatStr2Array = formatStr2.toCharArray();
		numToFormatStr1Array = numToFormatStr1.toCharArray();
		numToFormatStr2Array = numToFormatStr2.toCharArray();
		modNumToFormatStr1Array = new char[formatStr1Array.length];
		modNumToFormatStr2Array = new char[formatStr2Array.length];

		firstDollarFound = false;
		firstSignFound = false;
		// The first '$' becomes the fixed currency mark 'd' and the first sign becomes 'p' or 'm'.
		// The loop stops once both are found. Later '$', '+' and '-' stay as floating positions
		// that can take digits.
		for (k = 0; (k < formatStr1Array.length) && ((! firstDollarFound) || (! firstSignFound)); k++) {
			if (formatStr1Array[k] == '$' && (! firstDollarFound)) {
				formatStr1Array[k] = 'd';
				firstDollarFound = true;
			} else if ((formatStr1Array[k] == '+' || formatStr1Array[k] == '-') && (! firstSignFound)) {
				if (formatStr1Array[k] == '+') {
					formatStr1Array[k] = 'p';
				} else {
					formatStr1Array[k] = 'm';
				}
				firstSignFound = true;
			}
		}

		firstSignFound = false;
		// In the fraction mask, only the last sign is fixed; it is scanned from the right.
		for (k = formatStr2Array.length - 1; (k >= 0) && (! firstSignFound); k--) {
			if (formatStr2Array[k] == '+' || formatStr2Array[k] == '-') {
				if (formatStr2Array[k] == '+') {
					formatStr2Array[k] = 'p';
				} else {
					formatStr2Array[k] = 'm';
				}
				firstSignFound = true;
			}
		}
		/*
		 * Mark the leading zeros of the part before the DOT
		 */
		for (k = 0; k < numToFormatStr1Array.length && numToFormatStr1Array[k] == '0'; k++)
			numToFormatStr1Array[k] = 'z';

		/*
		 * Mark the trailing zeros of the part after the DOT
		 */
		for (k = numToFormatStr2Array.length - 1; k >= 0 && numToFormatStr2Array[k] == '0'; k--)
			numToFormatStr2Array[k] = 'z';

		// 'b' marks positions that are never written. They are gathered into padding afterwards,
		// which keeps the width.
		for (i = 0; i < modNumToFormatStr1Array.length; i++)
			modNumToFormatStr1Array[i] = 'b';

		/*
		 * Assign the format to the String before the DOT
		 */
		
		j = numToFormatStr1Array.length - 1;
		// j walks the number's integer digits from the right. '9' forces a digit, or 0 once the
		// digits run out. 'Z' turns leading zeros into spaces and '*' into asterisks. Floating $,
		// + and - take a digit only while a significant one remains. Mask "ZZ9" with "5" gives "
		// 5".
		for (i = formatStr1Array.length - 1; i >= 0; i--) {
			if (formatStr1Array[i] == '9') {
				if (j >= 0) {
					if (numToFormatStr1Array[j] == 'z' || numToFormatStr1Array[j] == 'p'|| numToFormatStr1Array[j] == 'm')
						modNumToFormatStr1Array[i] = '0';
					else
						modNumToFormatStr1Array[i] = numToFormatStr1Array[j];
					j--;
				} else {
					modNumToFormatStr1Array[i] = '0';
				}
			} else if (formatStr1Array[i] == 'Z') {
				if (j >= 0) {
					if (numToFormatStr1Array[j] == '0' && numToFormatStrNum1 == 0.0) {
						modNumToFormatStr1Array[i] = ' ';
					} else {
						if (numToFormatStr1Array[j] != 'z')
							modNumToFormatStr1Array[i] = numToFormatStr1Array[j];
						else
							modNumToFormatStr1Array[i] = ' ';
					}
					j--;
				} else {
					modNumToFormatStr1Array[i] = ' ';
				}
			} else if (formatStr1Array[i] == '*') {
				if (j >= 0) {
					if (numToFormatStr1Array[j] != 'z')
						modNumToFormatStr1Array[i] = numToFormatStr1Array[j];
					else
						modNumToFormatStr1Array[i] = '*';
					j--;
				} else {
					modNumToFormatStr1Array[i] = '*';
				}
			} else if (formatStr1Array[i] == '$' || formatStr1Array[i] == '+' || formatStr1Array[i] == '-') {
				if (j >= 0 && numToFormatStr1Array[j] != 'z') {
					modNumToFormatStr1Array[i] = numToFormatStr1Array[j];
					j--;
				}
			} else if (formatStr1Array[i] == 'd') {
				modNumToFormatStr1Array[i] = '$';
			} else if (formatStr1Array[i] == 'p') {
				// A fixed '+' shows '-' for a negative value and '+' for a positive one. For zero
				// it shows '+' only at the first or last mask position, and only when the mask
				// contains a 9; otherwise it shows a space.
				if (numToFormat < 0) {
					modNumToFormatStr1Array[i] = '-';
				} else if (numToFormat == 0.0) {
					if (i == 0 && _formatStr.contains("9"))
						modNumToFormatStr1Array[i] = '+';
					else if (i == (_formatStr.length() - 1) && _formatStr.contains("9"))
						modNumToFormatStr1Array[i] = '+';
					else
						modNumToFormatStr1Array[i] = ' ';
				} else {
					modNumToFormatStr1Array[i] = '+';
				}
			} else if (formatStr1Array[i] == 'm') {
				if (numToFormat < 0) {
					modNumToFormatStr1Array[i] = '-';
				} else if (numToFormat == 0.0) {
					modNumToFormatStr1Array[i] = ' ';
				} else {
					modNumToFormatStr1Array[i] = ' ';
				}
			} else if (formatStr1Array[i] == 'B') {
				modNumToFormatStr1Array[i] = ' ';
			} else if (formatStr1Array[i] == COMMA) {
				if (j >= 0) {
					if (numToFormatStr1Array[j] == 'z') {
						if (formatStr1Array[i - 1] == '9')
							modNumToFormatStr1Array[i] = COMMA;
						else if (formatStr1Array[i - 1] == 'Z')
							modNumToFormatStr1Array[i] = ' ';
						else if (formatStr1Array[i - 1] == '*')
							modNumToFormatStr1Array[i] = '*';
					} else {
						if (formatStr1Array[i - 1] == 'd' || formatStr1Array[i - 1] == 'm'
								|| formatStr1Array[i - 1] == 'p' || formatStr1Array[i - 1] == 'B')
							;
						else
							modNumToFormatStr1Array[i] = COMMA;
					}
				} else {
					if (formatStr1Array[i - 1] == 'Z')
						modNumToFormatStr1Array[i] = ' ';
					else if (formatStr1Array[i - 1] == '*')
						modNumToFormatStr1Array[i] = '*';
					else if (formatStr1Array[i - 1] == '9')
						modNumToFormatStr1Array[i] = COMMA;
				}
			} else {
				modNumToFormatStr1Array[i] = formatStr1Array[i];
			}
		}
		modNumToFormatStr1 = "";
		tmpStr = "";
		// 'b' placeholders are removed from their positions and re-added as leading spaces. Mask
		// "$$$9" with "5" builds "$bb5" and returns "  $5", so the floating dollar sits next to
		// the digits.
		for (k = 0; k < modNumToFormatStr1Array.length; k++) {
			if (modNumToFormatStr1Array[k] != 'b') {
				modNumToFormatStr1 += modNumToFormatStr1Array[k];
			} else {
				tmpStr += " ";
			}
		}
		modNumToFormatStr1 = tmpStr + modNumToFormatStr1;
		
		for (i = 0; i < modNumToFormatStr2Array.length; i++)
			modNumToFormatStr2Array[i] = 'b';

		j = 0;
		
		/*
		 * Assign the format to the String after the DOT
		 */
		for (i = 0; i < formatStr2Array.length; i++) {
			// j walks the fraction digits from the left. A trimmed trailing zero ('z') prints as 0
			// under '9'.
			if (formatStr2Array[i] == '9') {
				if (j >= numToFormatStr2Array.length) {
					modNumToFormatStr2Array[i] = '0';
				} else {
					if (numToFormatStr2Array[j] == 'z')
						modNumToFormatStr2Array[i] = '0';
					else
						modNumToFormatStr2Array[i] = numToFormatStr2Array[j];
					j++;
				}
			} else if (formatStr2Array[i] == 'Z') {
				// 'Z' in the fraction blanks only when both the integer and the fraction value are
				// zero; otherwise it prints digits or 0.
				if (numToFormatStrNum2 == 0.0) {
					if (numToFormatStrNum1 == 0.0) {
						modNumToFormatStr2Array[i] = ' ';
					} else {
						modNumToFormatStr2Array[i] = '0';
					}
				} else {
					if (j >= numToFormatStr2Array.length) {
						modNumToFormatStr2Array[i] = '0';
					} else {
						if (numToFormatStr2Array[j] == 'z') {
							if (numToFormatStrNum1 == 0.0 && numToFormatStrNum2 == 0.0) {
								modNumToFormatStr2Array[i] = ' ';
							} else {
								modNumToFormatStr2Array[i] = '0';
							}
						} else {
							modNumToFormatStr2Array[i] = numToFormatStr2Array[j];
						}
						j++;
					}
				}
			} else if (formatStr2Array[i] == '*') {
				if (j >= numToFormatStr2Array.length) {
					if (formatStr2Array[formatStr2Array.length - 1] == 'p'
							|| formatStr2Array[formatStr2Array.length - 1] == 'm') {
						modNumToFormatStr2Array[i] = '0';
					} else {
						modNumToFormatStr2Array[i] = '*';
					}
				} else {
					if (numToFormatStr2Array[j] == 'z') {
						if (formatStr2Array[formatStr2Array.length - 1] == 'p'
								|| formatStr2Array[formatStr2Array.length - 1] == 'm') {
							modNumToFormatStr2Array[i] = '0';
						} else {
							modNumToFormatStr2Array[i] = '*';
						}
					} else {
						modNumToFormatStr2Array[i] = numToFormatStr2Array[j];
					}
					j++;
				}
			} else if (formatStr2Array[i] == '$') {
				if (j >= numToFormatStr2Array.length) {
					modNumToFormatStr2Array[i] = ' ';
				} else {
					if (numToFormatStr2Array[j] == 'z') {
						modNumToFormatStr2Array[i] = ' ';
					} else {
						modNumToFormatStr2Array[i] = numToFormatStr2Array[j];
					}
					j++;
				}
			} else if (formatStr2Array[i] == '+' || formatStr2Array[i] == '-') {
				if (j >= numToFormatStr2Array.length) {
					modNumToFormatStr2Array[i] = ' ';
				} else {
					if (numToFormat == 0.0) {
						modNumToFormatStr2Array[i] = ' ';
					} else {
						if (numToFormatStr2Array[j] == 'z') {
							if (formatStr2Array[formatStr2Array.length - 1] == 'p'
									|| formatStr2Array[formatStr2Array.length - 1] == 'm') {
								modNumToFormatStr2Array[i] = '0';
							} else {
								modNumToFormatStr2Array[i] = ' ';
							}
						} else {
							modNumToFormatStr2Array[i] = numToFormatStr2Array[j];
						}
					}
					j++;
				}
			} else if (formatStr2Array[i] == 'C' && formatStr2Array[i + 1] == 'R') {
				// CR and DB print only for negative values; otherwise they become two spaces. i is
				// advanced past the second letter.
				if (numToFormat < 0) {
					modNumToFormatStr2Array[i] = 'C';
					modNumToFormatStr2Array[i + 1] = 'R';
				} else {
					modNumToFormatStr2Array[i] = ' ';
					modNumToFormatStr2Array[i + 1] = ' ';
				}
				i++;
			} else if (formatStr2Array[i] == 'B') {
				modNumToFormatStr2Array[i] = ' ';
			} else if (formatStr2Array[i] == 'D' && formatStr2Array[i + 1] == 'B') {
				if (numToFormat < 0) {
					modNumToFormatStr2Array[i] = 'D';
					modNumToFormatStr2Array[i + 1] = 'B';
				} else {
					modNumToFormatStr2Array[i] = ' ';
					modNumToFormatStr2Array[i + 1] = ' ';

				}
				i++;
			} else if (formatStr2Array[i] == 'p') {
				if (numToFormat < 0) {
					modNumToFormatStr2Array[i] = '-';
				} else if (numToFormat == 0.0) {
					modNumToFormatStr2Array[i] = ' ';
				} else {
					modNumToFormatStr2Array[i] = '+';
				}
			} else if (formatStr2Array[i] == 'm') {
				if (numToFormat < 0) {
					modNumToFormatStr2Array[i] = '-';
				} else if (numToFormat == 0.0) {
					modNumToFormatStr2Array[i] = ' ';
				} else {
					modNumToFormatStr2Array[i] = ' ';
				}
			} else {
				modNumToFormatStr2Array[i] = formatStr2Array[i];
			}
		}
		tmpStr = "";
		// Fraction placeholders become trailing spaces, so the fraction keeps its width.
		for (k = 0; k < modNumToFormatStr2Array.length; k++) {
			if (modNumToFormatStr2Array[k] != 'b') {
				modNumToFormatStr2 += modNumToFormatStr2Array[k];
			} else {
				tmpStr += " ";
			}
		}
		modNumToFormatStr2 += tmpStr;
		returnStr = modNumToFormatStr1;
		
		// The separator is written only when the mask had one; the exponent part, if any, comes
		// last.
		if (formatStrDecimalPosition >= 0) {
			returnStr += CFUtil.DOT + modNumToFormatStr2;
		}
		if ( modNumToFormatStr3.isEmpty() == false ) {
			returnStr += modNumToFormatStr3;
		}

		// A trimmed result that is '-' followed only by zeros has its minus blanked, so "-00"
		// prints as " 00".
		isZeroNegavtive = checkNegativeZeroValue(returnStr.trim());
		if (isZeroNegavtive) {
			returnStr = returnStr.replace('-', ' ');
		}

		/* if the number is an implied decimal then drop the dot */
		if (vIndex > -1) {
			returnStr = returnStr.replace(".", "");
		}
		// A result that is only the separator, as when mask "Z.ZZ" formats "0", is blanked
		// entirely, giving four spaces.
		if (returnStr.trim().equals(CFUtil.DOT)) {
			return returnStr.replace(CFUtil.DECIMAL, ' ');
		}

		return returnStr;
	}

	/**
	 * Swaps the two separators char by char: "1.234,5" becomes "1,234.5".
	 */
	private static String flipCommaAsDecimal(String _numToFormatStr) {
		char[] orig = _numToFormatStr.toCharArray();
		char[] converted = new char[orig.length];

		for (int i = 0; i < orig.length; i++) {

			if (orig[i] == '.')
				converted[i] = ',';
			else if (orig[i] == ',')
				converted[i] = '.';
			else
				converted[i] = orig[i];
		}
		return String.valueOf(converted);
	}

	/**
	 * True only for text longer than one char that starts with '-' and has nothing but '0' after
	 * it; "-0.00" does not match because of the '.'.
	 */
	private static boolean checkNegativeZeroValue(String str) {
		int length = str.length();
		char c;

		if ((length > 1) && (str.charAt(0) == '-')) {
			for (int i = 1; i < length; i++) {
				c = str.charAt(i);
				if (c != '0')
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Sets the absolute position, then writes the platform-charset bytes of data; the position
	 * ends just after them.
	 */
	public static void fillBuffer(int position, ByteBuffer buffer, String data) {
		buffer.position(position);
		buffer.put(data.getBytes());
	}

	/**
	 * Decodes the bytes as cp1047. "" is returned only if the charset is missing.
	 */
	public static String getStringFromHex(byte[] b) {
		String str = "";
		try {
			str = new String(b, cp1047);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Reads len bytes starting at position, which moves the buffer's position. An empty encoding
	 * uses the platform charset, and an unknown one returns "".
	 */
	public static String getString(int position, ByteBuffer buffer, int len, String encoding) {
		buffer.position(position);
		byte[] dst = new byte[len];
		buffer.get(dst);
		String str = "";
		try {
			if (encoding.length() > 0)
				str = new String(dst, encoding);
			else
				str = new String(dst);
		} catch (Exception e) {

		}
		return str;
	}

	/**
	 * The slice is decoded with the given encoding and re-encoded in the platform charset, so its
	 * byte count can change. It is written at position 0, and put needs at least length bytes.
	 */
	public static void setByteBuffer(ByteBuffer byteBuffer, byte[] inBytes, int offset, int length, String encoding) {
		byte[] bytes = new byte[length];
		System.arraycopy(inBytes, offset, bytes, 0, length);
		if (encoding.length() > 0)
			try {
				bytes = new String(bytes, encoding).getBytes();
			} catch (UnsupportedEncodingException e) {

			}
		byteBuffer.position(0);
		byteBuffer.put(bytes, 0, length);
	}

	/**
	 * Compares the common prefix as unsigned bytes. The longer value's extra bytes must all be
	 * EBCDIC spaces (0x40) for the two to be equal; the first other byte decides. So "AB" equals
	 * "AB " in EBCDIC, and "AB" is less than "ABC".
	 */
	private static int compareBytes(byte[] bytes1, byte[] bytes2, int len1, int len2) {
		int pos1 = 0;
		int pos2 = 0;
		int diff1 = 0;
		int diff2 = 0;
		if (len2 < len1) {
			diff2 = len1 - len2;
			len1 = len2;
		} else if (len2 > len1) {
			diff1 = len2 - len1;
		}

		for (int i = 0; i < len1; i++) {
			int value1 = bytes1[pos1++] & 0xff;
			int value2 = bytes2[pos2++] & 0xff;

			if (value1 > value2) {
				return 1;
			}

			if (value1 < value2) {
				return -1;
			}
		}

		// the longer value must be padded with EBCDIC spaces to compare equal
		if (diff2 > 0) {
			for (int i = 0; i < diff2; i++) {
				int value1 = bytes1[pos1++] & 0xff;
				if (value1 != 0x40) {
					return value1 > 0x40 ? 1 : -1;
				}
			}
		} else if (diff1 > 0) {
			for (int i = 0; i < diff1; i++) {
				int value2 = bytes2[pos2++] & 0xff;
				if (value2 != 0x40) {
					return value2 > 0x40 ? -1 : 1;
				}
			}
		}
		return 0;
	}

	/**
	 * Day 0 of the day count, so 1601-01-01 is day 1.
	 */
	final static LocalDate BASE_DATE = LocalDate.of(1600, 12, 31);

	/**
	 * Splits yyyyMMdd arithmetically: 20240305 gives 2024, 3 and 5. Invalid parts such as month 13
	 * throw DateTimeException from LocalDate.of.
	 */
	public static long integerOfDate(long _fullDate) {
		int fullDate = (int) _fullDate;
		// calculate yyyy from fullDate yyyyMMdd
		int yyyy = (fullDate / 10000);
		// calculate MM from fullDate yyyyMMdd
		int mm = (fullDate - yyyy * 10000) / 100;
		// calculate dd from fullDate yyyyMMdd
		int dd = (fullDate - yyyy * 10000 - mm * 100);

		// create nowDate from yyyyMMdd of fullDate
		LocalDate nowDate = LocalDate.of(yyyy, mm, dd);
		// return number of days between nowDate & BASE_DATE
		return ChronoUnit.DAYS.between(BASE_DATE, nowDate);
	}

	/**
	 * Splits yyyyDDD: 2024065 gives year 2024 and day 65. A day-of-year outside the year throws
	 * DateTimeException.
	 */
	public static long integerOfDay(long _fullDate) {
		int fullDate = (int) _fullDate;
		// calculate yyyy from fullDate yyyyddd
		int year = fullDate / 1000;
		// calculate ddd from fullDate yyyyddd
		int dayOfYear = fullDate - year * 1000;

		// create nowDate from yyyyddd of fullDate
		LocalDate nowDate = LocalDate.ofYearDay(year, dayOfYear);
		// return number of days between nowDate & the base date

		return ChronoUnit.DAYS.between(BASE_DATE, nowDate);
	}

	/**
	 * The cast truncates toward zero, so -2.7 gives -2.
	 */
	public static long integerPart(double _d) {
		return (long) _d;
	}

	public static int dateOfInteger(long nowDays) {
		return dateOfInteger(nowDays, TimeZone.getDefault());
	}

	/**
	 * Calendar months are zero-based, so 11 is December. set leaves the time-of-day fields at
	 * their current values, and adding days moves across month and year ends. Day 1 gives
	 * 16010101.
	 */
	public static int dateOfInteger(long _nowDays, TimeZone zone) {
		// create base calendar
		Calendar base = Calendar.getInstance();
		base.setTimeZone(zone);

		base.set(1600, 11, 31);
		// add the _nowDays to the base calendar
		base.add(Calendar.DAY_OF_MONTH, (int) _nowDays);

		Calendar now = base;
		String yyyy = "" + now.get(Calendar.YEAR);
		String month = "" + (now.get(Calendar.MONTH) + 1);
		if (month.length() < 2) {
			month = "0" + month;
		}
		String day = "" + now.get(Calendar.DAY_OF_MONTH);
		if (day.length() < 2) {
			day = "0" + day;
		}
		String dt = yyyy + month + day;
		int dat = 0;
		try {
			dat = Integer.parseInt(dt);
		} catch (Exception e) {

		}
		return dat;
	}

	public static int dayOfInteger(long nowDays) {
		return dayOfInteger(nowDays, TimeZone.getDefault());
	}

	/**
	 * The day of year is zero-padded to three digits, so day 5 of 1601 gives 1601005.
	 */
	public static int dayOfInteger(long _integerOfDate, TimeZone zone) {
		// create base calendar
		Calendar base = Calendar.getInstance();
		base.setTimeZone(zone);

		base.set(1600, 11, 31);
		// add the _integerOfDate days to the base calendar
		int defaultDays = (int) _integerOfDate;
		base.add(Calendar.DAY_OF_MONTH, defaultDays);

		Calendar now = base;
		String yyyy = "" + now.get(Calendar.YEAR);
		String day = "" + now.get(Calendar.DAY_OF_YEAR);
		if (day.length() < 2) {
			day = "00" + day;
		} else if (day.length() < 3) {
			day = "0" + day;
		}
		String dt = yyyy + day;
		int dat = 0;
		try {
			dat = Integer.parseInt(dt);
		} catch (Exception e) {

		}
		return dat;
	}

	public static String getLowerCase(String str) {
		return str.toLowerCase();
	}

	public static String getUpperCase(String str) {
		return str.toUpperCase();
	}

	public static void writeSysOutMsg(String printStr) {
		System.out.println(printStr);
	}

	public static void writeErrorTrace(Exception e) {
		e.printStackTrace();
	}

	/**
	 * Strips edit chars with getNumberString before parsing. Text left unparseable throws
	 * NumberFormatException.
	 */
	public static double getNumval(String strValue) {
		return Double.parseDouble(getNumberString(strValue));
	}

	public static double getNumval(Field field) {
		return getNumval(field.toCharArray());
	}

	public static double getNumval(char[] strValue) {
		return Double.parseDouble(getNumberString(strValue));
	}

	public static String getNumberString(Field field) {
		return getNumberString(field.toString());
	}

	/**
	 * Matches any char that is not '-', '.' or a digit; getNumberString deletes every such char.
	 */
	static final Pattern PATTERN_INCLUDE_EXCLUDE = Pattern.compile("[^-.0-9]");
	private static String lowValueString;
	static {
		try {
			// The value of byte 0x00 decoded through cp1047; fillLowValue repeats its encoded
			// form.
			lowValueString = new String(new byte[] {0x00}, cp1047);
		} catch (UnsupportedEncodingException e) {
		}
	}
	public static String getNumberString(char[] chars) {
		return getNumberString(new String(chars));
	}

	/**
	 * Inserts the implied point: "12345" with scale 2 gives "123.45", and "5" with scale 3 is
	 * zero-filled to "0.005". A leading sign is removed first, and only '-' is put back.
	 */
	public static String getNumberString(char[] chars, int scale) {
		String str = getNumberString(new String(chars));
		boolean negative = false;
		if ( str.startsWith("-")) {
			str = str.substring(1);
			negative = true;
		} else if ( str.startsWith("+")) {
			// If the value starts with the + symbol. We need to remove it
			str = str.substring(1);
		}
		int pointPos = str.length() - scale;
		if ( pointPos > 0 ) {
			str = str.substring(0, pointPos) + "." + str.substring(pointPos);
		} else {
			for (; str.length() < scale; ) {
				str = "0"+str;
			}
			str = "0."+str;
		}
		if ( negative ) {
			return "-"+str;
		}
		return str;
	}

	/**
	 * A trailing "DB", "CR" or "-" marks the value negative. Leading spaces and zeros are removed,
	 * then every char other than digits, '-' and '.' is deleted. When a point is present, trailing
	 * zeros and a bare trailing point are dropped. "1,234.50-" gives "-1234.5" and "12.00CR" gives
	 * "-12".
	 */
	public static String getNumberString(String strValue) {
		String numVal = strValue.trim();
		boolean isMinusVal = numVal.endsWith("DB") ||
							 numVal.endsWith("CR") || numVal.endsWith("-");
		numVal = numVal.replaceAll("^[ 0]+", "");
		Matcher match = PATTERN_INCLUDE_EXCLUDE.matcher(numVal);
		while (match.find()) {
			numVal = numVal.replace(match.group(), "");
		}
		// the trailing '-' that made the value negative is dropped, so "5-" gives "-5"
		if (isMinusVal)
			numVal = numVal.replaceAll("-$", "");
		// Trailing zeros are removed only when the text has a point, so "100" keeps its zeros
		// while "10.0" becomes "10".
		numVal = (isMinusVal ? "-" : "") + (numVal.indexOf(".") >= 0 ? numVal.replaceAll("\\.?[0-]+$", "") : numVal);
		if (numVal.equals(".") || numVal.isEmpty()) {
			// all zeros
			numVal = "0";
		}
		return numVal;
	}

	/**
	 * Method is used to get the timezone for getCurrentDateinformat method
	 *
	 */
	private static String getCFTimeZone() {
		return cfTimeZone;
	}

	/**
	 * Method is used to set the timezone string for getCurrentDateinformat method
	 *
	 * Example :
	 *
	 * setCFTimeZone("Asia/Kolkata");
	 *
	 * @param tz
	 *            cfzoneid string format
	 *
	 */
	public static void setCFTimeZone(String tz) {
		// Blank input is ignored and null throws NullPointerException. The stored ID is shared by
		// all later clock-based calls.
		if (!tz.trim().isEmpty())

			cfTimeZone = tz;
	}

	
	/**
	 * Overwrites original[start, end) with replacement. Replacements are cut to len chars or
	 * space-padded to len. original is space-padded when end lies past it. When len is negative,
	 * one char at start is replaced.
	 */
	public static String replace(String original, String replacement, int start, int end) {

		// "ABCDEF" with "xy" over [1, 4) pads "xy" to "xy " and gives "Axy EF". "AB" with "Z" over
		// [3, 5) widens the original to five chars and gives "AB Z ".
		StringBuilder updated = new StringBuilder();
		int len = end - start;
		if (len < 0) {
			end = start + 1;
			len = 1;
		}
		if (replacement.length() > len) {
			replacement = replacement.substring(0, len);
		} else if (replacement.length() < len && len < (start + original.length())) {
			replacement = String.format("%-" + len + "s", replacement);
		}
		if (end > original.length()) {
			original = String.format("%-" + end + "s", original);
		}
		updated.append(original.substring(0, start) + replacement + original.substring(end));
		return updated.toString();
	}

	
	/**
	 * Takes the first byte of lowValueString in the platform charset, repeats it, and decodes the
	 * result with that same charset.
	 */
	public static String fillLowValue(int length) {
		byte[] fill = new byte[length];
		Arrays.fill(fill, lowValueString.getBytes()[0]);
		return new String(fill);
	}

	
	  /**
	   * Trims chars at or below ' ' from both ends, then escapes for XML 1.0. &, < and > become
	   * entities. Disallowed control chars and lone surrogates become &#xfffd;. Every char at or
	   * above 0x80 is written as a hex character reference. Input that is all blanks gives a
	   * single space; an empty array gives "".
	   */
	  public static String encodeXML(char[] xmlContent) {
	         // Trimming returns the same array when nothing is trimmed, and the content is read
	         // through a CharBuffer view.
	         char[] trimmedContent = trimCharArr(xmlContent);
	         if( trimmedContent.length == 0 && xmlContent.length > 0) { return " ";}
	        CharSequence s = CharBuffer.wrap(trimmedContent);
	       StringBuilder sb = new StringBuilder();
	      try {
	          int     len = s.length();

	          for (int i = 0; i < len; i++) {
	              int c = s.charAt(i);
	              if (Character.isHighSurrogate((char)c)) {
	                  if (i + 1 < len) {
	                      i++;
	                      // Combines a surrogate pair into its code point. Subtracting 0xD7C0
	                      // folds in the 0x10000 base: D83D DE00 gives (0x7D << 10) | 0x200 =
	                      // 0x1F600.
	                      c = (c - 0xD7C0 << 10) | (s.charAt(i) & 0x3FF);
	                  }
	              }
	              if (c < 0x80) {
	                  // ASCII range: test for invalid characters.
	                  if (c < 0x20 && c != 0x9 && c != 0xD && c != 0xA) {
	                      // invalid XML 1.0 character.
	                      sb.append("&#xfffd;");
	                  } else {
	                      switch (c) {
	                      case '&':
	                          sb.append("&amp;");
	                          break;
	                      case '<':
	                          sb.append("&lt;");
	                          break;
	                      case '>':
	                          sb.append("&gt;");
	                          break;
	                      default:
	                          sb.append((char)c);
	                      }
	                  }
	              } else if ((c >= 0xD800 && c <= 0xDFFF) || c == 0xFFFE || c == 0xFFFF)  {
	                  sb.append("&#xfffd;");
	              } else {
	                  sb.append("&#x");
	                  sb.append(Integer.toHexString(c));
	                  sb.append(';');
	              }
	          }
	      } catch(Exception e) {
	    	  logger.error("Exception during encode XML ", e);
	      }
	        return sb.toString();
	  }

	  /**
	   * Drops chars at or below ' ' from both ends. A copy is returned only when something was
	   * removed; otherwise the input array itself comes back.
	   */
	  public static char[] trimCharArr(char[] toBeTrimmed ) {
		  int len = toBeTrimmed.length;
		  int st = 0;
	      char[] val = toBeTrimmed;

	      while ((st < len) && (val[st] <= ' ')) {
	          st++;
	      }
	      while ((st < len) && (val[len - 1] <= ' ')) {
	          len--;
	      }
	      return ((st > 0) || (len < toBeTrimmed.length))?Arrays.copyOfRange(toBeTrimmed, st, len):toBeTrimmed;
	  }
	  
	  /**
	   * Tries the path on the classpath first and falls back to the file system only on
	   * FileNotFoundException or IllegalArgumentException. Any other IOException from the
	   * classpath read propagates.
	   */
	  public static <T> T getJSONAsObject(String filePath, TypeReference<T> typeReference) throws IOException {
		  T objRead = null ;
		  try {
			  objRead = SpringContextHandler.getMapper().readValue(ResourceUtils.getURL("classpath:" + filePath),
				    typeReference);

		  } catch ( FileNotFoundException | IllegalArgumentException fne ){
			  objRead = SpringContextHandler.getMapper().readValue(new File(filePath), typeReference);
		  }
		  return objRead;
	  }
	  
	  /**
	   * Expects a JSON array of objects with a "parent" text and a "children" array. A repeated
	   * parent replaces the earlier entry. If the file cannot be read, an empty map is returned.
	   */
	  public static Map<String, List<String>> getBeanInfoFromJson(String fileName) {
			Map<String, List<String>> beanInfo = new HashMap<>();
			try {

				ArrayNode arrNode = CFUtil.getJSONAsObject(fileName, new TypeReference<ArrayNode>() {
				});

				arrNode.forEach(node -> {

					String parentName = node.get("parent").asText();

					List<String> children = new ArrayList<>();

					for (JsonNode child : node.withArray("children")) {
						children.add(child.asText());
					}
					beanInfo.put(parentName, children);
				});

			} catch (IOException e) {

			}
			return beanInfo;
		}
	  
	  
		/**
		 * A negative power divides 1 by val1 raised to the opposite power, with no MathContext. 2
		 * to the -2 gives 0.25, but 3 to the -1 has no exact decimal and throws
		 * ArithmeticException.
		 */
		public static BigDecimal getPow(BigDecimal val1, int power) {
			if (power < 0)
				return BigDecimal.ONE.divide(val1.pow(-power));
			else
				return val1.pow(power);
		}

		/**
		 * An empty array counts as all zeros.
		 */
		public static boolean allZeros(char[] chars) {
			char ZERO =  '0';
			for( int i = 0 ; i < chars.length ; i++ ) {
				if( chars[i] != ZERO) {
					return false;
				}
			}
			return true;
		}
		protected static final char[] SPACE_CHAR = new char[]{' '};
		public static boolean allSpaces(char[] chars) {
			char SPACE =  SPACE_CHAR[0];
			for( int i = 0 ; i < chars.length ; i++ ) {
				if( chars[i] != SPACE) {
					return false;
				}
			}
			return true;
		}
		
		public static char[] getCurrentDayOfWeekStr() {
			int dayOfWeek = CFUtil.getCurrentDayOfWeek();
			String dayOfWeekStr = String.valueOf(dayOfWeek);	
			return dayOfWeekStr.toCharArray();
		}
		
		/**
		 * Calendar numbers Sunday 1 through Saturday 7. Subtracting one gives Monday 1 through
		 * Saturday 6, and Sunday's 0 is turned into 7.
		 */
		public static int getCurrentDayOfWeek() {
			Calendar cal = Calendar.getInstance();
			cal.setTimeZone(getTimeZone());
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			// Monday is 1 and Sunday is 7
			if (--dayOfWeek==0) {
				dayOfWeek = 7;
			}
			return dayOfWeek;
		}
		
		/**
		 * Drops the century from yyyyMMdd, giving yyMMdd in the JVM default zone; cfTimeZone is
		 * not used.
		 */
		public static char[] getCurrentDateStr() {
			String dt =getCurrentDateString().substring(2);	
			return dt.toCharArray();
		}

		
		
		/**
		 * Builds yyyyMMdd from getLocalTime, which uses the JVM default zone.
		 */
		private static String getCurrentDateString() {

			Calendar cal = getLocalTime();


			String yyyy = "" + cal.get(Calendar.YEAR);
			String month = "" + (cal.get(Calendar.MONTH) + 1);
			if (month.length() < 2) {
				month = "0" + month;
			}
			String day = "" + cal.get(Calendar.DAY_OF_MONTH);
			if (day.length() < 2) {
				day = "0" + day;
			}
			return yyyy + month + day;
		}

		public static int getCurrentDateInt() {
			String dt =getCurrentDateString();
			int dtInt = 0;
			try {
				dtInt = Integer.parseInt(dt);
			} catch (Exception e) {
				logger.error(e.getMessage());
			}
			return dtInt;
		}
		
		/**
		 * Returns yyyyMMdd in the JVM default zone whatever format is passed.
		 */
		public static char[] getCurrentDateStr(String format) {
			String date = getCurrentDateString();	
			return date.toCharArray();
		}
		
		public static int getCurrentDateInt(String format) {
			String date = getCurrentDateString();
			int dateInt = 0;
			try {
				dateInt = Integer.parseInt(date);
			} catch (Exception e) {

			}

			return dateInt;
		}

		/**
		 * Any '-' before the last char is replaced with '0' in the caller's array and marks the
		 * value negative. For a negative value, the last digit becomes its overpunch letter: 0
		 * becomes '}' and 1 through 9 become 'J' through 'R'. "-0123" gives "0012L". Positive
		 * values keep their last char.
		 */
		public static char[] convertOverpunch(char[] number) {
			boolean negtive = false;
			char lastChar = number[number.length-1];
			for(int i=0;i<number.length-1;i++) {
				if(number[i]=='-') {
					number[i] = '0';
					negtive = true;
				}
			}
			if(negtive) {
				switch (lastChar) {
				case '0':
					lastChar = '}';
					break;
				case '1':
					lastChar ='J';
					break;
				case '2':
					lastChar ='K';
					break;
				case '3':
					lastChar ='L';
					break;
				case '4':
					lastChar ='M';
					break;
				case '5':
					lastChar ='N';
					break;
				case '6':
					lastChar ='O';
					break;
				case '7':
					lastChar ='P';
					break;
				case '8':
					lastChar ='Q';
					break;
				case '9':
					lastChar ='R';
					break;
				default:
					break;
				}
				
			}
			number[number.length-1] = lastChar;

			return Arrays.copyOfRange(number, 0, number.length);
		}
		
		/**
		 * Reverses a sign overpunch on the last char. 'A' through 'I' are positive and subtract 16
		 * ('A' 65 becomes '1' 49). 'J' through 'R' are negative and subtract 25 ('L' 76 becomes
		 * '3' 51). '}' falls through to '{' and gives a negative 0. "12L" becomes "-123".
		 */
		public static char[] zoneDecimalSignPunchConvert(char[] ret) {
			int positiveDiff = 16;
			int negativeDiff = 25;
			String sign = "";
			char lastChar = ret[ ret.length - 1];
			switch(lastChar) {
			case 'A': case 'B': case 'C': case 'D': case 'E': case 'F': case 'G': case 'H': case 'I':
				lastChar = (char) (lastChar - positiveDiff);
				break;
			case 'J': case 'K': case 'L': case 'M': case 'N': case 'O': case 'P': case 'Q': case 'R':
				sign = "-";
				lastChar = (char) (lastChar - negativeDiff);
				break;
			case '}':
				sign = "-";
			case '{':
				lastChar = '0';
				break;

			}
			int len = sign.isEmpty() ? ret.length : ret.length + sign.length();
			char[] outArr = new char[len];
			if (!sign.isEmpty()) {
				outArr[0] = '-';
				for (int i = 1; i < ret.length; i++) {
					outArr[i] = ret[i-1];
				}
			} else {
				for (int i = 0; i < len-1; i++) {
					outArr[i] = ret[i];
				}
			}
			outArr[len - 1] = lastChar;
			int index = 0;
			// The output starts at the last '-' before the final char, so any chars ahead of that
			// minus are dropped.
			for (int i = 0; i < len-1; i++) {
				if (outArr[i] == '-')
					index = i;
			}

			return Arrays.copyOfRange(outArr, index, len);
		}

		
		public static double parseDouble(String value) {
			return parseDouble(value,0.0d);
		}

		/**
		 * Returns defaultValue for null or unparseable text. Double.parseDouble already ignores
		 * surrounding whitespace.
		 */
		public static double parseDouble(String value,double defaultValue) {
			double dbl = defaultValue;
			try {
				dbl = Double.parseDouble(value);
			} catch (Exception e) {

			}
			return dbl;
		}
		
		public static int parseInt(String value) {
			return parseInt(value, 0);
		}

		/**
		 * Unlike parseDouble, Integer.parseInt rejects surrounding spaces, so " 5" returns
		 * defaultValue.
		 */
		public static int parseInt(String value, int defaultValue) {
			int intNum = defaultValue;
			try {
				intNum = Integer.parseInt(value);
			} catch (Exception e) {

			}
			return intNum;
		}
		
		/**
		 * A step with no recorded code always allows execution. NG (not greater) is treated as LE
		 * and NL (not less) as GE. Comparing the stored Integer with an int unboxes it, so EQ and
		 * NE compare by value.
		 */
		public static boolean validateStepRc(Map<String, Integer> stepMap, String step, int value, Cond cond) {
			boolean canExecute = false;
			if (stepMap.get(step) == null)
				return true;
			switch (cond) {
			case GT:
				canExecute = stepMap.get(step) > value;
				break;
			case LT:
				canExecute = stepMap.get(step) < value;
				break;
			case NG:
			case LE:
				canExecute = stepMap.get(step) <= value;
				break;
			case NL:
			case GE:
				canExecute = stepMap.get(step) >= value;
				break;
			case NE:
				canExecute = stepMap.get(step) != value;
				break;
			case EQ:
				canExecute = stepMap.get(step) == value;
				break;
			}
			return canExecute;
		}
		
		public static String trim(char[] charArray) {
			if (charArray == null || checkLowValue(charArray) || checkAllSpaces(charArray))
				return "";
			return String.valueOf(charArray).trim();
		}
		/**
		 * An empty array returns true.
		 */
		public static boolean checkAllSpaces(char[] charArray) {
			int index = 0;
			for (index = 0; index < charArray.length; index++) {
				if (charArray[index] != ' ')
					return false;
			}
			return true;
		}
		
		/**
		 * A literal such as "0xFFFF", made of "0X" or "0x" followed only by F or f, becomes high
		 * values of the same length (6 here). "0x" alone, or any other text, is returned as given.
		 */
		public static char[] checkAndFillHighValue(char[] requestVar) {
			if (requestVar.length > 2 && requestVar[0] == '0' && (requestVar[1] == 'X' || requestVar[1] == 'x')
					&& hasAllHighValue(requestVar, 2)) {
				return Field.fillHighValue(requestVar.length);
			}
			return requestVar;
		}
		public static boolean hasAllHighValue(char[] array, int startPosition) {
			for (int i = startPosition; i < array.length; i++) {
				if (!(array[i] == 'F' || array[i] == 'f'))
					return false;
			}
			return true;
		}
		
		
		/**
		 * Environment lookups go through this supplier; getEnv puts System::getenv back if it has
		 * been set to null.
		 */
		private static Supplier<Map<String, String>> envSupplier = System::getenv;
		public static Map<String,String> getEnv() {
			if(envSupplier == null) {
				envSupplier = System::getenv;
			}
			return envSupplier.get();
		}

		
		/**
		 * Each ${NAME} is looked up in the environment first and otherwise in
		 * SpringContextHandler.getValue, trimmed. Every occurrence of that placeholder is
		 * replaced. The matcher keeps scanning the original name, so values inserted by
		 * replacement are not expanded again.
		 */
		public static String handleEnvKeyInFileName(String fileName) {
			Pattern pattern = Pattern.compile("\\$\\{(.*?)\\}");
			String envVariableValue = "";
			Matcher matcher = pattern.matcher(fileName);
			while (matcher.find()) {
				String matchedGroup = matcher.group(1);
				if (getEnv().containsKey(matchedGroup)) {
					envVariableValue = getEnv().get(matchedGroup);					
				} else {
					envVariableValue = SpringContextHandler.getValue(matchedGroup).trim();
				}
				fileName = fileName.replace("${" + matchedGroup + "}", envVariableValue);
			}
			return fileName;
		}
		
		/**
		 * Inverse of toString: decodes Base64 and maps the EBCDIC bytes back to chars through
		 * Field.
		 */
		public static char[] toCharArr(String base64String) {
			return Field.convertEbcdicBytes2Char(Base64.getDecoder().decode(base64String));
		}

		public static String toString(char[] charArr) {
			return Base64.getEncoder().encodeToString(Field.convertChar2EbcdicBytes(charArr));
		}
		
		/**
		 * For each registered container that holds data other than low values, adds its metadata
		 * with the name space-padded to 16 chars, and puts the content into responseData under the
		 * lower-cased name. Blob responses carry Base64 EBCDIC under name + "AsBlob". Otherwise
		 * the DTO class is taken out of the registry, filled from the container chars, and copied
		 * into the matching REST class through its populateFromDto method. Any failure there is
		 * printed and logged, and the loop moves on to the next container.
		 */
		public static void updateResponseWithDynamicContainers(Map<String, Object> responseData, Metadata metadata,
				GlobalExecutorCtx globalCtx) {
			Set<String> dynamicContainers = globalCtx.getContainerTypeRegistry().keySet();

			for (String containerName : dynamicContainers) {
				String formattedContainerName = CFUtil.padString(16, containerName, " ", CFUtil.RIGHT_PAD);
				char[] containerData = globalCtx.fetchContainer(containerName);

				if (!CFUtil.checkLowValue(containerData)) {
					ContainerMetadata containerMetadata = new ContainerMetadata();
					containerMetadata.setContainerName(formattedContainerName);
					metadata.getContainerMetadata().add(containerMetadata);

					if (metadata.isBlobResponse()) {
						containerMetadata.setObjectName("dynamicContainer/" + containerName.toLowerCase() + "AsBlob");
						containerMetadata.setType("blob-response");
						responseData.put(containerName.toLowerCase() + "AsBlob", CFUtil.toString(containerData));
					} else {
						try {
							containerMetadata.setObjectName("dynamicContainer/" + containerName.toLowerCase());
							containerMetadata.setType("json-response");

							Class<?> mapperClass = (Class<?>) globalCtx
									.getContainerTypeRegistry().remove(containerName);
							Field dtoObject = (Field) createInstance(mapperClass);

							// the REST response class mirrors the DTO class in the rest.response package
							String restClassName = mapperClass.getName().replace(".dto.", ".rest.response.");
						
							Class<?> restClass = Class.forName(restClassName);
							
							Object restInstance = createInstance(restClass);
							
							dtoObject.setString(containerData);
							
							Method populateFromDtoMethod = restClass.getMethod("populateFromDto", mapperClass);
							populateFromDtoMethod.invoke(restInstance, dtoObject);

							responseData.put(containerName.toLowerCase(), restInstance);
						} catch (Exception ex) {
							ex.printStackTrace();
							logger.info("Unable to populate date for container {} ", containerName);
						}
					}
				} else {
					logger.info("{} is available but no data present", containerName);
				}
			}
		}
		/**
		 * Needs a no-argument constructor that the caller can access; otherwise a
		 * ReflectiveOperationException is thrown.
		 */
		public static Object createInstance(Class<?> clazz) throws ReflectiveOperationException {
		    return 
		        clazz
		            .getDeclaredConstructor()
		            .newInstance();
		}
		
}
