/*
 * Writes a Date as a JSON string in the pattern returned by pattern(); CustomDateTimeSerializer
 * overrides only that method to add the time.
 */
package ixrano.platform6.migrate.util;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能描述: 日期 JSON序列化 (yyyy-MM-dd)
 */
public class CustomDateSerializer extends JsonSerializer<Date> {

    /**
     * 日期格式
     */
    protected String pattern() {
        return "yyyy-MM-dd";
    }

    @Override
    public void serialize(Date value, JsonGenerator gen, SerializerProvider provider) throws IOException {
        // Creates a new SimpleDateFormat on each call, because that class is not thread-safe and
        // Jackson reuses serializer instances.
        gen.writeString(new SimpleDateFormat(pattern()).format(value));
    }
}
