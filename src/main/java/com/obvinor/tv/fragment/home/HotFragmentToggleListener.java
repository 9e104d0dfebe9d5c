/*
 * Relays each change from a VisibilityListener source to HotFragment.toggleClipFragment, passing
 * the visible flag through unchanged so the fragment reacts to every change.
 */
package com.obvinor.tv.fragment.home;

import unnamed.VisibilityListener;

final class HotFragmentToggleListener implements VisibilityListener {

    private final HotFragment fragment;

    private HotFragmentToggleListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    public static VisibilityListener create(HotFragment fragment) {
        return new HotFragmentToggleListener(fragment);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        fragment.toggleClipFragment(visible);
    }
}
