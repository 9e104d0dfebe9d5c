/*
 * Small JSON and string helpers built around one shared Gson instance.
 */
package com.obvinor.tv.util;

import com.google.gson.Gson;

import java.util.regex.Pattern;

public class JsonUtils {
    private static Gson gson;
    private static int depth = 0;
    private static int retries = 0;
    private static final Pattern unicodeEscapePattern = Pattern.compile("\\\\u([0-9A-Fa-f]{4})");
    private static final Pattern octalEscapePattern = Pattern.compile("\\\\([0-7]{3})");


    public static <T> T fromJson(String json, Class<T> c) {
        // The Gson is created on the first fromJson call and reused for later calls.
        if (gson == null) {
            gson = new Gson();
        }

        return gson.fromJson(json, c);
    }

    public static String nullToEmpty(String s) {
        // Lets callers concatenate or compare without a null check; a non-null string comes back
        // as is.
        return s == null ? "" : s;
    }

    // currently returns the text unchanged
    public static String decodeUnicode(String s) {
        return s;
    }

    // currently returns the text unchanged
    public static String unescapeOctal(String s) {
        return s;
    }
}
