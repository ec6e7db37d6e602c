/*
 * Sort key paired with the full source record bytes. The no-argument and key-only constructors
 * leave the record null.
 */
package com.mibedex.app.sort.model;

public class InMemorySortKeyObject extends AbstractSortKeyObject{
    private byte[] sourceRecord;

    public InMemorySortKeyObject() {
    }

    public InMemorySortKeyObject(byte[] recordKey, byte[] sourceRecord) {
        this.recordKey = recordKey;
        this.sourceRecord = sourceRecord;
    }

    public byte[] getSourceRecord() {
        return sourceRecord;
    }

    public void setSourceRecord(byte[] sourceRecord) {
        this.sourceRecord = sourceRecord;
    }

    public InMemorySortKeyObject(byte[] recordKey) {
        this.recordKey = recordKey;
    }


}
