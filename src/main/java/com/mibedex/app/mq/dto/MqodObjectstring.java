/*
 * Maps a 20-byte block of a parent record, placed at offset 336 by default, onto five 4-byte
 * integers that callers read and write by name. Each integer is cached in a private field. A
 * getter re-reads its bytes with getInt only when the shared modified counter has moved past the
 * value it last recorded. A public setter stores the value, writes it back with replaceValue and
 * records the counter. setParent must run before any get or set, since it fixes the start offset,
 * computes the five absolute offsets and writes the cached values into the buffer.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqodObjectstring extends Field {
	Logger logger = LoggerFactory.getLogger(MqodObjectstring.class);

	/**
	 * Size of the whole block: five integers of 4 bytes each, 5 × 4 = 20.
	 */
	public static final int MQOD_OBJECTSTRING_LENGTH = 20;

	/**
	 * Absolute positions of each integer in the parent's data. They stay 0 until init runs, so an
	 * instance built with the no-argument constructor is unpositioned until setParent is called.
	 */
	int beginMqodObjectstringVsptr;
	int beginMqodObjectstringVsoffset;
	int beginMqodObjectstringVsbufsize;
	int beginMqodObjectstringVslength;
	int beginMqodObjectstringVsccsid;

	private int mqodObjectstringVsptr = 0
	;
	private int mqodObjectstringVsoffset = 0
	;
	private int mqodObjectstringVsbufsize = 0
	;
	private int mqodObjectstringVslength = 0
	;
	/**
	 * Unlike the other four, this value starts at -3, so a block freshly laid out by init carries
	 * -3 in its last four bytes.
	 */
	private int mqodObjectstringVsccsid = -3
	;

	public MqodObjectstring() {

	}

	public MqodObjectstring(Field par, int beg) {
		setParent(par, beg);
	}

	/**
	 * Default placement at 336 puts the integers at 336, 340, 344, 348 and 352, and the block ends
	 * before 356.
	 */
	public void setParent(Field par) {
		setParent(par, 336);
	}

	/**
	 * The parent is attached first and init runs after it, because init is what computes the
	 * offsets and performs the initial writes.
	 */
	public void setParent(Field par, int beg) {
		super.setParent(par);
		init(beg);
	}

	protected void init(int begin) {
		setStartOffset(begin);
		setLength(MQOD_OBJECTSTRING_LENGTH);

		beginMqodObjectstringVsptr = getStartOffset() + 0;
		beginMqodObjectstringVsoffset = getStartOffset() + 4;
		beginMqodObjectstringVsbufsize = getStartOffset() + 8;
		beginMqodObjectstringVslength = getStartOffset() + 12;
		beginMqodObjectstringVsccsid = getStartOffset() + 16;
		// All five fields are overwritten with their cached values (0, 0, 0, 0 and -3).
		serializeMqodObjectstringVsptr();
		serializeMqodObjectstringVsoffset();
		serializeMqodObjectstringVsbufsize();
		serializeMqodObjectstringVslength();
		serializeMqodObjectstringVsccsid();
	}


	/**
	 * Starting at -1 makes the first getter call re-read from the buffer whenever the shared
	 * counter is zero or more.
	 */
	int localMqodObjectstringVsptrCounter = -1;

	static final int MQOD_OBJECTSTRING_VSPTR_LEN = 4;

	/**
	 * If the shared counter is ahead of the recorded one, the counter is recorded and bytes 0-3 of
	 * the block are re-read. Otherwise the cached value comes back with no buffer access.
	 */
	public int getMqodObjectstringVsptr() {
		if (localMqodObjectstringVsptrCounter < shareString
				.getSerializedField().getModifiedCounter()) {
			localMqodObjectstringVsptrCounter = shareString
					.getSerializedField().getModifiedCounter();
			refreshMqodObjectstringVsptr();
		}
		return mqodObjectstringVsptr;
	}

	public void setMqodObjectstringVsptr(int number) {
		truncated=false;
		setMqodObjectstringVsptr(number, true);
	}

	/**
	 * The cast keeps only the low 32 bits, so 4294967297L becomes 1. Only the int overload clears
	 * truncated.
	 */
	public void setMqodObjectstringVsptr(long number) {
		setMqodObjectstringVsptr((int) number, true);
	}

	/**
	 * serialize is false only on the refresh path, so a value just read is not written back. The
	 * counter is captured after the write, so this setter's own change does not trigger a re-read
	 * on the next get.
	 */
	private void setMqodObjectstringVsptr(int number, boolean serialize) {
		mqodObjectstringVsptr = number;
		if (serialize)
			serializeMqodObjectstringVsptr();
		localMqodObjectstringVsptrCounter = shareString.getSerializedField()
				.getModifiedCounter();
	}

	/**
	 * Encodes the cached value as a 4-byte binary string and replaces exactly 4 bytes at this
	 * integer's absolute offset.
	 */
	private void serializeMqodObjectstringVsptr() {
		replaceValue(getBinaryString(mqodObjectstringVsptr, MQOD_OBJECTSTRING_VSPTR_LEN),
		 beginMqodObjectstringVsptr,MQOD_OBJECTSTRING_VSPTR_LEN);
	}

	private void refreshMqodObjectstringVsptr() {
		setMqodObjectstringVsptr(
				getInt(beginMqodObjectstringVsptr), false);
	}

	int localMqodObjectstringVsoffsetCounter = -1;

	static final int MQOD_OBJECTSTRING_VSOFFSET_LEN = 4;

	public int getMqodObjectstringVsoffset() {
		if (localMqodObjectstringVsoffsetCounter < shareString
				.getSerializedField().getModifiedCounter()) {
			localMqodObjectstringVsoffsetCounter = shareString
					.getSerializedField().getModifiedCounter();
			refreshMqodObjectstringVsoffset();
		}
		return mqodObjectstringVsoffset;
	}

	public void setMqodObjectstringVsoffset(int number) {
		truncated=false;
		setMqodObjectstringVsoffset(number, true);
	}

	public void setMqodObjectstringVsoffset(long number) {
		setMqodObjectstringVsoffset((int) number, true);
	}

	private void setMqodObjectstringVsoffset(int number, boolean serialize) {
		mqodObjectstringVsoffset = number;
		if (serialize)
			serializeMqodObjectstringVsoffset();
		localMqodObjectstringVsoffsetCounter = shareString.getSerializedField()
				.getModifiedCounter();
	}

	private void serializeMqodObjectstringVsoffset() {
		replaceValue(getBinaryString(mqodObjectstringVsoffset, MQOD_OBJECTSTRING_VSOFFSET_LEN),
		 beginMqodObjectstringVsoffset,MQOD_OBJECTSTRING_VSOFFSET_LEN);
	}

	private void refreshMqodObjectstringVsoffset() {
		setMqodObjectstringVsoffset(
				getInt(beginMqodObjectstringVsoffset), false);
	}

	/**
	 * Same cache-and-counter scheme as the first integer, applied to bytes 8-11 of the block.
	 */
	int localMqodObjectstringVsbufsizeCounter = -1;

	static final int MQOD_OBJECTSTRING_VSBUFSIZE_LEN = 4;

	public int getMqodObjectstringVsbufsize() {
		if (localMqodObjectstringVsbufsizeCounter < shareString
				.getSerializedField().getModifiedCounter()) {
			localMqodObjectstringVsbufsizeCounter = shareString
					.getSerializedField().getModifiedCounter();
			refreshMqodObjectstringVsbufsize();
		}
		return mqodObjectstringVsbufsize;
	}

	public void setMqodObjectstringVsbufsize(int number) {
		truncated=false;
		setMqodObjectstringVsbufsize(number, true);
	}

	public void setMqodObjectstringVsbufsize(long number) {
		setMqodObjectstringVsbufsize((int) number, true);
	}

	private void setMqodObjectstringVsbufsize(int number, boolean serialize) {
		mqodObjectstringVsbufsize = number;
		if (serialize)
			serializeMqodObjectstringVsbufsize();
		localMqodObjectstringVsbufsizeCounter = shareString
				.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodObjectstringVsbufsize() {
		replaceValue(getBinaryString(mqodObjectstringVsbufsize, MQOD_OBJECTSTRING_VSBUFSIZE_LEN),
		 beginMqodObjectstringVsbufsize,MQOD_OBJECTSTRING_VSBUFSIZE_LEN);
	}

	private void refreshMqodObjectstringVsbufsize() {
		setMqodObjectstringVsbufsize(
				getInt(beginMqodObjectstringVsbufsize), false);
	}

	/**
	 * Tracks bytes 12-15 in the same way, with a counter of its own, so re-reading one integer
	 * never marks another as current.
	 */
	int localMqodObjectstringVslengthCounter = -1;

	static final int MQOD_OBJECTSTRING_VSLENGTH_LEN = 4;

	public int getMqodObjectstringVslength() {
		if (localMqodObjectstringVslengthCounter < shareString
				.getSerializedField().getModifiedCounter()) {
			localMqodObjectstringVslengthCounter = shareString
					.getSerializedField().getModifiedCounter();
			refreshMqodObjectstringVslength();
		}
		return mqodObjectstringVslength;
	}

	public void setMqodObjectstringVslength(int number) {
		truncated=false;
		setMqodObjectstringVslength(number, true);
	}

	public void setMqodObjectstringVslength(long number) {
		setMqodObjectstringVslength((int) number, true);
	}

	private void setMqodObjectstringVslength(int number, boolean serialize) {
		mqodObjectstringVslength = number;
		if (serialize)
			serializeMqodObjectstringVslength();
		localMqodObjectstringVslengthCounter = shareString
				.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodObjectstringVslength() {
		replaceValue(getBinaryString(mqodObjectstringVslength, MQOD_OBJECTSTRING_VSLENGTH_LEN),
		 beginMqodObjectstringVslength,MQOD_OBJECTSTRING_VSLENGTH_LEN);
	}

	private void refreshMqodObjectstringVslength() {
		setMqodObjectstringVslength(
				getInt(beginMqodObjectstringVslength), false);
	}

	/**
	 * Covers the last four bytes, 16-19, using the same counter rule as the others.
	 */
	int localMqodObjectstringVsccsidCounter = -1;

	static final int MQOD_OBJECTSTRING_VSCCSID_LEN = 4;

	public int getMqodObjectstringVsccsid() {
		if (localMqodObjectstringVsccsidCounter < shareString
				.getSerializedField().getModifiedCounter()) {
			localMqodObjectstringVsccsidCounter = shareString
					.getSerializedField().getModifiedCounter();
			refreshMqodObjectstringVsccsid();
		}
		return mqodObjectstringVsccsid;
	}

	public void setMqodObjectstringVsccsid(int number) {
		truncated=false;
		setMqodObjectstringVsccsid(number, true);
	}

	public void setMqodObjectstringVsccsid(long number) {
		setMqodObjectstringVsccsid((int) number, true);
	}

	private void setMqodObjectstringVsccsid(int number, boolean serialize) {
		mqodObjectstringVsccsid = number;
		if (serialize)
			serializeMqodObjectstringVsccsid();
		localMqodObjectstringVsccsidCounter = shareString
				.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodObjectstringVsccsid() {
		replaceValue(getBinaryString(mqodObjectstringVsccsid, MQOD_OBJECTSTRING_VSCCSID_LEN),
		 beginMqodObjectstringVsccsid,MQOD_OBJECTSTRING_VSCCSID_LEN);
	}

	/**
	 * Refresh goes through the private setter with serialize false, which updates both the cache
	 * and the recorded counter without touching the buffer.
	 */
	private void refreshMqodObjectstringVsccsid() {
		setMqodObjectstringVsccsid(
				getInt(beginMqodObjectstringVsccsid), false);
	}


}
