/*
 * Maps a 20-byte region of a shared serialized record onto five 4-byte integers at consecutive
 * offsets. By default the region starts at offset 356 of the parent. Each value lives in a private
 * field and is mirrored into the record. Setters write its binary form back at once, and getters
 * reload it from the record whenever the shared modified counter has moved past that value's own
 * counter. setParent, or the two-argument constructor, must run before any accessor, because init
 * fixes every offset and writes the defaults into the record.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqodSelectionstring extends Field {
	Logger logger = LoggerFactory.getLogger(MqodSelectionstring.class);

	/**
	 * Total width: five 4-byte values, so 5 × 4 = 20.
	 */
	public static final int MQOD_SELECTIONSTRING_LENGTH = 20;

	/**
	 * Absolute offsets within the full record, filled in by init; they stay 0 until a parent is
	 * attached.
	 */
	int beginMqodSelectionstringVsptr;
	int beginMqodSelectionstringVsoffset;
	int beginMqodSelectionstringVsbufsize;
	int beginMqodSelectionstringVslength;
	int beginMqodSelectionstringVsccsid;

	private int mqodSelectionstringVsptr = 0;
	private int mqodSelectionstringVsoffset = 0;
	private int mqodSelectionstringVsbufsize = 0;
	private int mqodSelectionstringVslength = 0;
	/**
	 * Default that init writes into the record at the fifth slot, unlike the four zero defaults.
	 */
	private int mqodSelectionstringVsccsid = -3;

	/**
	 * MqodSelectionstring Field.
	 */
	public MqodSelectionstring ()
	{
	}
	
	/**
	 * Attaches to the parent at an explicit offset and runs init, so the accessors are usable
	 * right away.
	 */
	public MqodSelectionstring (Field parent, int begin)
	{
		setParent (parent, begin);
	}
	
	@Override
	public void setParent(Field parent) {
		// Used when no position is given; the region then covers offsets 356 to 375.
		setParent(parent, 356);
	}
	public void setParent(Field parent, int begin) {
			// The parent must be set before init, because init's serialize calls write through
			// replaceValue.
			super.setParent(parent);
			init(begin);
	}
	@Override
	protected void init(int begin) {
			// Initialize getStartOffset to determine position within the full record
			setStartOffset(begin);
			setLength(MQOD_SELECTIONSTRING_LENGTH);
			// Initialize startOffset of each child field
			beginMqodSelectionstringVsptr = getStartOffset();
			// Example: begin 356 gives 356, 360, 364, 368 and 372, and the last value ends at 376
			// = 356 + 20.
			beginMqodSelectionstringVsoffset = getStartOffset() + 4;
			beginMqodSelectionstringVsbufsize = getStartOffset() + 8;
			beginMqodSelectionstringVslength = getStartOffset() + 12;
			beginMqodSelectionstringVsccsid = getStartOffset() + 16;
			// Serialize all fields to initialize the static content
			serializeMqodSelectionstringVsptr();
			serializeMqodSelectionstringVsoffset();
			serializeMqodSelectionstringVsbufsize();
			serializeMqodSelectionstringVslength();
			serializeMqodSelectionstringVsccsid();
	}
	/**
	 * Starts at -1, so if the shared counter is zero or more, the first get reads from the record
	 * rather than the default.
	 */
	int localMqodSelectionstringVsptrCounter = -1;
	final static int MQOD_SELECTIONSTRING_VSPTR_LEN = 4;
	/**
	 * VSPtr - pointer (full)
	 */
	public int getMqodSelectionstringVsptr() {
		// Compares against the shared counter: if another writer changed the record since this
		// value was last synced, it is reloaded before returning.
		if (localMqodSelectionstringVsptrCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodSelectionstringVsptrCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodSelectionstringVsptr();
		}
		return mqodSelectionstringVsptr;
	}
	public void setMqodSelectionstringVsptr(int number) {
		// Only the int overload clears the inherited truncated flag; the long overload leaves it
		// as it was.
		truncated = false;
		 setMqodSelectionstringVsptr(number, true);
	}
	public void setMqodSelectionstringVsptr(long number) {
		// The cast keeps the low 32 bits, e.g. 4294967297L stores 1.
		setMqodSelectionstringVsptr((int)number,true);
	}
	private void setMqodSelectionstringVsptr(int value, boolean setModified) {
		this.mqodSelectionstringVsptr = value;
		// refresh passes false, so a value just read from the record is not written straight back
		// to the same bytes.
		if (setModified) {
			serializeMqodSelectionstringVsptr();
		}
		// The counter is read after serializing, so this object's own write does not make the next
		// get reload the value.
		localMqodSelectionstringVsptrCounter = shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqodSelectionstringVsptr() {
		// Always writes exactly 4 bytes at the value's fixed offset, so neighbouring values are
		// left alone.
		replaceValue(getBinaryString(mqodSelectionstringVsptr, 4), beginMqodSelectionstringVsptr, 4);
	}
	private void refreshMqodSelectionstringVsptr() {
		// Reads 4 bytes at this value's offset and stores them through the non-serializing setter
		// path.
		setMqodSelectionstringVsptr(getInt(beginMqodSelectionstringVsptr), false);
	}
	int localMqodSelectionstringVsoffsetCounter = -1;
	final static int MQOD_SELECTIONSTRING_VSOFFSET_LEN = 4;
	/**
	 * VSOffset - offset of variable length string (full)
	 */
	public int getMqodSelectionstringVsoffset() {
		// Same lazy reload as the first value, read at start + 4.
		if (localMqodSelectionstringVsoffsetCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodSelectionstringVsoffsetCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodSelectionstringVsoffset();
		}
		return mqodSelectionstringVsoffset;
	}
	public void setMqodSelectionstringVsoffset(int number) {
		truncated = false;
		 setMqodSelectionstringVsoffset(number, true);
	}
	public void setMqodSelectionstringVsoffset(long number) {
		// As with every long overload here, higher bits are dropped and truncated is not reset.
		setMqodSelectionstringVsoffset((int)number,true);
	}
	private void setMqodSelectionstringVsoffset(int value, boolean setModified) {
		this.mqodSelectionstringVsoffset = value;
		if (setModified) {
			serializeMqodSelectionstringVsoffset();
		}
		localMqodSelectionstringVsoffsetCounter = shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqodSelectionstringVsoffset() {
		// Writes into bytes 4 to 7 of the region.
		replaceValue(getBinaryString(mqodSelectionstringVsoffset, 4), beginMqodSelectionstringVsoffset, 4);
	}
	private void refreshMqodSelectionstringVsoffset() {
		setMqodSelectionstringVsoffset(getInt(beginMqodSelectionstringVsoffset), false);
	}
	int localMqodSelectionstringVsbufsizeCounter = -1;
	final static int MQOD_SELECTIONSTRING_VSBUFSIZE_LEN = 4;
	/**
	 * VSBufSize - size of buffer (full)
	 */
	public int getMqodSelectionstringVsbufsize() {
		// Reloads from start + 8 when the shared counter has advanced.
		if (localMqodSelectionstringVsbufsizeCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodSelectionstringVsbufsizeCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodSelectionstringVsbufsize();
		}
		return mqodSelectionstringVsbufsize;
	}
	public void setMqodSelectionstringVsbufsize(int number) {
		truncated = false;
		 setMqodSelectionstringVsbufsize(number, true);
	}
	public void setMqodSelectionstringVsbufsize(long number) {
		// The long value is narrowed to int before it is stored and serialized.
		setMqodSelectionstringVsbufsize((int)number,true);
	}
	private void setMqodSelectionstringVsbufsize(int value, boolean setModified) {
		this.mqodSelectionstringVsbufsize = value;
		if (setModified) {
			serializeMqodSelectionstringVsbufsize();
		}
		localMqodSelectionstringVsbufsizeCounter = shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqodSelectionstringVsbufsize() {
		// Writes into bytes 8 to 11 of the region.
		replaceValue(getBinaryString(mqodSelectionstringVsbufsize, 4), beginMqodSelectionstringVsbufsize, 4);
	}
	private void refreshMqodSelectionstringVsbufsize() {
		setMqodSelectionstringVsbufsize(getInt(beginMqodSelectionstringVsbufsize), false);
	}
	int localMqodSelectionstringVslengthCounter = -1;
	final static int MQOD_SELECTIONSTRING_VSLENGTH_LEN = 4;
	/**
	 * VSLength - length of variable length string (full)
	 */
	public int getMqodSelectionstringVslength() {
		// Reloads from start + 12 when the shared counter has advanced.
		if (localMqodSelectionstringVslengthCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodSelectionstringVslengthCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodSelectionstringVslength();
		}
		return mqodSelectionstringVslength;
	}
	public void setMqodSelectionstringVslength(int number) {
		truncated = false;
		 setMqodSelectionstringVslength(number, true);
	}
	public void setMqodSelectionstringVslength(long number) {
		setMqodSelectionstringVslength((int)number,true);
	}
	private void setMqodSelectionstringVslength(int value, boolean setModified) {
		this.mqodSelectionstringVslength = value;
		if (setModified) {
			serializeMqodSelectionstringVslength();
		}
		localMqodSelectionstringVslengthCounter = shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqodSelectionstringVslength() {
		// Writes into bytes 12 to 15 of the region.
		replaceValue(getBinaryString(mqodSelectionstringVslength, 4), beginMqodSelectionstringVslength, 4);
	}
	private void refreshMqodSelectionstringVslength() {
		setMqodSelectionstringVslength(getInt(beginMqodSelectionstringVslength), false);
	}
	int localMqodSelectionstringVsccsidCounter = -1;
	final static int MQOD_SELECTIONSTRING_VSCCSID_LEN = 4;
	/**
	 * VSCCSID - CCSID of variable length string (full)
	 */
	public int getMqodSelectionstringVsccsid() {
		// Reloads from start + 16, which replaces the -3 default with whatever the record holds
		// once the counter moves.
		if (localMqodSelectionstringVsccsidCounter < shareString.getSerializedField().getModifiedCounter()) {
			localMqodSelectionstringVsccsidCounter = shareString.getSerializedField().getModifiedCounter();
			refreshMqodSelectionstringVsccsid();
		}
		return mqodSelectionstringVsccsid;
	}
	public void setMqodSelectionstringVsccsid(int number) {
		truncated = false;
		 setMqodSelectionstringVsccsid(number, true);
	}
	public void setMqodSelectionstringVsccsid(long number) {
		// Narrowed to int; truncated keeps its previous state.
		setMqodSelectionstringVsccsid((int)number,true);
	}
	private void setMqodSelectionstringVsccsid(int value, boolean setModified) {
		this.mqodSelectionstringVsccsid = value;
		if (setModified) {
			serializeMqodSelectionstringVsccsid();
		}
		localMqodSelectionstringVsccsidCounter = shareString.getSerializedField().getModifiedCounter();
	}
	private void serializeMqodSelectionstringVsccsid() {
		// Writes the last 4 bytes, 16 to 19, closing the 20-byte region.
		replaceValue(getBinaryString(mqodSelectionstringVsccsid, 4), beginMqodSelectionstringVsccsid, 4);
	}
	private void refreshMqodSelectionstringVsccsid() {
		// Refresh for the fifth value; its counter is updated inside the setter, like the other
		// four.
		setMqodSelectionstringVsccsid(getInt(beginMqodSelectionstringVsccsid), false);
	}
}
