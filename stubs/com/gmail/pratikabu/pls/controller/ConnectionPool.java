/*
 * Small replacement, written from its callers in this program, of the outside library
 * com.gmail.pratikabu.pls: only the members the program calls.
 */
package com.gmail.pratikabu.pls.controller;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Pool of connections to the Access file pls/jispedb.mdb (relative to the working folder) through
 * UCanAccess. A free connection is reused, a new one is opened when none is free. When the file
 * is missing it is created and the schema resource /jispedb.sql is run on it.
 */
public class ConnectionPool {

    private static final String DB_FOLDER = "pls";
    private static final String DB_FILE = "jispedb.mdb";
    private static final String SCHEMA = "/jispedb.sql";

    private static final List<Connection> free = new ArrayList<Connection>();
    private static final List<Connection> handedOut = new ArrayList<Connection>();

    /**
     * UCanAccess finds the row to update or delete by scanning the table and warns once for every
     * row it passes over; this keeps those lines off the console.
     */
    private static final Logger CURSOR_LOG = Logger.getLogger("net.ucanaccess.commands.AbstractCursorCommand");

    static {
        CURSOR_LOG.setLevel(Level.SEVERE);
    }

    private ConnectionPool() {
    }

    /**
     * Hands out a free connection, or a new one when none is free.
     */
    static synchronized Connection getConnection() throws SQLException {
        Connection con = null;
        while (con == null && !free.isEmpty()) {
            con = free.remove(free.size() - 1);
            if (con.isClosed()) {
                con = null;
            }
        }
        if (con == null) {
            con = openConnection();
        }
        handedOut.add(con);
        return con;
    }

    /**
     * Takes a connection back. One handed out before closeAllConnections was closed there, and is
     * only dropped.
     */
    static synchronized void returnConnection(Connection con) {
        if (con != null && handedOut.remove(con)) {
            free.add(con);
        }
    }

    /**
     * Closes every connection, free and handed out, so that the file is released and can be
     * copied or replaced. The next request opens fresh ones.
     */
    public static synchronized void closeAllConnections() {
        List<Connection> all = new ArrayList<Connection>(free);
        all.addAll(handedOut);
        free.clear();
        handedOut.clear();
        for (Connection con : all) {
            try {
                con.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    private static Connection openConnection() throws SQLException {
        File file = new File(DB_FOLDER, DB_FILE);
        String url = "jdbc:ucanaccess://" + file.getAbsolutePath() + ";immediatelyReleaseResources=true";
        if (file.exists()) {
            return DriverManager.getConnection(url);
        }
        file.getParentFile().mkdirs();
        Connection con = DriverManager.getConnection(url + ";newDatabaseVersion=V2003");
        try {
            createSchema(con);
        } catch (SQLException e) {
            con.close();
            file.delete();
            throw e;
        }
        return con;
    }

    /**
     * Runs the statements of /jispedb.sql, separated by ';', on the new file.
     */
    private static void createSchema(Connection con) throws SQLException {
        StringBuilder text = new StringBuilder();
        try (InputStream in = ConnectionPool.class.getResourceAsStream(SCHEMA)) {
            if (in == null) {
                throw new SQLException("Schema resource " + SCHEMA + " not found");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (IOException e) {
            throw new SQLException("Cannot read schema resource " + SCHEMA, e);
        }
        try (Statement st = con.createStatement()) {
            for (String sql : text.toString().split(";")) {
                if (!sql.trim().isEmpty()) {
                    st.execute(sql.trim());
                }
            }
        }
    }
}
