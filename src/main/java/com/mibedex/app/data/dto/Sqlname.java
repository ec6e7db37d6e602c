package com.mibedex.app.data.dto;

import com.mibedex.app.data.Field;
import com.mibedex.app.data.dto.serialize.SqlnameSerialized;

public class Sqlname extends SqlnameSerialized {
    private short sqlnamel;

    public Sqlname() {
    }
    public Sqlname(Field parent, int begin) {
        super();
        setParent(parent, begin);
    }

    //Getters and Setters
    /**
     * getSqlnamel is short
     * @return the sqlnamel
     */
    public short getSqlnamel() {
        // The cached value is stale once the serialized bytes change, so it is re-read from them
        // before being returned.
        if( isSqlnamelModified() )
            sqlnamel = refreshSqlnamel();
        return sqlnamel;
    }

    /**
     * Set sqlnamel as short
     * @param number the sqlnamel to set
     */
    public void setSqlnamel(short number) {
        // The value is limit-checked before being cached and written, so the field and its
        // serialized bytes hold the same number.
        sqlnamel = checkSqlnamelMaxLimit(number);
        serializeSqlnamel(sqlnamel);
    }

    /**
     * Set sqlnamel as int
     * @param number
     */
    public void setSqlnamel(int number) {
        // The int is narrowed to short before the check, so out-of-range values are truncated
        // rather than rejected, e.g. 70000 becomes 4464.
        number = checkSqlnamelMaxLimit((short)number);
        setSqlnamel((short) number);
    }

    /**
     * Set sqlnamel as long
     * @param number
     */
    public void setSqlnamel(long number) {
        number = checkSqlnamelMaxLimit( (short) (int)  number);
        setSqlnamel((short)(int)number);
    }

    /**
     * @return the length of the sqlname field
     */
    public static int getSqlnameFieldLength() {
        return 32;
    }
    
}
