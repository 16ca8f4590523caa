/*
 * Small replacement, written from its callers in this program, of the outside library
 * com.gmail.pratikabu.pls: only the members the program calls.
 */
package com.gmail.pratikabu.pls.controller;

import com.gmail.pratikabu.pls.components.QueryInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects statements (ContentInfo.getTransaction / getDeleteTransaction) and runs them all on
 * one connection in one database transaction: all of them or none.
 */
public class TransactionHandler {

    private List<QueryInfo> queries = new ArrayList<QueryInfo>();

    public void addQuery(QueryInfo query) {
        queries.add(query);
    }

    /**
     * Runs the queued statements in order and commits; on any failure rolls them all back.
     *
     * @return true if all were committed
     */
    public boolean executeQuery() {
        Connection con = null;
        boolean done = false;
        try {
            con = ConnectionPool.getConnection();
            con.setAutoCommit(false);
            for (QueryInfo query : queries) {
                try (PreparedStatement ps = con.prepareStatement(query.getSql())) {
                    DatabaseController.bind(ps, query.getValues());
                    ps.executeUpdate();
                }
            }
            con.commit();
            done = true;
        } catch (SQLException e) {
            e.printStackTrace();
            if (con != null) {
                try {
                    con.rollback();
                } catch (SQLException f) {
                    f.printStackTrace();
                }
            }
        } finally {
            if (con != null) {
                try {
                    con.setAutoCommit(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                ConnectionPool.returnConnection(con);
            }
        }
        return done;
    }
}
