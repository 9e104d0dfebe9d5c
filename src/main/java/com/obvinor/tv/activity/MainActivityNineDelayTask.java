package com.obvinor.tv.activity;

/**
 * Runnable wrapper for a second deferred step of the same owner, routed separately.
 */
final class MainActivityNineDelayTask implements Runnable {
    private final MainActivity owner;

    private MainActivityNineDelayTask(MainActivity owner) {
        this.owner = owner;
    }

    public static Runnable create(MainActivity owner) {
        return new MainActivityNineDelayTask(owner);
    }

    @Override
    public void run() {
        MainActivity.openUploadChooser(owner);
    }
}
