/*
 * Wraps PlayerControlView so that every seek goes through SeekDispatcher and the screen learns
 * about play, pause and control visibility through one PlayControllerListener. setPlayer moves the
 * play listener from the old player to the new one. That listener drives auto-show: it posts
 * revealTask on pause and delays hideTask by the show timeout on play. The enabled flag gates
 * show(), so while the controls are disabled neither reveal nor auto-show can bring them up.
 */
package com.obvinor.tv.customsview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;

import unnamed.PlayControllerListener;

/**
 * The player controls of the player screens (ExoPlayer's PlayerControlView, with the screen's
 * own buttons as XML children on top). PlaylistManager binds it to the shared player. Seeks go
 * through SeekDispatcher; with auto-show on, the controls appear when playback pauses and hide
 * again a timeout after it resumes.
 */
public class MyPlaybackControlView extends PlayerControlView {

    /** Carries out a seek that the controls ask for; returns whether it was dispatched. */
    public interface SeekHandler {
        boolean seekTo(ExoPlayer player, int windowIndex, long positionMs);
    }

    /**
     * Kept as fields so removeCallbacks can cancel exactly the instances that were posted earlier.
     */
    private final Runnable hideTask = HideControlsTask.create(this);
    private final Runnable revealTask = RevealControlsTask.create(this);
    private PlayControllerListener controllerListener;
    private boolean controllerAutoShow = true;
    private boolean controllerEnabled = true;

    private final Player.Listener playListener = new Player.Listener() {
        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // The screen's listener hears play and pause even when auto-show is off.
            if (controllerListener != null) {
                if (playWhenReady) {
                    controllerListener.onPlayStarted();
                } else {
                    controllerListener.onPlayPaused();
                }
            }
            if (controllerAutoShow) {
                // Both pending tasks are cleared first, so only the latest state counts: a pause
                // followed quickly by play leaves just the delayed hide, and the reveal never
                // runs.
                removeCallbacks(hideTask);
                removeCallbacks(revealTask);
                if (playWhenReady) {
                    postDelayed(hideTask, getShowTimeoutMs());
                } else {
                    post(revealTask);
                }
            }
        }
    };

    public MyPlaybackControlView(Context context) {
        this(context, null);
    }

    public MyPlaybackControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPlaybackControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final SeekHandler seekHandler = SeekDispatcher.getInstance();
        // Only seeking is overridden; every other control action keeps the default dispatcher's
        // behavior.
        setControlDispatcher(new DefaultControlDispatcher() {
            @Override
            public boolean dispatchSeekTo(Player player, int windowIndex, long positionMs) {
                // The cast means a player bound to this view must be an ExoPlayer.
                return seekHandler.seekTo((ExoPlayer) player, windowIndex, positionMs);
            }
        });
        // Visibility changes from any cause, whether a tap, the timeout, show() or hide(), reach
        // the screen's listener.
        addVisibilityListener(visibility -> {
            if (controllerListener != null) {
                if (visibility == View.VISIBLE) {
                    controllerListener.onControlsShown();
                } else {
                    controllerListener.onControlsHidden();
                }
            }
        });
    }

    // The seek that SeekDispatcher hands back to this class.
    static boolean seekFromControls(ExoPlayer player, int windowIndex, long positionMs) {
        return seekPlayer(player, windowIndex, positionMs);
    }

    private static boolean seekPlayer(ExoPlayer player, int windowIndex, long positionMs) {
        player.seekTo(windowIndex, positionMs);
        // Always reports the seek as dispatched.
        return true;
    }

    @Override
    public void setPlayer(Player player) {
        Player old = getPlayer();
        // Rebinding the same player returns early, so playListener is never added to it twice.
        if (old == player) {
            return;
        }
        if (old != null) {
            // The listener is detached first, so the old player can no longer post show or hide
            // tasks for this view.
            old.removeListener(playListener);
        }
        super.setPlayer(player);
        if (player != null) {
            player.addListener(playListener);
        }
    }

    public void setPlayVideoControllerListener(PlayControllerListener listener) {
        controllerListener = listener;
    }

    /** When true, the controls show by themselves on pause and hide again after resuming. */
    public void setControllerAutoShow(boolean autoShow) {
        // Only later play-state changes are affected; tasks already posted still run.
        controllerAutoShow = autoShow;
    }

    /** While disabled the controls stay hidden. */
    public void setControllerEnabled(boolean enabled) {
        controllerEnabled = enabled;
        // Disabling hides the controls at once; enabling again does not show them until the next
        // show().
        if (!enabled) {
            hide();
        }
    }

    public void setShowTimeBar(boolean showTimeBar) {
        // Looks up ExoPlayer's standard progress view; a layout without it is left unchanged.
        View timeBar = findViewById(com.google.android.exoplayer2.ui.R.id.exo_progress);
        if (timeBar != null) {
            timeBar.setVisibility(showTimeBar ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void show() {
        // reveal() passes through here too, so it does nothing while the controls are disabled.
        if (controllerEnabled) {
            super.show();
        }
    }

    public void reveal() {
        show();
    }

    public void hideController() {
        hide();
    }

    public boolean isControllerShowing() {
        // Gives the same answer as isControllerVisible; both read isVisible().
        return isVisible();
    }

    public boolean isControllerVisible() {
        return isVisible();
    }
}
