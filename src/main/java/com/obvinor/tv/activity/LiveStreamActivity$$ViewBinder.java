/*
 * Copies the toolbar and player-holder views from the bound source into the activity's fields, and
 * nulls both on unbind. findRequiredView raises an error naming the quoted field when either id is
 * missing from the layout.
 */
package com.obvinor.tv.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obvinor.tv.R;

public class LiveStreamActivity$$ViewBinder<T extends LiveStreamActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.holder_player = finder.castView((View) finder.findRequiredView(source, R.id.holder_player, "field 'holder_player'"), R.id.holder_player, "field 'holder_player'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.holder_player = null;
    }
}
