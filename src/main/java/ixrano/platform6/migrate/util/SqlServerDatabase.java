/*
 * Supplies SQL Server connections and table-rebuild rules to DatabaseStrategy. The driver class is
 * loaded, and the URL names the database with a databaseName property after host and port.
 * createTableSql passes this class's list of size-free types to createBasicTableSql.
 */
package ixrano.platform6.migrate.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

/**
 * 功能描述: SQL Server数据库
 */
public class SqlServerDatabase extends DatabaseStrategy {

    /**
     * A missing driver class or a failed connect is printed and rethrown unchanged.
     */
    @Override
    public Connection getConnection(String ip,String port,String dbName,String user,String pass) throws SQLException, ClassNotFoundException {
        // 数据库连接
        String url = "jdbc:sqlserver://" + ip + ":" + port + ";" + "databaseName=" + dbName;
        Connection connection = null;

        // 加载驱动程序
        try {
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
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
     * Integer, money, date-time, large-text, image and identifier types that SQL Server declares
     * without a size. Example: a COLUMN_SIZE of 10 reported for INT is not written out.
     */
    public static String[] noLengthDataTypeArray = {
            "BIGINT",
            "INT",
            "SMALLINT",
            "TINYINT",
            "BIT",
            "MONEY",
            "SMALLMONEY",
            "REAL",
            "DATETIME",
            "SMALLDATETIME",
            "TEXT",
            "NTEXT",
            "IMAGE",
            "TIMESTAMP",
            "UNIQUEIDENTIFIER",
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
