/*
 * View click listener that passes the captured MainActivity and the clicked view to
 * MainActivity.pickThumbnailImage, and does nothing else.
 */
package com.obvinor.tv.activity;

import android.view.View;

final class MainActivityClickHandler implements View.OnClickListener {
    private final MainActivity owner;

    private MainActivityClickHandler(MainActivity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(MainActivity owner) {
        return new MainActivityClickHandler(owner);
    }

    @Override
    public void onClick(View view) {
        MainActivity.pickThumbnailImage(owner, view);
    }
}
