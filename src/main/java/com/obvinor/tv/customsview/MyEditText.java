/*
 * Applies the shared app font at the end of each framework constructor, so instances built in code
 * and those inflated from XML look the same.
 */
package com.obvinor.tv.customsview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the app's Roboto font (see MyTextView); EditTextBackEvent adds the IME Back hook on
 * top of it.
 */
public class MyEditText extends EditText {
    public MyEditText(Context context) {
        super(context);
        MyTextView.applyAppFont(this);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        MyTextView.applyAppFont(this);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MyTextView.applyAppFont(this);
    }
}
