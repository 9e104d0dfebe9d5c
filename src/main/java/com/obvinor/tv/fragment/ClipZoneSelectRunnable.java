package com.obvinor.tv.fragment;

import com.obvinor.tv.fragment.home.ClipZoneFragment;

/**
 * Runnable that forwards a page cursor to finishLoadOnUnauthenticated on EventVideoFragment, so the call can run
 * later on a handler.
 */
final class ClipZoneSelectRunnable implements Runnable {
    private final EventVideoFragment owner;
    private final ClipZoneFragment.PageCursor item;

    private ClipZoneSelectRunnable(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneSelectRunnable(owner, item);
    }

    @Override
    public void run() {
        EventVideoFragment.finishLoadOnUnauthenticated(owner, item);
    }
}
