/*
 * Runnable that finishes the life of a swaying star image: it starts the given sway animator,
 * lifts the image by two thirds of the offset while fading it out, and shrinks it to zero before
 * removing it from its parent. Timeline: rise 0–5 s, fade 3–4 s, shrink 3–5 s.
 * ViewAnimations.animateSwayingImage posts it one second after adding the image, with the screen
 * height as the offset.
 */
package com.obvinor.tv.customsview;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

final class FadeOutTask implements Runnable{
    private final int offset;
    private final ValueAnimator animator;
    private final ImageView view;

    private FadeOutTask(int offset, ValueAnimator animator, ImageView view) {
        this.offset = offset;
        this.animator = animator;
        this.view = view;
    }

    public static Runnable create(int offset, ValueAnimator animator, ImageView view) {
        return new FadeOutTask(offset, animator, view);
    }

    @Override
    public void run() {
        /** animate icon**/
        /* fade out */
        AnimationSet group = new AnimationSet(true);
        Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setInterpolator(new AccelerateInterpolator());
        animation1.setStartOffset(3000);
        animation1.setDuration(1000);
        /* vertical movement */
        TranslateAnimation translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, -(offset * 2 / 3));
        // The rise distance above uses integer math, so an offset of 1080 gives 1080 * 2 / 3 = 720
        // px upward; fill-after holds that raised position after the 5 s end.
        translate.setDuration(5000);
        translate.setFillAfter(true);

        /* start sway animation */
        animator.start();

        /* join animations */
        group.addAnimation(translate);
        group.addAnimation(animation1);
        // The shrink's end action casts the parent to ViewGroup, so the image must still be
        // attached when the 5 s mark is reached.
        view.startAnimation(group);

        /* set end scale animations, then take the logo out of the layout */
        view.animate().scaleX(0f).scaleY(0f).setDuration(2000).setStartDelay(3000).withEndAction(() -> ((ViewGroup) view.getParent()).removeView(view)).start();
    }
}
