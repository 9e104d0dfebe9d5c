/*
 * Runnable holding a playback control view whose run calls its hide method, letting the hide be
 * posted or scheduled.
 */
package com.obvinor.tv.customsview;

final class HidePlaybackTask implements Runnable {
    private final MyPlaybackControlView view;

    private HidePlaybackTask(MyPlaybackControlView view) {
        this.view = view;
    }

    public static Runnable create(MyPlaybackControlView view) {
        return new HidePlaybackTask(view);
    }

    @Override
    public void run() {
        view.hide();
    }
}
