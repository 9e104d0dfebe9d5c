/*
 * Turns a pull on the swipe layout into a page load on the owning fragment. A pull from the top
 * reloads page 1 of the selected date tab, and a pull from the bottom asks for the next page. It
 * sets the owner's refreshing and direction fields, which the response callback reads later.
 */
package com.obvinor.tv.fragment;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

final class RefreshListener3 implements SwipyRefreshLayout.OnRefreshListener {
    private final VideoListFragment2 owner;

    private RefreshListener3(VideoListFragment2 owner) {
        this.owner = owner;
    }

    public static SwipyRefreshLayout.OnRefreshListener create(VideoListFragment2 owner) {
        return new RefreshListener3(owner);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        owner.refreshing = true;
        owner.direction = direction;
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            owner.loadPage(1);
            owner.pageNumbers.put(owner.dateTabs.getSelectedTabPosition(), 1);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            // The stored page is not advanced here; VideoListCallback bumps it only when the next
            // page comes back non-empty.
            int page = owner.pageNumbers.get(owner.dateTabs.getSelectedTabPosition());
            page++;
            owner.loadPage(page);
        }
    }
}
