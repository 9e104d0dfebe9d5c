package com.obvinor.tv.fragment;

import com.obvinor.tv.fragment.home.ClipZoneFragment;

/**
 * Runnable that forwards a page cursor to access$3500 on EventVideoFragment$6, so the call can run
 * later on a handler.
 */
final class ClipZoneSelectRunnable implements Runnable {
    private final EventVideoFragment$6 owner;
    private final ClipZoneFragment.PageCursor item;

    private ClipZoneSelectRunnable(EventVideoFragment$6 owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(EventVideoFragment$6 owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneSelectRunnable(owner, item);
    }

    @Override
    public void run() {
        EventVideoFragment$6.access$3500(owner, item);
    }
}
