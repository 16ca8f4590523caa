/*
 * Small replacement, written from its callers in this program, of the outside library
 * com.gmail.pratikabu.pls: only the members the program calls.
 */
package com.gmail.pratikabu.pls.components;

/**
 * Names a table and its key column for ContentRegistryServer.
 */
public class TableInfo {

    private String tableName;
    private String keyColumn;

    /**
     * @param keyColumn the key column, or null for the table's first column
     */
    public TableInfo(String tableName, String keyColumn) {
        this.tableName = tableName;
        this.keyColumn = keyColumn;
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * @return the key column, or null when it is the table's first column
     */
    public String getKeyColumn() {
        return keyColumn;
    }
}
