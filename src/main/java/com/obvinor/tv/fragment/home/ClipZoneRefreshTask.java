/*
 * Runnable that, when run, calls ClipZoneFragment.handleFailed with the fragment and page cursor
 * captured at creation; it keeps no state beyond those two references.
 */
package com.obvinor.tv.fragment.home;

final class ClipZoneRefreshTask implements Runnable {
    private final ClipZoneFragment owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneRefreshTask(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneRefreshTask(owner, item);
    }

    @Override
    public void run() {
        ClipZoneFragment.handleFailed(owner, item);
    }
}
