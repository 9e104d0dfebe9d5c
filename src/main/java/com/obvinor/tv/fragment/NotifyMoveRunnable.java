/*
 * Runnable form of notifyMoveItem on a ChannelFragmentCallback; create captures the callback, and
 * each run makes that call once, with no arguments.
 */
package com.obvinor.tv.fragment;

final class NotifyMoveRunnable implements Runnable {
    private final ChannelFragmentCallback outerFragment;

    private NotifyMoveRunnable(ChannelFragmentCallback outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static Runnable create(ChannelFragmentCallback outerFragment) {
        return new NotifyMoveRunnable(outerFragment);
    }

    @Override
    public void run() {
        outerFragment.notifyMoveItem();
    }
}
