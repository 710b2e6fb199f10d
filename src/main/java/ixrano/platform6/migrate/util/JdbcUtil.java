/*
 * Static entry point for the migration's JDBC work. The init methods choose a DatabaseStrategy for
 * source and target by comparing a type string with DataBaseType values. The get*Connection
 * methods then open one connection per thread through that strategy and cache it in a ThreadLocal
 * until the matching close method runs. Transaction helpers switch auto-commit off, commit, and
 * roll back on a connection the caller passes in. The remaining methods wrap DatabaseStrategy's
 * SQL builders, and both init methods must run before the first connection request on their side.
 */
package ixrano.platform6.migrate.util;

import ixrano.platform6.migrate.emun.DataBaseType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * 功能描述:数据库操作工具类
 */
public class JdbcUtil {
    /**
     * Set by initsourceDatabase and shared by all threads; getSourceConnection opens connections
     * through it.
     */
    private static DatabaseStrategy sourceDatabase;
    private static DatabaseStrategy targetDatabase;
    /**
     * Holds one cached connection per thread, so threads never share a source or target
     * connection.
     */
    private static ThreadLocal<Connection> sourceConnection = new ThreadLocal<>();
    private static ThreadLocal<Connection> targetConnection = new ThreadLocal<>();

    private PreparedStatement pstmt;
    private ResultSet resultSet;

    /**
     * A type string that matches none of the branches leaves the previous strategy in place, or
     * null if none was ever set.
     */
    public static void initsourceDatabase(String dataBaseType) {
        if (DataBaseType.ORACLE.getValue().equals(dataBaseType)) {
            sourceDatabase = new OracleDatabase();
        } else if (DataBaseType.MYSQL.getValue().equals(dataBaseType)) {
            sourceDatabase = new MysqlDatabase();
        } else if (DataBaseType.SQLSERVER.getValue().equals(dataBaseType)) {
            sourceDatabase = new SqlServerDatabase();
        }else if (DataBaseType.DM_DBMS.getValue().equals(dataBaseType)) {
            sourceDatabase = new DmdbDatabase();
        }else if (DataBaseType.KingbaseES.getValue().equals(dataBaseType)) {
            sourceDatabase = new KingbaseESDatabase();
        }else if (DataBaseType.OSCAR.getValue().equals(dataBaseType)) {
            sourceDatabase = new OscarDatabase();
        }
    }

    public static void inittargetDatabase(String dataBaseType) {
        if (DataBaseType.ORACLE.getValue().equals(dataBaseType)) {
            targetDatabase = new OracleDatabase();
        } else if (DataBaseType.MYSQL.getValue().equals(dataBaseType)) {
            targetDatabase = new MysqlDatabase();
        } else if (DataBaseType.SQLSERVER.getValue().equals(dataBaseType)) {
            targetDatabase = new SqlServerDatabase();
        }else if (DataBaseType.DM_DBMS.getValue().equals(dataBaseType)) {
            targetDatabase = new DmdbDatabase();
        }else if (DataBaseType.KingbaseES.getValue().equals(dataBaseType)) {
            targetDatabase = new KingbaseESDatabase();
        }else if (DataBaseType.OSCAR.getValue().equals(dataBaseType)) {
            targetDatabase = new OscarDatabase();
        }
    }

    /**
     * Returns this thread's cached connection if there is one; otherwise it opens one through
     * sourceDatabase and caches it. The arguments matter only on the first call per thread, or the
     * first call after closeSourceConnection. Later calls with other parameters get the same
     * connection back.
     */
    public static Connection getSourceConnection(String ip,String port,String dbName,String user,String pass)
            throws SQLException, ClassNotFoundException {
        Connection con = sourceConnection.get();
        if (con == null) {
            con =sourceDatabase.getConnection(ip,port,dbName,user,pass);
            sourceConnection.set(con);
        }
        return con;
    }

    /**
     * A close failure is only printed. The ThreadLocal entry is removed in every case, so the next
     * get on this thread opens a fresh connection.
     */
    public static void closeSourceConnection() throws SQLException {
        Connection conn = sourceConnection.get();
        try {
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            sourceConnection.remove();
        }
    }

    /**
     * Follows the same caching rule as getSourceConnection, but uses targetDatabase and its own
     * ThreadLocal.
     */
    public static Connection getTargetConnection(String ip,String port,String dbName,String user,String pass)
            throws SQLException, ClassNotFoundException {
        Connection con = targetConnection.get();
        if (con == null) {
            con = targetDatabase.getConnection(ip,port,dbName,user,pass);
            targetConnection.set(con);
        }
        return con;
    }

    public static void closeTargetConnection() throws SQLException {
        Connection conn = targetConnection.get();
        try {
            if (conn != null && !conn.isClosed()) {
                conn.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            targetConnection.remove();
        }
    }

    /**
     * Turns auto-commit off only when it is on, so repeated calls change nothing; a null
     * connection is ignored.
     */
    public static void beginTransaction(Connection conn) throws SQLException {
        try {
            if (conn!=null && conn.getAutoCommit()) {
                conn.setAutoCommit(false);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Commits only when auto-commit is off; errors are printed and rethrown.
     */
    public static void commitTransaction(Connection conn) throws SQLException {
        try {
            if (conn!=null && !conn.getAutoCommit()) {
                conn.commit();
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Rolls back only when auto-commit is off. Unlike commit, errors here are printed and
     * swallowed, so this can run on an error path without throwing again.
     */
    public static void rollbackTransaction(Connection conn) throws SQLException {
        try {
            if (conn!=null && !conn.getAutoCommit()) {
                conn.rollback();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores null and prints and swallows any SQLException from close.
     */
    public static void close(Statement pstmt) {
        if (pstmt != null) {
            try {
                pstmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static void close(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public static String createInsertSql(ResultSetMetaData rsmd, String tableName) throws Exception {
        return DatabaseStrategy.createInsertSql(rsmd, tableName);
    }

    /**
     * Creates a fresh strategy on each call from the type string, independent of sourceDatabase
     * and targetDatabase. It returns null for an unrecognised type.
     */
    public static List<String> createTableSql(String dataBaseType, DatabaseMetaData dbMetaData, String schema, String tableName)
            throws Exception {
        if (DataBaseType.ORACLE.getValue().equals(dataBaseType)) {
            return new OracleDatabase().createTableSql(dbMetaData, schema, tableName);
        } else if (DataBaseType.MYSQL.getValue().equals(dataBaseType)) {
            return new MysqlDatabase().createTableSql(dbMetaData, schema, tableName);
        } else if (DataBaseType.SQLSERVER.getValue().equals(dataBaseType)) {
            return new SqlServerDatabase().createTableSql(dbMetaData, schema, tableName);
        } else if (DataBaseType.DM_DBMS.getValue().equals(dataBaseType)) {
            return new DmdbDatabase().createTableSql(dbMetaData, schema, tableName);
        } else if (DataBaseType.KingbaseES.getValue().equals(dataBaseType)) {
            return new KingbaseESDatabase().createTableSql(dbMetaData, schema, tableName);
        } else if (DataBaseType.OSCAR.getValue().equals(dataBaseType)) {
            return new OscarDatabase().createTableSql(dbMetaData, schema, tableName);
        }
        return null;
    }

    public static boolean checkTableName(DatabaseMetaData dbMetaData, String tableName) throws Exception {
        return DatabaseStrategy.checkTableName(dbMetaData, tableName);
    }

}
