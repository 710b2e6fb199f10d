/*
 * Supplies OSCAR connections and table-rebuild rules to DatabaseStrategy. The driver class is
 * loaded and the URL is built as host:port/database. createTableSql passes this class's list of
 * size-free types to createBasicTableSql.
 */
package ixrano.platform6.migrate.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

/**
 * 功能描述: 神舟通用数据库OSCAR
 */
public class OscarDatabase extends DatabaseStrategy {

    /**
     * A missing driver class or a failed connect is printed and rethrown unchanged.
     */
    @Override
    public Connection getConnection(String ip,String port,String dbName,String user,String pass)
            throws SQLException, ClassNotFoundException {

        // 数据库连接
        String url = "jdbc:oscar://" + ip + ":" + port + "/" + dbName;
        Connection connection = null;

        // 加载驱动程序
        try {
            Class.forName("com.oscar.Driver");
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
     * Upper-case type names written without a (size) or (size,scale) suffix when columns are
     * rebuilt.
     */
    public static String[] noLengthDataTypeArray = {
            "DATE",
            "TIMESTAMP",
            "TIMESTAMP WITH TIME ZONE",
            "TIMESTAMP WITH LOCAL TIME ZONE",
            "INTEGER",
            "LONG",
            "LONG RAW",
            "RAW",
            "BLOB",
            "CLOB",
            "NCLOB",
            "BFILE",
            "BINARY_FLOAT",
            "BINARY_DOUBLE"};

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
