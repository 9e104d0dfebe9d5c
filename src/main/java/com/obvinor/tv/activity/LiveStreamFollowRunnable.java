/*
 * Defers LiveStreamActivity.applyFollowChange for one activity and one index, so the follow change
 * can be posted and applied later.
 */
package com.obvinor.tv.activity;

/**
 * The index is fixed when the runnable is built, so the deferred call uses that value even if the
 * caller's variable changes.
 */
final class LiveStreamFollowRunnable implements Runnable {
    private final LiveStreamActivity outer;

    private final int index;

    private LiveStreamFollowRunnable(LiveStreamActivity outer, int index) {
        this.outer = outer;
        this.index = index;
    }

    /**
     * Factory for the private constructor; run() passes on the index given here.
     */
    public static Runnable create(LiveStreamActivity outer, int index) {
        return new LiveStreamFollowRunnable(outer, index);
    }

    @Override
    public void run() {
        LiveStreamActivity.applyFollowChange(outer, index);
    }
}
