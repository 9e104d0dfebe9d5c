package com.obvinor.tv.activity;

/**
 * Runnable wrapper for the owner's deferred step.
 */
final class MsgActivityDelayTask implements Runnable {
    private final MsgActivity$1 owner;

    private MsgActivityDelayTask(MsgActivity$1 owner) {
        this.owner = owner;
    }

    public static Runnable create(MsgActivity$1 owner) {
        return new MsgActivityDelayTask(owner);
    }

    @Override
    public void run() {
        MsgActivity$1.access$3400(owner);
    }
}
