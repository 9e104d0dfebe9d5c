/*
 * Defers MainActivity.openUploadChooser for one activity so the chooser can be opened from a
 * posted step.
 */
package com.obvinor.tv.activity;

/**
 * Runnable wrapper for a second deferred step of the same owner, routed separately.
 */
final class MainActivityUploadChooserTask implements Runnable {
    private final MainActivity owner;

    private MainActivityUploadChooserTask(MainActivity owner) {
        this.owner = owner;
    }

    /**
     * Factory for the private constructor.
     */
    public static Runnable create(MainActivity owner) {
        return new MainActivityUploadChooserTask(owner);
    }

    @Override
    public void run() {
        MainActivity.openUploadChooser(owner);
    }
}
