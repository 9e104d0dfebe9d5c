/*
 * View click listener that forwards the captured MainActivity and the clicked view to
 * MainActivity.pickUploadVideo. It mirrors MainActivityClickHandler except for the target method.
 */
package com.obvinor.tv.activity;

import android.view.View;

final class MainActivityOtherClickHandler implements View.OnClickListener {
    private final MainActivity owner;

    private MainActivityOtherClickHandler(MainActivity owner) {
        this.owner = owner;
    }

    public static View.OnClickListener create(MainActivity owner) {
        return new MainActivityOtherClickHandler(owner);
    }

    @Override
    public void onClick(View view) {
        MainActivity.pickUploadVideo(owner, view);
    }
}
