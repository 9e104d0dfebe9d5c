package com.obvinor.tv.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh listener that asks its EventVideoFragment to refresh its videos, directly on the
 * calling thread.
 */
final class EventRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final EventVideoFragment fragment;

    private EventRefreshListener(EventVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(EventVideoFragment fragment) {
        return new EventRefreshListener(fragment);
    }

    @Override
    public void onRefresh() {
       fragment.refreshVideos();
    }
}
