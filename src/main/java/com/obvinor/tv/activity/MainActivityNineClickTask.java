package com.obvinor.tv.activity;

/**
 * Runnable wrapper for one of the owner's deferred steps.
 */
final class MainActivityNineClickTask implements Runnable {
    private final MainActivity owner;

    private MainActivityNineClickTask(MainActivity owner) {
        this.owner = owner;
    }

    public static Runnable create(MainActivity owner) {
        return new MainActivityNineClickTask(owner);
    }

    @Override
    public void run() {
        MainActivity.showRegisterTalentDialog(owner);
    }
}
