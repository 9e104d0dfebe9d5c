/*
 * Click handler for the emoji toggle button. If the popup is open, it is dismissed. If the
 * keyboard is already up, the popup is shown at once. Otherwise the EditText is focused, the show
 * is deferred through showWhenReady, and the keyboard is requested so that PopupLayoutListener can
 * finish the show.
 */
package com.obvinor.tv.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obvinor.tv.R;

final class PopupClickListener implements View.OnClickListener {

    private final EmojiPopupWindow owner;

    private PopupClickListener(EmojiPopupWindow owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(EmojiPopupWindow owner) {
        return new PopupClickListener(owner);
    }

    @Override
    public void onClick(View v) {
        if (!owner.isShowing()) {
            //    If keyboard is visible, simply show the popup
            if (owner.isKeyboardVisible()) {

                owner.show();
                // The icon changes to ic_emotion_black only on this immediate path; the deferred
                // path sets the idle icon instead.
                owner.setIcon(owner.toggleButton, R.drawable.ic_emotion_black);

            } else {
                //    Open
                owner.inputText.setFocusableInTouchMode(true);
                owner.inputText.requestFocus();
                owner.showWhenReady();
                //    Show keyboard
                final InputMethodManager keyboard = (InputMethodManager)
                        owner.activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(owner.inputText, InputMethodManager.SHOW_IMPLICIT);
                owner.setIcon(owner.toggleButton, R.drawable.ic_emotion_p_00);
            }

        } else owner.dismiss();
    }
}
