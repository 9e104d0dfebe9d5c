/*
 * Runnable that calls MainActivity.pollCashChange with the activity stored at creation. Nothing in
 * it limits how often it runs.
 */
package com.obvinor.tv.activity;

final class MainActivityRefreshTask implements Runnable {
    private final MainActivity activity;

    private MainActivityRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(MainActivity activity) {
        return new MainActivityRefreshTask(activity);
    }

    @Override
    public void run() {
        MainActivity.pollCashChange(activity);
    }
}
