/*
 * Converts objects to and from JSON with a new default Gson for each call. The Type overload is
 * for generic targets, and the Class overload is for plain classes.
 */
package com.torravel.tian.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public final class GsonUtil {

    private GsonUtil() {
    }

    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    public static <T> T fromJsonType(String json, Type type) {
        Gson gson = new Gson();
        // Gson returns null for null input and throws JsonSyntaxException for malformed JSON.
        return gson.fromJson(json, type);
    }

    public static <T> T fromJsonClass(String json, Class<T> clazz) {
        Gson gson = new Gson();
        return gson.fromJson(json, clazz);
    }
}
