/*
 * Turns JDBC metadata read from one database into SQL text for rebuilding a table in another. It
 * also declares the two operations each database subclass supplies: opening a connection and
 * producing the table's CREATE statements. Subclasses implement createTableSql by passing their
 * own list of size-free type names to createBasicTableSql. That method reads columns, primary
 * keys, imported foreign keys and indexes in that order and returns the statements in that same
 * order. The static helpers build a parameterised INSERT from a result set's columns and test
 * whether a table name exists, and they keep no state.
 */
package ixrano.platform6.migrate.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述: 数据库策略抽象类
 */
public abstract class DatabaseStrategy {

    /**
     * Opens a new connection from host, port, database name and credentials; each subclass decides
     * how these parts go into its JDBC URL.
     */
    public abstract Connection getConnection(String ip,String port,String dbName,String user,String pass)
            throws SQLException, ClassNotFoundException;

    /**
     * Returns the ordered statements that recreate the named table as described by the given
     * metadata.
     */
    public abstract List<String> createTableSql(DatabaseMetaData dbMetaData, String schema, String tableName)
            throws Exception ;

    /**
     * Builds one INSERT with a ? placeholder per result-set column, in column order, so values can
     * be bound by position 1..n. For columns ID and NAME on table T it yields INSERT INTO T
     * (ID,NAME) VALUES( ?,?).
     */
    public static String createInsertSql(ResultSetMetaData rsmd, String tableName) throws Exception {
        String insertSQL = "INSERT INTO ";
        insertSQL += tableName + " (";

        int columnCount = rsmd.getColumnCount();
        String[] columns = new String[columnCount];
        String[] values = new String[columnCount];
        for (int i = 0; i < columnCount; i++) {
            // JDBC column indexes start at 1, hence i + 1.
            columns[i] = rsmd.getColumnName(i + 1);
            values[i] = "?";
        }

        insertSQL += StringUtils.join(columns, ",");
        insertSQL += ") VALUES( ";
        insertSQL += StringUtils.join(values, ",");
        insertSQL += ")";

        return insertSQL;
    }

    /**
     * Returns true when the metadata reports at least one TABLE with this name in any schema;
     * catalog null means the catalog does not narrow the search. Errors are printed and rethrown,
     * and the result set is closed in every case.
     */
    public static boolean checkTableName(DatabaseMetaData dbMetaData, String tableName) throws Exception {
        ResultSet tableSet = null;
        try {
            tableSet = dbMetaData.getTables(null, "%", tableName, new String[]{"TABLE"});
            if (tableSet.next()) {
                // 数据库中有该表名
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }finally {
            if (tableSet != null) {
                tableSet.close();
            }
        }
        return false;
    }

    /**
     * Returns, in order: the CREATE TABLE, one COMMENT ON COLUMN per column with a non-blank
     * remark, one ADD PRIMARY KEY, one ADD FOREIGN KEY per imported-key row, and one CREATE INDEX
     * per index other than the primary key's. noLengthDataTypeArray holds upper-case type names
     * that are written without a size.
     */
    public List<String> createBasicTableSql(DatabaseMetaData dbMetaData,
                                            String schema,
                                            String tableName,
                                            String[] noLengthDataTypeArray) throws Exception {
        List<String> sqlList = new ArrayList<String>();

        List<String> columnList = new ArrayList<String>();
        List<String> remarkList = new ArrayList<String>();
        Map<String, ArrayList<String>> indexMap = new HashMap<String, ArrayList<String>>(); // 索引
        Set<String> uniqueIndexSet = new HashSet<String>(); // 唯一索引
        // Keyed by KEY_SEQ so the columns of a composite key come out in key order, whatever order
        // the driver returns the rows in.
        Map<Short, String> pkColumnMap = new TreeMap<Short, String>(); // 主键字段，按KEY_SEQ排序
        String pkName = null;

        String pkSql = new String();
        String tableSql = "CREATE TABLE " + tableName + " ( ";

        ResultSet columnSet = null;
        ResultSet indexSet = null;
        ResultSet pkSet = null;
        ResultSet fkSet = null;
        try {
            // 创建表
            columnSet = dbMetaData.getColumns(null, schema, tableName, "%");
            while (columnSet.next()) {
                String columnSql = new String();
                String columnName = columnSet.getString("COLUMN_NAME");
                String columnType = columnSet.getString("TYPE_NAME");
                int columnSize = columnSet.getInt("COLUMN_SIZE");
                int decimalDigits = columnSet.getInt("DECIMAL_DIGITS");
                int nullable = columnSet.getInt("NULLABLE");
                String remarks = columnSet.getString("REMARKS");

                // 字段名称 + 字段类型(字段长度)
                columnSql += columnName + " " + columnType;
                // The type name is upper-cased before the lookup, so the array must hold
                // upper-case names. Example: NUMBER with COLUMN_SIZE 10 and DECIMAL_DIGITS 2
                // becomes NUMBER(10,2), and VARCHAR2 with size 50 and 0 digits becomes
                // VARCHAR2(50). A type found in the array gets no suffix at all.
                if (!Arrays.asList(noLengthDataTypeArray).contains(columnType.toUpperCase())) {
                    if (decimalDigits > 0) { // 浮点型
                        columnSql += "("+columnSize+","+decimalDigits+")" + " ";
                    } else { // 非浮点型
                        columnSql += "("+columnSize+")" + " ";
                    }
                }

                // NULLABLE 0 is DatabaseMetaData.columnNoNulls; nullable (1) and unknown (2) add
                // nothing.
                if (nullable == 0) { // 不允许为空
                    columnSql += " NOT NULL";
                }

                columnList.add(columnSql);

                if (StringUtils.isNotBlank(remarks)) { // 字段备注
                    // Single quotes in the remark are doubled so the SQL string literal stays
                    // intact, e.g. it's becomes it''s.
                    remarkList.add("COMMENT ON COLUMN " +tableName+ "."+columnName+" IS '" + remarks.replace("'", "''") + "'");
                }
            }
            columnSet.close();

            // 列
            tableSql += StringUtils.join(columnList.toArray(), ", ") + ")";
            sqlList.add(tableSql);

            // 注释
            sqlList.addAll(remarkList);

            // 主键
            pkSet = dbMetaData.getPrimaryKeys(null, schema, tableName);
            while (pkSet.next()) {
                pkColumnMap.put(pkSet.getShort("KEY_SEQ"), pkSet.getString("COLUMN_NAME"));
                // Each row of one primary key carries the same PK_NAME. It is kept so that the
                // key's own index is skipped in the index loop below.
                pkName = pkSet.getString("PK_NAME");
            }
            pkSet.close();
            if (!pkColumnMap.isEmpty()) { // 联合主键一条语句建立
                pkSql = "ALTER TABLE " + tableName + " ADD PRIMARY KEY (" + StringUtils.join(pkColumnMap.values(), ",") + ")";
                sqlList.add(pkSql);
            }

            // 外键
            fkSet = dbMetaData.getImportedKeys(null, schema, tableName);
            while (fkSet.next()) {
                String pktableName = fkSet.getString("PKTABLE_NAME");
                String pkcolumnName = fkSet.getString("PKCOLUMN_NAME");
                String fktableName = fkSet.getString("FKTABLE_NAME");
                String fkcolumnName = fkSet.getString("FKCOLUMN_NAME");
                // Each row describes one referencing and referenced column pair, so a key spanning
                // several columns produces several single-column statements.
                String fkSql = "ALTER TABLE " +fktableName+ " ADD FOREIGN KEY (" +fkcolumnName+ ") REFERENCES " +pktableName+ " (" +pkcolumnName+ ")";
                sqlList.add(fkSql);
            }
            fkSet.close();

            // 索引
            indexSet = dbMetaData.getIndexInfo(null, schema,tableName,false, false);
            while (indexSet.next()) {
                String indexName = indexSet.getString("INDEX_NAME");
                String columnName = indexSet.getString("COLUMN_NAME");
                // Rows with a blank index name or column name are skipped, such as the
                // table-statistics rows some drivers return.
                if (StringUtils.isNotBlank(indexName) && StringUtils.isNotBlank(columnName)) {
                    // When the table has no primary key, pkName stays null and no index is skipped
                    // here.
                    if (!indexName.equals(pkName)) { // 主键索引已随主键建立
                        if (!indexSet.getBoolean("NON_UNIQUE")) {
                            uniqueIndexSet.add(indexName);
                        }
                        // Rows with the same index name are gathered into one list, with columns
                        // in the order the rows arrive.
                        if(indexMap.get(indexName)==null){
                            ArrayList<String> indexColumnList = new ArrayList<String>();
                            indexColumnList.add(columnName);
                            indexMap.put(indexName,indexColumnList);
                        }else{
                            indexMap.get(indexName).add(columnName);
                        }
                    }
                }
            }
            indexSet.close();

            // HashMap iteration order is unspecified, so the CREATE INDEX statements can come out
            // in any order relative to each other.
            for (Map.Entry<String, ArrayList<String>> entry : indexMap.entrySet()) {
                String indexSql = "CREATE "+(uniqueIndexSet.contains(entry.getKey()) ? "UNIQUE " : "")+"INDEX "+entry.getKey()+" ON "+tableName+" ("+StringUtils.join(entry.getValue().toArray(),",")+")";
                sqlList.add(indexSql);
            }
        } catch (Exception ex) {
            // 关闭资源
            if (columnSet != null) {
                columnSet.close();
            }
            if (pkSet != null) {
                pkSet.close();
            }
            if (fkSet != null) {
                fkSet.close();
            }
            if (indexSet != null) {
                indexSet.close();
            }
            throw ex;
        }

        return sqlList;
    }

}
