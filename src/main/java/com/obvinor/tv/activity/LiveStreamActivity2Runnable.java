package com.obvinor.tv.activity;

/**
 * Has no payload; it only defers one activity step until the queue runs it.
 */
final class LiveStreamActivity2Runnable implements Runnable {
    private final LiveStreamActivity outer;

    private LiveStreamActivity2Runnable(LiveStreamActivity outer) {
        this.outer = outer;
    }

    public static Runnable create(LiveStreamActivity outer) {
        return new LiveStreamActivity2Runnable(outer);
    }

    @Override
    public void run() {
        LiveStreamActivity.showVideoCounts(outer);
    }
}
