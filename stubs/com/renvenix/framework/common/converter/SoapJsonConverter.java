// Stand-in for the maker's SOAP-to-JSON converter (com.renvenix.framework).
package com.renvenix.framework.common.converter;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a SOAP object into JSON: nested objects become objects, leaves strings, and a name that
 * repeats, or that the caller lists, becomes an array.
 */
public class SoapJsonConverter {
    private static final SoapJsonConverter INSTANCE = new SoapJsonConverter();

    public static SoapJsonConverter getInstance() {
        return INSTANCE;
    }

    public String toJson(SoapObject object) {
        return toJson(object, null);
    }

    public String toJson(SoapObject object, Class<?> clazz, String... listFields) {
        if (object == null) {
            return "";
        }
        List<String> lists = listFields == null ? Collections.<String>emptyList() : Arrays.asList(listFields);
        return JsonConverter.getInstance().toJson(toMap(object, lists));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toMap(SoapObject object, List<String> lists) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int k = 0; k < object.getPropertyCount(); k++) {
            PropertyInfo p = object.getPropertyInfo(k);
            Object value = p.getValue() instanceof SoapObject ? toMap((SoapObject) p.getValue(), lists)
                    : p.getValue() == null ? null : p.getValue().toString();
            Object old = map.get(p.getName());
            if (old instanceof List) {
                ((List<Object>) old).add(value);
            } else if (map.containsKey(p.getName())) {
                List<Object> list = new ArrayList<Object>();
                list.add(old);
                list.add(value);
                map.put(p.getName(), list);
            } else if (lists.contains(p.getName())) {
                List<Object> list = new ArrayList<Object>();
                list.add(value);
                map.put(p.getName(), list);
            } else {
                map.put(p.getName(), value);
            }
        }
        return map;
    }
}
