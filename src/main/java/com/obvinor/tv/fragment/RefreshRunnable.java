package com.obvinor.tv.fragment;

/**
 * Wraps a call to VideoListCallback.refresh for one captured callback.
 */
final class RefreshRunnable implements Runnable {
    private final VideoListCallback owner;

    private RefreshRunnable(VideoListCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(VideoListCallback owner) {
        return new RefreshRunnable(owner);
    }

    @Override
    public void run() {
        VideoListCallback.refresh(owner);
    }
}
