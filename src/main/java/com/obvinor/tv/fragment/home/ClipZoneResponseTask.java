/*
 * Runnable that carries a received list response to ClipZoneFragment.handleNextPage, together with
 * the fragment, page cursor and video adapter captured at creation. All four references are final
 * and set once. A run that comes after newer responses have arrived still passes the response this
 * task was built with, and it passes it to the same adapter.
 */
package com.obvinor.tv.fragment.home;

import com.obvinor.tv.model.video.ListVideoResponse;

import unnamed.VideoAdapter;

final class ClipZoneResponseTask implements Runnable {
    private final ClipZoneFragment owner;

    private final ClipZoneFragment.PageCursor item;

    private final VideoAdapter adapter;

    private final ListVideoResponse response;

    private ClipZoneResponseTask(ClipZoneFragment owner, ClipZoneFragment.PageCursor item,
                                 VideoAdapter adapter, ListVideoResponse response) {
        this.owner = owner;
        this.item = item;
        this.adapter = adapter;
        this.response = response;
    }

    public static Runnable create(ClipZoneFragment owner, ClipZoneFragment.PageCursor item,
                                  VideoAdapter adapter, ListVideoResponse response) {
        return new ClipZoneResponseTask(owner, item, adapter, response);
    }

    @Override
    public void run() {
        ClipZoneFragment.handleNextPage(owner, item, adapter, response);
    }
}
