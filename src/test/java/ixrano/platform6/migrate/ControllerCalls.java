package ixrano.platform6.migrate;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

/** Calls the controllers over HTTP as a browser would: form posts, JSON answers. */
class ControllerCalls {

    private static final ObjectMapper JSON = new ObjectMapper();

    private final TestRestTemplate http;

    ControllerCalls(TestRestTemplate http) {
        this.http = http;
    }

    /** Posts the form fields given as name, value, name, value ... and reads the JSON answer. */
    Map<String, Object> post(String path, String... fields) throws Exception {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        // Fields come in name/value pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // The answer must be a JSON object. An array or plain text answer fails in read.
        return read(http.postForObject(path, new HttpEntity<>(form, headers), String.class));
    }

    /** Posts a plain text body and reads the JSON answer. */
    Map<String, Object> postBody(String path, String body) throws Exception {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_PLAIN);
        return read(http.postForObject(path, new HttpEntity<>(body, headers), String.class));
    }

    /**
     * Returns the raw text, unlike the posts, which parse JSON.
     */
    String get(String path) {
        return http.getForObject(path, String.class);
    }

    static String json(Object value) throws Exception {
        return JSON.writeValueAsString(value);
    }

    private static Map<String, Object> read(String answer) throws Exception {
        return JSON.readValue(answer, new TypeReference<Map<String, Object>>() {
        });
    }
}
