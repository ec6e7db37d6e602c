/*
 * Maps a fixed 20-byte block of five 4-byte integer slots onto a parent Field's serialized buffer,
 * placed at offset 136 by default. init fixes the five absolute slot offsets and writes the
 * Java-side values into the buffer. Setters write through immediately. Getters re-read their slot
 * from the buffer only when the shared modified counter from shareString is ahead of the slot's
 * own counter. Offsets stay 0 until setParent or the two-argument constructor has run init.
 */
package com.mibedex.app.mq.dto;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MqsdSubname extends Field {

    Logger logger = LoggerFactory.getLogger(MqsdSubname.class);

    /**
     * 20 = five slots × 4 bytes.
     */
    public static final int MQSD_SUBNAME_LENGTH = 20;

    /* Begin variables representing the starting point of all fields */
	int beginMqsdSubnameVsptr;
	/**
	 * Absolute buffer positions filled in by init; with the default start of 136 the five slots
	 * begin at 136, 140, 144, 148 and 152.
	 */
	int beginMqsdSubnameVsoffset;
	int beginMqsdSubnameVsbufsize;
	int beginMqsdSubnameVslength;
	int beginMqsdSubnameVsccsid;
    /* End variables representing the starting point of all fields */

    /* Begin variables to hold the actual values of all fields */
    private int mqsdSubnameVsptr = 0;
    private int mqsdSubnameVsoffset = 0;
    private int mqsdSubnameVsbufsize = 0;
    private int mqsdSubnameVslength = 0;
    /**
     * The last slot starts at -3 and init writes it to start + 16; the other four start at 0.
     */
    private int mqsdSubnameVsccsid = -3;
    /* End variables to hold the actual values of all fields */

    public MqsdSubname() {
    }

    public MqsdSubname(Field parent, int begin) {
        setParent(parent, begin);
    }

    @Override
    public void setParent(Field parent) {
        // Default placement at offset 136, so the block covers 136 up to 156 exclusive.
        setParent(parent, 136);
    }

    public void setParent(Field parent, int begin) {
        super.setParent(parent);
        // Each call recomputes the offsets from the new begin and rewrites all five slots from the
        // Java copies.
        init(begin);
    }

    @Override
    protected void init(int begin) {

        /* Begin initialization of starting points for all fields */
        setStartOffset(begin);
        setLength(MQSD_SUBNAME_LENGTH);
        // Worked example: begin 136 gives 136 here, then 140, 144, 148 and 152 for the following
        // slots.
        beginMqsdSubnameVsptr = getStartOffset();
        beginMqsdSubnameVsoffset = getStartOffset() + 4; 
		beginMqsdSubnameVsbufsize = getStartOffset() + 8; 
		beginMqsdSubnameVslength = getStartOffset() + 12; 
		beginMqsdSubnameVsccsid = getStartOffset() + 16; 
        
        // Write the initial values of all fields
        serializeMqsdSubnameVsptr();
        serializeMqsdSubnameVsoffset();
        serializeMqsdSubnameVsbufsize();
        serializeMqsdSubnameVslength();
        serializeMqsdSubnameVsccsid();
        /* End initialization of starting points for all fields*/
    }

    /**
     * -1 forces a read from the buffer on the first get, provided the shared counter is not
     * negative.
     */
    int localMqsdSubnameVsptrCounter = -1;
	static final int MQSD_SUBNAME_VSPTR_LEN = 4;   
    public int getMqsdSubnameVsptr() {
            
        // A read happens only if the buffer's modified counter has moved since this slot last
        // synced; equal counters return the cached int.
        if(localMqsdSubnameVsptrCounter < shareString.getSerializedField().getModifiedCounter()) {
            localMqsdSubnameVsptrCounter = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdSubnameVsptr();
        }
        return mqsdSubnameVsptr;
    }

    public void setMqsdSubnameVsptr(int number) {
        // Clears the inherited truncated flag before the write-through.
        truncated = false;
        setMqsdSubnameVsptr(number, true);
    }

    public void setMqsdSubnameVsptr(long number) {
        // Narrowing cast: only the low 32 bits survive, so 4294967298L becomes 2.
        setMqsdSubnameVsptr((int) number, true);
    }

    private void setMqsdSubnameVsptr(int value, boolean setModified) {
        mqsdSubnameVsptr = value;

        // Public setters pass true so the new value reaches the buffer; the refresh path passes
        // false.
        if(setModified) {
            serializeMqsdSubnameVsptr();
        }

        // Syncing the counter here stops the next getter from re-reading the value just set.
        localMqsdSubnameVsptrCounter = shareString.getSerializedField().getModifiedCounter();
    }

    private void serializeMqsdSubnameVsptr() {

        // Encodes the int into 4 positions with getBinaryString and overwrites this slot's 4
        // positions in the buffer.
        replaceValue(getBinaryString(mqsdSubnameVsptr, MQSD_SUBNAME_VSPTR_LEN), beginMqsdSubnameVsptr, MQSD_SUBNAME_VSPTR_LEN);

    }

    private void refreshMqsdSubnameVsptr() {
        // Reads without writing back, so a refresh does not write to the buffer.
        setMqsdSubnameVsptr(getInt(beginMqsdSubnameVsptr), /* setModified */false);
    }

    /**
     * Second slot at start + 4, with the same counter-driven refresh.
     */
    int localMqsdSubnameVsoffsetCounter = -1;
	static final int MQSD_SUBNAME_VSOFFSET_LEN = 4;   
    public int getMqsdSubnameVsoffset() {
            
        if(localMqsdSubnameVsoffsetCounter < shareString.getSerializedField().getModifiedCounter()) {
            localMqsdSubnameVsoffsetCounter = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdSubnameVsoffset();
        }
        return mqsdSubnameVsoffset;
    }

    public void setMqsdSubnameVsoffset(int number) {
        truncated = false;
        setMqsdSubnameVsoffset(number, true);
    }

    public void setMqsdSubnameVsoffset(long number) {
        setMqsdSubnameVsoffset((int) number, true);
    }

    private void setMqsdSubnameVsoffset(int value, boolean setModified) {
        mqsdSubnameVsoffset = value;

        if(setModified) {
            serializeMqsdSubnameVsoffset();
        }

        localMqsdSubnameVsoffsetCounter = shareString.getSerializedField().getModifiedCounter();
    }

    private void serializeMqsdSubnameVsoffset() {

        replaceValue(getBinaryString(mqsdSubnameVsoffset, MQSD_SUBNAME_VSOFFSET_LEN), beginMqsdSubnameVsoffset, MQSD_SUBNAME_VSOFFSET_LEN);

    }

    private void refreshMqsdSubnameVsoffset() {
        setMqsdSubnameVsoffset(getInt(beginMqsdSubnameVsoffset), /* setModified */false);
    }

    /**
     * Third slot, at start + 8.
     */
    int localMqsdSubnameVsbufsizeCounter = -1;
	static final int MQSD_SUBNAME_VSBUFSIZE_LEN = 4;   
    public int getMqsdSubnameVsbufsize() {
            
        if(localMqsdSubnameVsbufsizeCounter < shareString.getSerializedField().getModifiedCounter()) {
            localMqsdSubnameVsbufsizeCounter = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdSubnameVsbufsize();
        }
        return mqsdSubnameVsbufsize;
    }

    public void setMqsdSubnameVsbufsize(int number) {
        truncated = false;
        setMqsdSubnameVsbufsize(number, true);
    }

    public void setMqsdSubnameVsbufsize(long number) {
        setMqsdSubnameVsbufsize((int) number, true);
    }

    private void setMqsdSubnameVsbufsize(int value, boolean setModified) {
        mqsdSubnameVsbufsize = value;

        if(setModified) {
            serializeMqsdSubnameVsbufsize();
        }

        localMqsdSubnameVsbufsizeCounter = shareString.getSerializedField().getModifiedCounter();
    }

    private void serializeMqsdSubnameVsbufsize() {

        replaceValue(getBinaryString(mqsdSubnameVsbufsize, MQSD_SUBNAME_VSBUFSIZE_LEN), beginMqsdSubnameVsbufsize, MQSD_SUBNAME_VSBUFSIZE_LEN);

    }

    private void refreshMqsdSubnameVsbufsize() {
        setMqsdSubnameVsbufsize(getInt(beginMqsdSubnameVsbufsize), /* setModified */false);
    }

    /**
     * Fourth slot, at start + 12.
     */
    int localMqsdSubnameVslengthCounter = -1;
	static final int MQSD_SUBNAME_VSLENGTH_LEN = 4;   
    public int getMqsdSubnameVslength() {
            
        if(localMqsdSubnameVslengthCounter < shareString.getSerializedField().getModifiedCounter()) {
            localMqsdSubnameVslengthCounter = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdSubnameVslength();
        }
        return mqsdSubnameVslength;
    }

    public void setMqsdSubnameVslength(int number) {
        truncated = false;
        setMqsdSubnameVslength(number, true);
    }

    public void setMqsdSubnameVslength(long number) {
        setMqsdSubnameVslength((int) number, true);
    }

    private void setMqsdSubnameVslength(int value, boolean setModified) {
        mqsdSubnameVslength = value;

        if(setModified) {
            serializeMqsdSubnameVslength();
        }

        localMqsdSubnameVslengthCounter = shareString.getSerializedField().getModifiedCounter();
    }

    private void serializeMqsdSubnameVslength() {

        replaceValue(getBinaryString(mqsdSubnameVslength, MQSD_SUBNAME_VSLENGTH_LEN), beginMqsdSubnameVslength, MQSD_SUBNAME_VSLENGTH_LEN);

    }

    private void refreshMqsdSubnameVslength() {
        setMqsdSubnameVslength(getInt(beginMqsdSubnameVslength), /* setModified */false);
    }

    /**
     * Final slot at start + 16; it follows the same rules and holds -3 as its Java value until the
     * first refresh or set.
     */
    int localMqsdSubnameVsccsidCounter = -1;
	static final int MQSD_SUBNAME_VSCCSID_LEN = 4;   
    public int getMqsdSubnameVsccsid() {
            
        if(localMqsdSubnameVsccsidCounter < shareString.getSerializedField().getModifiedCounter()) {
            localMqsdSubnameVsccsidCounter = shareString.getSerializedField().getModifiedCounter();
            refreshMqsdSubnameVsccsid();
        }
        return mqsdSubnameVsccsid;
    }

    public void setMqsdSubnameVsccsid(int number) {
        truncated = false;
        setMqsdSubnameVsccsid(number, true);
    }

    public void setMqsdSubnameVsccsid(long number) {
        setMqsdSubnameVsccsid((int) number, true);
    }

    private void setMqsdSubnameVsccsid(int value, boolean setModified) {
        mqsdSubnameVsccsid = value;

        if(setModified) {
            serializeMqsdSubnameVsccsid();
        }

        localMqsdSubnameVsccsidCounter = shareString.getSerializedField().getModifiedCounter();
    }

    private void serializeMqsdSubnameVsccsid() {

        // The write ends at start + 20 exclusive, the edge of the 20-position block.
        replaceValue(getBinaryString(mqsdSubnameVsccsid, MQSD_SUBNAME_VSCCSID_LEN), beginMqsdSubnameVsccsid, MQSD_SUBNAME_VSCCSID_LEN);

    }

    private void refreshMqsdSubnameVsccsid() {
        // Pulls the last slot from the buffer into the Java copy only, leaving the buffer
        // unchanged.
        setMqsdSubnameVsccsid(getInt(beginMqsdSubnameVsccsid), /* setModified */false);
    }

}
