package com.obvinor.tv.activity;

/**
 * Has no payload; it only defers the activity's refresh step until the queue runs it.
 */
final class InformationActivity1RefreshRunnable implements Runnable {
    private final InformationActivity1 outer;

    private InformationActivity1RefreshRunnable(InformationActivity1 outer) {
        this.outer = outer;
    }

    public static Runnable create(InformationActivity1 outer) {
        return new InformationActivity1RefreshRunnable(outer);
    }

    @Override
    public void run() {
        InformationActivity1.access$3400(outer);
    }
}
