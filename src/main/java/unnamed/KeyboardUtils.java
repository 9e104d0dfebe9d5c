/*
 * Thin entry point that hands over to KeyboardVisibilityWatcher; the listener stays attached as
 * long as the activity's views.
 */
package unnamed;

import android.app.Activity;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    /** Tells the listener each time the soft keyboard opens or closes over the activity. */
    public static void observeKeyboard(Activity activity, VisibilityListener listener) {
        KeyboardVisibilityWatcher.setListener(activity, listener);
    }
}
