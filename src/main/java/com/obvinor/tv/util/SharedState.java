package com.obvinor.tv.util;

/**
 * Mutable process-wide fields with no synchronization. They are null and 0 until assigned.
 */
public class SharedState {
    public static String url;
    public static float scale;
}
