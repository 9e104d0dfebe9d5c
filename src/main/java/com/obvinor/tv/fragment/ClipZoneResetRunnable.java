package com.obvinor.tv.fragment;

import com.obvinor.tv.fragment.home.ClipZoneFragment;

/**
 * Runnable that forwards a page cursor to finishLoadOnNetworkError on EventVideoFragment when it is run from
 * a handler.
 */
final class ClipZoneResetRunnable implements Runnable {
    private final EventVideoFragment owner;
    private final ClipZoneFragment.PageCursor item;

    private ClipZoneResetRunnable(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneResetRunnable(owner, item);
    }

    @Override
    public void run() {
        EventVideoFragment.finishLoadOnNetworkError(owner, item);
    }
}
