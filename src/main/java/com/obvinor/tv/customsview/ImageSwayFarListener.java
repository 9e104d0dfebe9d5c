/*
 * Sway listener that maps the animated fraction through one full sine period and sets amplitude
 * times that sine as the image's horizontal translation.
 */
package com.obvinor.tv.customsview;

import android.animation.ValueAnimator;
import android.widget.ImageView;

final class ImageSwayFarListener implements ValueAnimator.AnimatorUpdateListener{
    private final ImageView view;
    private final double amplitude;

    private ImageSwayFarListener(ImageView view, double amplitude) {
        this.view = view;
        this.amplitude = amplitude;
    }

    public static ValueAnimator.AnimatorUpdateListener create(ImageView view, double amplitude) {
        return new ImageSwayFarListener(view, amplitude);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Fraction 0.25 gives k = π/2 and sine 1, so amplitude 120 shifts the image 120 px right;
        // 0.75 shifts it 120 px left.
        double k = animation.getAnimatedFraction() * Math.PI * 2;
        double value = Math.sin(k) * amplitude;
        view.setTranslationX((float) value);
    }
}
