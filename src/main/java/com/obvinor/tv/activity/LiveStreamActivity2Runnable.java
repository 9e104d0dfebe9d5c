package com.obvinor.tv.activity;

/**
 * Has no payload; it only defers one activity step until the queue runs it.
 */
final class LiveStreamActivity2Runnable implements Runnable {
    private final LiveStreamActivity2 outer;

    private LiveStreamActivity2Runnable(LiveStreamActivity2 outer) {
        this.outer = outer;
    }

    public static Runnable create(LiveStreamActivity2 outer) {
        return new LiveStreamActivity2Runnable(outer);
    }

    @Override
    public void run() {
        LiveStreamActivity2.access$2800(outer);
    }
}
