package com.obvinor.tv.fragment;

import com.obvinor.tv.fragment.home.ClipZoneFragment;

/**
 * Runnable that forwards one page cursor to finishLoadOnSuccess on the owning EventVideoFragment, so the
 * work can be posted to a handler.
 */
final class ClipZoneUpdateRunnable implements Runnable {
    private final EventVideoFragment owner;
    private final ClipZoneFragment.PageCursor item;

    private ClipZoneUpdateRunnable(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneUpdateRunnable(owner, item);
    }

    @Override
    public void run() {
        EventVideoFragment.finishLoadOnSuccess(owner, item);
    }
}
