/*
 * Defers UpdateInformationActivity.UpdateCallback.deliverUpdateResult. The callback is fixed when
 * the task is created and handed over unchanged when run() executes.
 */
package com.obvinor.tv.activity;

final class UpdateInformationTask implements Runnable {
    private final UpdateInformationActivity.UpdateCallback owner;

    private UpdateInformationTask(UpdateInformationActivity.UpdateCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(UpdateInformationActivity.UpdateCallback owner) {
        return new UpdateInformationTask(owner);
    }

    @Override
    public void run() {
        UpdateInformationActivity.UpdateCallback.deliverUpdateResult(owner);
    }
}
