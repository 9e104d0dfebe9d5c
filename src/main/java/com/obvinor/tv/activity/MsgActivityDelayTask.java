/*
 * Deferred call to MsgActivity.stopMessageLoading for the activity given at creation; run() does
 * only that.
 */
package com.obvinor.tv.activity;

final class MsgActivityDelayTask implements Runnable {
    private final MsgActivity owner;

    private MsgActivityDelayTask(MsgActivity owner) {
        this.owner = owner;
    }

    public static Runnable create(MsgActivity owner) {
        return new MsgActivityDelayTask(owner);
    }

    @Override
    public void run() {
        MsgActivity.stopMessageLoading(owner);
    }
}
