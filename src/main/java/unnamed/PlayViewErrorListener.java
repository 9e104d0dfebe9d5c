/*
 * PlaylistManager's report calls it after the player screen's listener, when it is set.
 */
package unnamed;

/**
 * Told by PlaylistManager when the stream of an embedded player (the Hot feed) fails, with the
 * same tags as PlayerErrorListener.
 */
public interface PlayViewErrorListener {
    void onPlayViewError(String tag, Exception ex);
}
