/*
 * Maps SwipyRefreshLayout pulls for HistoryFragment: a top pull reloads from page 1 through
 * refreshList, and a bottom pull requests the next page through loadNextPage. Any other direction
 * is ignored.
 */
package com.obvinor.tv.fragment;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

final class HistoryRefreshListener implements SwipyRefreshLayout.OnRefreshListener {
    private final HistoryFragment fragment;

    private HistoryRefreshListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    public static SwipyRefreshLayout.OnRefreshListener create(HistoryFragment fragment) {
        return new HistoryRefreshListener(fragment);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            fragment.refreshList();
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            fragment.loadNextPage();
        }
    }
}
