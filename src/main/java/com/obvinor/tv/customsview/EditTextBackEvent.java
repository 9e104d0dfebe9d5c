/*
 * Extends MyEditText to report the Back key to an ImeBackListener, with the current text, before
 * the input method handles that key.
 */
package com.obvinor.tv.customsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import unnamed.ImeBackListener;

public class EditTextBackEvent extends MyEditText {
    private ImeBackListener backListener;

    public EditTextBackEvent(Context context) {
        super(context);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the release of Back notifies the listener, so one press notifies once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            if (backListener != null) {
                backListener.onImeBack(this,getText().toString());
            }
        }
        // The event is then dispatched along the normal view path, and that result is returned as
        // whether the key was handled.
        return super.dispatchKeyEvent(event);
    }

    public void setOnEditTextImeBackListener(ImeBackListener listener) {
        this.backListener = listener;
    }
}
