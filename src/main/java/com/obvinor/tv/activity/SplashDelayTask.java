package com.obvinor.tv.activity;

/**
 * Runnable wrapper for a second deferred step of the same owner.
 */
final class SplashDelayTask implements Runnable {
    private final SplashActivity$1 owner;

    private SplashDelayTask(SplashActivity$1 owner) {
        this.owner = owner;
    }

    public static Runnable create(SplashActivity$1 owner) {
        return new SplashDelayTask(owner);
    }

    @Override
    public void run() {
        SplashActivity$1.access$3400(owner);
    }
}
