/*
 * Gives each instance the app's Roboto face, choosing bold or regular from the typeface the view
 * already carries once its style is applied. Both faces sit in static fields shared by every view
 * and are created lazily under a class lock, so each asset is read only until it loads.
 */
package com.obvinor.tv.customsview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in the app's Roboto font from assets/fonts, bold when the view's style asks for
 * bold. The typefaces are loaded once and shared.
 */
public class MyTextView extends TextView {
    private static Typeface regular;
    private static Typeface bold;

    public MyTextView(Context context) {
        super(context);
        applyAppFont(this);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAppFont(this);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAppFont(this);
    }

    /**
     * Also used by MyEditText. If the font asset cannot be read the view keeps the system font.
     */
    static void applyAppFont(TextView view) {
        // Read after the super constructor has applied the XML attributes, so a bold textStyle
        // from a layout or style is already part of the typeface.
        boolean isBold = view.getTypeface() != null && view.getTypeface().isBold();
        try {
            // If createFromAsset throws, the field stays null and the next view tries again.
            synchronized (MyTextView.class) {
                if (isBold && bold == null) {
                    bold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Roboto-Bold.ttf");
                } else if (!isBold && regular == null) {
                    regular = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Roboto-Regular.ttf");
                }
            }
            view.setTypeface(isBold ? bold : regular);
        } catch (RuntimeException e) {
            // Font asset missing or unreadable: the system font stays.
        }
    }
}
