package com.galnerel.udt3.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Reads a server answer into its model. An error page or other text that is not JSON gives null,
 * as an empty body does, so that callers take one failure path for both.
 */
public class GsonUtil {
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
