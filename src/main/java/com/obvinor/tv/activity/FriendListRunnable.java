/*
 * Defers FriendActivity.deliverFriends for one response, so a queue can apply the list update
 * later with the activity and response given here.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.networkresponse.FriendResponse;

/**
 * Holds the response captured when it was posted, so run() applies that snapshot even if later
 * responses arrive first.
 */
final class FriendListRunnable implements Runnable {
    private final FriendActivity outer;

    private final FriendResponse response;

    private FriendListRunnable(FriendActivity outer, FriendResponse response) {
        this.outer = outer;
        this.response = response;
    }

    /**
     * The only entry point, since the constructor is private; each call builds a fresh instance.
     */
    public static Runnable create(FriendActivity outer, FriendResponse response) {
        return new FriendListRunnable(outer, response);
    }

    @Override
    public void run() {
        FriendActivity.deliverFriends(outer, response);
    }
}
