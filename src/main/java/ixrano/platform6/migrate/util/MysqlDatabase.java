/*
 * Supplies MySQL connections and table-rebuild rules to DatabaseStrategy. The driver class is
 * loaded and the URL is host:port/database. createTableSql passes this class's list of size-free
 * types to createBasicTableSql.
 */
package ixrano.platform6.migrate.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

/**
 * 功能描述: MySQL数据库
 */
public class MysqlDatabase extends DatabaseStrategy {

    /**
     * A missing driver class or a failed connect is printed and rethrown unchanged.
     */
    @Override
    public Connection getConnection(String ip,String port,String dbName,String user,String pass) throws SQLException, ClassNotFoundException {
        // 数据库连接
        String url = "jdbc:mysql://" + ip + ":" + port + "/" + dbName;
        Connection connection = null;

        // 加载驱动程序
        try {
            Class.forName("com.mysql.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        // 连接数据库
        try {
            connection = DriverManager.getConnection(url, user, pass);
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }

        return connection;
    }

    /**
     * Upper-case type names written without a size suffix, such as the date, time, BLOB and TEXT
     * families.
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
