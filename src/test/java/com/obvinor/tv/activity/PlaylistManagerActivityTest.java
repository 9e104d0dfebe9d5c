/*
 * Runs the playlist flow against the test servers and the local Realm store. The sign-in service's
 * sync must first copy playlist 301 into Realm. The list screen is then opened from the profile
 * menu, and its rows are matched by title. Each manager screen is reached through a row's popup
 * menu and built by next from the intent the previous screen fired. After each change the list is
 * restarted, and server state, Realm and the visible rows are compared.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.ProfileFragmentTest;
import com.obvinor.tv.realm.LocalDataService;
import com.obvinor.tv.realm.playlist.MyPlaylistLocal;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.UserSession;

/**
 * My playlists, listed from the profile's menu: a row plays the playlist, and its menu's "manage" opens
 * PlaylistManagerActivity, which renames (type 4) and removes (type 5) it on the server and in Realm; the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerActivityTest {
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
    public void myPlaylistPlaysAndIsRenamedThenRemovedThroughItsManager() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        // Must run before the list opens: the later Realm assertions read the copy that this sync
        // waits for.
        syncLocalData();
        ProfileFragmentTest.openProfile(main);
        shadowOf(main).clickMenuItem(R.id.action_my_playlist);
        ActivityController<MyPlaylistActivity> list = next(main, MyPlaylistActivity.class);
        TestServers.waitFor(() -> row(list.get(), "Xem sau") != null);

        row(list.get(), "Xem sau").performClick();
        Intent play = next(list.get(), LiveStreamActivity.class).getIntent();
        // The row tap hands the player an id_list extra; comparing as lists checks both content
        // and length, here the single id 1006.
        assertEquals(List.of("1006"), List.of(play.getStringArrayExtra("id_list")));

        PlaylistManagerActivity screen = manage(list, "Xem sau");
        ((EditText) screen.findViewById(R.id.name)).setText("");
        shadowOf(screen).clickMenuItem(R.id.action_save);   // an empty name is not sent
        // Lets any request the save might have sent finish before the server name is checked to be
        // unchanged.
        TestServers.settle();
        assertEquals("Xem sau", TestServers.state().playlist("301").name);
        ((EditText) screen.findViewById(R.id.name)).setText("Xem tối nay");
        shadowOf(screen).clickMenuItem(R.id.action_save);
        TestServers.waitFor(() -> "Đổi tên danh sách phát thành công!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Xem tối nay", TestServers.state().playlist("301").name);
        assertEquals("Xem tối nay", local("301").getName());
        screen.onBackPressed();
        // manage paused and stopped the list, so restart then resume is a valid lifecycle step
        // that brings it back to the foreground to show the new name.
        list.restart().resume();
        TestServers.waitFor(() -> row(list.get(), "Xem tối nay") != null);

        PlaylistManagerActivity again = manage(list, "Xem tối nay");
        shadowOf(again).clickMenuItem(R.id.action_remove);
        TestServers.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("removePlaylistDialogFragment") != null);
        ((DialogFragment) again.getSupportFragmentManager().findFragmentByTag("removePlaylistDialogFragment"))
                .getDialog().findViewById(R.id.alert_positive).performClick();
        // Confirming the dialog finishes the manager; only after that are the server and Realm
        // expected to have dropped playlist 301.
        TestServers.waitFor(again::isFinishing);
        assertNull(TestServers.state().playlist("301"));
        assertNull(local("301"));
        list.restart().resume();
        // An adapter count of zero shows the list holds no playlist at all, not merely that the
        // renamed row is gone.
        TestServers.waitFor(() -> ((RecyclerView) list.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 0);
    }

    /** The service MainActivity starts after sign-in, built from its intent as the device would: it copies my playlists to Realm. */
    private static void syncLocalData() {
        Intent started;
        do {
            // Started services are read in order, and others are skipped until LocalDataService's
            // intent comes up; if the queue runs out first, started is null and the loop condition
            // throws.
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!LocalDataService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildService(LocalDataService.class, started).create();
        TestServers.waitFor(() -> local("301") != null);
    }

    private static MyPlaylistLocal local(String id) {
        return Realm.getDefaultInstance().where(MyPlaylistLocal.class).equalTo("id", id).findFirst();
    }

    /** The row's menu, its "manage" entry, and the manager screen it opens (the list goes to the background). */
    private static PlaylistManagerActivity manage(ActivityController<MyPlaylistActivity> list, String name) {
        row(list.get(), name).findViewById(R.id.iv_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the action_add_to_first item, the entry
        // that opens the manager.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_add_to_first));
        PlaylistManagerActivity screen = next(list.get(), PlaylistManagerActivity.class).get();
        // Stops the list as a screen covered by another would be, which the later
        // restart().resume() requires.
        list.pause().stop();
        return screen;
    }

    /** Waits for the screen to open another one (passing over the permission requests), checks it, and starts it. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        Intent[] intent = new Intent[1];
        // The array keeps the intent read inside the lambda; an intent with no component is
        // consumed and passed over, and the wait reads the next one.
        TestServers.waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null && intent[0].getComponent() != null);
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        // setup drives the new activity through creation to visible with the captured intent, so
        // it sees exactly the extras the old screen sent.
        return Robolectric.buildActivity(cls, intent[0]).setup();
    }

    /** The list row that shows the playlist's name, or null. */
    private static View row(MyPlaylistActivity list, String name) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only attached children are scanned, so a row scrolled out of view is not found;
            // contentEquals compares the CharSequence without converting it.
            if (name.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getText())) return rows.getChildAt(i);
        }
        return null;
    }
}
