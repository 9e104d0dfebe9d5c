/*
 * Dialog-button listener that routes a click to SplashActivity.onUpdateChosen, passing the dialog,
 * the view and the activity captured at creation.
 */
package com.obvinor.tv.activity;

import android.view.View;

import unnamed.AlertDialogFragment;

final class SplashTapHandler implements AlertDialogFragment.DialogListener {
    private final SplashActivity activity;

    private SplashTapHandler(SplashActivity activity) {
        this.activity = activity;
    }

    public static AlertDialogFragment.DialogListener create(SplashActivity activity) {
        return new SplashTapHandler(activity);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        SplashActivity.onUpdateChosen(activity, dialog, view);
    }
}
