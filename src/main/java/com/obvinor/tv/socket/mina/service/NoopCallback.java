package com.obvinor.tv.socket.mina.service;

import unnamed.Callback2;

/**
 * A singleton implementation of Callback2 that does nothing.
 *
 */
final class NoopCallback implements Callback2 {

    private final static NoopCallback instance = new NoopCallback();

    private NoopCallback() {
    }

    public static Callback2 getInstance() {
        return instance;
    }

    /**
     * Discards every result, including null.
     */
    @Override
    public void onResult(Object result) {
    }
}
