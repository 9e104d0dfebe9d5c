/*
 * Defers SplashActivity.ConfigCallback.deliverConfigFailure. The callback captured at creation is
 * passed to that static method when run() executes.
 */
package com.obvinor.tv.activity;

final class SplashDelayTask implements Runnable {
    private final SplashActivity.ConfigCallback owner;

    private SplashDelayTask(SplashActivity.ConfigCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(SplashActivity.ConfigCallback owner) {
        return new SplashDelayTask(owner);
    }

    @Override
    public void run() {
        SplashActivity.ConfigCallback.deliverConfigFailure(owner);
    }
}
