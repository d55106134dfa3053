/*
 * Converts objects to JSON and back through one shared Gson with its default field mapping.
 */
package com.cyjh.share.util;

import com.google.gson.Gson;

public class GsonExUtil {
    private static final Gson GSON = new Gson();

    public static String class2Data(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parsData(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }
}
