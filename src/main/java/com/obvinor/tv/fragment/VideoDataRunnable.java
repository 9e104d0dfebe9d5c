package com.obvinor.tv.fragment;

import com.obvinor.tv.model.video.v2.VideoData;

/**
 * Appends one response's list to the owning ClipListFragment's adapter, reached through the
 * callback's owner field. ClipLoadCallback posts it to the main looper.
 */
final class VideoDataRunnable implements Runnable {
    private final ClipLoadCallback owner;
    private final VideoData data;

    private VideoDataRunnable(ClipLoadCallback owner, VideoData data) {
        this.owner = owner;
        this.data = data;
    }

    public static Runnable create(ClipLoadCallback owner, VideoData data) {
        return new VideoDataRunnable(owner, data);
    }

    @Override
    public void run() {
        owner.owner.adapter.addItems(data.getData().getLs());
    }
}
