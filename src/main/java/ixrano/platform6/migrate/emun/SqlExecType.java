/*
 * Kind of one model SQL: a sync copies matching rows to the target, a migrate moves them out of
 * the source.
 */
package ixrano.platform6.migrate.emun;

/**
 * SQL执行类型
 */
public enum SqlExecType {
    /**
     * 同步
     */
    SYNC("1"),
    /**
     * 迁移
     */
    MIGRATE("2");

    private final String value;

    SqlExecType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
