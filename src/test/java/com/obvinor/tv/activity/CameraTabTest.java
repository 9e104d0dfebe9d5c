/*
 * Covers both outcomes of the camera tab: a contest member uploads a video with a cropped
 * thumbnail, and a non-member is sent to the talent registration page. The upload test answers the
 * pickers itself. answer returns a chosen item for a recorded startActivityForResult. crop runs
 * CropImageActivity on the recorded request and feeds its result back. MediaStoreStandIn serves
 * the picked video's file path. Requests must be answered in the order the screen made them, since
 * each helper takes the next recorded one.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserSession;

/** The camera tab: the contest join check, then the upload form (joined idol) or the talent registration. */
@RunWith(RobolectricTestRunner.class)
public class CameraTabTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
    }

    @After
    public void signOut() {
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void joinedIdolUploadsACroppedThumbnailAndAVideo() throws Exception {
        // Grants storage access before the flow, so no permission request interrupts the pickers.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = TestServers.signIn("lan.idol", "matkhau3");
        main.findViewById(R.id.id_imv_camera).performClick();
        // The first dialog offers capture, and its capture button opens the upload form dialog.
        dialogWith(R.id.id_capture).findViewById(R.id.id_capture).performClick();
        Dialog upload = dialogWith(R.id.id_upload_done);

        upload.findViewById(R.id.id_video).performClick();
        // Request 69 picks the thumbnail. The answer is the URI of a 64×48 PNG file, which the
        // screen then sends to cropping as request 8.
        answer(main, 69, Uri.fromFile(picture(main)));
        crop(main);
        // Registers MediaStoreStandIn under the media store authority, so the video URI answered
        // next resolves to a file path.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        upload.findViewById(R.id.id_other).performClick();
        // Request 5 picks the video. The answer is row 1 of the external video media, which the
        // provider serves whatever the id.
        answer(main, 5, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1));
        ((EditText) upload.findViewById(R.id.id_input_video_title)).setText("Buổi tập hát");
        // The id_back button sends the form.
        upload.findViewById(R.id.id_back).performClick();

        TestServers.waitFor(() -> "Upload thành công".equals(ShadowToast.getTextOfLatestToast()));
        // The status line shows the title followed by the percentage, which reaches 100% when the
        // upload ends.
        assertEquals("Buổi tập hát 100%", ((TextView) upload.findViewById(R.id.id_upload_status)).getText().toString());
        // Asks the backend directly for the video list of channel 1. The new entry must carry the
        // title and an uploaded thumbnail path.
        String channelVideos = TestServers.state().handle("/ChannelVideoListServlet", Map.of("id", "1"));
        assertTrue(channelVideos, channelVideos.contains("Buổi tập hát") && channelVideos.contains("/uploads/thumb_"));
    }

    @Test
    public void userNotInTheContestIsOfferedTheTalentRegistrationPage() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        main.findViewById(R.id.id_imv_camera).performClick();
        // A non-member gets a dialog fragment tagged REGISTER instead of the camera dialogs.
        TestServers.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("REGISTER") != null);
        DialogFragment register = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("REGISTER");
        register.getDialog().findViewById(R.id.register).performClick();

        Activity page = TestServers.next(main);
        assertEquals(RegisterTalentActivity.class, page.getClass());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The page's URL ends with the user's id as its query parameter, 101 for this account.
        assertTrue(url, url.endsWith("?id=101"));
    }

    /** CropImageActivity, started for request 8, crops the picked picture and answers the screen. */
    private static void crop(Activity screen) {
        // Takes the next recorded request for a result, which must be the crop with code 8.
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(8, request.requestCode);
        Activity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // Each round clicks crop if the button is enabled and passes once the activity finishes.
        // waitFor runs the looper between rounds, so the picture can load.
        TestServers.waitFor(() -> {
            if (crop.findViewById(R.id.btn_crop).isEnabled()) crop.findViewById(R.id.btn_crop).performClick();
            return crop.isFinishing();   // the crop is tried again until the picture has loaded
        });
        // Hands the crop's result code and data back to the screen under the original request.
        shadowOf(screen).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /** Waits for the latest dialog to be the one holding the view. */
    private static Dialog dialogWith(int viewId) {
        // Matches only a showing dialog that holds the view, so an older dialog that is still the
        // latest does not pass.
        TestServers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the picker that the screen opened for requestCode with the chosen item. */
    private static void answer(Activity screen, int requestCode, Uri picked) {
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        // Both pickers must use ACTION_PICK. Each is answered with RESULT_OK and the item as its
        // data.
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static File picture(Activity screen) throws Exception {
        // Written to the screen's cache dir. PNG ignores the quality argument.
        File file = new File(screen.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The device's media store as the video picker leaves it: one clip, found by its DATA path. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each query rewrites clip.mp4 as 64 KiB of zeros in the cache dir and returns its
            // path in the single DATA column, whatever the uri, projection or selection.
            File clip = new File(getContext().getCacheDir(), "clip.mp4");
            try (FileOutputStream out = new FileOutputStream(clip)) {
                out.write(new byte[64 * 1024]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[] {clip.getPath()});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "video/mp4"; }
        /**
         * Writes are ignored: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
