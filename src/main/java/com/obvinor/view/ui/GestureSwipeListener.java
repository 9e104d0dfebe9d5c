/*
 * A GestureDetector built in the constructor does the work: onTouch(View, MotionEvent) forwards
 * every event to it, its onDown hook calls onTouch(), and its onFling hook picks one swipe
 * callback from the fling's start and end points. The thresholds are raw pixels and pixels per
 * second, so they do not scale with screen density.
 */
package com.obvinor.view.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that turns flings into swipe callbacks: left/right when the movement is mostly
 * horizontal, top (finger moving up) or bottom (finger moving down) when mostly vertical. Every
 * touch first calls onTouch(). Subclasses override the callbacks they need.
 */
public abstract class GestureSwipeListener implements View.OnTouchListener {
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector detector;

    public GestureSwipeListener(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                onTouch();
                // Returning true for the down event makes onTouch return true, which keeps the
                // rest of the gesture coming to this listener; with false, no fling would ever be
                // seen.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Trace: dx -150, dy 40 and velocityX -800 take the horizontal branch, pass both
                // thresholds of 100 and, because dx is negative, call onSwipeLeft. A tie between
                // |dx| and |dy| goes to the vertical test.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
                        if (dx > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        return true;
                    }
                } else if (Math.abs(dy) > SWIPE_DISTANCE && Math.abs(velocityY) > SWIPE_VELOCITY) {
                    if (dy > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void onTouch() {
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
