/*
 * Defers SplashActivity.ConfigCallback.deliverConfig for the callback given at creation.
 * SplashDelayTask has the same shape but calls deliverConfigFailure instead.
 */
package com.obvinor.tv.activity;

final class SplashTask implements Runnable {
    private final SplashActivity.ConfigCallback owner;

    private SplashTask(SplashActivity.ConfigCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(SplashActivity.ConfigCallback owner) {
        return new SplashTask(owner);
    }

    @Override
    public void run() {
        SplashActivity.ConfigCallback.deliverConfig(owner);
    }
}
