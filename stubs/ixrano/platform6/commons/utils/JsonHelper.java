package ixrano.platform6.commons.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.DateFormat;

/**
 * Stand-in for the platform's JSON helper: hands on to Jackson; unknown properties are ignored on reading.
 */
public class JsonHelper {

    private static final JsonHelper INSTANCE = new JsonHelper(
            new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false));

    private final ObjectMapper mapper;

    private JsonHelper(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public ObjectMapper getMapper() {
        return mapper;
    }

    /** A helper that writes dates in the given format. */
    public JsonHelper setDateFormat(DateFormat dateFormat) {
        return new JsonHelper(mapper.copy().setDateFormat(dateFormat));
    }

    public <T> T readValue(String json, TypeReference<T> type) {
        try {
            return mapper.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    public String writeValueAsString(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
