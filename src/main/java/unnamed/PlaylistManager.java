/*
 * One lazily made instance owns a SimpleExoPlayer that is built on the first successful play and
 * kept across screens until the player screen calls destroy. Call order decides who owns it: the
 * player screen calls init and then setListener, while an embedded player calls attach, and each
 * clears the other's listeners. playFromIntent turns the Intent's parallel arrays into MediaItems
 * tagged with video ids. The player's callbacks then move the host's playlist position, its watch
 * timer and its end-of-list handling. setPlayerView and bindControlView move the shared player
 * between views.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.app.MyApp;
import com.obvinor.tv.customsview.MyPlaybackControlView;
import com.obvinor.tv.customsview.MyPlayerView;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's one ExoPlayer, shared by the player screen (LiveStreamActivity) and the Hot feed. It
 * plays the media listed in an Intent from VideoIntentBuilder/PlaylistIntentBuilder on the given
 * MyPlayerView, drives the screen's MyPlaybackControlView, tells the player screen which playlist
 * video is playing, whether it is playing (its watch timer) and when the list has ended, and
 * reports stream failures to the current screen's error listener.
 */
public class PlaylistManager {
    private static final String TAG = "PlaylistManager";
    /**
     * Made on the first getInstance and never reset; destroy releases the player but keeps this
     * instance.
     */
    private static PlaylistManager instance;

    /**
     * The screen that last called init or attach; used to build the player and to ask for the
     * storage permission.
     */
    private Context context;
    private SimpleExoPlayer player;
    private MyPlayerView playerView;
    private MyPlaybackControlView controlView;
    /**
     * Set only by setListener and cleared by init, attach and destroy. While it is null, player
     * events reach no screen, stop works and destroy does nothing.
     */
    private LiveStreamActivity host;
    private PlayerErrorListener errorListener;
    private PlayViewErrorListener viewErrorListener;
    /**
     * Extra listeners are kept here as well, so a player made later gets them in createPlayer;
     * init removes them all.
     */
    private final List<Player.EventListener> eventListeners = new ArrayList<>();
    /** Ids of the videos being played, in playlist order (a video in parts appears once). */
    private final List<String> videoIds = new ArrayList<>();
    /** Media waiting for the storage permission. */
    private Intent pendingIntent;

    /**
     * Added once per player in createPlayer; every callback that needs the host ignores events
     * while there is none.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (host != null) {
                // The host's watch timer runs only while the player reports it is playing, so
                // buffering, pausing or stopping halts it.
                host.viewTimerActive = isPlaying;
            }
        }

        @Override
        public void onMediaItemTransition(MediaItem mediaItem, int reason) {
            if (host == null || mediaItem == null) {
                return;
            }
            // An automatic move to the next item in random mode is replaced by a random pick. Any
            // other move tells the host the playlist index of the new item's video id. Example:
            // items with ids a, a, b give videoIds [a, b], so reaching the third item reports
            // index 1.
            if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && host.getRandomPlay()) {
                host.playRandomVideo();
            } else {
                host.playVideoAt(videoIds.indexOf(mediaItem.mediaId), false);
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // STATE_ENDED comes once the last item has finished. In random mode another video is
            // picked; otherwise the host moves to the next video.
            if (state == Player.STATE_ENDED && host != null) {
                if (host.getRandomPlay()) {
                    host.playRandomVideo();
                } else {
                    host.playNextVideo();
                }
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            report("playerError", error);
        }
    };

    private final AnalyticsListener loadErrorListener = new AnalyticsListener() {
        @Override
        public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo,
                                MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            // Every failed media load is reported with the tag "loadError", cancelled or not;
            // wasCanceled is not looked at.
            report("loadError", error);
        }
    };

    public static synchronized PlaylistManager getInstance() {
        // Synchronized, so concurrent first calls still make a single instance.
        if (instance == null) {
            instance = new PlaylistManager();
        }
        return instance;
    }

    /**
     * The player screen takes the player over and starts the media of its launch Intent; the
     * embedded player's listeners are dropped. setListener names the screen afterwards.
     */
    public void init(PlayerErrorListener listener, Activity activity) {
        context = activity;
        // host is cleared here, so setListener must come after init.
        host = null;
        errorListener = listener;
        viewErrorListener = null;
        // Listeners come off the existing player before the list is emptied; otherwise they would
        // stay attached with no record of them.
        for (Player.EventListener eventListener : eventListeners) {
            if (player != null) {
                player.removeListener(eventListener);
            }
        }
        eventListeners.clear();
        // The launch Intent's media replaces whatever the player held; an Intent without a URI
        // list plays nothing.
        playFromIntent(activity.getIntent());
    }

    /** An embedded player (the Hot feed) takes the player over; it then calls play itself. */
    public void attach(PlayViewErrorListener listener, Activity activity) {
        context = activity;
        host = null;
        errorListener = null;
        viewErrorListener = listener;
        // The previous screen's controls are detached so they no longer drive the player; the
        // player, its media and the event listeners stay.
        if (controlView != null) {
            controlView.setPlayer(null);
            controlView = null;
        }
    }

    public void setListener(LiveStreamActivity activity) {
        host = activity;
    }

    public void addListener(Player.EventListener listener) {
        // A listener already in the list is ignored, so it is never registered twice. With no
        // player yet, it is added in createPlayer.
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
            if (player != null) {
                player.addListener(listener);
            }
        }
    }

    public void setPlayerView(MyPlayerView view) {
        if (player != null) {
            // switchTargetView moves the video output from the old view to the new one. Before the
            // player exists, only the view is kept, and createPlayer attaches it.
            PlayerView.switchTargetView(player, playerView, view);
        }
        playerView = view;
    }

    /** The controls of the fragment now shown; a tap on the player view toggles them. */
    public void bindControlView(MyPlaybackControlView view) {
        // The old control view is let go only when a different one arrives, so binding the same
        // view again keeps it attached.
        if (controlView != null && controlView != view) {
            controlView.setPlayer(null);
        }
        controlView = view;
        if (view != null) {
            // The player may still be null here; createPlayer sets it on this view later.
            view.setPlayer(player);
            if (playerView != null) {
                playerView.setControlView(view);
            }
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Plays the media of an Intent built by VideoIntentBuilder/PlaylistIntentBuilder from the
     * start. Local files first need the storage permission, asked of the screen.
     */
    public void playFromIntent(Intent intent) {
        // An Intent without a URI list is not a player Intent and is ignored. ID_LIST and
        // EXTENSION_LIST are read as parallel arrays and must be at least as long as the URI list.
        String[] uris = intent.getStringArrayExtra(VideoIntentBuilder.URI_LIST);
        if (uris == null) {
            return;
        }
        String[] ids = intent.getStringArrayExtra(VideoIntentBuilder.ID_LIST);
        String[] extensions = intent.getStringArrayExtra(VideoIntentBuilder.EXTENSION_LIST);
        String drmScheme = intent.getStringExtra(VideoIntentBuilder.DRM_SCHEME_UUID);
        List<MediaItem> items = new ArrayList<>();
        // videoIds is rebuilt here, before the checks below, so it changes even when playback does
        // not start.
        videoIds.clear();
        for (int i = 0; i < uris.length; i++) {
            // A video whose stream URL is not known yet has nothing to play.
            if (TextUtils.isEmpty(uris[i])) {
                continue;
            }
            // The media id ties each item to its video id, which playVideo, removeItem and
            // removeLocalItem match on.
            MediaItem.Builder item = new MediaItem.Builder()
                    .setUri(uris[i])
                    .setMediaId(ids[i])
                    .setMimeType(mimeType(extensions[i]));
            // The single DRM scheme from the Intent applies to every item, with the same license
            // URL and headers.
            if (drmScheme != null) {
                item.setDrmUuid(UUID.fromString(drmScheme))
                        .setDrmLicenseUri(intent.getStringExtra(VideoIntentBuilder.DRM_LICENSE_URL))
                        .setDrmLicenseRequestHeaders(headers(intent.getStringArrayExtra(
                                VideoIntentBuilder.DRM_KEY_REQUEST_PROPERTIES)));
            }
            items.add(item.build());
            // A video in parts gives several items with one id but a single entry here, so
            // videoIds indices are playlist positions, not item indices. Example: ids a, a, b give
            // items 0 to 2 and videoIds [a, b].
            if (!videoIds.contains(ids[i])) {
                videoIds.add(ids[i]);
            }
        }
        // When every URL is empty, a load error is reported and the player's current media is left
        // as it was.
        if (items.isEmpty()) {
            report("loadError", new IOException("No stream URL"));
            return;
        }
        // ExoPlayer's helper returns true when it had to ask for the permission for local files;
        // the Intent is then kept until onRequestPermissionsResult.
        if (context instanceof Activity && Util.maybeRequestReadExternalStoragePermission(
                (Activity) context, items.toArray(new MediaItem[0]))) {
            pendingIntent = intent;
            return;
        }
        LogHelper.logTagged(TAG, "play " + intent.getStringExtra(Intent.EXTRA_TITLE) + ", "
                + items.size() + " item(s)");
        // The player is made only once and then reused, so the decoder preference of the first
        // Intent that plays stays in force.
        if (player == null) {
            createPlayer(intent.getBooleanExtra(VideoIntentBuilder.PREFER_EXTENSION_DECODERS, false));
        }
        // setMediaItems replaces the whole playlist, so playback restarts at its first item.
        player.setMediaItems(items);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    /** Retries the given media, unless the watch limit has stopped playback for this viewer. */
    public void retry(Intent intent) {
        // When the host's guestBlocked flag is set, the retry does nothing.
        if (host != null && host.guestBlocked) {
            return;
        }
        playFromIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (pendingIntent == null) {
            return;
        }
        Intent intent = pendingIntent;
        // The kept Intent is cleared before replaying, so playFromIntent can keep it again if the
        // permission must be asked once more.
        pendingIntent = null;
        // Only the first result entry decides.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            playFromIntent(intent);
        } else {
            report("loadError", new IOException("Storage permission denied"));
        }
    }

    /** The id of the playlist video at position index, or null. */
    public String getVideoId(int index) {
        // index is a position in videoIds; any value out of range, negative included, gives null.
        return index >= 0 && index < videoIds.size() ? videoIds.get(index) : null;
    }

    /** Plays the video with this id from its start. */
    public void playVideo(String id) {
        if (player == null) {
            return;
        }
        // The loop seeks to the first item with this id, which is the video's first part; an
        // unknown id does nothing.
        for (int i = 0; i < player.getMediaItemCount(); i++) {
            if (TextUtils.equals(id, player.getMediaItemAt(i).mediaId)) {
                player.seekTo(i, 0);
                player.setPlayWhenReady(true);
                return;
            }
        }
    }

    /**
     * Called before the playing video is removed from the playlist: playback moves on to the
     * next video, or stops when it was the last one.
     */
    public void removeLocalItem(String id) {
        // Nothing happens unless the video being removed is the one playing.
        if (player == null || player.getCurrentMediaItem() == null
                || !TextUtils.equals(id, player.getCurrentMediaItem().mediaId)) {
            return;
        }
        // The remaining parts of the same video are skipped. Example: with items a, a, b and the
        // first a playing, the seek goes to b at index 2. When no later item has another id, the
        // player stops; earlier items are not tried.
        for (int i = player.getCurrentWindowIndex() + 1; i < player.getMediaItemCount(); i++) {
            if (!TextUtils.equals(id, player.getMediaItemAt(i).mediaId)) {
                player.seekTo(i, 0);
                return;
            }
        }
        player.stop();
    }

    /** Takes the video with this id (all its parts) out of the playlist. */
    public void removeItem(String id) {
        // List.remove(Object) drops only the first match, which is enough because videoIds holds
        // each id once.
        videoIds.remove(id);
        if (player != null) {
            // The loop runs backwards so that removing an item does not shift the indices still to
            // be checked.
            for (int i = player.getMediaItemCount() - 1; i >= 0; i--) {
                if (TextUtils.equals(id, player.getMediaItemAt(i).mediaId)) {
                    player.removeMediaItem(i);
                }
            }
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.stop();
        }
    }

    /** The embedded player's stop; it leaves alone a player the player screen has taken over. */
    public void stop() {
        // Nothing stops while a player screen holds the player through setListener.
        if (host == null) {
            stopPlayback();
        }
    }

    /** The player screen is closing: the player is released, unless another screen took it over. */
    public void destroy() {
        // Without a host, because an embedded player took over or setListener never ran, the
        // player is kept.
        if (host == null) {
            return;
        }
        // The views let go of the player before it is released. Every reference is then dropped,
        // so the next playFromIntent builds a new player.
        if (controlView != null) {
            controlView.setPlayer(null);
        }
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        if (player != null) {
            player.release();
        }
        player = null;
        controlView = null;
        playerView = null;
        host = null;
        context = null;
        errorListener = null;
        pendingIntent = null;
        videoIds.clear();
    }

    private void createPlayer(boolean preferExtensionDecoders) {
        MyApp app = (MyApp) context.getApplicationContext();
        // Example: an app without extension decoders always gets OFF. With them,
        // preferExtensionDecoders picks PREFER over ON.
        int extensionMode = !app.hasExtensions() ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
                : preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
        // The same shared bandwidth meter is given to the player and to the data source factory.
        DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(app);
        player = new SimpleExoPlayer.Builder(app,
                new DefaultRenderersFactory(app).setExtensionRendererMode(extensionMode))
                .setBandwidthMeter(bandwidthMeter)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(app.createDataSourceFactory(bandwidthMeter)))
                .build();
        // The listeners kept in eventListeners before the player existed are attached here, after
        // the internal ones.
        player.addListener(playerListener);
        player.addAnalyticsListener(loadErrorListener);
        for (Player.EventListener listener : eventListeners) {
            player.addListener(listener);
        }
        // A view or control view bound before the first play gets the new player now.
        if (playerView != null) {
            playerView.setPlayer(player);
        }
        if (controlView != null) {
            controlView.setPlayer(player);
        }
    }

    private void report(String tag, Exception e) {
        // Each failure is logged and then sent to both listeners when set; init and attach each
        // leave only one of them set.
        LogHelper.logError(TAG, tag + ": " + e);
        if (errorListener != null) {
            errorListener.onError(tag, e);
        }
        if (viewErrorListener != null) {
            viewErrorListener.onPlayViewError(tag, e);
        }
    }

    /** The MIME type an extension such as "m3u8" forces, or null to infer it from the URL. */
    private static String mimeType(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        // The extension is turned into a file name with a leading dot for inferContentType. DASH,
        // HLS and SmoothStreaming force their MIME type; anything else, such as "mp4", returns
        // null.
        switch (Util.inferContentType("." + extension)) {
            case C.TYPE_DASH:
                return MimeTypes.APPLICATION_MPD;
            case C.TYPE_HLS:
                return MimeTypes.APPLICATION_M3U8;
            case C.TYPE_SS:
                return MimeTypes.APPLICATION_SS;
            default:
                return null;
        }
    }

    /** DRM key request properties come as name, value, name, value... */
    private static Map<String, String> headers(String[] keyRequestProperties) {
        Map<String, String> headers = new HashMap<>();
        if (keyRequestProperties != null) {
            // Entries are read as name and value pairs; a trailing name without a value is
            // dropped, and null gives an empty map. Example: {"A", "1", "B"} gives {A=1}.
            for (int i = 0; i + 1 < keyRequestProperties.length; i += 2) {
                headers.put(keyRequestProperties[i], keyRequestProperties[i + 1]);
            }
        }
        return headers;
    }
}
