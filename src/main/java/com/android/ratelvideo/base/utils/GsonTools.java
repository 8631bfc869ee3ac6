package com.android.ratelvideo.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class GsonTools {
    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Top-level fields of a JSON object as strings (nested values as JSON text, nulls left out);
     * empty for "", "null" or an empty JSON string (the token re-login replays a GET with "").
     */
    public static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new LinkedHashMap<>();
        if (StringUtil.IsNull(json) || "null".equals(json) || "\"\"".equals(json)) {
            return map;
        }
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (!value.isJsonNull()) {
                map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return map;
    }

    /**
     * Null for null or "null".
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        if (json == null || "null".equals(json)) {
            return null;
        }
        return gson.fromJson(json, cls);
    }
}
