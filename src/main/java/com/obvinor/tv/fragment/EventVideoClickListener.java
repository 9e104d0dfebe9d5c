package com.obvinor.tv.fragment;

import android.widget.ImageView;

import com.obvinor.tv.model.RecyclerDataVideo;

import unnamed.VideoAdapter;

/**
 * Adapts VideoAdapter's click callback to EventVideoFragment. Each click passes the clicked video
 * and its image view on to openVideo, so the fragment can use that view when opening the video.
 */
final class EventVideoClickListener implements VideoAdapter.OnVideoClickListener {
    private final EventVideoFragment fragment;

    private EventVideoClickListener(EventVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static VideoAdapter.OnVideoClickListener create(EventVideoFragment fragment) {
        return new EventVideoClickListener(fragment);
    }

    @Override
    public void onVideoClick(RecyclerDataVideo video, ImageView imageView) {
        fragment.openVideo(video, imageView);
    }
}
