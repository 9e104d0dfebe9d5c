/*
 * Redraws the whole chatList of the fragment's activity. updateScroll posts it after the
 * insert-at-top animation, 900 ms with the durations set in setupRecycler.
 */
package com.obvinor.tv.fragment;

final class LiveStreamDelayRunnable implements Runnable {
    private final LiveStreamBaseFragment fragment;

    private LiveStreamDelayRunnable(LiveStreamBaseFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(LiveStreamBaseFragment fragment) {
        return new LiveStreamDelayRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.activity.chatList.notifyDataSetChanged();
    }
}
