/*
 * Supplies Oracle connections and table-rebuild rules to DatabaseStrategy. Each new connection has
 * remarks reporting turned on, so that column metadata carries the REMARKS that
 * createBasicTableSql turns into COMMENT ON COLUMN statements.
 */
package ixrano.platform6.migrate.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;

import oracle.jdbc.driver.OracleConnection;

/**
 * 功能描述: Oracle数据库
 */
public class OracleDatabase extends DatabaseStrategy {

    /**
     * The thin URL uses the host:port:dbName form. Remarks reporting must be enabled before any
     * getColumns call on this connection, otherwise REMARKS comes back empty. Failures are printed
     * and rethrown.
     */
    @Override
    public Connection getConnection(String ip,String port,String dbName,String user,String pass) throws SQLException, ClassNotFoundException {
        // 数据库连接
        String url = "jdbc:oracle:thin:@" + ip + ":" + port + ":" + dbName;
        Connection connection = null;

        // 加载驱动程序
        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            throw e;
        }
        // 连接数据库
        try {
            connection = DriverManager.getConnection(url, user, pass);
            ((OracleConnection)connection).setRemarksReporting(true);
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        }
        return connection;
    }
    /**
     * Upper-case type names that Oracle declares without a size, such as dates, timestamps and LOB
     * types.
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
