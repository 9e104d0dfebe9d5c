/*
 * Opens the live zone's ad banner through the LiveZoneFragmentTest helpers, swipes it to one ad
 * and taps that ad's picture. A web ad must open WebViewActivity, which then loads the page URL.
 * An app-link ad must launch LiveStreamActivity with the video's playlist. tapAd finds the visible
 * page by position, since the pager's child order does not follow the ad order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.WebViewActivity;
import com.obvinor.tv.fragment.home.LiveZoneFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The live zone's ad banner: a web ad opens the web page screen, an obvinor:// ad plays its video. */
@RunWith(RobolectricTestRunner.class)
public class AdsPagerAdapterTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
        // The storage permissions are granted up front, so MainActivity asks for nothing at start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOut() {
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void webAdOpensItsPageInTheWebViewScreen() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        // Ad 1 is the web ad, whose target is the /su-kien page on the test host.
        tapAd(main, 1);
        // TestServers.next returns the activity main started, as a created activity, so its intent
        // and views can be read.
        Activity web = TestServers.next(main);
        assertEquals(WebViewActivity.class, web.getClass());
        String url = "http://" + TestServers.HOST + "/su-kien";
        assertEquals(url, web.getIntent().getStringExtra("postUrl"));
        // The page is loaded after the activity starts, so the main looper is run before reading
        // the last loaded URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void appLinkAdPlaysTheVideoItNames() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        tapAd(main, 0); // obvinor://1004/1: video 1004, portrait player
        // Idling inside the poll lets the main-looper work between the tap and the player launch
        // run on every check.
        TestServers.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveStreamActivity.class.getName(), play.getComponent().getClassName());
        // The first stream URI must be video 1004's playlist path.
        assertTrue(play.getStringArrayExtra("uri_list")[0].endsWith("/vod/1004/playlist.m3u8"));
    }

    /** Live zone, its ad banner swiped to the given ad, and a tap on that ad's picture. */
    private static void tapAd(MainActivity main, int index) {
        ViewPager ads = LiveZoneFragmentTest.row(LiveZoneFragmentTest.liveList(main), 0).findViewById(R.id.vp_ads);
        TestServers.waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);
        // Jumps without animation, so the page is in place after a single idle.
        ads.setCurrentItem(index, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The shown page is the child whose left edge equals the pager's scroll offset.
        for (int i = 0; i < ads.getChildCount(); i++) {
            View page = ads.getChildAt(i);
            if (page.getLeft() == ads.getScrollX()) {
                page.findViewById(R.id.iv_item).performClick();
                return;
            }
        }
        // No child lined up with the scroll offset, so no ad page was on screen to tap.
        throw new AssertionError("ad " + index + " not shown");
    }
}
