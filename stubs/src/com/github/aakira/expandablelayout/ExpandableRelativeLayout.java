// Stand-in for com.github.aakira:expandable-layout's ExpandableRelativeLayout (not served here).
// Only what the app calls: move(int) sets the layout's height to the given pixel position and
// moveChild(int) sets it to the bottom of the child at that index, as measured at full size.
// Changes apply at once, without animation.
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ExpandableRelativeLayout extends RelativeLayout {
    private int[] childBottoms;

    public ExpandableRelativeLayout(Context context) {
        super(context);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the height to position pixels; 0 closes the layout. */
    public void move(int position) {
        recordChildBottoms();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = Math.max(0, position);
        setLayoutParams(params);
    }

    /** Sets the height so that the child at index is shown down to its bottom edge. */
    public void moveChild(int index) {
        recordChildBottoms();
        if (index < 0 || index >= childBottoms.length) {
            throw new IllegalArgumentException("no child at index " + index);
        }
        move(childBottoms[index]);
    }

    /** Child bottoms are taken once, from the first layout at full size, as the library does. */
    private void recordChildBottoms() {
        if (childBottoms != null && childBottoms.length == getChildCount()) {
            return;
        }
        childBottoms = new int[getChildCount()];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            childBottoms[i] = child.getBottom() + lp.bottomMargin + getPaddingBottom();
        }
    }
}
