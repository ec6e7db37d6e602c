/*
 * Maps a 20-byte region of a parent Field's serialized data as five consecutive 4-byte integers,
 * each also cached in a Java int. Setters store the value and write its 4-byte binary form back at
 * that integer's offset. Getters re-read the bytes only when the modified counter of the field
 * reached through shareString has moved past that integer's own local counter. init must run,
 * through the two-argument constructor or a setParent call, before the accessors are used, because
 * it fixes the offsets and writes the starting values into the region.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqsdSubuserdata extends Field {

    Logger logger = LoggerFactory.getLogger(MqsdSubuserdata.class);

    /**
     * Five integers of 4 bytes each, so 5 × 4 = 20.
     */
    public static final int MQSD_SUBUSERDATA_LENGTH = 20;

    /**
     * Absolute offsets of each integer within the shared data, filled in by init; they stay 0
     * until init runs.
     */
    int beginMqsdSubuserdataVsptr;
    int beginMqsdSubuserdataVsoffset;
    int beginMqsdSubuserdataVsbufsize;
    int beginMqsdSubuserdataVslength;
    int beginMqsdSubuserdataVsccsid;

    private int mqsdSubuserdataVsptr = 0;
    private int mqsdSubuserdataVsoffset = 0;
    private int mqsdSubuserdataVsbufsize = 0;
    private int mqsdSubuserdataVslength = 0;
    /**
     * Unlike the other four, this one starts at -3, and init writes that value into its 4 bytes.
     */
    private int mqsdSubuserdataVsccsid = -3;

    /**
     * Does not call init itself, so setParent must follow before the offsets are valid.
     */
    public MqsdSubuserdata() {
        super();
    }

    public MqsdSubuserdata(Field parent, int begin) {
        setParent(parent, begin);
    }

    @Override
    public void setParent(Field parent) {
        // Without an explicit start, the region is placed at offset 156.
        setParent(parent, 156);
    }

    public void setParent(Field parent, int begin) {
        // The parent is attached first; init then lays out the offsets from begin and serializes
        // the cached values.
        super.setParent(parent);
        init(begin);
    }

    @Override
    protected void init(int begin) {
        setStartOffset(begin);
        setLength(MQSD_SUBUSERDATA_LENGTH);

        // Offsets follow in 4-byte steps; for begin 156 they are 156, 160, 164, 168 and 172, so
        // the region ends at byte 175.
        beginMqsdSubuserdataVsptr = getStartOffset();
        beginMqsdSubuserdataVsoffset = getStartOffset() + 4;
        beginMqsdSubuserdataVsbufsize = getStartOffset() + 8;
        beginMqsdSubuserdataVslength = getStartOffset() + 12;
        beginMqsdSubuserdataVsccsid = getStartOffset() + 16;

        // Writes the current cached values (0, 0, 0, 0, -3 unless changed before) into the region,
        // replacing what the bytes held.
        serializeMqsdSubuserdataVsptr();
        serializeMqsdSubuserdataVsoffset();
        serializeMqsdSubuserdataVsbufsize();
        serializeMqsdSubuserdataVslength();
        serializeMqsdSubuserdataVsccsid();
    }

    /**
     * Starts at -1, so the first get re-reads from the bytes whenever the shared modified counter
     * is 0 or more.
     */
    int localMqsdSubuserdataVsptrCounter = -1;

    static final int MQSD_SUBUSERDATA_VSPTR_LEN = 4;

    public int getMqsdSubuserdataVsptr() {
        // Lazy refresh: only when the shared counter has advanced since this value was last synced
        // is the int re-read from the bytes; otherwise the cached copy is returned.
        if (localMqsdSubuserdataVsptrCounter < shareString.getSerializedField()
                .getModifiedCounter()) {
            localMqsdSubuserdataVsptrCounter = shareString.getSerializedField()
                    .getModifiedCounter();
            refreshMqsdSubuserdataVsptr();
        }
        return mqsdSubuserdataVsptr;
    }

    public void setMqsdSubuserdataVsptr(int number) {
        // Only this int overload clears truncated; the long overload leaves the flag as it was.
        truncated = false;
        setMqsdSubuserdataVsptr(number, true);
    }

    public void setMqsdSubuserdataVsptr(long number) {
        // The cast keeps the low 32 bits, so 4294967297L is stored as 1.
        setMqsdSubuserdataVsptr((int) number, true);
    }

    /**
     * setModified is true for caller writes (cache then bytes) and false for refreshes, where the
     * value already came from the bytes.
     */
    private void setMqsdSubuserdataVsptr(int value, boolean setModified) {
        mqsdSubuserdataVsptr = value;
        if (setModified) {
            serializeMqsdSubuserdataVsptr();
        }
        // Read after any serialization, so a following get treats the bytes and the cache as in
        // step and does not re-read.
        localMqsdSubuserdataVsptrCounter = shareString.getSerializedField()
                .getModifiedCounter();
    }

    /**
     * Encodes the cached int as 4 bytes and puts them at this integer's offset.
     */
    private void serializeMqsdSubuserdataVsptr() {
        replaceValue(getBinaryString(mqsdSubuserdataVsptr,
                MQSD_SUBUSERDATA_VSPTR_LEN), beginMqsdSubuserdataVsptr,
                MQSD_SUBUSERDATA_VSPTR_LEN);
    }

    private void refreshMqsdSubuserdataVsptr() {
        // Reads 4 bytes at the offset and stores them without writing back, which also resyncs the
        // local counter.
        setMqsdSubuserdataVsptr(getInt(beginMqsdSubuserdataVsptr), false);
    }

    /**
     * Same -1 start and lazy-refresh rule as the first integer, applied to bytes begin+4 to
     * begin+7.
     */
    int localMqsdSubuserdataVsoffsetCounter = -1;

    static final int MQSD_SUBUSERDATA_VSOFFSET_LEN = 4;

    public int getMqsdSubuserdataVsoffset() {
        if (localMqsdSubuserdataVsoffsetCounter < shareString
                .getSerializedField().getModifiedCounter()) {
            localMqsdSubuserdataVsoffsetCounter = shareString
                    .getSerializedField().getModifiedCounter();
            refreshMqsdSubuserdataVsoffset();
        }
        return mqsdSubuserdataVsoffset;
    }

    public void setMqsdSubuserdataVsoffset(int number) {
        truncated = false;
        setMqsdSubuserdataVsoffset(number, true);
    }

    /**
     * The cast truncates like the other long overloads, and truncated is not reset here.
     */
    public void setMqsdSubuserdataVsoffset(long number) {
        setMqsdSubuserdataVsoffset((int) number, true);
    }

    private void setMqsdSubuserdataVsoffset(int value, boolean setModified) {
        mqsdSubuserdataVsoffset = value;
        if (setModified) {
            serializeMqsdSubuserdataVsoffset();
        }
        localMqsdSubuserdataVsoffsetCounter = shareString.getSerializedField()
                .getModifiedCounter();
    }

    private void serializeMqsdSubuserdataVsoffset() {
        replaceValue(getBinaryString(mqsdSubuserdataVsoffset,
                MQSD_SUBUSERDATA_VSOFFSET_LEN), beginMqsdSubuserdataVsoffset,
                MQSD_SUBUSERDATA_VSOFFSET_LEN);
    }

    private void refreshMqsdSubuserdataVsoffset() {
        setMqsdSubuserdataVsoffset(getInt(beginMqsdSubuserdataVsoffset), false);
    }

    /**
     * Covers bytes begin+8 to begin+11, with its own counter so refreshes of other integers do not
     * mark it current.
     */
    int localMqsdSubuserdataVsbufsizeCounter = -1;

    static final int MQSD_SUBUSERDATA_VSBUFSIZE_LEN = 4;

    public int getMqsdSubuserdataVsbufsize() {
        if (localMqsdSubuserdataVsbufsizeCounter < shareString
                .getSerializedField().getModifiedCounter()) {
            localMqsdSubuserdataVsbufsizeCounter = shareString
                    .getSerializedField().getModifiedCounter();
            refreshMqsdSubuserdataVsbufsize();
        }
        return mqsdSubuserdataVsbufsize;
    }

    public void setMqsdSubuserdataVsbufsize(int number) {
        truncated = false;
        setMqsdSubuserdataVsbufsize(number, true);
    }

    public void setMqsdSubuserdataVsbufsize(long number) {
        setMqsdSubuserdataVsbufsize((int) number, true);
    }

    /**
     * The counter is resynced on both the set and refresh paths, keeping the next get from
     * re-reading needlessly.
     */
    private void setMqsdSubuserdataVsbufsize(int value, boolean setModified) {
        mqsdSubuserdataVsbufsize = value;
        if (setModified) {
            serializeMqsdSubuserdataVsbufsize();
        }
        localMqsdSubuserdataVsbufsizeCounter = shareString.getSerializedField()
                .getModifiedCounter();
    }

    private void serializeMqsdSubuserdataVsbufsize() {
        replaceValue(getBinaryString(mqsdSubuserdataVsbufsize,
                MQSD_SUBUSERDATA_VSBUFSIZE_LEN),
                beginMqsdSubuserdataVsbufsize,
                MQSD_SUBUSERDATA_VSBUFSIZE_LEN);
    }

    private void refreshMqsdSubuserdataVsbufsize() {
        setMqsdSubuserdataVsbufsize(getInt(beginMqsdSubuserdataVsbufsize),
                false);
    }

    /**
     * Covers bytes begin+12 to begin+15.
     */
    int localMqsdSubuserdataVslengthCounter = -1;

    static final int MQSD_SUBUSERDATA_VSLENGTH_LEN = 4;

    public int getMqsdSubuserdataVslength() {
        if (localMqsdSubuserdataVslengthCounter < shareString
                .getSerializedField().getModifiedCounter()) {
            localMqsdSubuserdataVslengthCounter = shareString
                    .getSerializedField().getModifiedCounter();
            refreshMqsdSubuserdataVslength();
        }
        return mqsdSubuserdataVslength;
    }

    public void setMqsdSubuserdataVslength(int number) {
        truncated = false;
        setMqsdSubuserdataVslength(number, true);
    }

    public void setMqsdSubuserdataVslength(long number) {
        setMqsdSubuserdataVslength((int) number, true);
    }

    private void setMqsdSubuserdataVslength(int value, boolean setModified) {
        mqsdSubuserdataVslength = value;
        if (setModified) {
            serializeMqsdSubuserdataVslength();
        }
        localMqsdSubuserdataVslengthCounter = shareString.getSerializedField()
                .getModifiedCounter();
    }

    private void serializeMqsdSubuserdataVslength() {
        replaceValue(
                getBinaryString(mqsdSubuserdataVslength,
                        MQSD_SUBUSERDATA_VSLENGTH_LEN),
                beginMqsdSubuserdataVslength, MQSD_SUBUSERDATA_VSLENGTH_LEN);
    }

    private void refreshMqsdSubuserdataVslength() {
        setMqsdSubuserdataVslength(getInt(beginMqsdSubuserdataVslength), false);
    }

    /**
     * Covers the last 4 bytes, begin+16 to begin+19, whose default of -3 comes from the field
     * initializer.
     */
    int localMqsdSubuserdataVsccsidCounter = -1;

    static final int MQSD_SUBUSERDATA_VSCCSID_LEN = 4;

    /**
     * Once the shared counter moves, this returns whatever the bytes now hold, which may no longer
     * be -3.
     */
    public int getMqsdSubuserdataVsccsid() {
        if (localMqsdSubuserdataVsccsidCounter < shareString.getSerializedField()
                .getModifiedCounter()) {
            localMqsdSubuserdataVsccsidCounter = shareString
                    .getSerializedField().getModifiedCounter();
            refreshMqsdSubuserdataVsccsid();
        }
        return mqsdSubuserdataVsccsid;
    }

    public void setMqsdSubuserdataVsccsid(int number) {
        truncated = false;
        setMqsdSubuserdataVsccsid(number, true);
    }

    public void setMqsdSubuserdataVsccsid(long number) {
        setMqsdSubuserdataVsccsid((int) number, true);
    }

    private void setMqsdSubuserdataVsccsid(int value, boolean setModified) {
        mqsdSubuserdataVsccsid = value;
        if (setModified) {
            serializeMqsdSubuserdataVsccsid();
        }
        localMqsdSubuserdataVsccsidCounter = shareString.getSerializedField()
                .getModifiedCounter();
    }

    private void serializeMqsdSubuserdataVsccsid() {
        replaceValue(getBinaryString(mqsdSubuserdataVsccsid,
                MQSD_SUBUSERDATA_VSCCSID_LEN), beginMqsdSubuserdataVsccsid,
                MQSD_SUBUSERDATA_VSCCSID_LEN);
    }

    private void refreshMqsdSubuserdataVsccsid() {
        // Reads the last integer of the region back into its cache without serializing it again.
        setMqsdSubuserdataVsccsid(getInt(beginMqsdSubuserdataVsccsid), false);
    }

}
