/*
 * Dialog-button listener that forwards the clicked dialog and view to
 * PlaylistManagerActivity.onRemoveConfirmed, along with the PlaylistManagerActivity stored at
 * creation.
 */
package com.obvinor.tv.activity;

import android.view.View;

import unnamed.AlertDialogFragment;

final class PlaylistClickHandler implements AlertDialogFragment.DialogListener {
    private final PlaylistManagerActivity activity;

    private PlaylistClickHandler(PlaylistManagerActivity activity) {
        this.activity = activity;
    }

    public static AlertDialogFragment.DialogListener create(PlaylistManagerActivity activity) {
        return new PlaylistClickHandler(activity);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        PlaylistManagerActivity.onRemoveConfirmed(activity, dialog, view);
    }
}
