package com.mibedex.app.data.dto.serialize;

import com.mibedex.app.data.Field;

/**
 * The SQLNAME group of a SQLVAR entry: SQLNAMEL, a 2-byte binary length at +0, and SQLNAMEC, 30
 * characters at +2, 32 bytes in all. Sqlname keeps the cached value; this class reads and writes
 * it in the shared buffer.
 */
public class SqlnameSerialized extends Field {

    protected static final int SQLNAME_LENGTH = 32;
    static final int SQLNAMEL_LEN = 2;

    int beginSqlnamel;

    /**
     * Starts at -1 so the first get reads the buffer.
     */
    int localSqlnamelCounter = -1;

    public SqlnameSerialized() {
    }

    /**
     * begin is the absolute offset of the group in the parent's buffer.
     */
    public void setParent(Field parent, int begin) {
        // The parent must be set before init so the offsets point into its buffer.
        super.setParent(parent);
        init(begin);
    }

    @Override
    protected void init(int begin) {
        setStartOffset(begin);
        setLength(SQLNAME_LENGTH);
        beginSqlnamel = begin;
    }

    /**
     * Compares the last counter seen with the shared one and records it, so a change is reported
     * by one call only.
     */
    public boolean isSqlnamelModified() {
        int sharedCounter = shareString.getSerializedField().getModifiedCounter();
        boolean hasModified = localSqlnamelCounter != sharedCounter;
        localSqlnamelCounter = sharedCounter;
        return hasModified;
    }

    public short refreshSqlnamel() {
        return getShort(beginSqlnamel);
    }

    protected short checkSqlnamelMaxLimit(long number) {
        return (short) checkMaxLimit(number, true /*signed*/, SQLNAMEL_LEN /*dataLen*/);
    }

    protected void serializeSqlnamel(short sqlnamel) {
        replaceValue(getBinaryString(sqlnamel, SQLNAMEL_LEN), beginSqlnamel, SQLNAMEL_LEN);
        // The own write is not taken for an outside change by the next get.
        localSqlnamelCounter = shareString.getSerializedField().getModifiedCounter();
    }
}
