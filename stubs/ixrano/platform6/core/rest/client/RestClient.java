package ixrano.platform6.core.rest.client;

import ixrano.platform6.commons.utils.JsonHelper;
import ixrano.platform6.core.rest.msg.ResponseMsg;

import com.fasterxml.jackson.databind.ObjectMapper;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ContextResolver;

import org.glassfish.jersey.jackson.JacksonFeature;

/**
 * Stand-in for the platform's REST client: real HTTP calls with JSON bodies (a JAX-RS client).
 * An answer that is not JSON becomes a ResponseMsg with the HTTP status as its retCode.
 */
public class RestClient {

    private static final Client CLIENT = ClientBuilder.newClient()
            .register(JacksonFeature.class)
            .register(new ContextResolver<ObjectMapper>() {
                @Override
                public ObjectMapper getContext(Class<?> type) {
                    return JsonHelper.getInstance().getMapper();
                }
            });

    public static <T> T doPost(String url, Object body, GenericType<T> type) {
        return read(CLIENT.target(url).request(MediaType.APPLICATION_JSON_TYPE).post(Entity.json(body)), type);
    }

    public static <T> T doGet(String url, GenericType<T> type) {
        return read(CLIENT.target(url).request(MediaType.APPLICATION_JSON_TYPE).get(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T> T read(Response response, GenericType<T> type) {
        try {
            if (MediaType.APPLICATION_JSON_TYPE.isCompatible(response.getMediaType())) {
                return response.readEntity(type);
            }
            ResponseMsg<Object> failure = new ResponseMsg<>();
            failure.setRetCode(String.valueOf(response.getStatus()));
            failure.setErrorDesc(response.getStatusInfo().getReasonPhrase());
            return (T) failure;
        } finally {
            response.close();
        }
    }
}
