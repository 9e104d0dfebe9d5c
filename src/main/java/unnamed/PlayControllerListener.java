/*
 * An abstract class with empty bodies rather than an interface, so a subclass overrides any subset
 * of events without writing stubs.
 */
package unnamed;

/**
 * Told by MyPlaybackControlView when its controls show or hide and when playback starts or
 * pauses. Each screen overrides only the events it needs.
 */
public abstract class PlayControllerListener {
    public void onControlsShown() {
    }

    public void onControlsHidden() {
    }

    public void onPlayStarted() {
    }

    public void onPlayPaused() {
    }
}
