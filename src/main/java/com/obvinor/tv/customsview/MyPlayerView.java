/*
 * Lets an external MyPlaybackControlView, not ExoPlayer's built-in controller, answer taps on the
 * video. The playlist flag is kept on the view and pushed to whichever control view is bound, so
 * setPlayPlaylist and setControlView may be called in either order. setupLive decides when the
 * buffering spinner shows, and setOrientionPlay decides how the frame is scaled.
 */
package com.obvinor.tv.customsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The video surface of the player screens and the Hot feed (ExoPlayer's PlayerView without its
 * own controller). On the player screens PlaylistManager binds the fragment's
 * MyPlaybackControlView to it; a tap then shows or hides those controls.
 */
public class MyPlayerView extends PlayerView {
    private MyPlaybackControlView controlView;
    private boolean playPlaylist;

    public MyPlayerView(Context context) {
        this(context, null);
    }

    public MyPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The built-in controller is switched off so it never competes with the bound controls for
        // taps.
        setUseController(false);
    }

    /** A live stream shows the buffering spinner whenever it stalls, even while paused. */
    public void setupLive(boolean live) {
        // Other streams show the spinner only while playback is meant to run, so a paused video
        // shows none.
        setShowBuffering(live ? SHOW_BUFFERING_ALWAYS : SHOW_BUFFERING_WHEN_PLAYING);
    }

    /** Playlists (and videos in several parts) get previous/next buttons on the bound controls. */
    public void setPlayPlaylist(boolean playlist) {
        playPlaylist = playlist;
        if (controlView != null) {
            controlView.setShowPreviousButton(playlist);
            controlView.setShowNextButton(playlist);
        }
    }

    public void setControlView(MyPlaybackControlView view) {
        controlView = view;
        // Reapplies the stored flag, so a flag set before binding still reaches the new controls;
        // passing null unbinds and later flags are only stored.
        setPlayPlaylist(playPlaylist);
    }

    /** Orientation 1 (a landscape video) is shown whole; others fill the view, cropping the edges. */
    public void setOrientionPlay(int orient) {
        setResizeMode(orient == 1 ? AspectRatioFrameLayout.RESIZE_MODE_FIT
                : AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controlView == null) {
            return super.onTouchEvent(event);
        }
        // Every event is consumed, because Android sends the rest of a gesture only to a view that
        // took its ACTION_DOWN; the toggle is posted so it runs after this dispatch ends.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            post(controlView.isControllerShowing() ? HidePlaybackTask.create(controlView)
                    : RevealPlaybackTask.create(controlView));
        }
        return true;
    }
}
