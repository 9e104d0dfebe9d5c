/*
 * Runnable form of notifyRemovedPosition on a ChannelFragmentCallback; create captures the
 * callback, and each run makes that call once, with no arguments.
 */
package com.obvinor.tv.fragment;

final class NotifyRemovedRunnable implements Runnable {
    private final ChannelFragmentCallback outerFragment;

    private NotifyRemovedRunnable(ChannelFragmentCallback outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static Runnable create(ChannelFragmentCallback outerFragment) {
        return new NotifyRemovedRunnable(outerFragment);
    }

    @Override
    public void run() {
        outerFragment.notifyRemovedPosition();
    }
}
