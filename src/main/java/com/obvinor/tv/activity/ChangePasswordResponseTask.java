/*
 * Packs a profile callback and the AboutPersonalResponse it should receive into a Runnable.
 * ProfileCallback.deliverAccount can then be invoked later with both values.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.model.personal.AboutPersonalResponse;

final class ChangePasswordResponseTask implements Runnable {
    private final ChangePasswordActivity.ProfileCallback owner;

    private final AboutPersonalResponse response;

    private ChangePasswordResponseTask(ChangePasswordActivity.ProfileCallback owner,
                                       AboutPersonalResponse response) {
        this.owner = owner;

        // The response is held by reference, not copied, so the handler gets the same object the
        // caller passed to create().
        this.response = response;
    }

    /**
     * Static factory; the constructor is private, so this is the only way to build the task.
     */
    public static Runnable create(ChangePasswordActivity.ProfileCallback owner, AboutPersonalResponse response) {
        return new ChangePasswordResponseTask(owner, response);
    }

    @Override
    public void run() {
        ChangePasswordActivity.ProfileCallback.deliverAccount(owner, response);
    }
}
