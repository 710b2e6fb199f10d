/*
 * Reads a JSON string into a Date using pattern(), which CustomJsonDateTimeDeserializer overrides
 * to include the time of day.
 */
package ixrano.platform6.migrate.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 功能描述: 日期 JSON反序列化 (yyyy-MM-dd)
 */
public class CustomJsonDateDeserializer extends JsonDeserializer<Date> {

    /**
     * 日期格式
     */
    protected String pattern() {
        return "yyyy-MM-dd";
    }

    @Override
    public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
        String text = parser.getText();
        // Blank or whitespace-only text gives null instead of an error.
        if (StringUtils.isBlank(text)) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default and does not require the whole text to be
            // used, so trailing text after the date is ignored.
            return new SimpleDateFormat(pattern()).parse(text.trim());
        } catch (ParseException e) {
            // Hands unparsable text to Jackson's problem handling, which by default throws an
            // InvalidFormatException naming the expected pattern.
            return (Date) context.handleWeirdStringValue(Date.class, text, "expected " + pattern());
        }
    }
}
