/*
 * Wraps one EventVideoFragment so its resetAll can be posted to a handler as a Runnable; each run
 * calls resetAll on that same fragment.
 */
package com.obvinor.tv.fragment;

final class EventVideoRefreshRunnable implements Runnable {
    private final EventVideoFragment fragment;

    private EventVideoRefreshRunnable(EventVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(EventVideoFragment fragment) {
        return new EventVideoRefreshRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.resetAll();
    }
}
