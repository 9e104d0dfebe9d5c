/*
 * Static helpers for views: image loading handed to ImageLoader, fade animations that change
 * visibility, and showing or hiding the soft keyboard through InputMethodManager. The three
 * animated methods share one guard. They refuse to start when the view is already in the target
 * state or still has an animation attached, and each clears that attachment in onAnimationEnd so
 * the next call can proceed. Visibility is set before a fade-in starts but only after a fade-out
 * ends, so the view stays drawn while it fades away. The optional Runnable runs from
 * onAnimationEnd.
 */
package com.obvinor.tv.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.obvinor.tv.R;
import com.obvinor.tv.app.MyApp;

public class ViewUtil {
    /**
     * Default duration in milliseconds for fadeIn and fadeOut; setVisibilityAnimated takes its own
     * duration instead.
     */
    protected static int animDuration = 500;

    /**
     * The context argument is not read; loading goes straight through ImageLoader with the url and
     * target view.
     */
    public static void loadImage(Context context, ImageView ivFace, String url) {
        ImageLoader.loadImage(url, ivFace);
    }

    /**
     * @return Whether an animation was started
     */
    public static boolean fadeIn(final View view, final Runnable runnable) {
        // Returns false without animating if the view is already visible or still has an animation
        // attached. Each fade here resets getAnimation() to null when it ends, so that test also
        // acts as an in-progress flag.
        if (view.getVisibility() == View.VISIBLE || view.getAnimation() != null) {
            return false;
        }
        Animation animation = AnimationUtils.loadAnimation(MyApp.getAppContext(), R.anim.fade_in);
        animation.setDuration(animDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(null);
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Made visible before the animation starts so the fade-in is drawn from its first frame.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
        return true;
    }

    /**
     * @param visibility The view's visibility at the end of the animation.
     * @return Whether an animation was started
     */
    public static boolean fadeOut(final View view, final int visibility, final Runnable runnable) {
        // Only a visible view with no attached animation can fade out; an invisible or gone view
        // returns false at once.
        if (view.getVisibility() != View.VISIBLE || view.getAnimation() != null) {
            return false;
        }
        Animation animation = AnimationUtils.loadAnimation(MyApp.getAppContext(), R.anim.fade_out);
        animation.setDuration(animDuration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(null);
                // The requested end visibility, such as GONE or INVISIBLE, is applied only once
                // the fade ends, so the view remains on screen while it fades.
                view.setVisibility(visibility);
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        return true;
    }

    public static boolean showKeyboard(View view) {
        // Focus is requested first so the view can take input before the keyboard request; the
        // method returns whatever showSoftInput reports.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Flags 0 sets no hide conditions. Focus is cleared only after the hide request, and the
        // hide result is returned.
        boolean b = imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        view.clearFocus();
        return b;
    }

    /**
     * Works like fadeOut but with a caller-chosen duration and animation: isHide picks hide_out,
     * otherwise fade_out. The animation is loaded from the view's own context rather than the app
     * context.
     */
    public static boolean setVisibilityAnimated(final View view, final int visibility, int duration, boolean isHide, final Runnable callback) {
        if (view.getVisibility() != View.VISIBLE || view.getAnimation() != null) {
            return false;
        }
        int animId = isHide ? R.anim.hide_out : R.anim.fade_out;
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animId);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setAnimation(null);
                view.setVisibility(visibility);
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
        return true;
    }
}
