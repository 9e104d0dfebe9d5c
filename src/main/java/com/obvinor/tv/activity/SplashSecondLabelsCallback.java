/*
 * Style hook that sends its four TextViews, in order, with the captured activity to
 * SplashActivity.styleConfigErrorDialog. It has the same shape as SplashLabelsCallback but a
 * different target.
 */
package com.obvinor.tv.activity;

import android.widget.TextView;

import unnamed.AlertDialogFragment;

final class SplashSecondLabelsCallback implements AlertDialogFragment.OnDialogStyleListener {
    private final SplashActivity owner;

    private SplashSecondLabelsCallback(SplashActivity owner) {
        this.owner = owner;
    }

    public static AlertDialogFragment.OnDialogStyleListener create(SplashActivity owner) {
        return new SplashSecondLabelsCallback(owner);
    }

    @Override
    public void onStyle(TextView tt, TextView lb, TextView rb, TextView ag) {
        SplashActivity.styleConfigErrorDialog(owner, tt, lb, rb, ag);
    }
}
