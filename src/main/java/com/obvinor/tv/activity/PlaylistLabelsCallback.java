/*
 * Stateless style hook that passes the four TextViews straight to the static
 * PlaylistManagerActivity.styleRemoveDialog. Because no activity is involved, getInstance()
 * returns one shared object.
 */
package com.obvinor.tv.activity;

import android.widget.TextView;

import unnamed.AlertDialogFragment;

final class PlaylistLabelsCallback implements AlertDialogFragment.OnDialogStyleListener {
    private static final PlaylistLabelsCallback INSTANCE = new PlaylistLabelsCallback();

    private PlaylistLabelsCallback() {
    }

    public static AlertDialogFragment.OnDialogStyleListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStyle(TextView tt, TextView lb, TextView rb, TextView ag) {
        PlaylistManagerActivity.styleRemoveDialog(tt, lb, rb, ag);
    }
}
