package com.mibedex.app.dao;

import java.util.List;

/**
 * Column metadata of one table, as Db2Base reads it from DatabaseMetaData.getColumns: the column
 * names with their sizes and JDBC data types, as text, in the same order.
 */
public class SqlMetaData {

    private List<String> columnName;
    private List<String> columnSize;
    private List<String> dataType;

    public List<String> getColumnName() {
        return columnName;
    }

    public void setColumnName(List<String> columnName) {
        this.columnName = columnName;
    }

    public List<String> getColumnSize() {
        return columnSize;
    }

    public void setColumnSize(List<String> columnSize) {
        this.columnSize = columnSize;
    }

    public void setDataType(List<String> dataType) {
        this.dataType = dataType;
    }
}
