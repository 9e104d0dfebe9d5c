/*
 * Only finishChannelList carries data, as a raw List whose element type implementer and caller
 * must agree on; the other hooks take no arguments.
 */
package com.obvinor.tv.fragment;

import java.util.List;

/**
 * Receives the steps of loading, sorting and subscribing to the channel list, each delivered by a
 * posted runnable.
 */
public interface ChannelFragmentCallback {
    void finishChannelList(List items);

    void finishLoadAnimation();

    void finishSortChannel();

    void finishSubscribeChannel();

    void notifyAddedPosition();

    void notifyMoveItem();

    void notifyRemovedPosition();
}
