/*
 * Routes SwipyRefreshLayout swipes to a VideoListFragment: a swipe from the top reloads page 1 and
 * replaces the list, and a swipe from the bottom requests the next page and appends it.
 */
package com.obvinor.tv.fragment;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

final class VideoRefreshListener implements SwipyRefreshLayout.OnRefreshListener {
    private final VideoListFragment outerFragment;

    private VideoRefreshListener(VideoListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static SwipyRefreshLayout.OnRefreshListener create(VideoListFragment outerFragment) {
        return new VideoRefreshListener(outerFragment);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Swipes in any other direction are ignored.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            outerFragment.refresh();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            outerFragment.loadNextPage();
        }
    }
}
