/*
 * Defers InformationActivity.reportFacebookLinkFailure for one activity; that bridge skips a
 * destroyed activity.
 */
package com.obvinor.tv.activity;

/**
 * Has no payload; it only defers the activity's refresh step until the queue runs it.
 */
final class InformationLinkFailedRunnable implements Runnable {
    private final InformationActivity outer;

    private InformationLinkFailedRunnable(InformationActivity outer) {
        this.outer = outer;
    }

    /**
     * Factory for the private constructor, returning a plain Runnable.
     */
    public static Runnable create(InformationActivity outer) {
        return new InformationLinkFailedRunnable(outer);
    }

    @Override
    public void run() {
        InformationActivity.reportFacebookLinkFailure(outer);
    }
}
