/*
 * Relays each ValueAnimator frame, with one fixed view, to BaseFragment.updateRightPadding; the
 * private constructor leaves the static factory as the only way to build one.
 */
package com.obvinor.tv.fragment;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.View;

final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final View view;

    private AnimationUpdateListener(View view) {
        this.view = view;
    }

    @NonNull
    public static ValueAnimator.AnimatorUpdateListener create(@NonNull View view) {
        return new AnimationUpdateListener(view);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        BaseFragment.updateRightPadding(view, animation);
    }
}
