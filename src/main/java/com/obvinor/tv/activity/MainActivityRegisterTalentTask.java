/*
 * Defers MainActivity.showRegisterTalentDialog for one activity so the dialog step can be posted
 * and run later.
 */
package com.obvinor.tv.activity;

/**
 * Runnable wrapper for one of the owner's deferred steps.
 */
final class MainActivityRegisterTalentTask implements Runnable {
    private final MainActivity owner;

    private MainActivityRegisterTalentTask(MainActivity owner) {
        this.owner = owner;
    }

    /**
     * Factory for the private constructor.
     */
    public static Runnable create(MainActivity owner) {
        return new MainActivityRegisterTalentTask(owner);
    }

    @Override
    public void run() {
        MainActivity.showRegisterTalentDialog(owner);
    }
}
