/*
 * Runnable holding a playback control view whose run calls its reveal method, so revealing it can
 * be posted or scheduled later.
 */
package com.obvinor.tv.customsview;

final class RevealPlaybackTask implements Runnable {
    private final MyPlaybackControlView view;

    private RevealPlaybackTask(MyPlaybackControlView view) {
        this.view = view;
    }

    public static Runnable create(MyPlaybackControlView view) {
        return new RevealPlaybackTask(view);
    }

    @Override
    public void run() {
        view.reveal();
    }
}
