package com.obvinor.tv.activity;

/**
 * Runnable wrapper for one of the owner's deferred steps.
 */
final class MainActivityNineClickTask implements Runnable {
    private final MainActivity$9 owner;

    private MainActivityNineClickTask(MainActivity$9 owner) {
        this.owner = owner;
    }

    public static Runnable create(MainActivity$9 owner) {
        return new MainActivityNineClickTask(owner);
    }

    @Override
    public void run() {
        MainActivity$9.access$2800(owner);
    }
}
