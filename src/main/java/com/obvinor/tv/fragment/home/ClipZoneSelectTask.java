/*
 * Runnable that, when run, calls ClipZoneFragment.handleVideoSelect with the fragment and page
 * cursor captured at creation; it keeps no state beyond those two references.
 */
package com.obvinor.tv.fragment.home;

final class ClipZoneSelectTask implements Runnable {
    private final ClipZoneFragment owner;

    private final ClipZoneFragment.PageCursor item;

    private ClipZoneSelectTask(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(ClipZoneFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneSelectTask(owner, item);
    }

    @Override
    public void run() {
        ClipZoneFragment.handleVideoSelect(owner, item);
    }
}
