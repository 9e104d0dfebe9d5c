/*
 * Load-more listener that forwards onLoadMore to MsgActivity.loadMoreMessages, passing the
 * activity captured at creation.
 */
package com.obvinor.tv.activity;

import unnamed.LoadMoreAdapter;

final class MsgLoadListener implements LoadMoreAdapter.LoadMoreListener {
    private final MsgActivity owner;

    private MsgLoadListener(MsgActivity owner) {
        this.owner = owner;
    }

    public static LoadMoreAdapter.LoadMoreListener create(MsgActivity owner) {
        return new MsgLoadListener(owner);
    }

    @Override
    public void onLoadMore() {
        MsgActivity.loadMoreMessages(owner);
    }
}
