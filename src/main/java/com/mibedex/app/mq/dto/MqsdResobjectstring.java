/*
 * Maps a second 20-byte group of five 4-byte integer fields onto a parent Field's buffer, laid out
 * and cached exactly like the other group but placed at 292 by default. Placement fixes the
 * absolute offset of each field and serializes the cached values. Reads go through a per-field
 * counter that is checked against the modified counter of shareString's serialized field, so the
 * bytes are decoded only after that counter has advanced. Writes update the cache and the bytes
 * together. Offsets are only valid once setParent has run, so placement must come before any
 * access.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqsdResobjectstring extends Field {
    Logger logger = LoggerFactory.getLogger(MqsdResobjectstring.class);
    
    
    /**
     * Covers relative offsets 0 to 19: five 4-byte fields starting at 0, 4, 8, 12 and 16.
     */
    public static final int MQSD_RESOBJECTSTRING_LENGTH = 20;
    /**
     * Absolute positions computed in init from the start offset; they remain 0 until the group is
     * placed.
     */
    int beginMqsdResobjectstringVsptr;
    int beginMqsdResobjectstringVsoffset;
    int beginMqsdResobjectstringVsbufsize;
    int beginMqsdResobjectstringVslength;
    int beginMqsdResobjectstringVsccsid;
    /**
     * In-memory copies. Placing the group writes them over the parent's bytes in this range,
     * giving 0 for the first four fields and -3 for the last.
     */
    private int mqsdResobjectstringVsptr = 0;
    private int mqsdResobjectstringVsoffset = 0;
    private int mqsdResobjectstringVsbufsize = 0;
    private int mqsdResobjectstringVslength = 0;
    private int mqsdResobjectstringVsccsid = -3;
    /**
     * Creates an unplaced group; setParent has to follow before any getter or setter is used.
     */
    public MqsdResobjectstring() {
        super();
    }
    public MqsdResobjectstring(Field parent, int begin) {
        super();
        setParent(parent, begin);
    }
    
    // Default position of this group inside its parent structure.
    @Override
    public void setParent(Field parent) {
        // Starting at 292 puts the fields at 292, 296, 300, 304 and 308, and the group occupies
        // bytes up to 311.
        setParent(parent, 292);
    }
    public void setParent(Field parent, int begin) {
        // The parent is attached first, and init then writes all five fields at once.
        super.setParent(parent);
        init(begin);
    }
    @Override
    protected void init(int begin) {
        setStartOffset(begin);
        setLength(MQSD_RESOBJECTSTRING_LENGTH);
        // All five offsets are set before any serialize call, since each one writes at the offset
        // stored here; in reverse order the writes would go to offset 0 or to the previous
        // placement.
        beginMqsdResobjectstringVsptr = getStartOffset();
        beginMqsdResobjectstringVsoffset = getStartOffset() + 4;
        beginMqsdResobjectstringVsbufsize = getStartOffset() + 8;
        beginMqsdResobjectstringVslength = getStartOffset() + 12;
        beginMqsdResobjectstringVsccsid = getStartOffset() + 16;
        // Serializing every field right after placement keeps the cached ints and the buffer
        // consistent.
        serializeMqsdResobjectstringVsptr();
        serializeMqsdResobjectstringVsoffset();
        serializeMqsdResobjectstringVsbufsize();
        serializeMqsdResobjectstringVslength();
        serializeMqsdResobjectstringVsccsid();
        
    }
    /**
     * -1 stays below any shared counter of zero or more, which forces the first get to decode the
     * field from the buffer.
     */
    int localMqsdResobjectstringVsptrCounter = -1;
    static final int MQSD_RESOBJECTSTRING_VSPTR_LEN = 4;
    public int getMqsdResobjectstringVsptr() {
        // A refresh happens only when the shared counter is ahead of this field's own counter;
        // equal counters mean the cached value is still current.
        if (localMqsdResobjectstringVsptrCounter < shareString.getSerializedField().getModifiedCounter()) {
             localMqsdResobjectstringVsptrCounter
                    = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdResobjectstringVsptr();
        }
        return this.mqsdResobjectstringVsptr;
    }
    public void setMqsdResobjectstringVsptr(int number) {
    	truncated = false;
        setMqsdResobjectstringVsptr(number, true);
    }
    /**
     * Casting to int drops the high 32 bits; for example 4294967298L becomes 2.
     */
    public void setMqsdResobjectstringVsptr(long number) {
    	setMqsdResobjectstringVsptr((int)number, true);
    }
    /**
     * Shared path for the public setters, which write the bytes, and for refresh, which must not.
     * Recording the counter afterwards makes the next get return the cache without decoding.
     */
    private void setMqsdResobjectstringVsptr(int value,
            boolean setModified) {
        this.mqsdResobjectstringVsptr = value;
        if (setModified) {
            serializeMqsdResobjectstringVsptr();
        }
        // The counter is read after serializing, so a change to the shared counter caused by this
        // very write does not cause a redundant refresh.
        this.localMqsdResobjectstringVsptrCounter
                = shareString.getSerializedField().getModifiedCounter();
    }
    private void serializeMqsdResobjectstringVsptr() {
        // Converts the value into a 4-byte binary string and puts it over the 4 bytes at this
        // field's offset, leaving the neighbouring fields untouched.
        replaceValue(getBinaryString(this.mqsdResobjectstringVsptr, 4),
                this.beginMqsdResobjectstringVsptr, 4);
    }
    private void refreshMqsdResobjectstringVsptr() {
        // Decodes the 4 bytes at this offset and stores them with setModified false, avoiding a
        // write-back of unchanged data.
        this.setMqsdResobjectstringVsptr(getInt (this.beginMqsdResobjectstringVsptr),
        false);
    }
    /**
     * Identical caching scheme, for the field 4 bytes into the group.
     */
    int localMqsdResobjectstringVsoffsetCounter = -1;
    static final int MQSD_RESOBJECTSTRING_VSOFFSET_LEN = 4;
    public int getMqsdResobjectstringVsoffset() {
        if (localMqsdResobjectstringVsoffsetCounter < shareString.getSerializedField().getModifiedCounter()) {
             localMqsdResobjectstringVsoffsetCounter
                    = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdResobjectstringVsoffset();
        }
        return this.mqsdResobjectstringVsoffset;
    }
    public void setMqsdResobjectstringVsoffset(int number) {
    	truncated = false;
        setMqsdResobjectstringVsoffset(number, true);
    }
    public void setMqsdResobjectstringVsoffset(long number) {
    	setMqsdResobjectstringVsoffset((int)number, true);
    }
    private void setMqsdResobjectstringVsoffset(int value,
            boolean setModified) {
        this.mqsdResobjectstringVsoffset = value;
        if (setModified) {
            serializeMqsdResobjectstringVsoffset();
        }
        this.localMqsdResobjectstringVsoffsetCounter
                = shareString.getSerializedField().getModifiedCounter();
    }
    private void serializeMqsdResobjectstringVsoffset() {
        replaceValue(getBinaryString(this.mqsdResobjectstringVsoffset, 4),
                this.beginMqsdResobjectstringVsoffset, 4);
    }
    private void refreshMqsdResobjectstringVsoffset() {
        this.setMqsdResobjectstringVsoffset(getInt (this.beginMqsdResobjectstringVsoffset),
        false);
    }
    /**
     * Identical scheme for the field 8 bytes into the group.
     */
    int localMqsdResobjectstringVsbufsizeCounter = -1;
    static final int MQSD_RESOBJECTSTRING_VSBUFSIZE_LEN = 4;
    public int getMqsdResobjectstringVsbufsize() {
        if (localMqsdResobjectstringVsbufsizeCounter < shareString.getSerializedField().getModifiedCounter()) {
             localMqsdResobjectstringVsbufsizeCounter
                    = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdResobjectstringVsbufsize();
        }
        return this.mqsdResobjectstringVsbufsize;
    }
    public void setMqsdResobjectstringVsbufsize(int number) {
    	truncated = false;
        setMqsdResobjectstringVsbufsize(number, true);
    }
    public void setMqsdResobjectstringVsbufsize(long number) {
    	setMqsdResobjectstringVsbufsize((int)number, true);
    }
    private void setMqsdResobjectstringVsbufsize(int value,
            boolean setModified) {
        this.mqsdResobjectstringVsbufsize = value;
        if (setModified) {
            serializeMqsdResobjectstringVsbufsize();
        }
        this.localMqsdResobjectstringVsbufsizeCounter
                = shareString.getSerializedField().getModifiedCounter();
    }
    private void serializeMqsdResobjectstringVsbufsize() {
        replaceValue(getBinaryString(this.mqsdResobjectstringVsbufsize, 4),
                this.beginMqsdResobjectstringVsbufsize, 4);
    }
    private void refreshMqsdResobjectstringVsbufsize() {
        this.setMqsdResobjectstringVsbufsize(getInt (this.beginMqsdResobjectstringVsbufsize),
        false);
    }
    /**
     * Identical scheme for the field 12 bytes into the group.
     */
    int localMqsdResobjectstringVslengthCounter = -1;
    static final int MQSD_RESOBJECTSTRING_VSLENGTH_LEN = 4;
    public int getMqsdResobjectstringVslength() {
        if (localMqsdResobjectstringVslengthCounter < shareString.getSerializedField().getModifiedCounter()) {
             localMqsdResobjectstringVslengthCounter
                    = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdResobjectstringVslength();
        }
        return this.mqsdResobjectstringVslength;
    }
    public void setMqsdResobjectstringVslength(int number) {
    	truncated = false;
        setMqsdResobjectstringVslength(number, true);
    }
    public void setMqsdResobjectstringVslength(long number) {
    	setMqsdResobjectstringVslength((int)number, true);
    }
    private void setMqsdResobjectstringVslength(int value,
            boolean setModified) {
        this.mqsdResobjectstringVslength = value;
        if (setModified) {
            serializeMqsdResobjectstringVslength();
        }
        this.localMqsdResobjectstringVslengthCounter
                = shareString.getSerializedField().getModifiedCounter();
    }
    private void serializeMqsdResobjectstringVslength() {
        replaceValue(getBinaryString(this.mqsdResobjectstringVslength, 4),
                this.beginMqsdResobjectstringVslength, 4);
    }
    private void refreshMqsdResobjectstringVslength() {
        this.setMqsdResobjectstringVslength(getInt (this.beginMqsdResobjectstringVslength),
        false);
    }
    /**
     * Identical scheme for the final field, 16 bytes in; its cache starts at -3, the value init
     * writes on placement.
     */
    int localMqsdResobjectstringVsccsidCounter = -1;
    static final int MQSD_RESOBJECTSTRING_VSCCSID_LEN = 4;
    public int getMqsdResobjectstringVsccsid() {
        if (localMqsdResobjectstringVsccsidCounter < shareString.getSerializedField().getModifiedCounter()) {
             localMqsdResobjectstringVsccsidCounter
                    = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdResobjectstringVsccsid();
        }
        return this.mqsdResobjectstringVsccsid;
    }
    public void setMqsdResobjectstringVsccsid(int number) {
    	truncated = false;
        setMqsdResobjectstringVsccsid(number, true);
    }
    public void setMqsdResobjectstringVsccsid(long number) {
    	setMqsdResobjectstringVsccsid((int)number, true);
    }
    private void setMqsdResobjectstringVsccsid(int value,
            boolean setModified) {
        this.mqsdResobjectstringVsccsid = value;
        if (setModified) {
            serializeMqsdResobjectstringVsccsid();
        }
        this.localMqsdResobjectstringVsccsidCounter
                = shareString.getSerializedField().getModifiedCounter();
    }
    private void serializeMqsdResobjectstringVsccsid() {
        // The last field's 4 bytes end at relative offset 19, the final byte of the 20-byte group.
        replaceValue(getBinaryString(this.mqsdResobjectstringVsccsid, 4),
                this.beginMqsdResobjectstringVsccsid, 4);
    }
    private void refreshMqsdResobjectstringVsccsid() {
        this.setMqsdResobjectstringVsccsid(getInt (this.beginMqsdResobjectstringVsccsid),
        false);
    }
}
