/*
 * Stops a VideoListFragment's refresh indicator; the fragment posts it to the main looper when a
 * request finishes.
 */
package com.obvinor.tv.fragment;

final class StopRefreshingRunnable implements Runnable {
    private final VideoListFragment outerFragment;

    private StopRefreshingRunnable(VideoListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static Runnable create(VideoListFragment outerFragment) {
        return new StopRefreshingRunnable(outerFragment);
    }

    @Override
    public void run() {
        // The first request starts in onCreate, before onViewCreated sets refreshLayout, so
        // refreshLayout may still be null.
        if (outerFragment.refreshLayout != null) {
            outerFragment.refreshLayout.setRefreshing(false);
        }
    }
}
