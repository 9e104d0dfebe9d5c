/*
 * Drives the channel page from a signed-in Hot feed through Robolectric and checks three things in
 * one pass. First, the extras the page was started with. Second, the share menu handing off to a
 * chosen app and then closing. Third, the about tab loading the channel's description into a
 * WebView. Each step polls TestServers until an asynchronous result shows up, so later taps only
 * run once the earlier data is on screen. The helpers find fragments through the page's support
 * fragment manager, and firstOf walks the view tree to reach the about tab's WebView.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.ChannelAboutFragment;
import com.obvinor.tv.fragment.home.HotFragment;
import com.obvinor.tv.fragment.home.HotSocialTest;
import com.obvinor.tv.model.RecyclerDataChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import unnamed.ShareDialog2;
import unnamed.UserSession;

/** A channel's page, opened from the name of the channel playing on the Hot feed. */
@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
    @Before
    public void startServers() {
        // Reset right after start so data left by an earlier test cannot change the ids and texts
        // asserted below.
        TestServers.start();
        TestServers.reset();
        // storage access granted before, so the main screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOut() {
        // Pending work is settled first, then the UserSession singleton is cleared, since it
        // outlives the activity and would otherwise leave the next test signed in.
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void channelNameOpensThePageWithItsVideosTabsAndAbout() {
        HotFragment hot = HotSocialTest.hot(TestServers.signIn("minh", "matkhau4"));
        hot.getView().findViewById(R.id.tv_username_hot).performClick();
        // next returns the activity the Hot screen started, so it is called only after the tap.
        Activity page = TestServers.next(hot.getActivity());
        assertEquals(ChannelActivity.class, page.getClass());
        assertEquals("1", page.getIntent().getStringExtra("channel_id"));
        assertEquals("Lan Idol", ((RecyclerDataChannel) page.getIntent().getParcelableExtra("data")).getName());
        View root = page.getWindow().getDecorView();
        // A known video title showing proves the page's list loaded before the menu is used.
        TestServers.waitFor(() -> HotSocialTest.find(root, "Giao lưu buổi tối cùng Lan") != null);
        // Registered before the menu is opened; the wait below needs this app's label in the share
        // sheet.
        HotSocialTest.installSharer("com.zing.zalo", "Zalo");
        page.findViewById(R.id.channel_option).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is taken from its shadow and called directly with the share item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_share));
        // The dialog, a non-null share URL and the app's label are required together, so the tap
        // never runs against a half-built sheet.
        TestServers.waitFor(() -> share(page) != null && share(page).getShareUrl() != null
                && HotSocialTest.find(share(page).getDialog().getWindow().getDecorView(), "Zalo") != null);
        ((View) HotSocialTest.find(share(page).getDialog().getWindow().getDecorView(), "Zalo").getParent()).performClick();
        // The hand-off is checked by the package of the intent the page started.
        assertEquals("com.zing.zalo", shadowOf(page).getNextStartedActivity().getPackage());
        // share returns null once no ShareDialog2 is attached.
        TestServers.waitFor(() -> share(page) == null); // the sheet closes once an app is chosen
        TabLayout tabs = (TabLayout) page.findViewById(R.id.tablayout);
        // The about tab is index 3 of four; selecting it lets about find a ChannelAboutFragment.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Giới thiệu", tabs.getTabAt(3).getText().toString());
        tabs.getTabAt(3).select();
        WebView about = about(page);
        // Waits until the shadow has recorded a loadData call before its HTML is read.
        TestServers.waitFor(() -> shadowOf(about).getLastLoadData() != null);
        assertTrue(shadowOf(about).getLastLoadData().data.contains("Live mỗi tối lúc 20 giờ"));
    }

    private static ShareDialog2 share(Activity page) {
        return (ShareDialog2) ((ChannelActivity) page).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ShareDialog2).findFirst().orElse(null);
    }

    /**
     * Fails with "no about tab" when no ChannelAboutFragment is attached yet.
     */
    private static WebView about(Activity page) {
        for (Fragment f : ((ChannelActivity) page).getSupportFragmentManager().getFragments()) {
            if (f instanceof ChannelAboutFragment) return (WebView) firstOf(f.getView(), WebView.class);
        }
        throw new AssertionError("no about tab");
    }

    /**
     * Pre-order depth-first: the view is tested before its children, the first match in child
     * order wins, and null means no match in the subtree.
     */
    private static View firstOf(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (c != null) return c;
            }
        }
        return null;
    }
}
