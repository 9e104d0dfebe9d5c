/*
 * Runnable form of notifyAddedPosition on a ChannelFragmentCallback; create captures the callback,
 * and each run makes that call once, with no arguments.
 */
package com.obvinor.tv.fragment;

final class NotifyAddedRunnable implements Runnable {
    private final ChannelFragmentCallback outerFragment;

    private NotifyAddedRunnable(ChannelFragmentCallback outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static Runnable create(ChannelFragmentCallback outerFragment) {
        return new NotifyAddedRunnable(outerFragment);
    }

    @Override
    public void run() {
        outerFragment.notifyAddedPosition();
    }
}
