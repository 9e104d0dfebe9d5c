package com.obvinor.tv.activity;

/**
 * Has no payload; it only defers the activity's update step until the queue runs it.
 */
final class InformationActivity1UpdateRunnable implements Runnable {
    private final InformationActivity1 outer;

    private InformationActivity1UpdateRunnable(InformationActivity1 outer) {
        this.outer = outer;
    }

    public static Runnable create(InformationActivity1 outer) {
        return new InformationActivity1UpdateRunnable(outer);
    }

    @Override
    public void run() {
        InformationActivity1.access$2800(outer);
    }
}
