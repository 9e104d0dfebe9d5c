/*
 * Runnable that calls ClipZoneFragment.handleStart with the fragment captured at creation and
 * keeps no other state.
 */
package com.obvinor.tv.fragment.home;

final class ClipZoneStartTask implements Runnable {
    private final ClipZoneFragment fragment;

    private ClipZoneStartTask(ClipZoneFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(ClipZoneFragment fragment) {
        return new ClipZoneStartTask(fragment);
    }

    @Override
    public void run() {
        ClipZoneFragment.handleStart(fragment);
    }
}
