package com.obvinor.tv.fragment;

/**
 * Defers the fragment's resetAll, which reloads every row, until the runnable is run.
 */
final class EventVideoLoadRunnable implements Runnable {
    private final EventVideoFragment fragment;

    private EventVideoLoadRunnable(EventVideoFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(EventVideoFragment fragment) {
        return new EventVideoLoadRunnable(fragment);
    }

    @Override
    public void run() {
        fragment.resetAll();
    }
}
