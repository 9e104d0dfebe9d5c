package com.obvinor.tv.activity;

/**
 * Runnable wrapper so the owner's step can be posted or scheduled.
 */
final class AddMoneyTask implements Runnable {
    private final AddMoneyActivity$1 owner;

    private AddMoneyTask(AddMoneyActivity$1 owner) {
        this.owner = owner;
    }

    public static Runnable create(AddMoneyActivity$1 owner) {
        return new AddMoneyTask(owner);
    }

    @Override
    public void run() {
        AddMoneyActivity$1.access$3400(owner);
    }
}
