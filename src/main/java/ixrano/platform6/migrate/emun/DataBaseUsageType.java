/*
 * Codes stored in SysMigrateDb.dbUsage: "0" marks the source database and "1" the target.
 */
package ixrano.platform6.migrate.emun;

/**
 * 数据库用途
 */
public enum DataBaseUsageType {
    /**
     * 源数据库
     */
    SOURCE_DB("0"),
    /**
     * 目标数据库
     */
    TARGET_DB("1");

    private final String value;

    DataBaseUsageType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
