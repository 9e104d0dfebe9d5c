package com.obvinor.tv.activity;

/**
 * Runnable wrapper for a second deferred step of the same owner, routed separately.
 */
final class MainActivityNineDelayTask implements Runnable {
    private final MainActivity$9 owner;

    private MainActivityNineDelayTask(MainActivity$9 owner) {
        this.owner = owner;
    }

    public static Runnable create(MainActivity$9 owner) {
        return new MainActivityNineDelayTask(owner);
    }

    @Override
    public void run() {
        MainActivity$9.access$3400(owner);
    }
}
