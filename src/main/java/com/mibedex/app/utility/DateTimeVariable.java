/*
 * Holds the inputs and results of date and time work: a Lilian day count, UTC offset hours and
 * minutes, day of week, a date string and its format, a time zone id, seconds, a feedback code,
 * and random-number and delay settings. Callers set values and read results through plain
 * accessors, and text values are kept as char arrays. Both constructors set the feedback code the
 * same way resetFc does.
 */
package com.mibedex.app.utility;

import com.mibedex.app.data.Field;

import java.math.BigDecimal;
import java.util.Random;
import java.util.TimeZone;

public class DateTimeVariable {
	private long lilianDays;
	private int offSetHr;
	private int offSetMinute;
	private int dayOfWeek;
	private char[] dateAsString;
	private char[] dateFormat;
	private char[] timeZoneId;
	private BigDecimal seconds;
	private char[] feedBackCode;
	private long randomSeed;
	private Random random;
	private BigDecimal randomNumber;
	private long delayInSecs;
	private long delayInMillis;

	/**
	 * Leaves timeZoneId null, and only the feedback code is initialised.
	 */
	public DateTimeVariable() {
		this.feedBackCode = Field.fillLowValue(16);
	}

	/**
	 * A null or empty id falls back to the JVM default zone's ID, so timeZoneId is never null
	 * after this constructor.
	 */
	public DateTimeVariable(String timeZoneId) {
		this.timeZoneId = (timeZoneId != null && !timeZoneId.isEmpty()) ? timeZoneId.toCharArray()
				: TimeZone.getDefault().toZoneId().getId().toCharArray();

		this.feedBackCode = Field.fillLowValue(16);
	}

	public long getLilianDays() {
		return lilianDays;
	}

	public void setLilianDays(long lilianDays) {
		this.lilianDays = lilianDays;
	}

	public int getOffSetHr() {
		return offSetHr;
	}

	public void setOffSetHr(int offSetHr) {
		this.offSetHr = offSetHr;
	}

	public int getOffSetMinute() {
		return offSetMinute;
	}

	public void setOffSetMinute(int offSetMinute) {
		this.offSetMinute = offSetMinute;
	}

	public int getDayOfWeek() {
		return dayOfWeek;
	}

	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public char[] getDateAsString() {
		return dateAsString;
	}

	/**
	 * A null argument throws NullPointerException, unlike the char[] overload, which stores null
	 * as it is.
	 */
	public void setDateAsString(String dateAsString) {
		this.dateAsString = dateAsString.toCharArray();
	}

	/**
	 * Stores the caller's array itself, so later changes to that array show through
	 * getDateAsString.
	 */
	public void setDateAsString(char[] dateAsString) {
		this.dateAsString = dateAsString;
	}

	public char[] getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat.toCharArray();
	}

	public char[] getTimeZoneId() {
		return timeZoneId;
	}

	/**
	 * Stores the array directly, null included, without the default-zone fallback used by the
	 * String constructor.
	 */
	public void setTimeZoneId(char[] timeZoneId) {
		this.timeZoneId = timeZoneId;
	}

	public BigDecimal getSeconds() {
		return seconds;
	}

	public void setSeconds(BigDecimal seconds) {
		this.seconds = seconds;
	}

	public char[] getFeedBackCode() {
		return feedBackCode;
	}

	public void setFeedBackCode(char[] feedBackCode) {
		this.feedBackCode = feedBackCode;
	}

	public long getRandomSeed() {
		return randomSeed;
	}

	public void setRandomSeed(long randomSeed) {
		this.randomSeed = randomSeed;
	}

	public Random getRandom() {
		// The Random is created lazily and without a seed, and randomSeed is not applied here. A
		// seed takes effect only if a caller passes its own Random through setRandom.
		if (this.random == null) {
			this.random = new Random();
		}
		return this.random;
	}

	public void setRandom(Random random) {
		this.random = random;
	}

	public BigDecimal getRandomNumber() {
		return randomNumber;
	}

	public void setRandomNumber(BigDecimal randomNumber) {
		this.randomNumber = randomNumber;
	}

	public long getDelayInSecs() {
		return delayInSecs;
	}

	public void setDelayInSecs(long delayInSecs) {
		this.delayInSecs = delayInSecs;
	}

	public long getDelayInMillis() {
		return delayInMillis;
	}

	public void setDelayInMillis(long delayInMillis) {
		this.delayInMillis = delayInMillis;
	}

	public void resetFc() {
		this.setFeedBackCode(Field.fillLowValue(16));
	}

	/**
	 * Uses the same width of 80 that formatDateAsString pads to.
	 */
	public void resetDateAsString() {
		this.setDateAsString(Field.fillSpace(80));
	}

	/**
	 * Pads to width 80 with a single space as fill character, in RIGHT_PAD mode. A null argument
	 * throws NullPointerException before any padding.
	 */
	public void formatDateAsString(String dateAsString) {
		this.setDateAsString(CFUtil.pad(80, dateAsString.toCharArray(), new char[] { ' ' }, CFUtil.RIGHT_PAD));
	}
}
