/*
 * Stores the arguments of LiveStreamActivity.applyVideoAction inside a Runnable: an index, the
 * VideoActionResponse, a User and a token string. The call then runs later with exactly these
 * arguments.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.model.User;
import com.obvinor.tv.networkresponse.VideoActionResponse;

final class LiveStreamVideoActionTask implements Runnable {
    private final LiveStreamActivity owner;

    private final int index;
    /**
     * Object fields keep references, so changes made to the response or user after creation are
     * visible when run() executes; the index and the String token cannot change.
     */
    private final VideoActionResponse response;
    private final User user;
    private final String token;

    private LiveStreamVideoActionTask(LiveStreamActivity owner, int index, VideoActionResponse response, User user, String token) {
        this.owner = owner;

        this.index = index;
        this.response = response;
        this.user = user;
        this.token = token;
    }

    public static Runnable create(LiveStreamActivity owner, int index, VideoActionResponse response, User user, String token) {
        return new LiveStreamVideoActionTask(owner, index, response, user, token);
    }

    @Override
    public void run() {
        LiveStreamActivity.applyVideoAction(owner, index, response, user, token);
    }
}
