/*
 * Turns VideoAdapter's video-click callback into a call to ClipZoneFragment.onVideoClick. It hands
 * over the fragment captured at creation together with the clicked item's data and image view.
 */
package com.obvinor.tv.fragment.home;

import android.widget.ImageView;

import com.obvinor.tv.model.RecyclerDataVideo;

import unnamed.VideoAdapter;

final class ClipVideoClickListener implements VideoAdapter.OnVideoClickListener {
    private final ClipZoneFragment fragment;

    private ClipVideoClickListener(ClipZoneFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only way to get one, and callers see only
     * the interface type.
     */
    public static VideoAdapter.OnVideoClickListener create(ClipZoneFragment fragment) {
        return new ClipVideoClickListener(fragment);
    }

    @Override
    public void onVideoClick(RecyclerDataVideo videoData, ImageView imageView) {
        ClipZoneFragment.onVideoClick(fragment, videoData, imageView);
    }
}
