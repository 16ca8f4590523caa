/*
 * Small replacement, written from its callers in this program, of the outside library
 * com.gmail.pratikabu.pls: only the members the program calls.
 */
package com.gmail.pratikabu.pls.components;

import com.gmail.pratikabu.pls.controller.TransactionHandler;
import com.gmail.pratikabu.pls.exceptions.FieldNameNotFoundException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One row of a table, as ContentRegistryServer fetched it: a new row (isNew, every value null)
 * or a stored one. Fields are set by name, then the row is inserted or updated, either at once
 * (executeTransaction) or as a QueryInfo handed to a TransactionHandler (getTransaction).
 */
public class ContentInfo {

    private String tableName;
    /** Column names as the table spells them, in table order. */
    private String[] columns;
    private Object[] values;
    private int keyIndex;
    /** The key the stored row was read with; updates and deletes find the row by it. */
    private Object storedKey;
    private boolean isNew;
    /** Indexes of the fields set since the row was read; an update writes only these. */
    private Set<Integer> changed = new LinkedHashSet<Integer>();

    /**
     * Built by ContentRegistryServer.
     */
    public ContentInfo(String tableName, String[] columns, Object[] values, int keyIndex, boolean isNew) {
        this.tableName = tableName;
        this.columns = columns;
        this.values = values;
        this.keyIndex = keyIndex;
        this.isNew = isNew;
        this.storedKey = values[keyIndex];
    }

    /**
     * @return true if the row was fetched as a new one; it stays so after the row is saved
     */
    public boolean isIsNew() {
        return isNew;
    }

    public void setPrimaryKeyValue(Object key) {
        values[keyIndex] = key;
        changed.add(keyIndex);
    }

    public Object getFieldValue(String fieldName) throws FieldNameNotFoundException {
        return values[indexOf(fieldName)];
    }

    public void setFieldValue(String fieldName, Object value) throws FieldNameNotFoundException {
        int i = indexOf(fieldName);
        values[i] = value;
        changed.add(i);
    }

    /**
     * Inserts the new row or updates the stored one.
     */
    public boolean executeTransaction() {
        return execute(getTransaction());
    }

    public boolean executeDeleteTransaction() {
        return execute(getDeleteTransaction());
    }

    /**
     * @return the insert (new row: every column) or the update (stored row: the fields set since
     * it was read), to be run by a TransactionHandler
     */
    public QueryInfo getTransaction() {
        StringBuilder sql = new StringBuilder();
        List<Object> params = new ArrayList<Object>();
        if (isNew) {
            StringBuilder marks = new StringBuilder();
            sql.append("INSERT INTO [").append(tableName).append("] (");
            for (int i = 0; i < columns.length; i++) {
                if (i > 0) {
                    sql.append(", ");
                    marks.append(", ");
                }
                sql.append('[').append(columns[i]).append(']');
                marks.append('?');
                params.add(values[i]);
            }
            sql.append(") VALUES (").append(marks).append(')');
        } else {
            sql.append("UPDATE [").append(tableName).append("] SET ");
            boolean first = true;
            for (int i : changed) {
                if (!first) {
                    sql.append(", ");
                }
                first = false;
                sql.append('[').append(columns[i]).append("]=?");
                params.add(values[i]);
            }
            sql.append(" WHERE [").append(columns[keyIndex]).append("]=?");
            params.add(storedKey);
        }
        return new QueryInfo(sql.toString(), params.toArray());
    }

    /**
     * @return the delete of the stored row, to be run by a TransactionHandler
     */
    public QueryInfo getDeleteTransaction() {
        String sql = "DELETE FROM [" + tableName + "] WHERE [" + columns[keyIndex] + "]=?";
        return new QueryInfo(sql, new Object[]{storedKey});
    }

    private boolean execute(QueryInfo query) {
        TransactionHandler th = new TransactionHandler();
        th.addQuery(query);
        return th.executeQuery();
    }

    private int indexOf(String fieldName) throws FieldNameNotFoundException {
        if (fieldName != null) {
            String name = fieldName.toLowerCase(Locale.ROOT);
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].toLowerCase(Locale.ROOT).equals(name)) {
                    return i;
                }
            }
        }
        throw new FieldNameNotFoundException(fieldName);
    }
}
