/*
 * Parses JSON into a class with Gson and turns syntax errors into null.
 */
package com.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class JsonUtils {

    /**
     * null for null, empty or malformed JSON.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // A new Gson per call, so no configuration is shared.
            return new Gson().fromJson(json, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
