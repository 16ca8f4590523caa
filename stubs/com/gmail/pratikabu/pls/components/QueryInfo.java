/*
 * Small replacement, written from its callers in this program, of the outside library
 * com.gmail.pratikabu.pls: only the members the program calls.
 */
package com.gmail.pratikabu.pls.components;

/**
 * One statement, its SQL and the values bound to its ? marks, as ContentInfo builds it for
 * TransactionHandler.addQuery.
 */
public class QueryInfo {

    private String sql;
    private Object[] values;

    public QueryInfo(String sql, Object[] values) {
        this.sql = sql;
        this.values = values;
    }

    public String getSql() {
        return sql;
    }

    public Object[] getValues() {
        return values;
    }
}
