package com.obvinor.tv.fragment.main;

import android.view.View;

final class PageSelectedRunnable implements Runnable {

    private final HomeFragment fragment;
    private final int position;

    private PageSelectedRunnable(HomeFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static Runnable create(HomeFragment fragment, int position) {
        return new PageSelectedRunnable(fragment, position);
    }

    @Override
    public void run() {
        // Runs later on the UI thread, so vSpace can be null if the view was destroyed first.
        fragment.vSpace.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
}
