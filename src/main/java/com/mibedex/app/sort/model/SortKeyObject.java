/*
 * Sort key that describes its record either by memory offset and length or by holding the source
 * record bytes. Each constructor fills one of these two forms, and the fields of the other form
 * keep their defaults of 0 or null.
 */
package com.mibedex.app.sort.model;

public class SortKeyObject extends AbstractSortKeyObject{

    private long memoryOffset;
    
    private int  recordLength;

    private byte[] sourceRecord;

    public SortKeyObject() {
    }

    public SortKeyObject(byte[] recordKey, long memoryOffset, int recordLength) {
        this.recordKey = recordKey;
        this.memoryOffset = memoryOffset;
        this.recordLength = recordLength;
    }

    /**
     * Record-bytes form: memoryOffset and recordLength stay 0.
     */
    public SortKeyObject(byte[] recordKey, byte[] sourceRecord) {
        this.recordKey = recordKey;
        this.sourceRecord = sourceRecord;
    }

    public long getMemoryOffset() {
        return memoryOffset;
    }

    public void setMemoryOffset(long memoryOffset) {
        this.memoryOffset = memoryOffset;
    }

    public int getRecordLength() {
        return recordLength;
    }

    public void setRecordLength(int recordLength) {
        this.recordLength = recordLength;
    }

    public byte[] getSourceRecord() {
        return sourceRecord;
    }

    public void setSourceRecord(byte[] sourceRecord) {
        this.sourceRecord = sourceRecord;
    }


}
