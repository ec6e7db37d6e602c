/*
 * Sort key that points at its record by memory offset and, optionally, by length, instead of
 * holding the record bytes. Equality by key contents comes from the base class.
 */
package com.mibedex.app.sort.model;

public class InMemoryKeySortKeyObject extends AbstractSortKeyObject{
    private long memoryOffset;
    private int  recordLength;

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

    /**
     * This constructor leaves recordLength at 0.
     */
    public InMemoryKeySortKeyObject(byte[] recordKey, long memoryOffset) {
        this.recordKey = recordKey;
        this.memoryOffset = memoryOffset;
    }
    public InMemoryKeySortKeyObject(byte[] recordKey, long memoryOffset, int recordLength) {
        this.recordKey = recordKey;
        this.memoryOffset = memoryOffset;
        this.recordLength = recordLength;
    }
}
