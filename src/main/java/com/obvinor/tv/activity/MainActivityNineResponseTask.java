package com.obvinor.tv.activity;

import retrofit2.Response;

/**
 * Captures the network response so it can be handled later, for example on the UI thread.
 */
final class MainActivityNineResponseTask implements Runnable {
    private final MainActivity owner;

    private final Response response;

    private MainActivityNineResponseTask(MainActivity owner, Response response) {
        this.owner = owner;

        this.response = response;
    }

    public static Runnable create(MainActivity owner, Response response) {
        return new MainActivityNineResponseTask(owner, response);
    }

    @Override
    public void run() {
        MainActivity.showJoinCheckMessage(owner, response);
    }
}
