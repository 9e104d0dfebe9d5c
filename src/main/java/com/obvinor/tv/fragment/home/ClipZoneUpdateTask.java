package com.obvinor.tv.fragment.home;

/**
 * Passes the captured page cursor to handleUpdate when the task runs.
 */
final class ClipZoneUpdateTask implements Runnable {
    private final ClipZoneFragment$5 owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneUpdateTask(ClipZoneFragment$5 owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment$5 owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneUpdateTask(owner, item);
    }

    @Override
    public void run() {
        ClipZoneFragment$5.handleUpdate(owner, item);
    }
}
