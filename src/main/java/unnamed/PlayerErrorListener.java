/*
 * Set by PlaylistManager.init, and cleared when an embedded player attaches or the player screen
 * is destroyed.
 */
package unnamed;

/**
 * Told by PlaylistManager when the stream of the player screen fails: tag "loadError" for a
 * failed load of the media, "playerError" for an error that stopped the player.
 */
public interface PlayerErrorListener {
    void onError(String tag, Exception e);
}
