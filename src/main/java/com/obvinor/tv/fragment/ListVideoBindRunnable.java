package com.obvinor.tv.fragment;

import com.obvinor.tv.model.video.ListVideoResponse;

/**
 * Wraps a call to VideoListCallback.bindVideos with a captured callback and response, so the call
 * can be handed to anything that takes a Runnable.
 */
final class ListVideoBindRunnable implements Runnable {
    private final VideoListCallback owner;
    private final ListVideoResponse response;

    private ListVideoBindRunnable(VideoListCallback owner, ListVideoResponse response) {
        this.owner = owner;
        this.response = response;
    }

    public static Runnable create(VideoListCallback owner, ListVideoResponse response) {
        return new ListVideoBindRunnable(owner, response);
    }

    @Override
    public void run() {
        VideoListCallback.bindVideos(owner, response);
    }
}
