/*
 * Outcome codes of one migration run; the test reads them from each log entry's execResult.
 */
package ixrano.platform6.migrate.emun;

/**
 * 迁移的执行结果
 */
public enum ExecResult {
    /**
     * 成功
     */
    SUCCESS("1"),
    /**
     * 失败
     */
    FAIL("2");

    private final String value;

    ExecResult(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
