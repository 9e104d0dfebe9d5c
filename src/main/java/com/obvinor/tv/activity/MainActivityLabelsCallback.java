/*
 * Dialog style hook: onStyle receives four TextViews from its caller and hands them, in the same
 * order, to MainActivity.styleLogoutDialog with the captured activity.
 */
package com.obvinor.tv.activity;

import android.widget.TextView;

import unnamed.AlertDialogFragment;

final class MainActivityLabelsCallback implements AlertDialogFragment.OnDialogStyleListener {
    private final MainActivity owner;

    private MainActivityLabelsCallback(MainActivity owner) {
        this.owner = owner;
    }

    public static AlertDialogFragment.OnDialogStyleListener create(MainActivity owner) {
        return new MainActivityLabelsCallback(owner);
    }

    @Override
    public void onStyle(TextView tt, TextView lb, TextView rb, TextView ag) {
        MainActivity.styleLogoutDialog(owner, tt, lb, rb, ag);
    }
}
