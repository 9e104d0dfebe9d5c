/*
 * Puts an activity's window into fullscreen mode.
 */
package com.obvinor.tv.util;

import android.app.Activity;
import android.view.WindowManager;

public class FullscreenHelper {
    public static void setFullscreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared here; otherwise
        // the decorations would stay visible.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }
}
