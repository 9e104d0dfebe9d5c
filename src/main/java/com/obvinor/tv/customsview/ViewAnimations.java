/*
 * Static helpers that spawn a star image in a RelativeLayout, play a short rise, sway, fade and
 * shrink sequence on it, then remove it. Each method reads the screen height through the parent's
 * Activity, builds a new ImageView with relative layout rules, picks a random sway amplitude from
 * a fixed list and scales the star in from 0.7. A TranslateAnimation lifts it by two thirds of the
 * height while a delayed fade and a sine sway listener run, and a final scale to zero removes it.
 * animateSwayingImage also fades and scales in an existing image and hands the exit sequence to
 * FadeOutTask one second later.
 */
package com.obvinor.tv.customsview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvinor.tv.R;

import java.util.Random;

public class ViewAnimations {
  /**
   * The parent's context must be an Activity, since the cast to reach the window manager throws
   * otherwise; the image needs layout params and an id because the star copies its size and aligns
   * to it.
   */
  public static void animateSwayingImage(RelativeLayout parent, ImageView image) {
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity) parent.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // Passed to FadeOutTask as the offset, so the star rises two thirds of the screen height.
    int height = metrics.heightPixels;

    /* fadeIn animation for image */
    Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    fadeInAnimation.setInterpolator(new DecelerateInterpolator());
    fadeInAnimation.setDuration(5000);
    AnimationSet fadeInSet = new AnimationSet(false);
    fadeInSet.addAnimation(fadeInAnimation);
    image.setAnimation(fadeInSet);
    image.setScaleX(0.7f);
    image.setScaleY(0.7f);
    // Grows from 0.7 to full size over 5 s, alongside the fade.
    image.animate().scaleX(1f).scaleY(1f).setDuration(5000).start();

    /* the sway image */
    ImageView logo = new ImageView(parent.getContext());

    /* set up relative parameters */
    RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(
        image.getLayoutParams().width, image.getLayoutParams().height);
    // 18 dp right margin; at 480 dpi dpToPx gives 18 × 3 = 54 px.
    logoLayoutParams.setMargins(0, 0, ViewAnimations.dpToPx(parent.getContext(), 18), 0);
    // Left, bottom and top alignment with the image make the star cover the image's box.
    logoLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, image.getId());
    logoLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, image.getId());
    logoLayoutParams.addRule(RelativeLayout.ALIGN_TOP, image.getId());


    /* calculate the amplitude to sway the icon */
    double[] k = new double[] { 100.0, 105.0, 110.0, 115.0, 120.0, 125.0, 130.0, 135.0, 140.0, 145.0, 150.0, -150.0, -145.0, -140.0, -135.0, -130.0, -125.0, -120.0, -115.0, -110.0, -105.0, -100.0 };
    // The list holds 22 amplitudes, 11 positive and 11 negative, from 100 to 150 px in steps of 5,
    // so the sway starts right or left with equal chance.
    double d = ViewAnimations.pickRandom(k);

    /* prepare sway animation */
    ValueAnimator swayAnimation = ValueAnimator.ofFloat(0f, 1f);
    logo.setImageResource(R.drawable.stars);
    // 4000 ms covers one full sine period in the sway listener.
    swayAnimation.setDuration(4000);
    // The sway animator is not started here; FadeOutTask starts it when it runs.
    swayAnimation.addUpdateListener(ImageSwayListener.create(logo, d));

    /** add icon to parent layout **/
    logo.setLayoutParams(logoLayoutParams);
    // The logo is added to the parent here, and FadeOutTask takes it out once it has shrunk away.
    parent.addView(logo);
    logo.setScaleX(0.7f);
    logo.setScaleY(0.7f);
    // The 1 s scale-in matches the 1000 ms delay before FadeOutTask runs.
    logo.animate().scaleX(1f).scaleY(1f).setDuration(1000).start();

    // Handler() uses the calling thread's Looper, so this must be called on a looper thread such
    // as the UI thread.
    new Handler().postDelayed(FadeOutTask.create(height, swayAnimation, logo), 1000);
  }

  /**
   * Spawns a 50 dp star at the parent's bottom-right and runs its whole sequence at once; the star
   * is removed when its shrink ends at 4 s.
   */
  public static void animateRisingIcon(RelativeLayout parent) {
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity) parent.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int height = metrics.heightPixels;

    Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    fadeInAnimation.setInterpolator(new DecelerateInterpolator());
    fadeInAnimation.setDuration(5000);

    AnimationSet fadeInSet = new AnimationSet(false);
    fadeInSet.addAnimation(fadeInAnimation);

    /* the sway image */
    ImageView logo = new ImageView(parent.getContext());
    // At 320 dpi, 50 dp becomes 50 × 2 = 100 px.
    int size = dpToPx(parent.getContext(), 50);

    /* set up relative parameters */
    RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(size, size);
    // Right margin is 100 dp; the bottom margin of 40 is passed as pixels without dp conversion.
    logoLayoutParams.setMargins(0, 0, ViewAnimations.dpToPx(parent.getContext(), 100), 40);
    logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

    /** calculate a pseudo random value to sway the icon during rise **/
    double[] k = new double[] { 100.0, 105.0, 110.0, 115.0, 120.0, 125.0, 130.0, 135.0, 140.0, 145.0, 150.0, -150.0, -145.0, -140.0, -135.0, -130.0, -125.0, -120.0, -115.0, -110.0, -105.0, -100.0 };
    double d = ViewAnimations.pickRandom(k);

    /* prepare sway animation */
    final ValueAnimator swayAnimation = ValueAnimator.ofFloat(0f, 1f);
    logo.setImageResource(R.drawable.stars);
    swayAnimation.setDuration(4000);
    // Same sine formula as the other sway listeners: a full left-right swing over the 4 s
    // animator.
    swayAnimation.addUpdateListener(ImageSwayRightListener.create(logo, d));

    /** add icon to parent layout **/
    logo.setLayoutParams(logoLayoutParams);
    parent.addView(logo);
    logo.setScaleX(0.7f);
    logo.setScaleY(0.7f);
    // Scale-in takes 500 ms, well before the shrink begins at 3 s.
    logo.animate().scaleX(1f).scaleY(1f).setDuration(500).start();

    /** animate icon **/
    /* fade out */
    AnimationSet group = new AnimationSet(true);
    Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
    animation1.setInterpolator(new AccelerateInterpolator());
    // Timeline: rise 0–4 s, fade 2.5–3.7 s, shrink 3–4 s, so the star is already transparent when
    // it finishes shrinking.
    animation1.setStartOffset(2500);
    animation1.setDuration(1200);

    /* vertical movement */
    TranslateAnimation rising = new TranslateAnimation(0.0f, 0.0f, 0.0f, -(height * 2 / 3));
    // With a 1920 px screen the star rises 1920 * 2 / 3 = 1280 px over 4 s.
    rising.setDuration(4000);
    // Fill-after holds the raised position until the shrink's end action removes the view.
    rising.setFillAfter(true);

    /* start sway animation */
    swayAnimation.start();

    /* join animations */
    group.addAnimation(rising);
    group.addAnimation(animation1);
    // AnimationSet(true) makes the rise and fade share one interpolator.
    logo.startAnimation(group);

    /* set end scale animations, then take the icon out of the layout */
    logo.animate().scaleX(0f).scaleY(0f).setDuration(1000).setStartDelay(3000).withEndAction(() -> parent.removeView(logo)).start();
  }

  /**
   * Same sequence as animateRisingIcon, placed 30 dp from the right and 110 dp above the bottom,
   * swaying through ImageSwayFarListener.
   */
  public static void animateBottomIcon(RelativeLayout parent) {
    DisplayMetrics metrics = new DisplayMetrics();
    ((Activity) parent.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int height = metrics.heightPixels;

    Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
    fadeInAnimation.setInterpolator(new DecelerateInterpolator());
    fadeInAnimation.setDuration(5000);

    AnimationSet fadeInSet = new AnimationSet(false);
    fadeInSet.addAnimation(fadeInAnimation);

    /** the sway image **/
    ImageView logo = new ImageView(parent.getContext());
    // 50 dp square; at 240 dpi this is 75 px.
    int size = dpToPx(parent.getContext(), 50);

    /* set up relative parameters */
    RelativeLayout.LayoutParams logoLayoutParams = new RelativeLayout.LayoutParams(size, size);
    // Both margins go through dpToPx here, so the placement scales with screen density.
    logoLayoutParams.setMargins(0, 0, ViewAnimations.dpToPx(parent.getContext(), 30), ViewAnimations.dpToPx(parent.getContext(), 110));
    logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

    /** calculate a pseudo random value to sway the icon during rise **/
    double[] k = new double[] { 100.0, 105.0, 110.0, 115.0, 120.0, 125.0, 130.0, 135.0, 140.0, 145.0, 150.0, -150.0, -145.0, -140.0, -135.0, -130.0, -125.0, -120.0, -115.0, -110.0, -105.0, -100.0 };
    // Random amplitude between ±100 and ±150 px, chosen the same way as in the other two methods.
    double d = ViewAnimations.pickRandom(k);

    /* prepare sway animation */
    final ValueAnimator swayAnimation = ValueAnimator.ofFloat(0f, 1f);
    logo.setImageResource(R.drawable.stars);
    swayAnimation.setDuration(4000);
    swayAnimation.addUpdateListener(ImageSwayFarListener.create(logo, d));

    /** add icon to parent layout **/
    logo.setLayoutParams(logoLayoutParams);
    parent.addView(logo);
    logo.setScaleX(0.7f);
    logo.setScaleY(0.7f);
    logo.animate().scaleX(1f).scaleY(1f).setDuration(500).start();


    /** animate icon**/
    /* fade out */
    AnimationSet group = new AnimationSet(true);
    Animation animation1 = new AlphaAnimation(1.0f, 0.0f);
    animation1.setInterpolator(new AccelerateInterpolator());
    animation1.setStartOffset(2500);
    // The fade runs from 2.5 s to 3.7 s, overlapping the 3–4 s shrink.
    animation1.setDuration(1200);

    /* vertical movement */
    TranslateAnimation rising = new TranslateAnimation(0.0f, 0.0f, 0.0f, -(height * 2 / 3));
    rising.setDuration(4000);
    // The rise reaches two thirds of the screen height at 4 s, the same moment the shrink ends and
    // the view is removed.
    rising.setFillAfter(true);

    /* start sway animation */
    swayAnimation.start();

    /* join animations */
    group.addAnimation(rising);
    group.addAnimation(animation1);
    logo.startAnimation(group);

    /* set end scale animations, then take the icon out of the layout */
    logo.animate().scaleX(0f).scaleY(0f).setDuration(1000).setStartDelay(3000).withEndAction(() -> parent.removeView(logo)).start();
  }

  /**
   * Returns a uniformly chosen element using a fresh Random on each call; an empty array makes
   * nextInt throw IllegalArgumentException.
   */
  private static double pickRandom(double[] array) {
    Random random = new Random();
    int index = random.nextInt(array.length);
    return array[index];
  }

  private static int dpToPx(Context context, float dp) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    // Scales by densityDpi / 160 and truncates: 18 dp at 240 dpi is 18 × 1.5 = 27 px, and 0.5 px
    // fractions are dropped.
    int px = (int) (dp * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    return px;
  }
}
