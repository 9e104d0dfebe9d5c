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
        // Posted through runOnUiThread from the page listener, which is on the UI thread already,
        // so it runs at once while the view is there.
        fragment.vSpace.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }
}
