/*
 * Click listener that bundles five views with the MainActivity: an EditText, three plain Views and
 * a TextView. Each click passes all of them, plus the clicked view, to
 * MainActivity.validateAndStartUpload. The view references are fixed at creation, but their
 * contents are read by the handler at click time.
 */
package com.obvinor.tv.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

final class MainActivityEditClickHandler implements View.OnClickListener {
    private final MainActivity owner;

    private final EditText editText;
    private final View anchorView;
    private final View panelView;
    private final View footerView;
    private final TextView counterView;

    private MainActivityEditClickHandler(MainActivity owner, EditText editText, View anchorView, View panelView, View footerView, TextView counterView) {
        this.owner = owner;

        this.editText = editText;
        this.anchorView = anchorView;
        this.panelView = panelView;
        this.footerView = footerView;
        this.counterView = counterView;
    }

    public static View.OnClickListener create(MainActivity owner, EditText editText, View anchorView, View panelView,
                                              View footerView, TextView counterView) {
        return new MainActivityEditClickHandler(owner, editText, anchorView, panelView, footerView, counterView);
    }

    @Override
    public void onClick(View view) {
        // The argument order must match the parameters of validateAndStartUpload. The three View
        // fields share a type, so swapping any two of them would still compile.
        MainActivity.validateAndStartUpload(owner, editText, anchorView, panelView, footerView,
                counterView, view);
    }
}
