package com.obvinor.tv.fragment;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh listener for ClipListFragment. It posts ClipRefreshRunnable to the main looper
 * rather than running it inline, so the list reset runs on a later main-thread pass.
 */
final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final ClipListFragment owner;

    private RefreshListener(ClipListFragment owner) {
        this.owner = owner;
    }

    public static SwipeRefreshLayout.OnRefreshListener create(ClipListFragment owner) {
        return new RefreshListener(owner);
    }

    @Override
    public void onRefresh() {

        new Handler(Looper.getMainLooper()).post(ClipRefreshRunnable.create(owner));

    }
}
