/*
 * Runnable form of finishSubscribeChannel on a ChannelFragmentCallback; create captures the
 * callback, and each run makes that same call on it with no arguments.
 */
package com.obvinor.tv.fragment;

final class FinishSubscribeRunnable implements Runnable {
    private final ChannelFragmentCallback outerFragment;

    private FinishSubscribeRunnable(ChannelFragmentCallback outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static Runnable create(ChannelFragmentCallback outerFragment) {
        return new FinishSubscribeRunnable(outerFragment);
    }

    @Override
    public void run() {
        outerFragment.finishSubscribeChannel();
    }
}
