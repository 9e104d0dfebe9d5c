/*
 * Static helper with no state; hideKeyboard asks the input method service to close the keyboard
 * for the window of the focused view.
 */
package com.obvinor.tv.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Activity helpers.
 */
public class ActivityHelper {

    /** Closes the soft keyboard of the view that has the focus, if any. */
    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is done.
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
