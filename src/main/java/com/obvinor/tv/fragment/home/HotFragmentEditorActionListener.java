/*
 * Editor-action handler that hands every IME action on a text field to
 * HotFragment.processSendWinningNumber and returns its result, so the fragment alone decides
 * whether the action is consumed.
 */
package com.obvinor.tv.fragment.home;

import android.view.KeyEvent;
import android.widget.TextView;

final class HotFragmentEditorActionListener implements TextView.OnEditorActionListener {

    private final HotFragment fragment;

    private HotFragmentEditorActionListener(HotFragment fragment) {
        this.fragment = fragment;
    }

    public static TextView.OnEditorActionListener create(HotFragment fragment) {
        return new HotFragmentEditorActionListener(fragment);
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        return fragment.processSendWinningNumber(view, actionId, event);
    }
}
