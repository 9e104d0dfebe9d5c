/*
 * Defers InformationActivity.showLoadedProfile with one profile response, which is null when the
 * request failed; the bridge shows it only on a live activity.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.model.personal.AboutPersonalResponse;

/**
 * Keeps the response received at post time so the deferred step renders that response, not
 * whatever arrives later.
 */
final class InformationProfileRunnable implements Runnable {
    private final InformationActivity outer;

    private final AboutPersonalResponse response;

    private InformationProfileRunnable(InformationActivity outer, AboutPersonalResponse response) {
        this.outer = outer;
        this.response = response;
    }

    /**
     * Factory for the private constructor; run() renders the response passed here.
     */
    public static Runnable create(InformationActivity outer, AboutPersonalResponse response) {
        return new InformationProfileRunnable(outer, response);
    }

    @Override
    public void run() {
        InformationActivity.showLoadedProfile(outer, response);
    }
}
