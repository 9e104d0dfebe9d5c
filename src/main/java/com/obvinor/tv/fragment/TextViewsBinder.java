/*
 * Adapts a ChannelFragment to AlertDialogFragment.OnDialogStyleListener: the four TextViews handed
 * over by the dialog are passed to showGuide in the same order, so the fragment fills them itself.
 */
package com.obvinor.tv.fragment;

import android.widget.TextView;

import unnamed.AlertDialogFragment;

final class TextViewsBinder implements AlertDialogFragment.OnDialogStyleListener {
    private final ChannelFragment outerFragment;

    private TextViewsBinder(ChannelFragment outerFragment) {
        this.outerFragment = outerFragment;
    }

    public static AlertDialogFragment.OnDialogStyleListener create(ChannelFragment outerFragment) {
        return new TextViewsBinder(outerFragment);
    }

    @Override
    public void onStyle(TextView one, TextView two, TextView three, TextView four) {
        outerFragment.showGuide(one, two, three, four);
    }
}
