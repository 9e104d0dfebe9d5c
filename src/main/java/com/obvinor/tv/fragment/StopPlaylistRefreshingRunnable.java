/*
 * Runnable that stops the refresh indicator of a PlaylistListFragment; the fragment posts it to
 * the main looper, so the view is changed on the main thread.
 */
package com.obvinor.tv.fragment;

final class StopPlaylistRefreshingRunnable implements Runnable {
    private final PlaylistListFragment outerFragment;

    private StopPlaylistRefreshingRunnable(PlaylistListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static Runnable create(PlaylistListFragment outerFragment) {
        return new StopPlaylistRefreshingRunnable(outerFragment);
    }

    @Override
    public void run() {
        outerFragment.refreshLayout.setRefreshing(false);
    }
}
