/*
 * Adds nothing to LinearLayoutManager: both constructors pass their arguments straight on, the
 * second choosing orientation and reversed layout.
 */
package com.obvinor.tv.customsview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Linear layout manager used by the app's lists.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public MyLinearLayoutManager(Context context) {
        super(context);
    }

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
