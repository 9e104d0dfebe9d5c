/*
 * Routes pulls on the live stream comment list to LiveStreamActivity: a top pull calls
 * loadMoreComments, and a bottom pull calls reloadComments. Other directions do nothing. The
 * fragment's activity field must already be set, which happens in onCreate.
 */
package com.obvinor.tv.fragment;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

final class LiveStreamRefreshListener implements SwipyRefreshLayout.OnRefreshListener {
    private final LiveStreamBaseFragment fragment;

    private LiveStreamRefreshListener(LiveStreamBaseFragment fragment) {
        this.fragment = fragment;
    }

    public static SwipyRefreshLayout.OnRefreshListener create(LiveStreamBaseFragment fragment) {
        return new LiveStreamRefreshListener(fragment);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            fragment.activity.loadMoreComments();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            fragment.activity.reloadComments();
        }
    }
}
