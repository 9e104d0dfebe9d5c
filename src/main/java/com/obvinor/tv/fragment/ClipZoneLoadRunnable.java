package com.obvinor.tv.fragment;

import com.obvinor.tv.fragment.home.ClipZoneFragment;

/**
 * Runnable that forwards a page cursor to finishLoadOnDismiss on EventVideoFragment when it is run from
 * a handler.
 */
final class ClipZoneLoadRunnable implements Runnable {
    private final EventVideoFragment owner;
    private final ClipZoneFragment.PageCursor item;

    private ClipZoneLoadRunnable(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneLoadRunnable(owner, item);
    }

    @Override
    public void run() {
        EventVideoFragment.finishLoadOnDismiss(owner, item);
    }
}
