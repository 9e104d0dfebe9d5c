/*
 * Defers FriendActivity.deliverFriendsError for one response, so it can be posted and run later;
 * it ends in the same activity step as FriendListErrorRunnable.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.networkresponse.FriendResponse;

/**
 * Each instance carries exactly one response; make a new one per refresh rather than reusing an
 * old runnable.
 */
final class FriendSearchErrorRunnable implements Runnable {
    private final FriendActivity outer;

    private final FriendResponse response;

    private FriendSearchErrorRunnable(FriendActivity outer, FriendResponse response) {
        this.outer = outer;
        this.response = response;
    }

    /**
     * Factory for the private constructor; run() hands on the activity and response passed here.
     */
    public static Runnable create(FriendActivity outer, FriendResponse response) {
        return new FriendSearchErrorRunnable(outer, response);
    }

    @Override
    public void run() {
        FriendActivity.deliverFriendsError(outer, response);
    }
}
