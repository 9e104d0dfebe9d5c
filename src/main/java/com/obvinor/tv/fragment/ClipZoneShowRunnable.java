package com.obvinor.tv.fragment;

import com.obvinor.tv.fragment.home.ClipZoneFragment;

/**
 * Runnable that forwards a page cursor to finishLoadOnServerError on EventVideoFragment when it is run from
 * a handler.
 */
final class ClipZoneShowRunnable implements Runnable {
    private final EventVideoFragment owner;
    private final ClipZoneFragment.PageCursor item;

    private ClipZoneShowRunnable(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        this.owner = owner;
        this.item = item;
    }

    public static Runnable create(EventVideoFragment owner, ClipZoneFragment.PageCursor item) {
        return new ClipZoneShowRunnable(owner, item);
    }

    @Override
    public void run() {
        EventVideoFragment.finishLoadOnServerError(owner, item);
    }
}
