package com.obvinor.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.AddMoneyActivity;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.MsgActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActionChoiceDialog;
import unnamed.HomeDataCache;
import unnamed.UserSession;

/** Job 31: the profile tab's header (name, id, cash, unread messages) and its avatar's action dialog. */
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
    public void profileTabShowsMyNameCashAndUnreadCountAndTheAvatarOpensTheActionDialog() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        View header = openProfile(main);
        assertEquals("an", text(header, R.id.name));
        assertEquals("500 xu", text(header, R.id.cash));
        assertEquals("1", text(header, R.id.unread_message_count));
        assertTrue(header.findViewById(R.id.unread_message_count).isShown());

        header.findViewById(R.id.avatar).performClick();
        TestServers.waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ActionChoiceDialog && ((ActionChoiceDialog) f).getDialog().isShowing()));
    }

    @Test
    public void eachHeaderRowOpensWhatItsLabelSays() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = TestServers.signIn("an", "matkhau1");
        View header = openProfile(main);
        assertEquals(AddMoneyActivity.class.getName(), tap(main, label(header, "Nạp xu")).getComponent().getClassName());
        assertEquals(MsgActivity.class.getName(), tap(main, label(header, "Hộp thư")).getComponent().getClassName());
        assertEquals(MsgActivity.class.getName(), tap(main, header.findViewById(R.id.unread_message_count)).getComponent().getClassName());
        tap(main, label(header, "Đổi ảnh bìa")); // the cover photo is taken with the camera, not granted here
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Manifest.permission.CAMERA));
        Intent chooser = tap(main, label(header, "Đổi ảnh đại diện"));
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** Taps the view as a finger would (the nearest view that takes clicks); returns the screen or app it starts. */
    private static Intent tap(MainActivity main, View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static View label(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /** The profile tab, once the profile that MainActivity fetches after sign-in has arrived; returns the header row. */
    public static View openProfile(MainActivity main) {
        TestServers.waitFor(() -> HomeDataCache.getInstance().getHeaderPersonal() != null);
        main.findViewById(R.id.id_tab_profile).performClick();
        TestServers.waitFor(() -> header(main) != null);
        return header(main);
    }

    /** The profile page's header row as the main screen shows it now, or null. */
    public static View header(MainActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.id_container);
        if (!(f instanceof ProfileFragment) || f.getView() == null) return null;
        RecyclerView.ViewHolder holder = ((RecyclerView) f.getView().findViewById(R.id.profile_list)).findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
