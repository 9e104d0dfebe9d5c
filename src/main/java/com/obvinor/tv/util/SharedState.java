package com.obvinor.tv.util;

/**
 * Mutable process-wide fields with no synchronization. scale is 0 until assigned.
 */
public class SharedState {
    /**
     * Sent as the "screen" field of every request (RequestParams). No code assigns it, and a null
     * value in a field map makes Retrofit refuse the request, so it starts as "1": the screen value
     * the app sends where it names it itself (TopUserLoader: client "1", screen "1").
     */
    public static String url = "1";
    public static float scale;
}
