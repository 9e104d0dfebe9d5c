package com.obvinor.tv.fragment.home;

/**
 * Passes the captured page cursor to handleReloadPage when the task runs.
 */
final class ClipZoneReloadTask implements Runnable {
    private final ClipZoneFragment$5 owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneReloadTask(ClipZoneFragment$5 owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment$5 owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneReloadTask(owner, item);
    }

    @Override
    public void run() {
        ClipZoneFragment$5.handleReloadPage(owner, item);
    }
}
