package com.obvinor.tv.fragment.home;

/**
 * Passes the captured page cursor to handleFailed when the task runs.
 */
final class ClipZoneRefreshTask implements Runnable {
    private final ClipZoneFragment$5 owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneRefreshTask(ClipZoneFragment$5 owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment$5 owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneRefreshTask(owner, item);
    }

    @Override
    public void run() {
        ClipZoneFragment$5.handleFailed(owner, item);
    }
}
