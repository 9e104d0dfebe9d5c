/*
 * Style hook that forwards the four TextViews it receives, unchanged and in order, to
 * SplashActivity.styleUpdateDialog. It also passes the SplashActivity held since creation.
 */
package com.obvinor.tv.activity;

import android.widget.TextView;

import unnamed.AlertDialogFragment;

final class SplashLabelsCallback implements AlertDialogFragment.OnDialogStyleListener {
    private final SplashActivity owner;

    private SplashLabelsCallback(SplashActivity owner) {
        this.owner = owner;
    }

    public static AlertDialogFragment.OnDialogStyleListener create(SplashActivity owner) {
        return new SplashLabelsCallback(owner);
    }

    @Override
    public void onStyle(TextView tt, TextView lb, TextView rb, TextView ag) {
        SplashActivity.styleUpdateDialog(owner, tt, lb, rb, ag);
    }
}
