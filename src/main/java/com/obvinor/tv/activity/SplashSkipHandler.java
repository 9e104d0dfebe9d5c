/*
 * Dialog-button listener that forwards the captured SplashActivity, the dialog and the clicked
 * view to SplashActivity.onUpdateSkipped, with no logic added in between.
 */
package com.obvinor.tv.activity;

import android.view.View;

import unnamed.AlertDialogFragment;

final class SplashSkipHandler implements AlertDialogFragment.DialogListener {
    private final SplashActivity activity;

    private SplashSkipHandler(SplashActivity activity) {
        this.activity = activity;
    }

    public static AlertDialogFragment.DialogListener create(SplashActivity activity) {
        return new SplashSkipHandler(activity);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        SplashActivity.onUpdateSkipped(activity, dialog, view);
    }
}
