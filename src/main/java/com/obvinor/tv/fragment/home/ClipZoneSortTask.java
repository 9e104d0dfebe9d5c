/*
 * Runnable that, when run, calls ClipZoneFragment.handleVideoRefresh with the fragment and page
 * cursor captured at creation, so both are fixed when the task is built.
 */
package com.obvinor.tv.fragment.home;

final class ClipZoneSortTask implements Runnable {
    private final ClipZoneFragment owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneSortTask(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneSortTask(owner, item);
    }

    @Override
    public void run() {
        ClipZoneFragment.handleVideoRefresh(owner, item);
    }
}
