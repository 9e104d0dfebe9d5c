/*
 * Runs whenever the emoji popup closes. It resets the toggle button to the idle icon and scrolls
 * the grid back to the top, so the next opening starts from the first row.
 */
package com.obvinor.tv.widget;

import android.widget.PopupWindow;

import com.obvinor.tv.R;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    private final EmojiPopupWindow owner;

    private PopupDismissListener(EmojiPopupWindow owner) {
        this.owner = owner;
    }

    public static PopupWindow.OnDismissListener create(EmojiPopupWindow owner) {
        return new PopupDismissListener(owner);
    }

    @Override
    public void onDismiss() {
        owner.setIcon(owner.toggleButton, R.drawable.ic_emotion_p_00);
        owner.scrollView.scrollTo(0,0);
    }
}
