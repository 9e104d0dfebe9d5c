/*
 * Defers FriendActivity.deliverFriends for one response, the same step FriendListRunnable ends in,
 * so it can be posted and run later.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.networkresponse.FriendResponse;

/**
 * Captures a response at post time so the update applied later is the one this instance was
 * created with.
 */
final class FriendSearchRunnable implements Runnable {
    private final FriendActivity outer;

    private final FriendResponse response;

    private FriendSearchRunnable(FriendActivity outer, FriendResponse response) {
        this.outer = outer;
        this.response = response;
    }

    /**
     * Factory for the private constructor; it returns the instance as a plain Runnable.
     */
    public static Runnable create(FriendActivity outer, FriendResponse response) {
        return new FriendSearchRunnable(outer, response);
    }

    @Override
    public void run() {
        FriendActivity.deliverFriends(outer, response);
    }
}
