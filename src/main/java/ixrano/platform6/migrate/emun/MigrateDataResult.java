/*
 * Codes a migration call returns; the test gets "4" on a second manual run of the same task, which
 * writes no new log.
 */
package ixrano.platform6.migrate.emun;

/**
 * 迁移结果
 */
public enum MigrateDataResult {
    /**
     * 迁移成功
     */
    SUCCESS("1"),
    /**
     * 没有配置数据源
     */
    NO_DATASOURCE("2"),
    /**
     * 发生异常
     */
    EXCEPTION("3"),
    /**
     * 该任务正在迁移中
     */
    TASK_STARTING("4");

    private final String value;

    MigrateDataResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
