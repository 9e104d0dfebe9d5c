package com.obvinor.tv.activity;

/**
 * Runnable wrapper for the owner's step.
 */
final class SplashTask implements Runnable {
    private final SplashActivity$1 owner;

    private SplashTask(SplashActivity$1 owner) {
        this.owner = owner;
    }

    public static Runnable create(SplashActivity$1 owner) {
        return new SplashTask(owner);
    }

    @Override
    public void run() {
        SplashActivity$1.access$2800(owner);
    }
}
