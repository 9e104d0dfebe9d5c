/*
 * Adapts the list adapter's load-more event to FriendActivity: each callback keeps one activity
 * and passes it to the static loadMoreFriends whenever onLoadMore fires.
 */
package com.obvinor.tv.activity;

import unnamed.ListAdapter;

final class FriendActivityCallback implements ListAdapter.LoadMoreListener {
    private final FriendActivity activity;

    private FriendActivityCallback(FriendActivity activity) {
        this.activity = activity;
    }

    public static ListAdapter.LoadMoreListener create(FriendActivity activity) {
        return new FriendActivityCallback(activity);
    }

    @Override
    public void onLoadMore() {
        FriendActivity.loadMoreFriends(activity);
    }
}
