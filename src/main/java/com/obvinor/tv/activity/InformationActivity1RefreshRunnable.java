package com.obvinor.tv.activity;

/**
 * Has no payload; it only defers the activity's refresh step until the queue runs it.
 */
final class InformationActivity1RefreshRunnable implements Runnable {
    private final InformationActivity outer;

    private InformationActivity1RefreshRunnable(InformationActivity outer) {
        this.outer = outer;
    }

    public static Runnable create(InformationActivity outer) {
        return new InformationActivity1RefreshRunnable(outer);
    }

    @Override
    public void run() {
        InformationActivity.reportFacebookLinkFailure(outer);
    }
}
