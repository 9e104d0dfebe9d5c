/*
 * Defers InformationActivity.confirmFacebookLinked for one activity; that bridge does nothing once
 * the activity is destroyed.
 */
package com.obvinor.tv.activity;

/**
 * Has no payload; it only defers the activity's update step until the queue runs it.
 */
final class InformationLinkedRunnable implements Runnable {
    private final InformationActivity outer;

    private InformationLinkedRunnable(InformationActivity outer) {
        this.outer = outer;
    }

    /**
     * Factory for the private constructor.
     */
    public static Runnable create(InformationActivity outer) {
        return new InformationLinkedRunnable(outer);
    }

    @Override
    public void run() {
        InformationActivity.confirmFacebookLinked(outer);
    }
}
