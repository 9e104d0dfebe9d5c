/*
 * Defers MainActivity.registerPushToken for the activity passed at creation; run() makes that
 * single call and nothing else.
 */
package com.obvinor.tv.activity;

final class MainActivityLoadTask implements Runnable {
    private final MainActivity owner;

    private MainActivityLoadTask(MainActivity owner) {
        this.owner = owner;
    }

    public static Runnable create(MainActivity owner) {
        return new MainActivityLoadTask(owner);
    }

    @Override
    public void run() {
        MainActivity.registerPushToken(owner);
    }
}
