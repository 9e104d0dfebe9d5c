/*
 * Defers MainActivity.showJoinCheckMessage with one retrofit Response, so the message step can be
 * posted and run later.
 */
package com.obvinor.tv.activity;

import retrofit2.Response;

/**
 * Captures the network response so it can be handled later, for example on the UI thread.
 */
final class MainActivityJoinCheckTask implements Runnable {
    private final MainActivity owner;

    /**
     * A raw Response type, so a body of any type is accepted and passed on unchanged.
     */
    private final Response response;

    private MainActivityJoinCheckTask(MainActivity owner, Response response) {
        this.owner = owner;

        this.response = response;
    }

    /**
     * Factory for the private constructor.
     */
    public static Runnable create(MainActivity owner, Response response) {
        return new MainActivityJoinCheckTask(owner, response);
    }

    @Override
    public void run() {
        MainActivity.showJoinCheckMessage(owner, response);
    }
}
