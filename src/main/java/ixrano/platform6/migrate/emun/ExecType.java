/*
 * How a task is started: "1" by a direct migrate call, "2" on its own at execDate.
 */
package ixrano.platform6.migrate.emun;

/**
 * 执行类型
 */
public enum ExecType {
    /**
     * 手动执行
     */
    MANUAL("1"),
    /**
     * 定时执行
     */
    AUTO("2");

    private final String value;

    ExecType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
