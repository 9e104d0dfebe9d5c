/*
 * Runnable that, when run, calls ClipZoneFragment.handleReloadPage with the fragment and page
 * cursor captured at creation, so a later run still uses that same cursor.
 */
package com.obvinor.tv.fragment.home;

final class ClipZoneReloadTask implements Runnable {
    private final ClipZoneFragment owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneReloadTask(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneReloadTask(owner, item);
    }

    @Override
    public void run() {
        ClipZoneFragment.handleReloadPage(owner, item);
    }
}
