/*
 * Exercises the MiscFunctions date and time services on a DateTimeVariable, with the default zone
 * set to Los Angeles and restored after each test. Inputs go in as COBOL varying strings. Each
 * call's feedback code is turned back into EBCDIC bytes and compared either with sixteen zero
 * bytes for success or with an eight-byte condition built around a message number. Several tests
 * chain calls on one variable, so each step starts from the Lilian days, date text or seconds the
 * previous call left behind.
 */
package com.mibedex.app.utility;

import com.mibedex.app.data.Field;
import com.mibedex.app.exception.CFException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The date and time services (CEEDAYS, CEEDATE, CEEDYWK, CEELOCT, CEEGMT, CEEGMTO, CEEDATM,
 * CEERAN0, CEEDLYM, CEE3ABD) in a zone west of UTC, with their feedback tokens.
 */
class MiscFunctionsDateServicesTest {

	/**
	 * A successful call must leave a feedback code of exactly these sixteen bytes, since
	 * assertArrayEquals also compares the length.
	 */
	private static final byte[] NO_CONDITION = new byte[16];
	private TimeZone saved;

	@BeforeEach
	void westOfUtc() {
		saved = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
	}

	@AfterEach
	void restoreZone() {
		// Restoring the saved default keeps the Los Angeles zone from leaking into other tests in
		// the same JVM.
		TimeZone.setDefault(saved);
	}

	/** A COBOL varying string: a 2-byte binary length, then the text. */
	private static String varying(String text) {
		// The length goes in the low byte behind a zero high byte, so "YYYY-MM-DD" gets the bytes
		// 0 and 10, and only lengths up to 255 fit.
		return new String(Field.convertEbcdicBytes2Char(new byte[] { 0, (byte) text.length() })) + text;
	}

	private static byte[] token(DateTimeVariable v) {
		return Field.convertChar2EbcdicBytes(v.getFeedBackCode());
	}

	private static byte[] condition(int msgNo) {
		// The message number is split big-endian over the third and fourth bytes, so 2509 gives 9
		// and 205.
		return new byte[] { 0, 3, (byte) (msgNo >> 8), (byte) msgNo, 89, (byte) 0xC3, (byte) 0xC5, (byte) 0xC5 };
	}

	@Test
	void calendarDatesAndLilianDays() {
		DateTimeVariable v = new DateTimeVariable();
		v.setDateFormat(varying("YYYY-MM-DD"));
		v.setDateAsString(varying("2024-03-05"));
		MiscFunctions.ceedays(v);
		// 2024-03-05 is epoch day 19787, and 19787 + 141428 = 161215, the same epoch-to-Lilian
		// offset the local-time test checks.
		assertEquals(161215, v.getLilianDays());
		assertArrayEquals(NO_CONDITION, token(v));
		MiscFunctions.ceedywk(v);
		assertEquals(3, v.getDayOfWeek()); // Tuesday, Sunday = 1
		MiscFunctions.ceedate(v);
		assertEquals("2024-03-05", new String(v.getDateAsString()).trim());
		// The date text comes back 80 characters long and padded with blanks, which is why it is
		// trimmed.
		assertEquals(80, v.getDateAsString().length);
		// A plain, non-varying blank value does not change what ceedate writes, because ceedate
		// formats from the Lilian days.
		v.setDateAsString("    ");
		MiscFunctions.ceedate(v);
		assertEquals("2024-03-05", new String(v.getDateAsString()).trim());

		v.setDateFormat(varying("ZD RRRR YYYY"));
		MiscFunctions.ceedate(v);
		// The expected text shows ZD as the day without a leading zero and RRRR as the month in
		// Roman numerals.
		assertEquals("5 III 2024", new String(v.getDateAsString()).trim());
		v.setDateAsString(varying("5 III 2024"));
		MiscFunctions.ceedays(v);
		assertEquals(161215, v.getLilianDays());

		// 161181 is 34 days before 161215: back 5 days to 29 February, then 29 more to 31 January
		// 2024.
		v.setLilianDays(161181);
		v.setDateFormat(varying("Wwwwwwwwwz, Mmmmmmmmmz DD, YYYY"));
		MiscFunctions.ceedate(v);
		assertEquals("Wednesday, January 31, 2024", new String(v.getDateAsString()).trim());

		v.setLilianDays(1);
		v.setDateFormat(varying("YYYY-MM-DD"));
		MiscFunctions.ceedate(v);
		assertEquals("1582-10-15", new String(v.getDateAsString()).trim());
		MiscFunctions.ceedywk(v);
		assertEquals(6, v.getDayOfWeek()); // Friday

		v.setDateAsString(varying("MARCH 5TH"));
		MiscFunctions.ceedays(v);
		// An unparseable text and an impossible date both leave Lilian day 0 and condition 2509.
		assertEquals(0, v.getLilianDays());
		assertArrayEquals(condition(2509), token(v));
		v.setDateAsString(varying("2024-02-30"));
		MiscFunctions.ceedays(v);
		assertEquals(0, v.getLilianDays());
		assertArrayEquals(condition(2509), token(v));
		v.setLilianDays(0);
		MiscFunctions.ceedate(v);
		// Lilian day 0 lies before day 1, so ceedate refuses it with condition 2512.
		assertArrayEquals(condition(2512), token(v));
		v.setLilianDays(5);
		MiscFunctions.ceedywk(v);
		// A successful call replaces the 2512 token left by the failed ceedate.
		assertArrayEquals(NO_CONDITION, token(v));
	}

	@Test
	void currentTimeLocalAndGreenwich() {
		DateTimeVariable local = new DateTimeVariable("America/Los_Angeles");
		DateTimeVariable gmt = new DateTimeVariable();
		MiscFunctions.ceeloct(local);
		MiscFunctions.ceegmt(gmt);
		// ceegmto writes the zone offset in seconds into the same seconds field that ceeloct
		// filled, and the whole hours separately, e.g. -25200 and -7 under daylight time.
		MiscFunctions.ceegmto(local);
		int offset = ZonedDateTime.now().getOffset().getTotalSeconds();
		assertEquals(offset, local.getSeconds().intValue());
		assertEquals(offset / 3600, local.getOffSetHr());

		// ceeloct runs again because ceegmto overwrote the local seconds.
		MiscFunctions.ceeloct(local);
		long localSeconds = local.getSeconds().longValue();
		// Greenwich seconds plus the offset must equal the local seconds; the two seconds of slack
		// cover the time between the calls.
		assertTrue(Math.abs(gmt.getSeconds().longValue() + offset - localSeconds) <= 2);
		String stamp = new String(local.getDateAsString());
		LocalDate today = LocalDate.parse(stamp.substring(0, 8), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
		// The epoch day plus 141428 gives the Lilian day, because epoch day -141427 is 1582-10-15,
		// Lilian day 1.
		assertEquals(today.toEpochDay() + 141428, local.getLilianDays());

		// CEEDATM turns the local Lilian seconds back into the local time of day
		local.setDateFormat(varying("YYYYMMDDHHMISS"));
		MiscFunctions.ceedatm(local);
		// Only the first 12 characters are compared: the date, hour and minute.
		assertEquals(stamp.substring(0, 12), new String(local.getDateAsString()).substring(0, 12));
		local.setSeconds(BigDecimal.ONE);
		MiscFunctions.ceedatm(local);
		// One Lilian second is out of range for CEEDATM, which reports condition 2505.
		assertArrayEquals(condition(2505), token(local));
	}

	@Test
	void randomDelayAndAbend() {
		DateTimeVariable v = new DateTimeVariable();
		v.setRandomSeed(-1);
		MiscFunctions.ceerano(v);
		// A negative seed is refused: the number comes back as -1, with condition 2524.
		assertEquals(new BigDecimal(-1), v.getRandomNumber());
		assertArrayEquals(condition(2524), token(v));
		v.setRandomSeed(7);
		MiscFunctions.ceerano(v);
		double first = v.getRandomNumber().doubleValue();
		assertTrue(first >= 0 && first < 1);
		assertArrayEquals(NO_CONDITION, token(v));
		v.setRandomSeed(7);
		MiscFunctions.ceerano(v);
		// Seed 7 gives the same number both times, so the result depends only on the seed.
		assertEquals(first, v.getRandomNumber().doubleValue());
		// each returned seed is accepted by the next call
		for (int i = 0; i < 10; i++) {
			MiscFunctions.ceerano(v);
			assertArrayEquals(NO_CONDITION, token(v));
		}

		v.setDelayInMillis(2);
		MiscFunctions.ceedlym(v);
		assertArrayEquals(NO_CONDITION, token(v));
		v.setDelayInMillis(-1);
		MiscFunctions.ceedlym(v);
		// Built by hand rather than with condition(), because its second byte is 1, not 3.
		assertArrayEquals(new byte[] { 0, 1, 15, 90, 73, (byte) 0xC3, (byte) 0xC5, (byte) 0xC5 }, token(v));

		CFException abend = assertThrows(CFException.class, () -> MiscFunctions.cee3abd(16));
		// The abend surfaces as a CFException carrying the code passed to cee3abd.
		assertEquals(16, abend.getCode());
	}
}
