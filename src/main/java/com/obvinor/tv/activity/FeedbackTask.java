package com.obvinor.tv.activity;

/**
 * Runnable wrapper for the owner's deferred step.
 */
final class FeedbackTask implements Runnable {
    private final FeedbackActivity$1 owner;

    private FeedbackTask(FeedbackActivity$1 owner) {
        this.owner = owner;
    }

    public static Runnable create(FeedbackActivity$1 owner) {
        return new FeedbackTask(owner);
    }

    @Override
    public void run() {
        FeedbackActivity$1.access$2800(owner);
    }
}
