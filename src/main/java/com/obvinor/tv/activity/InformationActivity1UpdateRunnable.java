package com.obvinor.tv.activity;

/**
 * Has no payload; it only defers the activity's update step until the queue runs it.
 */
final class InformationActivity1UpdateRunnable implements Runnable {
    private final InformationActivity outer;

    private InformationActivity1UpdateRunnable(InformationActivity outer) {
        this.outer = outer;
    }

    public static Runnable create(InformationActivity outer) {
        return new InformationActivity1UpdateRunnable(outer);
    }

    @Override
    public void run() {
        InformationActivity.confirmFacebookLinked(outer);
    }
}
