/*
 * Holds the playlist name, the DRM settings and the decoder preference along with the video
 * builders. build passes them unchanged to VideoIntentBuilder.buildIntent, whose Intent
 * PlaylistManager.playFromIntent reads back. That Intent carries one DRM scheme, so the DRM values
 * apply to every video in the list.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * A named list of videos for the player; build gives the Intent that opens LiveStreamActivity
 * on all of them in order (see VideoIntentBuilder).
 */
public class PlaylistIntentBuilder {
    private final String name;
    private final UUID drmSchemeUuid;
    private final String drmLicenseUrl;
    private final String[] drmKeyRequestProperties;
    private final boolean preferExtensionDecoders;
    private final VideoIntentBuilder[] videos;

    public PlaylistIntentBuilder(String name, UUID drmSchemeUuid, String drmLicenseUrl,
                                 String[] drmKeyRequestProperties, boolean preferExtensionDecoders,
                                 VideoIntentBuilder... videos) {
        this.name = name;
        this.drmSchemeUuid = drmSchemeUuid;
        this.drmLicenseUrl = drmLicenseUrl;
        this.drmKeyRequestProperties = drmKeyRequestProperties;
        this.preferExtensionDecoders = preferExtensionDecoders;
        // The varargs array is stored as given, not copied.
        this.videos = videos;
    }

    public Intent build(Context context) {
        return VideoIntentBuilder.buildIntent(context, name, drmSchemeUuid, drmLicenseUrl,
                drmKeyRequestProperties, preferExtensionDecoders, videos);
    }
}
