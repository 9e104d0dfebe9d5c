package com.obvinor.tv.activity;

import android.view.View;

import unnamed.AlertDialogFragment;

/**
 * Same forwarding shape as the other dialog handler, but routed to a different owner entry point,
 * so the two are not interchangeable.
 */
final class LiveStreamOptionClickHandler implements AlertDialogFragment.DialogListener {
    private final LiveStreamActivity$6 owner;

    private LiveStreamOptionClickHandler(LiveStreamActivity$6 owner) {
        this.owner = owner;
    }

    public static AlertDialogFragment.DialogListener create(LiveStreamActivity$6 owner) {
        return new LiveStreamOptionClickHandler(owner);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        LiveStreamActivity$6.access$3400(owner, dialog, view);
    }
}
