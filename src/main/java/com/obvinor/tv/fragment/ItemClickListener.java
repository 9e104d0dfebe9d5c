/*
 * Adapts a ChannelFragment to AlertDialogFragment.DialogListener: each dialog click is forwarded
 * to handleClickItem with the same dialog and clicked view, so the fragment handles the click
 * itself.
 */
package com.obvinor.tv.fragment;

import android.view.View;

import unnamed.AlertDialogFragment;

final class ItemClickListener implements AlertDialogFragment.DialogListener {
    private final ChannelFragment outerFragment;

    private ItemClickListener(ChannelFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static AlertDialogFragment.DialogListener create(ChannelFragment outerFragment) {
        return new ItemClickListener(outerFragment);
    }

    @Override
    public void onClick(AlertDialogFragment dialog, View view) {
        outerFragment.handleClickItem(dialog, view);
    }
}
