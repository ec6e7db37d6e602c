/*
 * Maps a 20-byte group of five consecutive 4-byte integer fields onto a parent Field's buffer and
 * keeps a cached int copy of each field. setParent places the group, computes each field's
 * absolute offset and writes the cached values into the buffer. Each getter compares its own
 * counter with the modified counter of shareString's serialized field and re-reads the bytes only
 * when that counter has moved on. Each public setter updates the cache and writes the bytes at
 * once. The group must be placed before any get or set, because the offsets are only computed
 * during placement.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqsdObjectstring extends Field {
    Logger logger = LoggerFactory.getLogger(MqsdObjectstring.class);
    
    
    /**
     * Five fields of 4 bytes each, at relative offsets 0, 4, 8, 12 and 16.
     */
    public static final int MQSD_OBJECTSTRING_LENGTH = 20;
    /**
     * Absolute offsets in the shared buffer, filled in by init; after the no-argument constructor
     * they stay 0 until setParent is called.
     */
    int beginMqsdObjectstringVsptr;
    int beginMqsdObjectstringVsoffset;
    int beginMqsdObjectstringVsbufsize;
    int beginMqsdObjectstringVslength;
    int beginMqsdObjectstringVsccsid;
    /**
     * Cached values. init writes these defaults into the buffer, so placing the group overwrites
     * the parent's 20 bytes there: 0 in the first four fields and -3 in the last.
     */
    private int mqsdObjectstringVsptr = 0;
    private int mqsdObjectstringVsoffset = 0;
    private int mqsdObjectstringVsbufsize = 0;
    private int mqsdObjectstringVslength = 0;
    private int mqsdObjectstringVsccsid = -3;
    /**
     * Leaves the group unplaced; call setParent before reading or writing any field.
     */
    public MqsdObjectstring() {
        super();
    }
    public MqsdObjectstring(Field parent, int begin) {
        super();
        setParent(parent, begin);
    }
    
    // Default position of this group inside its parent structure.
    @Override
    public void setParent(Field parent) {
        // With this start of 116 the fields sit at 116, 120, 124, 128 and 132, and the group ends
        // just before byte 136.
        setParent(parent, 116);
    }
    public void setParent(Field parent, int begin) {
        // The parent is set before init, and init immediately serializes all five fields.
        super.setParent(parent);
        init(begin);
    }
    @Override
    protected void init(int begin) {
        setStartOffset(begin);
        setLength(MQSD_OBJECTSTRING_LENGTH);
        // Offsets must be computed before the serialize calls below, because each serialize writes
        // at its begin offset; otherwise every write would land at 0 or at a stale position.
        beginMqsdObjectstringVsptr = getStartOffset();
        beginMqsdObjectstringVsoffset = getStartOffset() + 4;
        beginMqsdObjectstringVsbufsize = getStartOffset() + 8;
        beginMqsdObjectstringVslength = getStartOffset() + 12;
        beginMqsdObjectstringVsccsid = getStartOffset() + 16;
        // Writing every cached value makes the buffer bytes and the cache agree from the moment of
        // placement.
        serializeMqsdObjectstringVsptr();
        serializeMqsdObjectstringVsoffset();
        serializeMqsdObjectstringVsbufsize();
        serializeMqsdObjectstringVslength();
        serializeMqsdObjectstringVsccsid();
        
    }
    /**
     * Starting at -1 keeps this below any shared counter of zero or more, so the first get reads
     * the field from the buffer instead of returning the cached default.
     */
    int localMqsdObjectstringVsptrCounter = -1;
    static final int MQSD_OBJECTSTRING_VSPTR_LEN = 4;
    public int getMqsdObjectstringVsptr() {
        // The bytes are re-read only when the shared counter has advanced since this field was
        // last read or written; otherwise the cached int is returned unchanged.
        if (localMqsdObjectstringVsptrCounter < shareString.getSerializedField().getModifiedCounter()) {
             localMqsdObjectstringVsptrCounter
                    = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdObjectstringVsptr();
        }
        return this.mqsdObjectstringVsptr;
    }
    public void setMqsdObjectstringVsptr(int number) {
    	truncated = false;
        setMqsdObjectstringVsptr(number, true);
    }
    /**
     * The narrowing cast keeps only the low 32 bits, so for example 4294967297L is stored as 1.
     */
    public void setMqsdObjectstringVsptr(long number) {
    	setMqsdObjectstringVsptr((int)number, true);
    }
    /**
     * Used both by the public setters (true: also write the bytes) and by refresh (false: the
     * value came from the bytes). Stamping the counter afterwards marks the cache current, so the
     * next get skips re-reading.
     */
    private void setMqsdObjectstringVsptr(int value,
            boolean setModified) {
        this.mqsdObjectstringVsptr = value;
        if (setModified) {
            serializeMqsdObjectstringVsptr();
        }
        // Taken after serializing, so if this write advanced the shared counter, the next get
        // still sees the cache as current.
        this.localMqsdObjectstringVsptrCounter
                = shareString.getSerializedField().getModifiedCounter();
    }
    private void serializeMqsdObjectstringVsptr() {
        // Encodes the int into 4 bytes and replaces exactly that 4-byte slice at this field's
        // offset.
        replaceValue(getBinaryString(this.mqsdObjectstringVsptr, 4),
                this.beginMqsdObjectstringVsptr, 4);
    }
    private void refreshMqsdObjectstringVsptr() {
        // Passes false so the value just read is not written straight back into the buffer.
        this.setMqsdObjectstringVsptr(getInt (this.beginMqsdObjectstringVsptr),
        false);
    }
    /**
     * Same counter-driven caching as the first field, applied to the field at relative offset 4.
     */
    int localMqsdObjectstringVsoffsetCounter = -1;
    static final int MQSD_OBJECTSTRING_VSOFFSET_LEN = 4;
    public int getMqsdObjectstringVsoffset() {
        if (localMqsdObjectstringVsoffsetCounter < shareString.getSerializedField().getModifiedCounter()) {
             localMqsdObjectstringVsoffsetCounter
                    = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdObjectstringVsoffset();
        }
        return this.mqsdObjectstringVsoffset;
    }
    public void setMqsdObjectstringVsoffset(int number) {
    	truncated = false;
        setMqsdObjectstringVsoffset(number, true);
    }
    public void setMqsdObjectstringVsoffset(long number) {
    	setMqsdObjectstringVsoffset((int)number, true);
    }
    private void setMqsdObjectstringVsoffset(int value,
            boolean setModified) {
        this.mqsdObjectstringVsoffset = value;
        if (setModified) {
            serializeMqsdObjectstringVsoffset();
        }
        this.localMqsdObjectstringVsoffsetCounter
                = shareString.getSerializedField().getModifiedCounter();
    }
    private void serializeMqsdObjectstringVsoffset() {
        replaceValue(getBinaryString(this.mqsdObjectstringVsoffset, 4),
                this.beginMqsdObjectstringVsoffset, 4);
    }
    private void refreshMqsdObjectstringVsoffset() {
        this.setMqsdObjectstringVsoffset(getInt (this.beginMqsdObjectstringVsoffset),
        false);
    }
    /**
     * Same pattern again, for the field at relative offset 8.
     */
    int localMqsdObjectstringVsbufsizeCounter = -1;
    static final int MQSD_OBJECTSTRING_VSBUFSIZE_LEN = 4;
    public int getMqsdObjectstringVsbufsize() {
        if (localMqsdObjectstringVsbufsizeCounter < shareString.getSerializedField().getModifiedCounter()) {
             localMqsdObjectstringVsbufsizeCounter
                    = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdObjectstringVsbufsize();
        }
        return this.mqsdObjectstringVsbufsize;
    }
    public void setMqsdObjectstringVsbufsize(int number) {
    	truncated = false;
        setMqsdObjectstringVsbufsize(number, true);
    }
    public void setMqsdObjectstringVsbufsize(long number) {
    	setMqsdObjectstringVsbufsize((int)number, true);
    }
    private void setMqsdObjectstringVsbufsize(int value,
            boolean setModified) {
        this.mqsdObjectstringVsbufsize = value;
        if (setModified) {
            serializeMqsdObjectstringVsbufsize();
        }
        this.localMqsdObjectstringVsbufsizeCounter
                = shareString.getSerializedField().getModifiedCounter();
    }
    private void serializeMqsdObjectstringVsbufsize() {
        replaceValue(getBinaryString(this.mqsdObjectstringVsbufsize, 4),
                this.beginMqsdObjectstringVsbufsize, 4);
    }
    private void refreshMqsdObjectstringVsbufsize() {
        this.setMqsdObjectstringVsbufsize(getInt (this.beginMqsdObjectstringVsbufsize),
        false);
    }
    /**
     * Same pattern for the field at relative offset 12.
     */
    int localMqsdObjectstringVslengthCounter = -1;
    static final int MQSD_OBJECTSTRING_VSLENGTH_LEN = 4;
    public int getMqsdObjectstringVslength() {
        if (localMqsdObjectstringVslengthCounter < shareString.getSerializedField().getModifiedCounter()) {
             localMqsdObjectstringVslengthCounter
                    = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdObjectstringVslength();
        }
        return this.mqsdObjectstringVslength;
    }
    public void setMqsdObjectstringVslength(int number) {
    	truncated = false;
        setMqsdObjectstringVslength(number, true);
    }
    public void setMqsdObjectstringVslength(long number) {
    	setMqsdObjectstringVslength((int)number, true);
    }
    private void setMqsdObjectstringVslength(int value,
            boolean setModified) {
        this.mqsdObjectstringVslength = value;
        if (setModified) {
            serializeMqsdObjectstringVslength();
        }
        this.localMqsdObjectstringVslengthCounter
                = shareString.getSerializedField().getModifiedCounter();
    }
    private void serializeMqsdObjectstringVslength() {
        replaceValue(getBinaryString(this.mqsdObjectstringVslength, 4),
                this.beginMqsdObjectstringVslength, 4);
    }
    private void refreshMqsdObjectstringVslength() {
        this.setMqsdObjectstringVslength(getInt (this.beginMqsdObjectstringVslength),
        false);
    }
    /**
     * Same pattern for the last field, at relative offset 16; until a setter or refresh changes
     * it, the cache holds the -3 default that init wrote.
     */
    int localMqsdObjectstringVsccsidCounter = -1;
    static final int MQSD_OBJECTSTRING_VSCCSID_LEN = 4;
    public int getMqsdObjectstringVsccsid() {
        if (localMqsdObjectstringVsccsidCounter < shareString.getSerializedField().getModifiedCounter()) {
             localMqsdObjectstringVsccsidCounter
                    = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdObjectstringVsccsid();
        }
        return this.mqsdObjectstringVsccsid;
    }
    public void setMqsdObjectstringVsccsid(int number) {
    	truncated = false;
        setMqsdObjectstringVsccsid(number, true);
    }
    public void setMqsdObjectstringVsccsid(long number) {
    	setMqsdObjectstringVsccsid((int)number, true);
    }
    private void setMqsdObjectstringVsccsid(int value,
            boolean setModified) {
        this.mqsdObjectstringVsccsid = value;
        if (setModified) {
            serializeMqsdObjectstringVsccsid();
        }
        this.localMqsdObjectstringVsccsidCounter
                = shareString.getSerializedField().getModifiedCounter();
    }
    private void serializeMqsdObjectstringVsccsid() {
        replaceValue(getBinaryString(this.mqsdObjectstringVsccsid, 4),
                this.beginMqsdObjectstringVsccsid, 4);
    }
    private void refreshMqsdObjectstringVsccsid() {
        this.setMqsdObjectstringVsccsid(getInt (this.beginMqsdObjectstringVsccsid),
        false);
    }
}
