package ixrano.platform6.core.properties;

/**
 * Stand-in for the platform's constants.
 */
public class PlatformConstant {

    public enum OpResult {
        success, failure
    }

    public enum OpType {
        insert, update
    }

    public enum LogType {
        module_operate
    }
}
