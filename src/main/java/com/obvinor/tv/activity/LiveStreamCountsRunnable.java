/*
 * Defers LiveStreamActivity.showVideoCounts for one activity so the call can be posted and run
 * later.
 */
package com.obvinor.tv.activity;

/**
 * Has no payload; it only defers one activity step until the queue runs it.
 */
final class LiveStreamCountsRunnable implements Runnable {
    private final LiveStreamActivity outer;

    private LiveStreamCountsRunnable(LiveStreamActivity outer) {
        this.outer = outer;
    }

    /**
     * Factory for the private constructor; it returns a plain Runnable.
     */
    public static Runnable create(LiveStreamActivity outer) {
        return new LiveStreamCountsRunnable(outer);
    }

    @Override
    public void run() {
        LiveStreamActivity.showVideoCounts(outer);
    }
}
