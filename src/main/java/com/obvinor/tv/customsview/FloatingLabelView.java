/*
 * A FrameLayout that shows an icon with a text label at a random top margin and plays three
 * animations on it: an endless vertical bob, a fade on the whole view, and a looping icon
 * animation. The constructor only sets up the layout and posts StartAnimationTask, so
 * startAnimations runs on a later pass of the handler's looper. VerticalShiftListener feeds the
 * bob animator's value into this view's translationY. When the fade ends the view removes itself
 * from its parent and ends the bob animator.
 */
package com.obvinor.tv.customsview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvinor.tv.R;

/**
 *
 * Class to animate a floating icon with a label
 *
 */

public class FloatingLabelView extends FrameLayout {
    private int iconResId;
    private String labelText;
    /**
     * Reused by its own end listener to restart the icon animation.
     */
    private Animation imageAnimation;
    /**
     * Only set once startAnimations runs; the fade's end listener reads it to stop the bob.
     */
    private ValueAnimator floatAnimator;
    private ImageView icon;
    private MyTextView label;

    public FloatingLabelView(Context context, int iconResId, String textString) {
        super(context);
        this.iconResId = iconResId;
        this.labelText = textString;
        // The layout is inflated into this view, so the icon and label lookups must happen before
        // configure reads them.
        View v = inflate(context, R.layout.floating_label, this);
        icon = (ImageView) v.findViewById(R.id.floatingIcon);
        label = (MyTextView) v.findViewById(R.id.floatingText);
        configure();
    }

    private void configure() {
        int pixelOffset = getResources().getDimensionPixelSize(R.dimen.floating_icon_height);
        // Random margin in [0, pixelOffset): a 100 px dimension with Math.random() = 0.37 gives a
        // 37 px top margin.
        int offset = (int) (pixelOffset * Math.random());
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.TOP);
        params.setMargins(0, offset, 0, 0);
        setLayoutParams(params);
        // Stays hidden until one of the animation start listeners makes it visible.
        setVisibility(View.INVISIBLE);
        icon.setImageResource(iconResId);
        label.setText(labelText);
        // Handler() binds to the calling thread's Looper, so this view must be built on a thread
        // that has one.
        new Handler().post(StartAnimationTask.create(this));
    }

    final void startAnimations() {
        /** create float animator and start it **/
        floatAnimator = ValueAnimator.ofFloat(
                0f,
                getResources().getDimensionPixelSize(R.dimen.floating_icon_offset));

        floatAnimator.addUpdateListener(VerticalShiftListener.create(this));
        floatAnimator.setDuration(2000);
        // With REVERSE repeat the value runs 0 up to the offset in 2 s, then back down in 2 s,
        // forever until ended.
        floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
        // Starting at a random play time gives each label its own phase: 0.5 × 2000 ms starts the
        // bob 1000 ms in.
        floatAnimator.setCurrentPlayTime((long) (Math.random() * floatAnimator.getDuration()));
        floatAnimator.start();

        /** floating label **/
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Both start listeners reveal the view, so whichever animation starts first shows
                // it.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The label removes itself from its parent when the fade ends; the parent check
                // skips views that were already detached. The fade can end inside the parent's
                // draw pass, so the removal is posted to run after it.
                final ViewParent parent = getParent();
                if (parent != null) { ((ViewGroup) parent).post(() -> ((ViewGroup) parent).removeView(FloatingLabelView.this)); }
                // Ends the infinite bob so it stops updating translation on the removed view.
                floatAnimator.end();
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        startAnimation(animation);

        /** floating icons **/
        imageAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.floating_icon);
        imageAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarting from the end listener makes the icon animation loop with no repeat
                // count set in code.
                icon.startAnimation(imageAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        icon.startAnimation(imageAnimation);
    }
}
