package com.obvinor.tv.activity;

/**
 * Runnable wrapper for the owner's deferred step.
 */
final class UpdateInformationTask implements Runnable {
    private final UpdateInformationActivity$3 owner;

    private UpdateInformationTask(UpdateInformationActivity$3 owner) {
        this.owner = owner;
    }

    public static Runnable create(UpdateInformationActivity$3 owner) {
        return new UpdateInformationTask(owner);
    }

    @Override
    public void run() {
        UpdateInformationActivity$3.access$2800(owner);
    }
}
