/*
 * Runnable that starts the AnimationDrawable it wraps, so a start can be posted to a Handler and
 * run later rather than at creation.
 */
package com.obvinor.tv.widget;

import android.graphics.drawable.AnimationDrawable;

final class FrameAnimationStarter implements Runnable {

    private final AnimationDrawable drawable;

    private FrameAnimationStarter(final AnimationDrawable drawable) {
        this.drawable = drawable;
    }

    public static Runnable create(AnimationDrawable frameAnimation) {
        return new FrameAnimationStarter(frameAnimation);
    }

    @Override
    public void run() {
        drawable.start();
    }
}
