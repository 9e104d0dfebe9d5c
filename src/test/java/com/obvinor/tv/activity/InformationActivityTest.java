/*
 * Signs in, opens "my information" from the profile and checks the profile fields shown. It then
 * links a Facebook account and checks the result on screen, on the server and in the session. The
 * account set just before the tap is the one the link button obtains, as the asserted id and name
 * show; teardown clears it.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookLoginStandIn;
import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.ProfileFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserSession;

/** "my information" from the profile page, and linking a Facebook account to mine. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
    }

    @After
    public void signOut() {
        TestServers.settle();
        UserSession.getInstance().setUser(null);
        // Removes the account this test set so later tests start without one.
        FacebookLoginStandIn.clear();
    }

    @Test
    public void myInformationShowsMyProfileAndLinksAFacebookAccount() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        ProfileFragmentTest.openProfile(main).findViewById(R.id.my_information_row).performClick();
        Activity info = TestServers.next(main);
        assertEquals(InformationActivity.class, info.getClass());
        // Waiting on the first field means the profile has loaded, so the others are read
        // directly.
        TestServers.waitFor(() -> "Tên đăng nhập: an".equals(text(info, R.id.info_name)));
        assertEquals("Họ và tên: Nguyễn Văn An", text(info, R.id.info_full_name));
        assertEquals("Facebook: chưa liên kết", text(info, R.id.info_facebook));

        FacebookLoginStandIn.setAccount("10001", "An Nguyen", "an@example.vn");
        info.findViewById(R.id.btn_link_facebook).performClick();
        TestServers.waitFor(() -> "Facebook: An Nguyen".equals(text(info, R.id.info_facebook)));
        assertEquals("Liên kết Facebook thành công", ShadowToast.getTextOfLatestToast());
        // After linking, the link button is hidden (GONE), not just disabled.
        assertEquals(View.GONE, info.findViewById(R.id.btn_link_facebook).getVisibility());
        // The server stores the account id on user 101, and the session's user carries the account
        // name.
        assertEquals("10001", TestServers.state().user("101").fbId);
        assertEquals("An Nguyen", UserSession.getInstance().getUser().getFacebookName());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
