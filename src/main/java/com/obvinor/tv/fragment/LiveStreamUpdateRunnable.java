/*
 * Redraws the whole chatList after insertItems has animated the appended rows. It is posted after
 * add plus move duration plus 100 ms, which is 900 ms here.
 */
package com.obvinor.tv.fragment;

final class LiveStreamUpdateRunnable implements Runnable {
    private final LiveStreamBaseFragment fragment;

    private LiveStreamUpdateRunnable(LiveStreamBaseFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(LiveStreamBaseFragment fragment) {
        return new LiveStreamUpdateRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.activity.chatList.notifyDataSetChanged();
    }
}
