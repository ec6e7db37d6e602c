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
     * One SQLVAR entry; its SQLVAR1 form is the only one used.
     */
    public static class Sqlvar extends SqlvarSerialized {
        private final Sqlvar1 sqlvar1;

        public Sqlvar(Field parent, int begin) {
            super(parent, begin);
            sqlvar1 = new Sqlvar1(parent, begin);
        }

        public Sqlvar1 getSqlvar1() {
            return sqlvar1;
        }
    }

    /**
     * SQLTYPE S9(4) binary at +0, SQLLEN S9(4) binary at +2 (for DECIMAL, the precision in the
     * first byte and the scale in the second), SQLDATA and SQLIND pointers at +4 and +8, SQLNAME
     * at +12.
     */
    public static class Sqlvar1 extends Field {
        private final Sqlname sqlname;

        public Sqlvar1(Field parent, int begin) {
            super();
            setParent(parent);
            setStartOffset(begin);
            setLength(SQLVAR_LENGTH);
            sqlname = new Sqlname(parent, begin + 12);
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

        public Sqlname getSqlname() {
            return sqlname;
        }
    }
}
