package com.obvinor.tv.fragment.home;

/**
 * Passes the captured page cursor to handleDone when the task runs.
 */
final class ClipZoneItemTask implements Runnable {
    private final ClipZoneFragment$5 owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneItemTask(ClipZoneFragment$5 owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment$5 owner, ClipZoneFragment.PageCursor pageCursor) {
        return new ClipZoneItemTask(owner, pageCursor);
    }

    @Override
    public void run() {
        ClipZoneFragment$5.handleDone(owner, item);
    }
}
