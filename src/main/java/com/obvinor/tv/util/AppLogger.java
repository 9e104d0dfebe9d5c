/*
 * Static logging front end that sends messages and Gson-serialized objects through LogHelper under
 * this class's simple name, and prints the stack traces of throwables.
 */
package com.obvinor.tv.util;

import com.google.gson.Gson;

public class AppLogger {
    private static String tag = AppLogger.class.getSimpleName();

    public AppLogger() {
    }

    public static void logMessage(String message) {
        if (message == null) {
            LogHelper.logTagged(tag, "null");
        } else {
            LogHelper.logTagged(tag, message);
        }

    }

    public static void logObject(final Object obj) {
        if (obj == null) {
            LogHelper.logTagged(tag, "null obj");
        } else {
            // A new Gson per call turns the object into JSON text, so the log shows its fields.
            String json = new Gson().toJson(obj);
            LogHelper.logTagged(tag, json);
        }

    }

    public static void logThrowable(final Throwable e) {
        if (e == null) {
            LogHelper.logTagged(tag, "null obj");
        } else {
            // Throwables bypass LogHelper and go to standard error.
            e.printStackTrace();
        }
    }

    public static void logTagged(String tag, String message) {
        LogHelper.logTagged(tag, message);
    }
}
