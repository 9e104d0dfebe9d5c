/*
 * Reports the device's screen size in pixels as a (width, height) pair. On API 17 and later it
 * reads the display's real metrics. Older versions call the raw size getters by reflection and
 * fall back to the resource display metrics.
 */
package com.obvinor.tv.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils2 {
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getRealScreenSize(context);
        }
        return getRawScreenSize(context);
    }

    private static Pair<Integer, Integer> getRawScreenSize(Context context) {
        DisplayMetrics metrics;
        try {
            // "window" is the value of Context.WINDOW_SERVICE.
            WindowManager windowManager = (WindowManager) context.getSystemService("window");
            Display display = windowManager.getDefaultDisplay();
            // getRawWidth and getRawHeight are looked up by name at run time. Any failure, such as
            // a missing method, lands in the catch.
            Method getRawW = Display.class.getMethod("getRawWidth", new Class[0]);
            Method getRawH = Display.class.getMethod("getRawHeight", new Class[0]);
            return new Pair((Integer) getRawW.invoke(display, new Object[0]), (Integer) getRawH.invoke(display, new Object[0]));
        } catch (Exception e) {
            metrics = context.getResources().getDisplayMetrics();
            return new Pair(metrics.widthPixels, metrics.heightPixels);
        }
    }

    @TargetApi(17)
    private static Pair<Integer, Integer> getRealScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including the areas that system decorations
        // take, which the resource metrics may leave out.
        display.getRealMetrics(metrics);
        return new Pair(metrics.widthPixels, metrics.heightPixels);
    }
}
