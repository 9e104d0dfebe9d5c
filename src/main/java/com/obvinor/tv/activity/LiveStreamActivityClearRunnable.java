/*
 * Wraps a call to LiveStreamActivity.retryPlayback for the captured activity as a Runnable, so the
 * retry can be posted or scheduled as a task.
 */
package com.obvinor.tv.activity;

final class LiveStreamActivityClearRunnable implements Runnable {

    private final LiveStreamActivity activity;

    private LiveStreamActivityClearRunnable(LiveStreamActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(LiveStreamActivity activity) {
        return new LiveStreamActivityClearRunnable(activity);
    }

    @Override
    public void run() {
        LiveStreamActivity.retryPlayback(activity);
    }
}
