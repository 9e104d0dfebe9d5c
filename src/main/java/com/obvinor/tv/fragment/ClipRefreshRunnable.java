/*
 * Pull-to-refresh action for ClipListFragment: it stops the spinner, clears the list and restarts
 * paging from page 1 with a new request.
 */
package com.obvinor.tv.fragment;

final class ClipRefreshRunnable implements Runnable {
    private final ClipListFragment owner;

    private ClipRefreshRunnable(ClipListFragment owner) {
        this.owner = owner;
    }

    public static Runnable create(ClipListFragment owner) {
        return new ClipRefreshRunnable(owner);
    }

    @Override
    public void run() {
        owner.refreshLayout.setRefreshing(false);
        owner.adapter.clear();
        owner.pagingState.setPage(1);
        owner.fetchPage(owner.pagingState);
    }
}
