/*
 * Comparator over RecyclerDataPlaylist items used when the playlist list is sorted; it holds no
 * ordering of its own but defers each comparison to PlaylistListFragment.compareByMode, which
 * reads the fragment's current sortMode every time.
 */
package com.obvinor.tv.fragment;

import com.obvinor.tv.model.RecyclerDataPlaylist;

import java.util.Comparator;

final class PlaylistComparator implements Comparator {
    private final PlaylistListFragment outerFragment;

    private PlaylistComparator(PlaylistListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static Comparator create(PlaylistListFragment outerFragment) {
        return new PlaylistComparator(outerFragment);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        RecyclerDataPlaylist item1 = (RecyclerDataPlaylist) lhs;
        RecyclerDataPlaylist item2 = (RecyclerDataPlaylist) rhs;
        return PlaylistListFragment.compareByMode(outerFragment, item1, item2);
    }
}
