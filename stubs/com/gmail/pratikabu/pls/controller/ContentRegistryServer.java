/*
 * Small replacement, written from its callers in this program, of the outside library
 * com.gmail.pratikabu.pls: only the members the program calls.
 */
package com.gmail.pratikabu.pls.controller;

import com.gmail.pratikabu.pls.components.ContentInfo;
import com.gmail.pratikabu.pls.components.TableInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * Hands out ContentInfo rows of a table.
 */
public class ContentRegistryServer {

    private ContentRegistryServer() {
    }

    /**
     * @param key the key of a stored row, or null for a new row (every value null)
     * @return the row, or null when no row has that key or the table cannot be read
     */
    public static ContentInfo getContentInfo(TableInfo tableInfo, Object key) {
        String table = tableInfo.getTableName();
        Connection con = null;
        try {
            con = ConnectionPool.getConnection();
            String[] columns;
            try (PreparedStatement ps = con.prepareStatement("SELECT * FROM [" + table + "] WHERE 1=0");
                    ResultSet rset = ps.executeQuery()) {
                columns = columnNames(rset.getMetaData());
            }
            int keyIndex = 0;
            if (tableInfo.getKeyColumn() != null) {
                while (!columns[keyIndex].equalsIgnoreCase(tableInfo.getKeyColumn())) {
                    keyIndex++;
                }
            }
            Object[] values = new Object[columns.length];
            if (key == null) {
                return new ContentInfo(table, columns, values, keyIndex, true);
            }
            String sql = "SELECT * FROM [" + table + "] WHERE [" + columns[keyIndex] + "]=?";
            try (PreparedStatement ps = con.prepareStatement(sql)) {
                DatabaseController.bind(ps, new Object[]{key});
                try (ResultSet rset = ps.executeQuery()) {
                    if (!rset.next()) {
                        return null;
                    }
                    for (int i = 0; i < values.length; i++) {
                        values[i] = rset.getObject(i + 1);
                    }
                }
            }
            return new ContentInfo(table, columns, values, keyIndex, false);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        } finally {
            ConnectionPool.returnConnection(con);
        }
    }

    private static String[] columnNames(ResultSetMetaData md) throws SQLException {
        String[] columns = new String[md.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = md.getColumnName(i + 1);
        }
        return columns;
    }
}
