/*
 * Gathers one or more videos into the extras of a single Intent for LiveStreamActivity. It uses
 * parallel string arrays with one shared index per playable item. A builder's fields never change
 * after construction. build passes the builder itself as the only entry to the static buildIntent,
 * which expands each video into its main URL followed by its parts. The title, DRM settings and
 * decoder flag are given once for the whole Intent, not per video.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.obvinor.tv.activity.LiveStreamActivity;

import java.util.ArrayList;
import java.util.UUID;

/**
 * One video for the player: its id, stream URL and extension, and the URLs of its further parts,
 * which play after it in order. build gives the Intent that opens LiveStreamActivity on it;
 * PlaylistManager reads the media back from the extras named here.
 */
public class VideoIntentBuilder {
    /**
     * These keys name the extras. The three DRM keys are present only when a scheme UUID was
     * given, so a reader has to treat them as optional.
     */
    static final String DRM_SCHEME_UUID = "drm_scheme_uuid";
    static final String DRM_LICENSE_URL = "drm_license_url";
    static final String DRM_KEY_REQUEST_PROPERTIES = "drm_key_request_properties";
    static final String PREFER_EXTENSION_DECODERS = "prefer_extension_decoders";
    /**
     * These three keys hold String arrays of equal length, and index i of each describes the same
     * media item.
     */
    static final String ID_LIST = "id_list";
    static final String URI_LIST = "uri_list";
    static final String EXTENSION_LIST = "extension_list";

    private final String id;
    private final String name;
    private final UUID drmSchemeUuid;
    private final String drmLicenseUrl;
    private final String[] drmKeyRequestProperties;
    private final boolean preferExtensionDecoders;
    private final String uri;
    private final String extension;
    /**
     * A null list means the video has no further parts. The list is stored as passed, with no
     * copy.
     */
    private final ArrayList<String> partUrls;

    public VideoIntentBuilder(String id, String name, UUID drmSchemeUuid, String drmLicenseUrl,
                              String[] drmKeyRequestProperties, boolean preferExtensionDecoders,
                              String uri, String extension, ArrayList<String> partUrls) {
        this.id = id;
        this.name = name;
        this.drmSchemeUuid = drmSchemeUuid;
        this.drmLicenseUrl = drmLicenseUrl;
        this.drmKeyRequestProperties = drmKeyRequestProperties;
        this.preferExtensionDecoders = preferExtensionDecoders;
        this.uri = uri;
        this.extension = extension;
        this.partUrls = partUrls;
    }

    /**
     * Uses this builder's own name, DRM settings and decoder flag for the Intent, with this video
     * as its only entry.
     */
    public Intent build(Context context) {
        return buildIntent(context, name, drmSchemeUuid, drmLicenseUrl, drmKeyRequestProperties,
                preferExtensionDecoders, this);
    }

    /**
     * Lists every media item in play order: each video's URL followed by its parts, all under the
     * video's id. The DRM and decoder settings given here apply to all of them.
     */
    static Intent buildIntent(Context context, String name, UUID drmSchemeUuid, String drmLicenseUrl,
                              String[] drmKeyRequestProperties, boolean preferExtensionDecoders,
                              VideoIntentBuilder... videos) {
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> uris = new ArrayList<>();
        ArrayList<String> extensions = new ArrayList<>();
        // Example: video A with parts p1 and p2, then video B with none, gives ids [A, A, A, B],
        // uris [A's uri, p1, p2, B's uri], and A's extension three times before B's.
        for (VideoIntentBuilder video : videos) {
            ids.add(video.id);
            uris.add(video.uri);
            extensions.add(video.extension);
            // A null part list adds nothing beyond the main entry. Calling with no videos at all
            // gives three empty arrays.
            if (video.partUrls != null) {
                for (String part : video.partUrls) {
                    ids.add(video.id);
                    uris.add(part);
                    extensions.add(video.extension);
                }
            }
        }
        Intent intent = new Intent(context, LiveStreamActivity.class);
        intent.putExtra(Intent.EXTRA_TITLE, name);
        intent.putExtra(ID_LIST, ids.toArray(new String[0]));
        intent.putExtra(URI_LIST, uris.toArray(new String[0]));
        intent.putExtra(EXTENSION_LIST, extensions.toArray(new String[0]));
        intent.putExtra(PREFER_EXTENSION_DECODERS, preferExtensionDecoders);
        // The license URL and key properties are written only together with the scheme UUID. When
        // the UUID is null they are left out even if given.
        if (drmSchemeUuid != null) {
            intent.putExtra(DRM_SCHEME_UUID, drmSchemeUuid.toString());
            intent.putExtra(DRM_LICENSE_URL, drmLicenseUrl);
            intent.putExtra(DRM_KEY_REQUEST_PROPERTIES, drmKeyRequestProperties);
        }
        return intent;
    }
}
