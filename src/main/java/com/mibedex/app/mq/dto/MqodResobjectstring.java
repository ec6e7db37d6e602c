/*
 * Views a 20-byte block of a parent record, placed at offset 376 by default, as five 4-byte
 * integers with named getters and setters. Every integer keeps a cached copy plus its own record
 * of the shared modified counter. A getter reloads the copy from the buffer with getInt only when
 * that counter has advanced. Setters update the copy, write it back through replaceValue and then
 * re-record the counter. setParent has to be called before the accessors are used, because it
 * positions the block, derives each integer's absolute offset and writes the cached values out.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqodResobjectstring extends Field {
	Logger logger = LoggerFactory.getLogger(MqodResobjectstring.class);

	/**
	 * Five integers of 4 bytes each give the 20-byte block length passed to setLength.
	 */
	public static final int MQOD_RESOBJECTSTRING_LENGTH = 20;

	/**
	 * Absolute offsets, filled in by init as start offset plus 0, 4, 8, 12 and 16. Before
	 * setParent runs they are all 0.
	 */
	int beginMqodResobjectstringVsptr;
	int beginMqodResobjectstringVsoffset;
	int beginMqodResobjectstringVsbufsize;
	int beginMqodResobjectstringVslength;
	int beginMqodResobjectstringVsccsid;

	private int mqodResobjectstringVsptr = 0
	;
	private int mqodResobjectstringVsoffset = 0
	;
	private int mqodResobjectstringVsbufsize = 0
	;
	private int mqodResobjectstringVslength = 0
	;
	/**
	 * This is the only integer whose initial value is not 0. init writes -3 into bytes 16-19 of a
	 * new block.
	 */
	private int mqodResobjectstringVsccsid = -3
	;

	public MqodResobjectstring() {

	}

	public MqodResobjectstring(Field par, int beg) {
		setParent(par, beg);
	}

	/**
	 * Default start 376 gives offsets 376, 380, 384, 388 and 392, and the block ends before 396.
	 */
	public void setParent(Field par) {
		setParent(par, 376);
	}

	/**
	 * super.setParent runs before init so the parent is in place when init positions the block and
	 * performs its writes.
	 */
	public void setParent(Field par, int beg) {
		super.setParent(par);
		init(beg);
	}

	protected void init(int begin) {
		setStartOffset(begin);
		setLength(MQOD_RESOBJECTSTRING_LENGTH);

		beginMqodResobjectstringVsptr = getStartOffset() + 0;
		beginMqodResobjectstringVsoffset = getStartOffset() + 4;
		beginMqodResobjectstringVsbufsize = getStartOffset() + 8;
		beginMqodResobjectstringVslength = getStartOffset() + 12;
		beginMqodResobjectstringVsccsid = getStartOffset() + 16;
		// All five fields are written with their current values.
		serializeMqodResobjectstringVsptr();
		serializeMqodResobjectstringVsoffset();
		serializeMqodResobjectstringVsbufsize();
		serializeMqodResobjectstringVslength();
		serializeMqodResobjectstringVsccsid();
	}


	/**
	 * Initialised to -1 so the first get reloads from the buffer as long as the shared counter is
	 * zero or higher.
	 */
	int localMqodResobjectstringVsptrCounter = -1;

	static final int MQOD_RESOBJECTSTRING_VSPTR_LEN = 4;

	/**
	 * Compares the recorded counter with the shared one. When the shared counter is larger, the
	 * getter records it and refreshes from bytes 0-3. When it is not larger, the getter returns
	 * the cached value unchanged.
	 */
	public int getMqodResobjectstringVsptr() {
		if (localMqodResobjectstringVsptrCounter < shareString
				.getSerializedField().getModifiedCounter()) {
			localMqodResobjectstringVsptrCounter = shareString
					.getSerializedField().getModifiedCounter();
			refreshMqodResobjectstringVsptr();
		}
		return mqodResobjectstringVsptr;
	}

	public void setMqodResobjectstringVsptr(int number) {
		truncated=false;
		setMqodResobjectstringVsptr(number, true);
	}

	/**
	 * Narrowing to int keeps the low 32 bits, so 4294967297L stores 1. This overload leaves
	 * truncated unchanged; only the int overload sets it false.
	 */
	public void setMqodResobjectstringVsptr(long number) {
		setMqodResobjectstringVsptr((int) number, true);
	}

	/**
	 * The boolean decides whether the buffer is written. Refresh passes false, because the value
	 * came from the buffer already. Recording the counter after any write keeps the next get from
	 * reloading a value this object just wrote.
	 */
	private void setMqodResobjectstringVsptr(int number, boolean serialize) {
		mqodResobjectstringVsptr = number;
		if (serialize)
			serializeMqodResobjectstringVsptr();
		localMqodResobjectstringVsptrCounter = shareString.getSerializedField()
				.getModifiedCounter();
	}

	/**
	 * Converts the cached value to a 4-byte binary string and overwrites exactly 4 bytes starting
	 * at this integer's offset.
	 */
	private void serializeMqodResobjectstringVsptr() {
		replaceValue(getBinaryString(mqodResobjectstringVsptr, MQOD_RESOBJECTSTRING_VSPTR_LEN),
		 beginMqodResobjectstringVsptr,MQOD_RESOBJECTSTRING_VSPTR_LEN);
	}

	private void refreshMqodResobjectstringVsptr() {
		setMqodResobjectstringVsptr(
				getInt(beginMqodResobjectstringVsptr), false);
	}

	int localMqodResobjectstringVsoffsetCounter = -1;

	static final int MQOD_RESOBJECTSTRING_VSOFFSET_LEN = 4;

	public int getMqodResobjectstringVsoffset() {
		if (localMqodResobjectstringVsoffsetCounter < shareString
				.getSerializedField().getModifiedCounter()) {
			localMqodResobjectstringVsoffsetCounter = shareString
					.getSerializedField().getModifiedCounter();
			refreshMqodResobjectstringVsoffset();
		}
		return mqodResobjectstringVsoffset;
	}

	public void setMqodResobjectstringVsoffset(int number) {
		truncated=false;
		setMqodResobjectstringVsoffset(number, true);
	}

	public void setMqodResobjectstringVsoffset(long number) {
		setMqodResobjectstringVsoffset((int) number, true);
	}

	private void setMqodResobjectstringVsoffset(int number, boolean serialize) {
		mqodResobjectstringVsoffset = number;
		if (serialize)
			serializeMqodResobjectstringVsoffset();
		localMqodResobjectstringVsoffsetCounter = shareString.getSerializedField()
				.getModifiedCounter();
	}

	private void serializeMqodResobjectstringVsoffset() {
		replaceValue(getBinaryString(mqodResobjectstringVsoffset, MQOD_RESOBJECTSTRING_VSOFFSET_LEN),
		 beginMqodResobjectstringVsoffset,MQOD_RESOBJECTSTRING_VSOFFSET_LEN);
	}

	private void refreshMqodResobjectstringVsoffset() {
		setMqodResobjectstringVsoffset(
				getInt(beginMqodResobjectstringVsoffset), false);
	}

	/**
	 * Bytes 8-11 use the same lazy-reload rule, with an independent counter.
	 */
	int localMqodResobjectstringVsbufsizeCounter = -1;

	static final int MQOD_RESOBJECTSTRING_VSBUFSIZE_LEN = 4;

	public int getMqodResobjectstringVsbufsize() {
		if (localMqodResobjectstringVsbufsizeCounter < shareString
				.getSerializedField().getModifiedCounter()) {
			localMqodResobjectstringVsbufsizeCounter = shareString
					.getSerializedField().getModifiedCounter();
			refreshMqodResobjectstringVsbufsize();
		}
		return mqodResobjectstringVsbufsize;
	}

	public void setMqodResobjectstringVsbufsize(int number) {
		truncated=false;
		setMqodResobjectstringVsbufsize(number, true);
	}

	public void setMqodResobjectstringVsbufsize(long number) {
		setMqodResobjectstringVsbufsize((int) number, true);
	}

	private void setMqodResobjectstringVsbufsize(int number, boolean serialize) {
		mqodResobjectstringVsbufsize = number;
		if (serialize)
			serializeMqodResobjectstringVsbufsize();
		localMqodResobjectstringVsbufsizeCounter = shareString
				.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodResobjectstringVsbufsize() {
		replaceValue(getBinaryString(mqodResobjectstringVsbufsize, MQOD_RESOBJECTSTRING_VSBUFSIZE_LEN),
		 beginMqodResobjectstringVsbufsize,MQOD_RESOBJECTSTRING_VSBUFSIZE_LEN);
	}

	private void refreshMqodResobjectstringVsbufsize() {
		setMqodResobjectstringVsbufsize(
				getInt(beginMqodResobjectstringVsbufsize), false);
	}

	/**
	 * Bytes 12-15 follow the same pattern. Setting this integer records only its own counter.
	 */
	int localMqodResobjectstringVslengthCounter = -1;

	static final int MQOD_RESOBJECTSTRING_VSLENGTH_LEN = 4;

	public int getMqodResobjectstringVslength() {
		if (localMqodResobjectstringVslengthCounter < shareString
				.getSerializedField().getModifiedCounter()) {
			localMqodResobjectstringVslengthCounter = shareString
					.getSerializedField().getModifiedCounter();
			refreshMqodResobjectstringVslength();
		}
		return mqodResobjectstringVslength;
	}

	public void setMqodResobjectstringVslength(int number) {
		truncated=false;
		setMqodResobjectstringVslength(number, true);
	}

	public void setMqodResobjectstringVslength(long number) {
		setMqodResobjectstringVslength((int) number, true);
	}

	private void setMqodResobjectstringVslength(int number, boolean serialize) {
		mqodResobjectstringVslength = number;
		if (serialize)
			serializeMqodResobjectstringVslength();
		localMqodResobjectstringVslengthCounter = shareString
				.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodResobjectstringVslength() {
		replaceValue(getBinaryString(mqodResobjectstringVslength, MQOD_RESOBJECTSTRING_VSLENGTH_LEN),
		 beginMqodResobjectstringVslength,MQOD_RESOBJECTSTRING_VSLENGTH_LEN);
	}

	private void refreshMqodResobjectstringVslength() {
		setMqodResobjectstringVslength(
				getInt(beginMqodResobjectstringVslength), false);
	}

	/**
	 * Bytes 16-19, whose cache starts at -3 until a set or a refresh replaces it.
	 */
	int localMqodResobjectstringVsccsidCounter = -1;

	static final int MQOD_RESOBJECTSTRING_VSCCSID_LEN = 4;

	/**
	 * Once the shared counter moves past the recorded one, the -3 default or any earlier set value
	 * is replaced by whatever bytes 16-19 now hold.
	 */
	public int getMqodResobjectstringVsccsid() {
		if (localMqodResobjectstringVsccsidCounter < shareString
				.getSerializedField().getModifiedCounter()) {
			localMqodResobjectstringVsccsidCounter = shareString
					.getSerializedField().getModifiedCounter();
			refreshMqodResobjectstringVsccsid();
		}
		return mqodResobjectstringVsccsid;
	}

	public void setMqodResobjectstringVsccsid(int number) {
		truncated=false;
		setMqodResobjectstringVsccsid(number, true);
	}

	public void setMqodResobjectstringVsccsid(long number) {
		setMqodResobjectstringVsccsid((int) number, true);
	}

	private void setMqodResobjectstringVsccsid(int number, boolean serialize) {
		mqodResobjectstringVsccsid = number;
		if (serialize)
			serializeMqodResobjectstringVsccsid();
		localMqodResobjectstringVsccsidCounter = shareString
				.getSerializedField().getModifiedCounter();
	}

	private void serializeMqodResobjectstringVsccsid() {
		replaceValue(getBinaryString(mqodResobjectstringVsccsid, MQOD_RESOBJECTSTRING_VSCCSID_LEN),
		 beginMqodResobjectstringVsccsid,MQOD_RESOBJECTSTRING_VSCCSID_LEN);
	}

	/**
	 * Reading back through the private setter with serialize false updates the cache and the
	 * recorded counter but writes nothing.
	 */
	private void refreshMqodResobjectstringVsccsid() {
		setMqodResobjectstringVsccsid(
				getInt(beginMqodResobjectstringVsccsid), false);
	}


}
