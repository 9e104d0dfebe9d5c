package com.obvinor.tv.fragment;

import com.obvinor.tv.fragment.home.ClipZoneFragment;

/**
 * Runnable that forwards a page cursor to finishLoadOnClientError on EventVideoFragment when it is run from
 * a handler.
 */
final class ClipZoneHideRunnable implements Runnable {
    private final EventVideoFragment owner;
    private final ClipZoneFragment.PageCursor item;

    private ClipZoneHideRunnable(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneHideRunnable(owner, item);
    }

    @Override
    public void run() {
        EventVideoFragment.finishLoadOnClientError(owner, item);
    }
}
