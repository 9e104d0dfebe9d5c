/*
 * Runnable holding a playback control view whose run calls its hide method, so hiding can be
 * posted or queued.
 */
package com.obvinor.tv.customsview;

final class HideControlsTask implements Runnable {
    private final MyPlaybackControlView view;

    private HideControlsTask(MyPlaybackControlView view) {
        this.view = view;
    }

    public static Runnable create(MyPlaybackControlView view) {
        return new HideControlsTask(view);
    }

    @Override
    public void run() {
        view.hide();
    }
}
