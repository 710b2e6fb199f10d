package ixrano.platform6.migrate.util;

/**
 * 功能描述: 日期时间 JSON反序列化 (yyyy-MM-dd HH:mm:ss)
 */
public class CustomJsonDateTimeDeserializer extends CustomJsonDateDeserializer {

    @Override
    protected String pattern() {
        // A bare date such as "2026-03-01" fails here and is not defaulted to midnight.
        return "yyyy-MM-dd HH:mm:ss";
    }
}
