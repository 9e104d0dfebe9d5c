/*
 * Hooks VideoListFragment into ChannelAdapter holder creation: each time the adapter reports a
 * newly created ChannelViewHolder2, bindSpinners attaches the fragment's filter and sort listeners
 * to that holder's spinners.
 */
package com.obvinor.tv.fragment;

import unnamed.ChannelAdapter;
import unnamed.ChannelViewHolder2;

final class SpinnerBindingListener implements ChannelAdapter.HolderCreatedListener {
    private final VideoListFragment outerFragment;

    private SpinnerBindingListener(VideoListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static ChannelAdapter.HolderCreatedListener create(VideoListFragment outerFragment) {
        return new SpinnerBindingListener(outerFragment);
    }

    @Override
    public void onHolderCreated(ChannelViewHolder2 holder) {
        VideoListFragment.bindSpinners(outerFragment, holder);
    }
}
