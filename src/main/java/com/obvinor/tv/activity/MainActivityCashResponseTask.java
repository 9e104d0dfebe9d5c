/*
 * Delays MainActivity.applyCashUpdate(response) until run() is called.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.networkresponse.UpdateCashResponse;

final class MainActivityCashResponseTask implements Runnable {
    /**
     * The only field: no activity is captured, because the target is a static method that takes
     * just the response.
     */
    private final UpdateCashResponse response;

    private MainActivityCashResponseTask(UpdateCashResponse response) {
        this.response = response;
    }

    public static Runnable create(UpdateCashResponse response) {
        return new MainActivityCashResponseTask(response);
    }

    @Override
    public void run() {
        MainActivity.applyCashUpdate(response);
    }
}
