/*
 * Stateless load-more listener that forwards onLoadMore to the static
 * FriendActivity.onFriendSearchEnd. Since it captures nothing, getInstance() returns a single
 * shared instance.
 */
package com.obvinor.tv.activity;

import unnamed.LoadMoreAdapter;

final class FriendDoneCallback implements LoadMoreAdapter.LoadMoreListener {
    private static final FriendDoneCallback INSTANCE = new FriendDoneCallback();

    private FriendDoneCallback() {
    }

    public static LoadMoreAdapter.LoadMoreListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onLoadMore() {
        FriendActivity.onFriendSearchEnd();
    }
}
