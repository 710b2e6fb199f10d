/*
 * Keeps a shared registry of Timer objects by name, so other code can store, fetch and drop a
 * timer by that name.
 */
package ixrano.platform6.migrate.util;

import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

public class TimerUtil {

    /**
     * ConcurrentHashMap rejects null keys and values, so a null name or timer passed to any method
     * here throws NullPointerException.
     */
    private static Map<String, Timer> timerMap = new ConcurrentHashMap<>();

    public static void addTask(String taskName, Timer task) {
        // A timer added under an existing name replaces the earlier one.
        timerMap.put(taskName, task);
    }

    public static void deleteTask(String taskName) {
        timerMap.remove(taskName);
    }

    public static Timer getTask(String taskName) {
        return timerMap.get(taskName);
    }
}
