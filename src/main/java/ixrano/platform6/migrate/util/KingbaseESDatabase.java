/*
 * Supplies KingbaseES connections and table-rebuild rules to DatabaseStrategy. The driver class is
 * loaded and the URL is built from host, port and database name. createTableSql passes this
 * class's list of size-free types to createBasicTableSql.
 */
package ixrano.platform6.migrate.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

/**
 * 人大金仓数据库
 */
public class KingbaseESDatabase extends DatabaseStrategy {

    /**
     * A missing driver class or a failed connect is printed and rethrown unchanged.
     */
    @Override
    public Connection getConnection(String ip,String port,String dbName,String user,String pass)
            throws SQLException, ClassNotFoundException {
        // 数据库连接
        String url = "jdbc:kingbase8://" + ip + ":" + port + "/" + dbName;
        Connection connection = null;

        // 加载驱动程序
        try {
            Class.forName("com.kingbase8.Driver");
        } catch (ClassNotFoundException cf) {
            cf.printStackTrace();
            throw cf;
        }
        // 连接数据库
        try {
            connection = DriverManager.getConnection(url, user, pass);
        } catch (SQLException se) {
            se.printStackTrace();
            throw se;
        }

        return connection;
    }

    /**
     * Upper-case type names that are written without a size suffix when columns are rebuilt.
     */
    public static String[] noLengthDataTypeArray = {
            "DATE",
            "DATETIME",
            "TIMESTAMP",
            "TIME",
            "YEAR",
            "TINYBLOB",
            "BLOB",
            "MEDIUMBLOB",
            "LONGBLOB",
            "TINYTEXT",
            "TEXT",
            "MEDIUMTEXT",
            "LONGTEXT",
    };

    /**
     * Delegates to createBasicTableSql with this class's size-free type list.
     */
    @Override
    public List<String> createTableSql(DatabaseMetaData dbMetaData,
                                       String schema,
                                       String tableName) throws Exception {
        return createBasicTableSql(dbMetaData, schema, tableName, noLengthDataTypeArray);
    }
}
