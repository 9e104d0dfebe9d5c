/*
 * One shared SeekHandler whose seekTo forwards player, window index and position unchanged to
 * MyPlaybackControlView.seekFromControls and returns its boolean result.
 */
package com.obvinor.tv.customsview;

import com.google.android.exoplayer2.ExoPlayer;

final class SeekDispatcher implements MyPlaybackControlView.SeekHandler {
    private static final SeekDispatcher instance = new SeekDispatcher();

    private SeekDispatcher() {}

    public static MyPlaybackControlView.SeekHandler getInstance() {
        return instance;
    }

    @Override
    public boolean seekTo(ExoPlayer player, int windowIndex, long positionMs) {
        return MyPlaybackControlView.seekFromControls(player, windowIndex, positionMs);
    }
}
