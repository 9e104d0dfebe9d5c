package com.obvinor.tv.activity;

/**
 * Runnable wrapper for the owner's deferred step.
 */
final class ChangePasswordTask implements Runnable {
    private final ChangePasswordActivity$2 owner;

    private ChangePasswordTask(ChangePasswordActivity$2 owner) {
        this.owner = owner;
    }

    public static Runnable create(ChangePasswordActivity$2 owner) {
        return new ChangePasswordTask(owner);
    }

    @Override
    public void run() {
        ChangePasswordActivity$2.access$2800(owner);
    }
}
