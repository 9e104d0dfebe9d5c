/*
 * Runnable form of finishSortChannel on a ChannelFragmentCallback; create captures the callback,
 * and each run makes that call once with no arguments.
 */
package com.obvinor.tv.fragment;

final class FinishSortRunnable implements Runnable {
    private final ChannelFragmentCallback outerFragment;

    private FinishSortRunnable(ChannelFragmentCallback outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static Runnable create(ChannelFragmentCallback outerFragment) {
        return new FinishSortRunnable(outerFragment);
    }

    @Override
    public void run() {
        outerFragment.finishSortChannel();
    }
}
