package com.obvinor.tv.fragment;

import com.obvinor.tv.model.video.ListVideoResponse;

/**
 * Wraps a call to VideoListCallback.addVideos with a captured callback and response, so the call
 * can be handed to anything that takes a Runnable.
 */
final class ListVideoAddRunnable implements Runnable {
    private final VideoListCallback owner;
    private final ListVideoResponse response;

    private ListVideoAddRunnable(VideoListCallback owner, ListVideoResponse response) {
        this.owner = owner;
        this.response = response;
    }

    public static Runnable create(VideoListCallback owner, ListVideoResponse response) {
        return new ListVideoAddRunnable(owner, response);
    }

    @Override
    public void run() {
        VideoListCallback.addVideos(owner, response);
    }
}
