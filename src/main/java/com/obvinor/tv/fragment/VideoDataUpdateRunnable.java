package com.obvinor.tv.fragment;

import com.obvinor.tv.fragment.home.ClipZoneFragment;
import com.obvinor.tv.model.video.v2.VideoData;

import unnamed.VideoGridAdapter;

/**
 * Runnable that carries an adapter, video data and page cursor to appendVideoPage on
 * EventVideoFragment, so all three values reach the posted call together.
 */
final class VideoDataUpdateRunnable implements Runnable {
    private final EventVideoFragment owner;
    private final VideoGridAdapter request;
    private final VideoData videoData;
    private final ClipZoneFragment.PageCursor item;

    private VideoDataUpdateRunnable(EventVideoFragment owner, VideoGridAdapter request, VideoData videoData, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.request = request;
        this.videoData = videoData;
        this.item = item;
    }

    public static Runnable create(EventVideoFragment owner, VideoGridAdapter request, VideoData videoData, ClipZoneFragment.PageCursor item) {
        return new VideoDataUpdateRunnable(owner, request, videoData, item);
    }

    @Override
    public void run() {
        EventVideoFragment.appendVideoPage(owner, request, videoData, item);
    }
}
