/*
 * Dialog style hook that passes the four TextViews it receives, in order, plus the captured
 * activity to MainActivity.styleExitDialog. It matches MainActivityLabelsCallback except for the
 * target method.
 */
package com.obvinor.tv.activity;

import android.widget.TextView;

import unnamed.AlertDialogFragment;

final class MainActivitySecondLabelsCallback implements AlertDialogFragment.OnDialogStyleListener {
    private final MainActivity owner;

    private MainActivitySecondLabelsCallback(MainActivity owner) {
        this.owner = owner;
    }

    public static AlertDialogFragment.OnDialogStyleListener create(MainActivity owner) {
        return new MainActivitySecondLabelsCallback(owner);
    }

    @Override
    public void onStyle(TextView tt, TextView lb, TextView rb, TextView ag) {
        MainActivity.styleExitDialog(owner, tt, lb, rb, ag);
    }
}
