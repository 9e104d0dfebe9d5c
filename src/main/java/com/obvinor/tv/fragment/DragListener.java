package com.obvinor.tv.fragment;

import android.view.DragEvent;
import android.view.View;

/**
 * Single shared drag listener that hands each drag event to VideoListFragment2.handleDrag and
 * returns its answer as whether the event was consumed.
 */
final class DragListener implements View.OnDragListener {
    private static final DragListener INSTANCE = new DragListener();

    private DragListener() {

    }

    public static View.OnDragListener instance() {
        return INSTANCE;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        return VideoListFragment2.handleDrag(view, event);
    }
}
