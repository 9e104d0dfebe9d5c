/*
 * Stateless static helpers that read sizes from the resources' current display metrics.
 */
package com.obvinor.tv.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    /**
     * Converts density-independent pixels to whole pixels for the context's screen.
     */
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the screen density, and Math.round takes the nearest pixel:
        // 10 dp at density 2.625 gives 26.25, which is returned as 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }
}
