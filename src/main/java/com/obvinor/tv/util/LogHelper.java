package com.obvinor.tv.util;

public class LogHelper {
    /**
     * All methods accept their arguments and produce no output.
     */
    public static void logMessage(String message) {
        // nothing to do here
    }

    public static void logTagged(String tag, String message) {
        // nothing to do here
    }

    public static void logError(String tag, String message) {
        // nothing to do here
    }
}
