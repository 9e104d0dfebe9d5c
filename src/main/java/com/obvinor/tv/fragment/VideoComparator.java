/*
 * Orders RecyclerDataVideo items for VideoListFragment.sortVideos, reading the fragment's sortMode
 * at every comparison, so a new mode takes effect on the next sort.
 */
package com.obvinor.tv.fragment;

import com.obvinor.tv.model.RecyclerDataVideo;

import java.util.Comparator;

final class VideoComparator implements Comparator {
    private final VideoListFragment outerFragment;

    private VideoComparator(VideoListFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static Comparator create(VideoListFragment outerFragment) {
        return new VideoComparator(outerFragment);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Mode 1, or any mode other than 2 to 4, leaves the result at 0 and treats all items as
        // equal; Collections.sort is stable, so the loaded order is kept. E.g. times 5 and 8 put 5
        // first in mode 2 and 8 first in mode 3.
        int result = 0;
        RecyclerDataVideo item1 = (RecyclerDataVideo) lhs;
        RecyclerDataVideo item2 = (RecyclerDataVideo) rhs;
        // modes 2 and 3 order by time in opposite directions, 4 by name
        switch (outerFragment.sortMode) {
            case 2:
                result = Integer.valueOf(item1.getTime()).compareTo(Integer.valueOf(item2.getTime()));
                break;
            case 3:
                result = Integer.valueOf(item2.getTime()).compareTo(Integer.valueOf(item1.getTime()));
                break;
            case 4:
                result = item1.getName().compareToIgnoreCase(item2.getName());
                break;
        }
        return result;
    }
}
