/*
 * Bridges the support library's SwipeRefreshLayout pull-to-refresh event to
 * MsgActivity.refreshMessages, passing the activity captured when the listener was created.
 */
package com.obvinor.tv.activity;

import android.support.v4.widget.SwipeRefreshLayout;

final class MsgRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final MsgActivity owner;

    private MsgRefreshListener(MsgActivity owner) {
        this.owner = owner;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(MsgActivity owner) {
        return new MsgRefreshListener(owner);
    }

    @Override
    public void onRefresh() {
        MsgActivity.refreshMessages(owner);
    }
}
