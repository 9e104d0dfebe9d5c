/*
 * Feeds each frame of the float animator into a FloatingLabelView's translationY, moving the whole
 * label up and down.
 */
package com.obvinor.tv.customsview;

import android.animation.ValueAnimator;

final class VerticalShiftListener implements ValueAnimator.AnimatorUpdateListener {
    private final FloatingLabelView view;

    private VerticalShiftListener(FloatingLabelView view) {
        this.view = view;
    }

    public static ValueAnimator.AnimatorUpdateListener create(FloatingLabelView view) {
        return new VerticalShiftListener(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast relies on the animator being built with ofFloat, as FloatingLabelView does;
        // another value type would throw ClassCastException.
        Float f = (Float) animation.getAnimatedValue();
        view.setTranslationY(f);
    }
}
