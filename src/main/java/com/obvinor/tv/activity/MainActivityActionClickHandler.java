/*
 * Dialog-button listener whose onClick hands the dialog, the clicked view and the captured
 * MainActivity to MainActivity.exitApp. It keeps no state beyond the activity.
 */
package com.obvinor.tv.activity;

import android.view.View;

import unnamed.AlertDialogFragment;

final class MainActivityActionClickHandler implements AlertDialogFragment.DialogListener {
    private final MainActivity owner;

    private MainActivityActionClickHandler(MainActivity owner) {
        this.owner = owner;
    }

    public static AlertDialogFragment.DialogListener create(MainActivity owner) {
        return new MainActivityActionClickHandler(owner);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        MainActivity.exitApp(owner, dialog, view);
    }
}
