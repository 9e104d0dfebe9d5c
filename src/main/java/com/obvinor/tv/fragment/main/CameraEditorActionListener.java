/*
 * Handles the comment field's IME actions: on Send it clears the field and reports the action as
 * consumed; every other action returns false so default handling continues.
 */
package com.obvinor.tv.fragment.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class CameraEditorActionListener implements TextView.OnEditorActionListener {

    private final CameraFragment fragment;

    private CameraEditorActionListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    public static TextView.OnEditorActionListener create(CameraFragment fragment) {
        return new CameraEditorActionListener(fragment);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Clearing is the only effect; the typed text is never read.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            fragment.mEdtEnterComment.setText("");
            handled = true;
        }
        return handled;
    }
}
