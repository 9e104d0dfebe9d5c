/*
 * Forwards each frame of a ValueAnimator to BaseFragment.updateBottomPadding, along with the fixed
 * target view. Instances come only from create, because the constructor is private.
 */
package com.obvinor.tv.fragment;

import android.animation.ValueAnimator;
import android.view.View;

final class PanelAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final View targetView;

    private PanelAnimatorListener(View view) {
        this.targetView = view;
    }

    public static ValueAnimator.AnimatorUpdateListener create(View view) {
        return new PanelAnimatorListener(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        BaseFragment.updateBottomPadding(this.targetView, animator);
    }
}
