/*
 * Sway listener that turns the animated fraction into one full sine wave and sets amplitude times
 * the sine as the image's translationX.
 */
package com.obvinor.tv.customsview;

import android.animation.ValueAnimator;
import android.widget.ImageView;

final class ImageSwayListener implements ValueAnimator.AnimatorUpdateListener{
    private final ImageView view;
    private final double amplitude;

    private ImageSwayListener(ImageView view, double amplitude) {
        this.view = view;
        this.amplitude = amplitude;
    }

    public static ValueAnimator.AnimatorUpdateListener create(ImageView view, double amplitude) {
        return new ImageSwayListener(view, amplitude);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Fraction 0.5 gives k = π and sine 0, so the image is back at its start; amplitude −100
        // at fraction 0.25 moves it 100 px left.
        double k = animation.getAnimatedFraction() * Math.PI * 2;
        double value = Math.sin(k) * amplitude;
        view.setTranslationX((float) value);
    }
}
