/*
 * Defers a call to AddMoneyActivity.TariffCallback.deliverTariffs. The callback is captured when
 * the task is built and passed unchanged when run() executes.
 */
package com.obvinor.tv.activity;

final class AddMoneyTask implements Runnable {
    private final AddMoneyActivity.TariffCallback owner;

    private AddMoneyTask(AddMoneyActivity.TariffCallback owner) {
        this.owner = owner;
    }

    public static Runnable create(AddMoneyActivity.TariffCallback owner) {
        return new AddMoneyTask(owner);
    }

    @Override
    public void run() {
        AddMoneyActivity.TariffCallback.deliverTariffs(owner);
    }
}
