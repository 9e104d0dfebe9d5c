/*
 * Exercises the profile tab of a signed-in main screen through its header, the first row of the
 * profile list, which header looks up again on every call. Image changes are answered in place of
 * the gallery or camera. pick writes a generated PNG to the cache and returns it as the gallery
 * result. takePhoto writes one to the output URI the screen asked for. held waits until the
 * server's stored upload matches those bytes. openProfile and header are public so other screens'
 * tests can reach this tab.
 */
package com.obvinor.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.request.GenericRequest;
import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.AddMoneyActivity;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.MsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Supplier;

import unnamed.ActionChoiceDialog;
import unnamed.HomeDataCache;
import unnamed.StatusDialog;
import unnamed.UserSession;

/** The profile tab's header (name, id, cash, unread messages), its avatar and cover, its status message. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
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
    public void profileTabShowsMyNameCashAndUnreadCountAndTheAvatarOpensTheActionDialog() throws Exception {
        // Camera and storage are granted up front so the avatar and cover flows below get past
        // their permission checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c"); // as a device has it
        MainActivity main = TestServers.signIn("an", "matkhau1");
        View header = openProfile(main);
        assertEquals("an", text(header, R.id.name));
        assertEquals("500 xu", text(header, R.id.cash));
        // The badge must read 1 and also be visible, not merely hold the text.
        assertEquals("1", text(header, R.id.unread_message_count));
        assertTrue(header.findViewById(R.id.unread_message_count).isShown());

        header.findViewById(R.id.invite_friend_button).performClick(); // Facebook's invite: no crash
        header.findViewById(R.id.avatar).performClick();
        TestServers.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ActionChoiceDialog && ((ActionChoiceDialog) f).getDialog().isShowing()));
        ((ActionChoiceDialog) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ActionChoiceDialog)
                .findFirst().get()).getDialog().findViewById(R.id.detail_image_detail).performClick(); // "Chọn từ thư viện"
        // The first picture, 40 px wide, goes through the action dialog's gallery entry; held
        // returns once the server stores these exact bytes as the avatar.
        held(() -> TestServers.state().user("101").avatar, pick(main, 40));
        header(main).findViewById(R.id.like_row).performClick();    // the avatar row: a picture picked
        // A second picture, 50 px wide, through the avatar row must replace the first; the
        // different width gives different PNG bytes, so held cannot match the earlier upload.
        String avatar = held(() -> TestServers.state().user("101").avatar, pick(main, 50));
        // Registered only now, so the capture intent for the cover resolves to an app.
        installCamera(main);
        header(main).findViewById(R.id.comment_row).performClick(); // the cover row: a photo taken
        // The 72 px photo must become the upload behind bannerUrl.
        held(() -> TestServers.state().user("101").bannerUrl, takePhoto(main, 72));
        // The avatar view must end up showing the second upload's URL, read from Glide's completed
        // request.
        TestServers.waitFor(() -> avatar.equals(shown(header(main).findViewById(R.id.avatar))));
    }

    @Test
    public void profileShowsMyStatusAndItsDialogSendsANewOneButNotAnEmptyOne() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        View header = openProfile(main);
        assertEquals("Thích xem bóng đá", text(header, R.id.status_msg));
        header.findViewById(R.id.status_msg).performClick();
        TestServers.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(StatusDialog.TAG) != null);
        View dialog = main.getSupportFragmentManager().findFragmentByTag(StatusDialog.TAG).getView();
        EditText input = (EditText) dialog.findViewById(R.id.status_input);
        input.setText("");
        dialog.findViewById(R.id.send_status_input_btn).performClick();
        // The empty send only shows this toast; the server's status is checked after the real send
        // below.
        assertEquals("Bạn chưa nhập nội dung", ShadowToast.getTextOfLatestToast());
        input.setText("Đang nghe nhạc");
        dialog.findViewById(R.id.send_status_input_btn).performClick();
        // Read through header(main) again rather than the earlier view, so the check follows the
        // row shown now.
        TestServers.waitFor(() -> "Đang nghe nhạc".equals(text(header(main), R.id.status_msg)));
        assertEquals("Đang nghe nhạc", TestServers.state().user("101").statusMsg);
    }

    /** Answers the gallery that the main screen opened (request 112) with a new picture; returns its bytes. */
    private static byte[] pick(MainActivity main, int width) throws Exception {
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Any other request code means the tap opened something other than the gallery, and the
        // test stops here.
        assertEquals(112, request.requestCode);
        File file = new File(main.getCacheDir(), "picked" + width + ".png");
        // Named by width, so each pick writes its own file, e.g. picked40.png and picked50.png.
        Files.write(file.toPath(), png(width));
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The bytes are made again rather than read back; the comparison in held relies on png
        // giving the same output for one width.
        return png(width);
    }

    /** The device's camera app: writes a new photo where the main screen asked (request 1) and answers. */
    private static byte[] takePhoto(MainActivity main, int width) throws Exception {
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // Writes to the URI passed as EXTRA_OUTPUT, as a camera app does; try-with-resources
        // closes the stream before the result is delivered.
        try (OutputStream out = main.getContentResolver().openOutputStream(request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(png(width));
        }
        // A capture that wrote to EXTRA_OUTPUT returns no data intent, so null is passed.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        return png(width);
    }

    /** The picture URL that an image view shows, once Glide has loaded it there. */
    private static String shown(View image) {
        try {
            // Glide keeps its request in the view's tag; the model field, read by reflection,
            // holds what it was asked to load, and null is returned until the request completes.
            GenericRequest<?, ?, ?, ?> request = (GenericRequest<?, ?, ?, ?>) image.getTag();
            Field model = GenericRequest.class.getDeclaredField("model");
            model.setAccessible(true);
            return request.isComplete() ? (String) model.get(request) : null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] png(int width) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap, width by 20 in ARGB_8888, compressed as PNG; the quality value does not
        // matter for lossless PNG.
        Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Waits for the server to hold the picture under the user's URL that url gives; returns that URL. */
    private static String held(Supplier<String> url, byte[] png) {
        // The URL must point into /uploads/, and its last path segment is the upload key, e.g.
        // .../uploads/abc.png gives abc.png.
        TestServers.waitFor(() -> url.get().contains("/uploads/")
                && Arrays.equals(png, TestServers.state().uploadBytes(url.get().substring(url.get().lastIndexOf('/') + 1))));
        return url.get();
    }

    /** A camera app on the device, for the main screen's captures. */
    private static void installCamera(MainActivity main) {
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The DEFAULT category is what implicit activity starts require, so without it the capture
        // intent would not match this camera.
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(camera, filter);
    }

    @Test
    public void eachHeaderRowOpensWhatItsLabelSays() {
        // Storage is granted but the camera is not, so the cover row takes its permission path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = TestServers.signIn("an", "matkhau1");
        View header = openProfile(main);
        assertEquals(AddMoneyActivity.class.getName(), tap(main, label(header, "Nạp xu")).getComponent().getClassName());
        assertEquals(MsgActivity.class.getName(), tap(main, label(header, "Hộp thư")).getComponent().getClassName());
        assertEquals(MsgActivity.class.getName(), tap(main, header.findViewById(R.id.unread_message_count)).getComponent().getClassName());
        tap(main, label(header, "Đổi ảnh bìa")); // the cover photo is taken with the camera, not granted here
        // Confirming the alert leads, once the main looper idles, to a toast naming the missing
        // CAMERA permission.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Manifest.permission.CAMERA));
        Intent chooser = tap(main, label(header, "Đổi ảnh đại diện"));
        // The avatar row starts a chooser whose wrapped EXTRA_INTENT is a GET_CONTENT request.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** Taps the view as a finger would (the nearest view that takes clicks); returns the screen or app it starts. */
    private static Intent tap(MainActivity main, View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // v is now the nearest view, itself or an ancestor, that has a click listener; a label
        // inside a clickable row has none of its own.
        v.performClick();
        // Null if the tap started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    private static View label(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view must carry the text, so a missing or repeated label fails with the text
        // as the message.
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /** The profile tab, once the profile that MainActivity fetches after sign-in has arrived; returns the header row. */
    public static View openProfile(MainActivity main) {
        TestServers.waitFor(() -> HomeDataCache.getInstance().getHeaderPersonal() != null);
        main.findViewById(R.id.id_tab_profile).performClick();
        // The tab switch goes through the fragment manager, so the header row exists only after
        // the fragment and its list are laid out.
        TestServers.waitFor(() -> header(main) != null);
        return header(main);
    }

    /** The profile page's header row as the main screen shows it now, or null. */
    public static View header(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.id_container);
        if (!(f instanceof ProfileFragment) || f.getView() == null) return null;
        // Position 0 of profile_list is the header; findViewHolderForAdapterPosition gives null
        // until that row is bound.
        RecyclerView.ViewHolder holder = ((RecyclerView) f.getView().findViewById(R.id.profile_list)).findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
