package com.obvinor.tv.activity;

/**
 * The index is fixed when the runnable is built, so the deferred call uses that value even if the
 * caller's variable changes.
 */
final class LiveStreamActivity3Runnable implements Runnable {
    private final LiveStreamActivity3 outer;

    private final int index;

    private LiveStreamActivity3Runnable(LiveStreamActivity3 outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    public static Runnable create(LiveStreamActivity3 outer, int index) {
        return new LiveStreamActivity3Runnable(outer, index);
    }

    @Override
    public void run() {
        LiveStreamActivity3.access$2800(outer, index);
    }
}
