/*
 * Scrolls the fragment's comment list to position 0. scheduleScroll runs it 300 ms later, on the
 * looper of the thread that scheduled it.
 */
package com.obvinor.tv.fragment;

final class LiveStreamScrollRunnable implements Runnable {
    private final LiveStreamBaseFragment fragment;

    private LiveStreamScrollRunnable(LiveStreamBaseFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(LiveStreamBaseFragment fragment) {
        return new LiveStreamScrollRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.layoutManager.scrollToPosition(0);
    }
}
