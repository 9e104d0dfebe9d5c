/*
 * Turns a call to finishLoadAnimation on a ChannelFragmentCallback into a Runnable, so the call
 * can be queued and run later; instances are made through the static create factory.
 */
package com.obvinor.tv.fragment;

final class FinishLoadAnimationRunnable implements Runnable {
    private final ChannelFragmentCallback outerFragment;

    private FinishLoadAnimationRunnable(ChannelFragmentCallback outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static Runnable create(ChannelFragmentCallback outerFragment) {
        return new FinishLoadAnimationRunnable(outerFragment);
    }

    @Override
    public void run() {
        outerFragment.finishLoadAnimation();
    }
}
