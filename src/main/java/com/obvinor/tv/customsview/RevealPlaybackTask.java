package com.obvinor.tv.customsview;

/**
 * Posted Runnable that calls reveal on the given playback view.
 */
final class RevealPlaybackTask implements Runnable {
    private final PlaybackControlView view;

    private RevealPlaybackTask(PlaybackControlView view) {
        this.view = view;
    }

    public static Runnable create(PlaybackControlView view) {
        return new RevealPlaybackTask(view);
    }

    @Override
    public void run() {
        view.reveal();
    }
}
