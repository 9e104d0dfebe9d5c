/*
 * Keyboard-observer callback for HomeFragment: when told visible it hides the tab strip with GONE,
 * and when told not visible it shows the strip again; both branches skip the call if the tab view
 * is not bound.
 */
package com.obvinor.tv.fragment.main;

import android.view.View;

import unnamed.VisibilityListener;

final class HomeTabToggleListener implements VisibilityListener {

    private final HomeFragment fragment;

    private HomeTabToggleListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public static VisibilityListener create(HomeFragment fragment) {
        return new HomeTabToggleListener(fragment);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            if (fragment.mTabLayout != null)
                fragment.mTabLayout.setVisibility(View.VISIBLE);
        } else {
            if (fragment.mTabLayout != null)
                fragment.mTabLayout.setVisibility(View.GONE);
        }
    }
}
