// Stand-in for the maker's JSON converter (com.renvenix.framework), on Jackson 1.
package com.renvenix.framework.common.converter;

import com.renvenix.framework.network.http.CommException;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonConverter {
    private static final JsonConverter INSTANCE = new JsonConverter();
    private final ObjectMapper mapper = new ObjectMapper();

    private JsonConverter() {
        mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
    }

    public static JsonConverter getInstance() {
        return INSTANCE;
    }

    public ObjectMapper getObjectMapper() {
        return mapper;
    }

    public <T> T fromJson(String json, Class<T> clazz) throws CommException {
        try {
            return mapper.readValue(json, clazz);
        } catch (Exception e) {
            throw new CommException(-999, "bad reply: " + e.getMessage());
        }
    }

    public String toJson(Object object) throws CommException {
        try {
            return mapper.writeValueAsString(object);
        } catch (Exception e) {
            throw new CommException(-999, e.getMessage());
        }
    }
}
