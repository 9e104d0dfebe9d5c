/*
 * Runnable that, when run, calls ClipZoneFragment.handleDone with the fragment and page cursor
 * captured at creation; nothing is read from the fragment until then.
 */
package com.obvinor.tv.fragment.home;

final class ClipZoneItemTask implements Runnable {
    private final ClipZoneFragment owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneItemTask(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment owner, ClipZoneFragment.PageCursor pageCursor) {
        return new ClipZoneItemTask(owner, pageCursor);
    }

    @Override
    public void run() {
        ClipZoneFragment.handleDone(owner, item);
    }
}
