/*
 * Runnable holding a playback control view whose run calls its reveal method, so showing the
 * controls can be posted or queued.
 */
package com.obvinor.tv.customsview;

final class RevealControlsTask implements Runnable {
    private final MyPlaybackControlView view;

    private RevealControlsTask(MyPlaybackControlView view) {
        this.view = view;
    }

    public static Runnable create(MyPlaybackControlView view) {
        return new RevealControlsTask(view);
    }

    @Override
    public void run() {
        view.reveal();
    }
}
