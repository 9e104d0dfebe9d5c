/*
 * Defers FriendActivity.stopFriendLoading for one activity so the call can be posted and run
 * later.
 */
package com.obvinor.tv.activity;

/**
 * Carries no data; run() only triggers the activity's clear step when the queue reaches it.
 */
final class FriendLoadingStopRunnable implements Runnable {
    private final FriendActivity outer;
    private FriendLoadingStopRunnable(FriendActivity outer) {
        this.outer = outer;
    }
    /**
     * Factory for the private constructor; the result is typed as a plain Runnable.
     */
    public static Runnable create(FriendActivity outer) {
        return new FriendLoadingStopRunnable(outer);
    }
    @Override
    public void run() {
        FriendActivity.stopFriendLoading(outer);
    }
}
