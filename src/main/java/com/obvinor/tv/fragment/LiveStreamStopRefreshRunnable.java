/*
 * Turns off a LiveStreamBaseFragment's pull-to-refresh spinner. hideRefreshLater posts it to the
 * main looper so the view is touched only on the UI thread.
 */
package com.obvinor.tv.fragment;

final class LiveStreamStopRefreshRunnable implements Runnable {
    private final LiveStreamBaseFragment fragment;

    private LiveStreamStopRefreshRunnable(LiveStreamBaseFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(LiveStreamBaseFragment fragment) {
        return new LiveStreamStopRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(false);
    }
}
