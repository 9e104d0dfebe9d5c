/*
 * Provides one shared, stateless drag listener that hands every drag event and its view to
 * IAPMoneyActivity.consumeDrag and returns that method's result as the handled flag.
 */
package com.obvinor.tv.activity;

import android.view.DragEvent;
import android.view.View;

final class IAPMoneyDragListener implements View.OnDragListener {
    private static final IAPMoneyDragListener INSTANCE = new IAPMoneyDragListener();

    private IAPMoneyDragListener() {
    }

    public static View.OnDragListener getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        return IAPMoneyActivity.consumeDrag(view, dragEvent);
    }
}
