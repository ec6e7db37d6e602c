package com.mibedex.app.utility;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.TimeZone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Intrinsic functions, CURRENT-DATE and the ACCEPT date forms of CFUtil, in a zone west of UTC
 * that is on daylight saving time now (New York in the northern summer, Santiago in the southern).
 */
class CFUtilIntrinsicFunctionsTest {

	private TimeZone saved;
	private TimeZone zone;

	@BeforeEach
	void westOfUtc() {
		saved = TimeZone.getDefault();
		TimeZone newYork = TimeZone.getTimeZone("America/New_York");
		zone = newYork.inDaylightTime(new Date()) ? newYork : TimeZone.getTimeZone("America/Santiago");
		TimeZone.setDefault(zone);
	}

	@AfterEach
	void restoreZone() {
		TimeZone.setDefault(saved);
	}

	@Test
	void intrinsicFunctions() {
		assertEquals(1, CFUtil.integerOfDate(16010101));
		assertEquals(154562, CFUtil.integerOfDate(20240305));
		assertEquals(20240305, CFUtil.dateOfInteger(154562));
		assertEquals(154562, CFUtil.integerOfDay(2024065));
		assertEquals(2024065, CFUtil.dayOfInteger(154562));
		assertEquals(-1234.5, CFUtil.getNumval("  -1,234.50"));
		assertEquals(-12.5, CFUtil.getNumval("12.5CR"));
		assertEquals(-7, CFUtil.getNumval(" 7 DB".toCharArray()));
		assertEquals(-5, CFUtil.getNumval("5-"));
		assertEquals(-2, CFUtil.integerPart(-2.7));
		assertEquals(new BigDecimal("0.25"), CFUtil.getPow(new BigDecimal("2"), -2));
		assertEquals("ABC", CFUtil.getUpperCase("abc"));
		assertEquals("abc", CFUtil.getLowerCase("ABC"));
	}

	@Test
	void currentDateAndAcceptForms() {
		DateTimeFormatter stamp = DateTimeFormatter.ofPattern("yyyyMMddHHmmssSS");
		String offset = ZonedDateTime.now(zone.toZoneId()).getOffset().getId().replace(":", "");
		// sample until one call falls in the first tenth of a second, where the hundredths need
		// their leading zero
		long until = System.currentTimeMillis() + 1200;
		boolean early = false;
		while (!early && System.currentTimeMillis() < until) {
			String before = ZonedDateTime.now(zone.toZoneId()).format(stamp);
			String current = new String(CFUtil.getCurrentDate());
			String after = ZonedDateTime.now(zone.toZoneId()).format(stamp);
			assertEquals(21, current.length());
			assertEquals(offset, current.substring(16));
			assertTrue(before.compareTo(current.substring(0, 16)) <= 0 && after.compareTo(current.substring(0, 16)) >= 0,
					before + " <= " + current + " <= " + after);
			early = before.substring(14, 15).equals("0") && after.substring(14, 15).equals("0");
		}
		assertTrue(early);

		ZonedDateTime now = ZonedDateTime.now(zone.toZoneId());
		assertEquals(now.format(DateTimeFormatter.ofPattern("yyMMdd")), new String(CFUtil.getCurrentDateStr()));
		assertEquals(Integer.parseInt(now.format(DateTimeFormatter.ofPattern("yyyyMMdd"))), CFUtil.getCurrentDateInt("YYYYMMDD"));
		assertEquals(Integer.parseInt(now.format(DateTimeFormatter.ofPattern("yyyyDDD"))), CFUtil.getCurrentDay("YYYYDDD"));
		assertEquals(now.getDayOfWeek().getValue(), CFUtil.getCurrentDayOfWeek());
		assertEquals(now.format(DateTimeFormatter.ofPattern("MM/dd/yy")), new String(CFUtil.getCurrentDateInFormat("MDY/")));
		assertEquals(now.format(DateTimeFormatter.ofPattern("yyyyDDD")), new String(CFUtil.getCurrentDateInFormat("&DATE3")));
		assertEquals(now.minusDays(5).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")),
				new String(CFUtil.getCustomDateFormatValue("MD4/", "-5")));
		// &DATE4 and &DATE5 carry the 24-hour clock; &DATE5 ends in six fraction digits
		String date4 = new String(CFUtil.getCurrentDateInFormat("&DATE4"));
		String date5 = new String(CFUtil.getCurrentDateInFormat("&DATE5"));
		assertTrue(date4.matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d\\.\\d\\d\\.\\d\\d"), date4);
		assertTrue(date5.matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d\\.\\d\\d\\.\\d\\d\\.\\d{3}000"), date5);
		int hour = ZonedDateTime.now(zone.toZoneId()).getHour();
		assertTrue(Math.abs(Integer.parseInt(date4.substring(11, 13)) - hour) <= 1, date4 + " at hour " + hour);
		assertTrue(new String(CFUtil.getCurrentTimeInFormat("24")).matches("\\d{6}"));
	}

	@Test
	void timestampAndTwelveHourForms() {
		String tomorrow = new String(CFUtil.getCustomDateFormatValue("&DATE4", "1"));
		assertTrue(tomorrow.matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d\\.\\d\\d\\.\\d\\d"), tomorrow);
		// a zone where it is now 3 pm (restored after each test)
		int offset = Math.floorMod(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
		String afternoon = new String(CFUtil.getCurrentTimeInFormat("12:"));
		assertTrue(afternoon.matches("(0[1-9]|1[0-2]):\\d\\d:\\d\\d \\S+"), afternoon);
	}

	@Test
	void ebcdicCollationAndStringRules() {
		// EBCDIC order: lower case before upper case before digits; the shorter side is padded
		// with X'40' and the longer side's tail is compared by value
		assertTrue(CFUtil.isLess("a", "A"));
		assertTrue(CFUtil.isGreater("1", "A"));
		assertTrue(CFUtil.isGreater("AB", "AB\u0000"));
		assertTrue(CFUtil.isLess("AB\u0000", "AB"));
		assertTrue(CFUtil.isGreater("ABC", "AB"));
		assertTrue(CFUtil.isGreaterOrEqual("AB  ", "AB"));
		assertFalse(CFUtil.isLess("AB  ", "AB"));
		assertFalse(CFUtil.isEmpty("\u0000x"));
		assertTrue(CFUtil.isEmpty("\u0000\u0000"));
		assertEquals("aXYdef", CFUtil.replace("abcdef", "XYZ", 1, 3));
		assertEquals("aX def", CFUtil.replace("abcdef", "X", 1, 3));
	}
}
