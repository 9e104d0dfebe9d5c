/*
 * Routes swipe gestures from the SwipyRefreshLayout to a PlaylistListFragment: a pull from the top
 * reloads from page 1 and replaces the list, and a pull from the bottom loads the next page and
 * appends it.
 */
package com.obvinor.tv.fragment;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

final class PlaylistRefreshListener2 implements SwipyRefreshLayout.OnRefreshListener {
    private final PlaylistListFragment outerFragment;

    private PlaylistRefreshListener2(PlaylistListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static SwipyRefreshLayout.OnRefreshListener create(PlaylistListFragment outerFragment) {
        return new PlaylistRefreshListener2(outerFragment);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Any other direction value does nothing.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            outerFragment.refresh();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            outerFragment.loadNextPage();
        }
    }
}
