/*
 * Dialog-button listener that passes the captured SplashActivity, the clicked AlertDialogFragment
 * and its view to SplashActivity.retryConfigLoad. The handler holds no other state.
 */
package com.obvinor.tv.activity;

import android.view.View;

import unnamed.AlertDialogFragment;

final class SplashNextHandler implements AlertDialogFragment.DialogListener {
    private final SplashActivity activity;

    private SplashNextHandler(SplashActivity activity) {
        this.activity = activity;
    }

    public static AlertDialogFragment.DialogListener create(SplashActivity activity) {
        return new SplashNextHandler(activity);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        SplashActivity.retryConfigLoad(activity, dialog, view);
    }
}
