/*
 * Dismiss listener that keeps an ApiCall reference. When the dialog is dismissed, it passes that
 * reference with the DialogInterface to MainActivity.cancelJoinCheck; no activity is captured.
 */
package com.obvinor.tv.activity;

import android.content.DialogInterface;

import unnamed.ApiCall;

final class MainActivityPopupDismissHandler implements DialogInterface.OnDismissListener {
    private final ApiCall popup;

    private MainActivityPopupDismissHandler(ApiCall popup) {
        this.popup = popup;
    }

    public static DialogInterface.OnDismissListener create(ApiCall popup) {
        return new MainActivityPopupDismissHandler(popup);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MainActivity.cancelJoinCheck(popup, dialog);
    }
}
