package com.obvinor.tv.fragment;

/**
 * Wraps a call to the static VideoListFragment2.reload for one captured fragment.
 */
final class ReloadRunnable implements Runnable {
    private final VideoListFragment2 fragment;

    private ReloadRunnable(VideoListFragment2 fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(VideoListFragment2 fragment) {
        return new ReloadRunnable(fragment);
    }

    @Override
    public void run() {
        VideoListFragment2.reload(fragment);
    }
}
