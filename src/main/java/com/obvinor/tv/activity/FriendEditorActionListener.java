/*
 * Sends editor actions from a text field to FriendActivity.handleSearchAction, along with the
 * activity captured at creation.
 */
package com.obvinor.tv.activity;

import android.view.KeyEvent;
import android.widget.TextView;

final class FriendEditorActionListener implements TextView.OnEditorActionListener {
    private final FriendActivity activity;

    private FriendEditorActionListener(FriendActivity activity) {
        this.activity = activity;
    }

    public static TextView.OnEditorActionListener create(FriendActivity activity) {
        return new FriendEditorActionListener(activity);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The handler's boolean goes straight back to the Android framework, where true marks the
        // editor action as consumed.
        return FriendActivity.handleSearchAction(activity, v, actionId, event);
    }
}
