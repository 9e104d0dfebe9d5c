/*
 * Dismiss listener that calls MainActivity.resetUploadState when a dialog closes, passing the
 * activity captured at creation and the dismissed DialogInterface.
 */
package com.obvinor.tv.activity;

import android.content.DialogInterface;

final class MainActivityDismissHandler implements DialogInterface.OnDismissListener {
    private final MainActivity activity;

    private MainActivityDismissHandler(MainActivity activity) {
        this.activity = activity;
    }

    public static DialogInterface.OnDismissListener create(MainActivity activity) {
        return new MainActivityDismissHandler(activity);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MainActivity.resetUploadState(activity, dialog);
    }
}
