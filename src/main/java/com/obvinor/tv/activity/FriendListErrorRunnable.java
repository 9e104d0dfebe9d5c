/*
 * Wraps one call to FriendActivity.deliverFriendsError so it can be posted and run later, with the
 * activity and response fixed when the instance is built.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.networkresponse.FriendResponse;

/**
 * Binds one response to one deferred refresh; each post needs its own instance because the
 * response field is final.
 */
final class FriendListErrorRunnable implements Runnable {
    private final FriendActivity outer;
    private final FriendResponse response;
    private FriendListErrorRunnable(FriendActivity outer, FriendResponse response) {
        this.outer = outer;
        this.response = response;
    }
    /**
     * The constructor is private, so this factory is the only way to build one; it returns the
     * instance typed as a plain Runnable.
     */
    public static Runnable create(FriendActivity outer, FriendResponse response) {
        return new FriendListErrorRunnable(outer, response);
    }
    @Override
    public void run() {
        FriendActivity.deliverFriendsError(outer, response);
    }
}
