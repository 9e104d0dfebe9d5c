package com.obvinor.tv.fragment;

import com.obvinor.tv.model.video.ListVideoResponse;

/**
 * Wraps a call to the static VideoListCallback.showResponse with one captured response; no
 * callback instance is needed.
 */
final class ListVideoShowRunnable implements Runnable {
    private final ListVideoResponse response;

    private ListVideoShowRunnable(ListVideoResponse response) {
        this.response = response;
    }

    public static Runnable create(ListVideoResponse response) {
        return new ListVideoShowRunnable(response);
    }

    @Override
    public void run() {
        VideoListCallback.showResponse(response);
    }
}
