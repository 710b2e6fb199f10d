package ixrano.platform6.modules.system.syslog.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the platform's audit log: each entry is a log line.
 */
public class SysLogUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(SysLogUtil.class);

    public static void log4Query(Object dto) {
        LOGGER.info("query {}", dto);
    }

    public static void log4Insert(Object dto) {
        LOGGER.info("insert {}", dto);
    }

    public static void log4Update(Object newDto, Object oldDto) {
        LOGGER.info("update {} (was {})", newDto, oldDto);
    }

    public static void log4Delete(Object dto) {
        LOGGER.info("delete {}", dto);
    }
}
