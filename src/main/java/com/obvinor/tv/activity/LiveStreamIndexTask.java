/*
 * Captures a LiveStreamActivity and an int index so that
 * LiveStreamActivity.applyFollowChange(owner, index) can run later.
 */
package com.obvinor.tv.activity;

final class LiveStreamIndexTask implements Runnable {
    private final LiveStreamActivity owner;

    /**
     * Copied as a primitive at creation, so later changes to the caller's variable do not affect
     * this task.
     */
    private final int index;

    private LiveStreamIndexTask(LiveStreamActivity owner, int index) {
        this.owner = owner;

        this.index = index;
    }

    public static Runnable create(LiveStreamActivity owner, int index) {
        return new LiveStreamIndexTask(owner, index);
    }

    @Override
    public void run() {
        LiveStreamActivity.applyFollowChange(owner, index);
    }
}
