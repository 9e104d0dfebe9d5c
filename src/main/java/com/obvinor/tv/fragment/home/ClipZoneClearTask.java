/*
 * Runnable that, when run, calls ClipZoneFragment.handleClearVideoData with the fragment and page
 * cursor captured at creation, so both are fixed when the task is built.
 */
package com.obvinor.tv.fragment.home;

final class ClipZoneClearTask implements Runnable {
    private final ClipZoneFragment owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneClearTask(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneClearTask(owner, item);
    }

    @Override
    public void run() {
        ClipZoneFragment.handleClearVideoData(owner, item);
    }
}
