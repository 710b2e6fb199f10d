/*
 * Lists the database kinds a migration setting can name; getValue gives the string stored in
 * SysMigrateDb.dbType, which equals each constant's name.
 */
package ixrano.platform6.migrate.emun;

/**
 * 数据库类型
 */
public enum DataBaseType {
    /**
     * Oracle
     */
    ORACLE("ORACLE"),
    /**
     * MySQL
     */
    MYSQL("MYSQL"),
    /**
     * SQL Server
     */
    SQLSERVER("SQLSERVER"),
    /**
     * 达梦
     */
    DM_DBMS("DM_DBMS"),
    /**
     * 人大金仓
     */
    KingbaseES("KingbaseES"),
    /**
     * 神通
     */
    OSCAR("OSCAR");

    private final String value;

    DataBaseType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
