/*
 * Forwards a dialog click to LiveStreamActivity.leaveToTopUp with the activity captured at
 * creation. It has the same shape as LiveStreamDialogClickHandler and differs only in the target
 * method.
 */
package com.obvinor.tv.activity;

import android.view.View;

import unnamed.AlertDialogFragment;

final class LiveStreamOptionClickHandler implements AlertDialogFragment.DialogListener {
    private final LiveStreamActivity owner;

    private LiveStreamOptionClickHandler(LiveStreamActivity owner) {
        this.owner = owner;
    }

    public static AlertDialogFragment.DialogListener create(LiveStreamActivity owner) {
        return new LiveStreamOptionClickHandler(owner);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        LiveStreamActivity.leaveToTopUp(owner, dialog, view);
    }
}
