/*
 * Hides HistoryFragment's pull-to-refresh spinner. stopRefreshing posts it to the main looper so
 * setRefreshing runs on the UI thread.
 */
package com.obvinor.tv.fragment;

final class HistoryStopRefreshRunnable implements Runnable {
    private final HistoryFragment fragment;

    private HistoryStopRefreshRunnable(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(HistoryFragment fragment) {
        return new HistoryStopRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.refreshLayout.setRefreshing(false);
    }
}
