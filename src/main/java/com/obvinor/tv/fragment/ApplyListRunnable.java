/*
 * Wraps one list so that handing it to finishChannelList on a ChannelFragmentCallback can be
 * queued and run later as a Runnable; the list is stored as passed, not copied.
 */
package com.obvinor.tv.fragment;

import java.util.List;

final class ApplyListRunnable implements Runnable {
    private final ChannelFragmentCallback outerFragment;
    private final List items;

    private ApplyListRunnable(ChannelFragmentCallback outerFragment, List items) {
        this.outerFragment = outerFragment;
        this.items = items;
    }

    public static Runnable create(ChannelFragmentCallback outerFragment, List items) {
        return new ApplyListRunnable(outerFragment, items);
    }

    @Override
    public void run() {
        outerFragment.finishChannelList(items);
    }
}
