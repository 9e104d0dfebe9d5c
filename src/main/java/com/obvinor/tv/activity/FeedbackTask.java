/*
 * Defers FeedbackActivity.FeedbackCallback.deliverFeedbackResult. The callback is stored at
 * construction and handed to that static method when run() is called.
 */
package com.obvinor.tv.activity;

final class FeedbackTask implements Runnable {
    private final FeedbackActivity.FeedbackCallback owner;

    private FeedbackTask(FeedbackActivity.FeedbackCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(FeedbackActivity.FeedbackCallback owner) {
        return new FeedbackTask(owner);
    }

    @Override
    public void run() {
        FeedbackActivity.FeedbackCallback.deliverFeedbackResult(owner);
    }
}
