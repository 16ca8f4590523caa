/*
 * Small replacement, written from its callers in this program, of the outside library
 * com.gmail.pratikabu.pls: only the members the program calls.
 */
package com.gmail.pratikabu.pls.controller;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Runs queries on a connection taken from ConnectionPool when it is made. closeConnection gives
 * the connection back, closing the statements it ran.
 */
public class DatabaseController {

    private Connection connection;
    private List<PreparedStatement> statements = new ArrayList<PreparedStatement>();

    public DatabaseController() {
        try {
            connection = ConnectionPool.getConnection();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs sql with values bound to its ? marks in order.
     *
     * @return the rows, or null when the query fails
     */
    public ResultSet getQueryResultSet(String sql, Object[] values) {
        try {
            PreparedStatement ps = connection.prepareStatement(sql);
            statements.add(ps);
            bind(ps, values);
            return ps.executeQuery();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void closeConnection() {
        for (PreparedStatement ps : statements) {
            try {
                ps.close();
            } catch (SQLException e) {
            }
        }
        statements.clear();
        ConnectionPool.returnConnection(connection);
        connection = null;
    }

    /**
     * Binds values to ps in order. A java.util.Date is bound as its calendar day, time of day
     * dropped, so dates are stored and compared by day.
     */
    static void bind(PreparedStatement ps, Object[] values) throws SQLException {
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            if (value instanceof Date) {
                Calendar cal = Calendar.getInstance();
                cal.setTime((Date) value);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                ps.setTimestamp(i + 1, new Timestamp(cal.getTimeInMillis()));
            } else {
                ps.setObject(i + 1, value);
            }
        }
    }
}
