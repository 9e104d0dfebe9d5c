/*
 * Signs in, opens the friends screen from the profile, and walks one list through three states.
 * Those are the current friends, search results for another user, and the full list again once
 * that user is added. Messaging a listed friend must open a SendPrivateMessageDialog addressed to
 * that friend. The static helpers are package-visible; row is also used by ChannelTopActivityTest.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.ProfileFragment;
import com.obvinor.tv.fragment.home.HotSocialTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HomeDataCache;
import unnamed.LoginActivity;
import unnamed.SendPrivateMessageDialog;
import unnamed.UserSession;

/** My friends, opened from the profile: the list, a search, and adding the one found. */
@RunWith(RobolectricTestRunner.class)
public class FriendActivityTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
        // storage access granted before, so the main screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOut() {
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void friendsListShowsMineAndASearchAddsANewOne() {
        // profile returns the main screen itself, so next finds the activity the row tap started.
        Activity friends = TestServers.next(profile(TestServers.signIn("an", "matkhau1"), R.id.my_friend_row));
        assertEquals(FriendActivity.class, friends.getClass());
        View root = friends.findViewById(R.id.list);
        TestServers.waitFor(() -> HotSocialTest.find(root, "binh") != null);
        row(HotSocialTest.find(root, "binh")).findViewById(R.id.message_action).performClick();
        TestServers.waitFor(() -> messageDialogTo((FriendActivity) friends, "binh"));
        EditText search = (EditText) friends.findViewById(R.id.friend_search);
        search.setText("minh");
        // The query runs on the search action sent after the text is set.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServers.waitFor(() -> HotSocialTest.find(root, "minh") != null);
        row(HotSocialTest.find(root, "minh")).findViewById(R.id.action).performClick();
        // The added user drops out of the search results, which marks the add as finished.
        TestServers.waitFor(() -> HotSocialTest.find(root, "minh") == null);
        // The server now lists user 104 among user 101's friends.
        assertTrue(TestServers.state().friends("101").contains("104"));
        // An empty search brings back the full list, now holding the new friend beside the old
        // one.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServers.waitFor(() -> HotSocialTest.find(root, "minh") != null && HotSocialTest.find(root, "binh") != null);
    }

    /** Opens the profile tab of the signed-in main screen and taps one of its header's rows. */
    static Activity profile(MainActivity main, int rowId) {
        // The personal header must be in HomeDataCache before the profile tab is opened.
        TestServers.waitFor(() -> HomeDataCache.getInstance().getHeaderPersonal() != null);
        main.findViewById(R.id.id_tab_profile).performClick();
        // Both the ProfileFragment and the wanted row must be present, since the fragment can be
        // in place before the row is.
        TestServers.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.id_container) instanceof ProfileFragment
                && main.findViewById(rowId) != null);
        main.findViewById(rowId).performClick();
        return main;
    }

    /** The private message dialog is open on the screen, addressed to this user. */
    static boolean messageDialogTo(LoginActivity screen, String user) {
        // Counts only dialogs whose getDialog() is non-null and whose window shows the recipient's
        // name.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SendPrivateMessageDialog && ((DialogFragment) f).getDialog() != null
                    && HotSocialTest.find(((DialogFragment) f).getDialog().getWindow().getDecorView(), user) != null) return true;
        }
        return false;
    }

    /** The list row holding a view. */
    static View row(View v) {
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) v = (View) v.getParent();
        // v is now the RecyclerView's direct child, the row; the view passed in must lie inside a
        // RecyclerView for the climb to stop.
        return v;
    }
}
