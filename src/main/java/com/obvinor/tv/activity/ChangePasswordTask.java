/*
 * Wraps a ChangePasswordActivity.ChangeCallback in a Runnable whose run() passes it to the static
 * deliverChangeResult. The call happens whenever the holder of the task runs it.
 */
package com.obvinor.tv.activity;

final class ChangePasswordTask implements Runnable {
    private final ChangePasswordActivity.ChangeCallback owner;

    private ChangePasswordTask(ChangePasswordActivity.ChangeCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(ChangePasswordActivity.ChangeCallback owner) {
        return new ChangePasswordTask(owner);
    }

    @Override
    public void run() {
        ChangePasswordActivity.ChangeCallback.deliverChangeResult(owner);
    }
}
