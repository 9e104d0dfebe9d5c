/*
 * Covers three session paths. A good password lands on MainActivity with the user in the session
 * and login_type "0" saved in login_data. A refused one leaves the start screen open with no user.
 * Sign-out through the profile menu's dialog returns to StartScreenActivity and empties
 * login_type. openProfile waits for the profile to load, and shows searches the view tree for
 * visible text.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.ProfileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.HomeDataCache;
import unnamed.UserSession;

/** Sign-in from the launcher, a refused password, and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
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
    public void passwordSignInLandsOnMainWithTheUsersName() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        assertEquals("an", UserSession.getInstance().getUser().getName());
        assertEquals("0", main.getSharedPreferences("login_data", 0).getString("login_type", null));
        openProfile(main);
        // The name is searched anywhere in the window rather than under a fixed id, so any visible
        // TextView holding exactly that text passes.
        TestServers.waitFor(() -> shows(main.getWindow().getDecorView(), "an"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        Activity start = TestServers.next(TestServers.launch());
        TestServers.submit(start, "an", "sai-mat-khau");
        // Waiting on the refusal toast means the server's answer has been handled before the
        // negative checks below run.
        TestServers.waitFor(() -> "Tên đăng nhập hoặc mật khẩu không đúng".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(start).getNextStartedActivity());
        assertFalse(start.isFinishing());
        assertNull(UserSession.getInstance().getUser());
    }

    @Test
    public void signOutReturnsToTheSignInScreen() {
        MainActivity main = TestServers.signIn("binh", "matkhau2");
        openProfile(main);
        shadowOf(main).clickMenuItem(R.id.action_logout);
        TestServers.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("logoutDialogFragment") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("logoutDialogFragment");
        dialog.getDialog().findViewById(R.id.alert_positive).performClick();
        Activity next = TestServers.next(main);
        assertEquals(StartScreenActivity.class, next.getClass());
        assertNull(UserSession.getInstance().getUser());
        // Sign-out writes an empty login_type rather than removing it; a removed key would read
        // back as null and fail this check.
        assertEquals("", main.getSharedPreferences("login_data", 0).getString("login_type", null));
    }

    /** The profile tab, once the profile that MainActivity fetches after sign-in has arrived. */
    private static void openProfile(MainActivity main) {
        TestServers.waitFor(() -> HomeDataCache.getInstance().getHeaderPersonal() != null);
        main.findViewById(R.id.id_tab_profile).performClick();
        // The tab switch goes through the fragment manager, so the container holds ProfileFragment
        // only after a later pass.
        TestServers.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.id_container) instanceof ProfileFragment);
    }

    private static boolean shows(View view, String text) {
        // isShown also needs every ancestor to be visible, so text inside a hidden section does
        // not count.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            // Depth-first over all children; the first match ends the search.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
