package com.obvinor.tv.activity;

/**
 * Carries no data; run() only triggers the activity's clear step when the queue reaches it.
 */
final class FriendActivity1ClearRunnable implements Runnable {
    private final FriendActivity outer;
    private FriendActivity1ClearRunnable(FriendActivity outer) {
        this.outer = outer;
    }
    public static Runnable create(FriendActivity outer) {
        return new FriendActivity1ClearRunnable(outer);
    }
    @Override
    public void run() {
        FriendActivity.stopFriendLoading(outer);
    }
}
