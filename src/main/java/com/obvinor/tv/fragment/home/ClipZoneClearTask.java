package com.obvinor.tv.fragment.home;

/**
 * Passes the captured page cursor to handleClearVideoData when the task runs.
 */
final class ClipZoneClearTask implements Runnable {
    private final ClipZoneFragment$5 owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneClearTask(ClipZoneFragment$5 owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment$5 owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneClearTask(owner, item);
    }

    @Override
    public void run() {
        ClipZoneFragment$5.handleClearVideoData(owner, item);
    }
}
