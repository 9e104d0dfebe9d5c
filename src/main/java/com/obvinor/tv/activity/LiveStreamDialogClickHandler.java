/*
 * Dialog-button listener that forwards the clicked AlertDialogFragment and view to
 * LiveStreamActivity.leaveToMainScreen, plus the LiveStreamActivity stored at creation. It adds no
 * logic of its own.
 */
package com.obvinor.tv.activity;

import android.view.View;

import unnamed.AlertDialogFragment;

final class LiveStreamDialogClickHandler implements AlertDialogFragment.DialogListener {
    private final LiveStreamActivity owner;

    private LiveStreamDialogClickHandler(LiveStreamActivity owner) {
        this.owner = owner;
    }

    public static AlertDialogFragment.DialogListener create(LiveStreamActivity owner) {
        return new LiveStreamDialogClickHandler(owner);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        LiveStreamActivity.leaveToMainScreen(owner, dialog, view);
    }
}
