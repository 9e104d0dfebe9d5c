/*
 * Circle image view whose three constructors each call addProgressBar after the superclass setup;
 * addProgressBar builds a ProgressBar from the view's context.
 */
package com.obvinor.tv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class CircleImageNetworkView extends CircleImageView {
    public CircleImageNetworkView(Context context) {
        super(context);
        addProgressBar();
    }

    public CircleImageNetworkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addProgressBar();
    }

    public CircleImageNetworkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addProgressBar();
    }

    private void addProgressBar() {
        new ProgressBar(getContext());
    }

}
