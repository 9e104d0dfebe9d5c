/*
 * Global layout listener on the anchor view that estimates the soft keyboard's height and keeps
 * the popup in step. On each layout pass it recomputes the height. It then either resizes the
 * popup to that height, reports a newly shown keyboard and completes any deferred show, or marks
 * the keyboard hidden.
 */
package com.obvinor.tv.widget;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

final class PopupLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final EmojiPopupWindow owner;

    private PopupLayoutListener(EmojiPopupWindow owner) {
        this.owner = owner;
    }

    public static ViewTreeObserver.OnGlobalLayoutListener create(EmojiPopupWindow owner) {
        return new PopupLayoutListener(owner);
    }

    @Override
    public void onGlobalLayout() {

        Rect r = new Rect();
        owner.anchorView.getWindowVisibleDisplayFrame(r);
        int screenHeight = owner.getScreenHeight();
        // Whatever the visible frame does not cover is counted as keyboard plus status bar. For
        // example, a 1920 px screen with frame top 72 and bottom 1100 gives 1920 - 1028 = 892, and
        // subtracting a 72 px status bar leaves 820.
        int keyboardHeight = screenHeight - (r.bottom - r.top);


        // The status bar height comes from the platform dimen; if the lookup returns 0, nothing is
        // subtracted.
        int resourceId = owner.activityRef.get().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            keyboardHeight -= owner.activityRef.get().getResources().getDimensionPixelSize(resourceId);
        }

        //    Boolean keyboard is visible and height isn't 0
        if (keyboardHeight > 100) {

            owner.keyboardHeight = keyboardHeight;
            owner.setSize(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);

            // onKeyboardShown fires only on a hidden-to-shown change, while onKeyboardHidden below
            // fires on every layout pass without a keyboard.
            if (!owner.keyboardVisible && owner.listener != null) owner.listener.onKeyboardShown(owner.keyboardHeight);

            owner.keyboardVisible = true;

            //    Has pending show call
            if (owner.pendingShow) {
                owner.show();
                owner.pendingShow = false;
            }

            //    Keyboard not visible
        } else {

            owner.keyboardVisible = false;
            if (owner.listener != null) owner.listener.onKeyboardHidden();
        }
    }
}
