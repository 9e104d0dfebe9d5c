package com.obvinor.tv.customsview;

/**
 * Posted Runnable that calls hide on the given playback view.
 */
final class HidePlaybackTask implements Runnable {
    private final PlaybackControlView view;

    private HidePlaybackTask(PlaybackControlView view) {
        this.view = view;
    }

    public static Runnable create(PlaybackControlView view) {
        return new HidePlaybackTask(view);
    }

    @Override
    public void run() {
        view.hide();
    }
}
