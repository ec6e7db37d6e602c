package com.mibedex.app.data.dto.serialize;

import com.mibedex.app.data.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SqlvarSerialized extends Field {
    protected Logger logger = LoggerFactory.getLogger(SqlvarSerialized.class);

    protected final static int SQLVAR_LENGTH = 44;
    
    public SqlvarSerialized() {}

    /** Construct sqlvar with parent structure and offset as per begin.
     * @param parent
     * @param begin
     */
    public SqlvarSerialized(Field parent, int begin) {
        super();
        setParent(parent, begin);
    }
    @Override
    public void setParent(Field parent) {
        // Without an offset, a sqlvar is placed at byte 16 of its parent.
        setParent(parent, 16);     // hard-coded to be specific to fields within sqlda structure
    }
    
    public void setParent(Field parent, int begin) {
        // The parent must be set before init so the offset is taken relative to that parent.
        super.setParent(parent);
        init(begin);
    }
    
    @Override
    protected void init(int begin) {
        setStartOffset( begin );  
        //Sqlvar length of a regular sqlda is 44 bytes.
        setLength(SQLVAR_LENGTH);

    }
}
