/*
 * Runnable that, when run, calls ClipZoneFragment.handleUpdate with the fragment and page cursor
 * captured at creation; it keeps no state beyond those two references.
 */
package com.obvinor.tv.fragment.home;

final class ClipZoneUpdateTask implements Runnable {
    private final ClipZoneFragment owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneUpdateTask(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneUpdateTask(owner, item);
    }

    @Override
    public void run() {
        ClipZoneFragment.handleUpdate(owner, item);
    }
}
