/*
 * Runnable that calls ClipZoneFragment.handleStop with the fragment captured at creation and keeps
 * no other state.
 */
package com.obvinor.tv.fragment.home;

final class ClipZoneStopTask implements Runnable {
    private final ClipZoneFragment fragment;

    private ClipZoneStopTask(ClipZoneFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(ClipZoneFragment fragment) {
        return new ClipZoneStopTask(fragment);
    }

    @Override
    public void run() {
        ClipZoneFragment.handleStop(fragment);
    }
}
