/*
 * Maps a fixed 20-byte block of five 4-byte integers onto a parent Field's serialized buffer and
 * keeps a Java copy of each integer. setParent or the two-argument constructor runs init, which
 * works out the absolute slot offsets from the start offset and writes all five current values
 * into the buffer. Each public setter updates its Java copy and writes it straight through to the
 * buffer. Each getter compares its own counter with the shared modified counter from shareString
 * and re-reads its slot from the buffer only when that counter has moved ahead. Until init has
 * run, every slot offset is 0.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqsdSelectionstring extends Field {

    Logger logger = LoggerFactory.getLogger(MqsdSelectionstring.class);

    /**
     * Block size: five slots of 4 bytes each, 5 × 4 = 20, passed to setLength in init.
     */
    public static final int MQSD_SELECTIONSTRING_LENGTH = 20;

    /* Begin variables representing the starting point of all fields */
	int beginMqsdSelectionstringVsptr;
	/**
	 * Like the Vsptr offset above, these are absolute positions in the parent buffer and are set
	 * only by init; with the default start of 268 the five slots begin at 268, 272, 276, 280 and
	 * 284.
	 */
	int beginMqsdSelectionstringVsoffset;
	int beginMqsdSelectionstringVsbufsize;
	int beginMqsdSelectionstringVslength;
	int beginMqsdSelectionstringVsccsid;
    /* End variables representing the starting point of all fields */

    /* Begin variables to hold the actual values of all fields */
    private int mqsdSelectionstringVsptr = 0;
    private int mqsdSelectionstringVsoffset = 0;
    private int mqsdSelectionstringVsbufsize = 0;
    private int mqsdSelectionstringVslength = 0;
    /**
     * Only this slot starts non-zero; init writes -3 into the buffer at start + 16 when the block
     * is attached.
     */
    private int mqsdSelectionstringVsccsid = -3;
    /* End variables to hold the actual values of all fields */

    public MqsdSelectionstring() {
    }

    /**
     * Attaches and lays out in one step; the no-argument constructor leaves every slot offset at 0
     * until setParent is called.
     */
    public MqsdSelectionstring(Field parent, int begin) {
        setParent(parent, begin);
    }

    @Override
    public void setParent(Field parent) {
        // Without an explicit start, the block is placed at offset 268 of the parent, so it covers
        // 268 up to 288 exclusive.
        setParent(parent, 268);
    }

    public void setParent(Field parent, int begin) {
        super.setParent(parent);
        // init recomputes all offsets from begin and writes the Java copies into the buffer, so
        // re-attaching rewrites all five slots from the copies rather than reading the bytes
        // already there.
        init(begin);
    }

    @Override
    protected void init(int begin) {

        /* Begin initialization of starting points for all fields */
        setStartOffset(begin);
        // The slots follow each other with no gaps (start, +4, +8, +12, +16), which together fill
        // exactly the 20 positions set here.
        setLength(MQSD_SELECTIONSTRING_LENGTH);
        beginMqsdSelectionstringVsptr = getStartOffset();
        beginMqsdSelectionstringVsoffset = getStartOffset() + 4; 
		beginMqsdSelectionstringVsbufsize = getStartOffset() + 8; 
		beginMqsdSelectionstringVslength = getStartOffset() + 12; 
		beginMqsdSelectionstringVsccsid = getStartOffset() + 16; 
        
        // Write the initial values of all fields
        serializeMqsdSelectionstringVsptr();
        // Serializing every slot pushes the Java-side values into the buffer, which are 0, 0, 0, 0
        // and -3 on a fresh object, so buffer and copies agree right after attachment.
        serializeMqsdSelectionstringVsoffset();
        serializeMqsdSelectionstringVsbufsize();
        serializeMqsdSelectionstringVslength();
        serializeMqsdSelectionstringVsccsid();
        /* End initialization of starting points for all fields*/
    }

    /**
     * Starts at -1, so the first getter call re-reads the slot from the buffer whenever the shared
     * counter is 0 or more.
     */
    int localMqsdSelectionstringVsptrCounter = -1;
	static final int MQSD_SELECTIONSTRING_VSPTR_LEN = 4;   
    public int getMqsdSelectionstringVsptr() {
            
        // Lazy sync: the slot is re-read only when the shared modified counter is ahead of the
        // last value this slot saw; otherwise the cached copy is returned without touching the
        // buffer.
        if(localMqsdSelectionstringVsptrCounter < shareString.getSerializedField().getModifiedCounter()) {
            // The counter is stored before the refresh, and the refresh's private setter stores
            // the same value again, so the two stay equal.
            localMqsdSelectionstringVsptrCounter = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdSelectionstringVsptr();
        }
        return mqsdSelectionstringVsptr;
    }

    public void setMqsdSelectionstringVsptr(int number) {
        // Clears the inherited truncated flag, then writes through to the buffer.
        truncated = false;
        setMqsdSelectionstringVsptr(number, true);
    }

    public void setMqsdSelectionstringVsptr(long number) {
        // The cast keeps only the low 32 bits, so 4294967297L is stored as 1 while -1L stays -1.
        setMqsdSelectionstringVsptr((int) number, true);
    }

    /**
     * Shared by the public setters, which pass true so the value is written to the buffer, and by
     * the refresh path, which passes false because the value already came from the buffer.
     */
    private void setMqsdSelectionstringVsptr(int value, boolean setModified) {
        mqsdSelectionstringVsptr = value;

        if(setModified) {
            serializeMqsdSelectionstringVsptr();
        }

        // Recording the counter after the write makes the next getter find it equal to the shared
        // counter and return this value without re-reading, until something moves the counter
        // ahead.
        localMqsdSelectionstringVsptrCounter = shareString.getSerializedField().getModifiedCounter();
    }

    private void serializeMqsdSelectionstringVsptr() {

        // getBinaryString turns the int into a 4-position binary form, and replaceValue overwrites
        // the 4 positions starting at this slot's begin offset.
        replaceValue(getBinaryString(mqsdSelectionstringVsptr, MQSD_SELECTIONSTRING_VSPTR_LEN), beginMqsdSelectionstringVsptr, MQSD_SELECTIONSTRING_VSPTR_LEN);

    }

    private void refreshMqsdSelectionstringVsptr() {
        // Passing false keeps the refresh from writing back the bytes it has just read.
        setMqsdSelectionstringVsptr(getInt(beginMqsdSelectionstringVsptr), /* setModified */false);
    }

    /**
     * Same cache-and-refresh scheme as the Vsptr slot, at start + 4, which is 272 with the default
     * start.
     */
    int localMqsdSelectionstringVsoffsetCounter = -1;
	static final int MQSD_SELECTIONSTRING_VSOFFSET_LEN = 4;   
    public int getMqsdSelectionstringVsoffset() {
            
        if(localMqsdSelectionstringVsoffsetCounter < shareString.getSerializedField().getModifiedCounter()) {
            localMqsdSelectionstringVsoffsetCounter = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdSelectionstringVsoffset();
        }
        return mqsdSelectionstringVsoffset;
    }

    public void setMqsdSelectionstringVsoffset(int number) {
        truncated = false;
        setMqsdSelectionstringVsoffset(number, true);
    }

    public void setMqsdSelectionstringVsoffset(long number) {
        setMqsdSelectionstringVsoffset((int) number, true);
    }

    private void setMqsdSelectionstringVsoffset(int value, boolean setModified) {
        mqsdSelectionstringVsoffset = value;

        if(setModified) {
            serializeMqsdSelectionstringVsoffset();
        }

        localMqsdSelectionstringVsoffsetCounter = shareString.getSerializedField().getModifiedCounter();
    }

    private void serializeMqsdSelectionstringVsoffset() {

        replaceValue(getBinaryString(mqsdSelectionstringVsoffset, MQSD_SELECTIONSTRING_VSOFFSET_LEN), beginMqsdSelectionstringVsoffset, MQSD_SELECTIONSTRING_VSOFFSET_LEN);

    }

    private void refreshMqsdSelectionstringVsoffset() {
        setMqsdSelectionstringVsoffset(getInt(beginMqsdSelectionstringVsoffset), /* setModified */false);
    }

    /**
     * Slot at start + 8, which is 276 by default; its getter, setters and refresh follow the same
     * counter rules as the first slot.
     */
    int localMqsdSelectionstringVsbufsizeCounter = -1;
	static final int MQSD_SELECTIONSTRING_VSBUFSIZE_LEN = 4;   
    public int getMqsdSelectionstringVsbufsize() {
            
        if(localMqsdSelectionstringVsbufsizeCounter < shareString.getSerializedField().getModifiedCounter()) {
            localMqsdSelectionstringVsbufsizeCounter = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdSelectionstringVsbufsize();
        }
        return mqsdSelectionstringVsbufsize;
    }

    public void setMqsdSelectionstringVsbufsize(int number) {
        truncated = false;
        setMqsdSelectionstringVsbufsize(number, true);
    }

    public void setMqsdSelectionstringVsbufsize(long number) {
        setMqsdSelectionstringVsbufsize((int) number, true);
    }

    private void setMqsdSelectionstringVsbufsize(int value, boolean setModified) {
        mqsdSelectionstringVsbufsize = value;

        if(setModified) {
            serializeMqsdSelectionstringVsbufsize();
        }

        localMqsdSelectionstringVsbufsizeCounter = shareString.getSerializedField().getModifiedCounter();
    }

    private void serializeMqsdSelectionstringVsbufsize() {

        replaceValue(getBinaryString(mqsdSelectionstringVsbufsize, MQSD_SELECTIONSTRING_VSBUFSIZE_LEN), beginMqsdSelectionstringVsbufsize, MQSD_SELECTIONSTRING_VSBUFSIZE_LEN);

    }

    private void refreshMqsdSelectionstringVsbufsize() {
        setMqsdSelectionstringVsbufsize(getInt(beginMqsdSelectionstringVsbufsize), /* setModified */false);
    }

    /**
     * Slot at start + 12, which is 280 by default.
     */
    int localMqsdSelectionstringVslengthCounter = -1;
	static final int MQSD_SELECTIONSTRING_VSLENGTH_LEN = 4;   
    public int getMqsdSelectionstringVslength() {
            
        if(localMqsdSelectionstringVslengthCounter < shareString.getSerializedField().getModifiedCounter()) {
            localMqsdSelectionstringVslengthCounter = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdSelectionstringVslength();
        }
        return mqsdSelectionstringVslength;
    }

    public void setMqsdSelectionstringVslength(int number) {
        truncated = false;
        setMqsdSelectionstringVslength(number, true);
    }

    public void setMqsdSelectionstringVslength(long number) {
        setMqsdSelectionstringVslength((int) number, true);
    }

    private void setMqsdSelectionstringVslength(int value, boolean setModified) {
        mqsdSelectionstringVslength = value;

        if(setModified) {
            serializeMqsdSelectionstringVslength();
        }

        localMqsdSelectionstringVslengthCounter = shareString.getSerializedField().getModifiedCounter();
    }

    private void serializeMqsdSelectionstringVslength() {

        replaceValue(getBinaryString(mqsdSelectionstringVslength, MQSD_SELECTIONSTRING_VSLENGTH_LEN), beginMqsdSelectionstringVslength, MQSD_SELECTIONSTRING_VSLENGTH_LEN);

    }

    private void refreshMqsdSelectionstringVslength() {
        setMqsdSelectionstringVslength(getInt(beginMqsdSelectionstringVslength), /* setModified */false);
    }

    /**
     * Last slot, at start + 16, which is 284 by default; its Java copy starts at -3 rather than 0,
     * and init writes that -3 into the buffer.
     */
    int localMqsdSelectionstringVsccsidCounter = -1;
	static final int MQSD_SELECTIONSTRING_VSCCSID_LEN = 4;   
    public int getMqsdSelectionstringVsccsid() {
            
        // Once the shared counter has moved ahead, the value comes from the buffer, so a change
        // made elsewhere in the shared buffer replaces the -3 held here.
        if(localMqsdSelectionstringVsccsidCounter < shareString.getSerializedField().getModifiedCounter()) {
            localMqsdSelectionstringVsccsidCounter = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdSelectionstringVsccsid();
        }
        return mqsdSelectionstringVsccsid;
    }

    public void setMqsdSelectionstringVsccsid(int number) {
        truncated = false;
        setMqsdSelectionstringVsccsid(number, true);
    }

    public void setMqsdSelectionstringVsccsid(long number) {
        // Narrowing cast as in the other long setters: 2147483648L, one above Integer.MAX_VALUE,
        // becomes -2147483648.
        setMqsdSelectionstringVsccsid((int) number, true);
    }

    private void setMqsdSelectionstringVsccsid(int value, boolean setModified) {
        mqsdSelectionstringVsccsid = value;

        if(setModified) {
            serializeMqsdSelectionstringVsccsid();
        }

        localMqsdSelectionstringVsccsidCounter = shareString.getSerializedField().getModifiedCounter();
    }

    private void serializeMqsdSelectionstringVsccsid() {

        // Writes the 4 positions that end at start + 20 exclusive, the edge of this block's
        // declared length.
        replaceValue(getBinaryString(mqsdSelectionstringVsccsid, MQSD_SELECTIONSTRING_VSCCSID_LEN), beginMqsdSelectionstringVsccsid, MQSD_SELECTIONSTRING_VSCCSID_LEN);

    }

    private void refreshMqsdSelectionstringVsccsid() {
        // Reads the last slot back into the Java copy without serializing it again.
        setMqsdSelectionstringVsccsid(getInt(beginMqsdSelectionstringVsccsid), /* setModified */false);
    }

}
