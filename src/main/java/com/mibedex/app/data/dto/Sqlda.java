package com.mibedex.app.data.dto;

import com.mibedex.app.data.Field;
import com.mibedex.app.data.dto.serialize.SqlvarSerialized;

/**
 * The program's SQL descriptor area, read in place: SQLDAID X(8) at +0, SQLDABC S9(8) binary at
 * +8, SQLN S9(4) binary at +12 (entries allocated), SQLD S9(4) binary at +14 (entries in use),
 * then the 44-byte SQLVAR entries from +16.
 */
public class Sqlda extends Field {

    static final int SQLDA_HEADER_LENGTH = 16;
    static final int SQLVAR_LENGTH = 44;

    public Sqlda() {
    }

    /**
     * Views the storage of the given field, so values the program moved into it are read as they
     * are.
     */
    public void set(Field sqlda) {
        setParent(sqlda);
        setStartOffset(sqlda.getStartOffset());
        setLength(sqlda.length());
    }

    public short getSqln() {
        return getShort(getStartOffset() + 12);
    }

    public short getSqld() {
        return getShort(getStartOffset() + 14);
    }

    /**
     * @param index 0-based entry number
     */
    public Sqlvar getSqlvar(int index) {
        return new Sqlvar(this, getStartOffset() + SQLDA_HEADER_LENGTH + index * SQLVAR_LENGTH);
    }

    /**
     * One SQLVAR entry, read in its SQLVAR1 form: SQLTYPE S9(4) binary at +0, SQLLEN S9(4) binary
     * at +2 (for DECIMAL, the precision in the first byte and the scale in the second), SQLDATA
     * and SQLIND pointers at +4 and +8, SQLNAME at +12.
     */
    public static class Sqlvar extends SqlvarSerialized {

        public Sqlvar(Field parent, int begin) {
            super(parent, begin);
        }

        /**
         * SQLVAR1 redefines the same 44 bytes, so it is this entry itself.
         */
        public Sqlvar getSqlvar1() {
            return this;
        }

        public int getSqltype() {
            return getShort(getStartOffset());
        }

        public int getSqllen() {
            return getShort(getStartOffset() + 2);
        }

        public int getSqldata() {
            return getInt(getStartOffset() + 4);
        }

        public int getSqlind() {
            return getInt(getStartOffset() + 8);
        }
    }
}
