/*
 * Dialog-button listener that hands the AlertDialogFragment, the clicked view and the MainActivity
 * captured at creation to MainActivity.confirmLogout. It adds no logic of its own.
 */
package com.obvinor.tv.activity;

import android.view.View;

import unnamed.AlertDialogFragment;

final class MainActivityViewClickHandler implements AlertDialogFragment.DialogListener {
    private final MainActivity owner;

    private MainActivityViewClickHandler(MainActivity owner) {
        this.owner = owner;
    }

    public static AlertDialogFragment.DialogListener create(MainActivity owner) {
        return new MainActivityViewClickHandler(owner);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        MainActivity.confirmLogout(owner, dialog, view);
    }
}
