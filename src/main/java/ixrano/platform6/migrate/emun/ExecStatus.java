/*
 * Run-state codes of a task; after a completed manual run the test finds the task at "3".
 */
package ixrano.platform6.migrate.emun;

/**
 * 执行状态
 */
public enum ExecStatus {
    /**
     * 未开始
     */
    NO_START("1"),
    /**
     * 进行中
     */
    STARTING("2"),
    /**
     * 已结束
     */
    END("3");

    private final String value;

    ExecStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
