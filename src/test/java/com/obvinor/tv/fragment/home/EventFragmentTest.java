/*
 * Opens page 3 of the Home pager, the event section, and waits for its pager adapter. It selects
 * each tab in turn and checks its content: the rules and top-10 tabs load web pages, the videos
 * tab lists five clips, and the lives tab lists three. Tapping the second live opens live detail
 * with that position and the whole list. page selects a tab as a tap would, idles the looper, and
 * asks the adapter for that position's fragment.
 */
package com.obvinor.tv.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.LiveDetailActivity;
import com.obvinor.tv.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.UserSession;

/** The Home tab's event section (page 3): rules and top-10 web pages, the event lives and videos. */
@RunWith(RobolectricTestRunner.class)
public class EventFragmentTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
        // Storage permissions are granted up front, as in the clip zone tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOut() {
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void eventTabsShowTheRulesTheLivesTheVideosAndTheTop10() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        EventFragment event = (EventFragment) LiveZoneFragmentTest.homePage(main, 3);
        // Every page lookup goes through the pager's adapter, so the test waits for it to be set.
        TestServers.waitFor(() -> event.mViewPager.getAdapter() != null);
        assertEquals("THỂ LỆ", event.mTabLayout.getTabAt(0).getText().toString());
        // Robolectric's WebView shadow loads nothing but records the last URL asked for.
        assertEquals("http://talent.streaming.example/the-le", shadowOf(webView(page(event, 0))).getLastLoadedUrl());
        assertEquals("http://live.streaming.example/top-gottalent.htm", shadowOf(webView(page(event, 3))).getLastLoadedUrl());
        RecyclerView videos = page(event, 2).getView().findViewById(R.id.rcv_content_panel_1);
        // The list fills after its fetch, so the test polls for five rows.
        TestServers.waitFor(() -> videos.getAdapter().getItemCount() == 5);
        assertEquals("Hòa tấu piano thư giãn", text(row(videos, 0), R.id.name_text));
        RecyclerView lives = page(event, 1).getView().findViewById(R.id.list);
        // Three lives are expected.
        TestServers.waitFor(() -> lives.getAdapter().getItemCount() == 3);
        View live = row(lives, 1);
        assertEquals("Giao lưu buổi tối cùng Lan", text(live, R.id.title));
        live.performClick();
        Intent intent = ClipZoneFragmentTest.started(main, LiveDetailActivity.class);
        Bundle data = intent.getBundleExtra("DATA");
        // The position is the tapped row's index, 1.
        assertEquals(1, data.getInt("KEY_POSITION"));
        // The whole list of three lives goes with it, not only the tapped one.
        assertEquals(3, data.getParcelableArrayList("DATA").size());
    }

    /** The event pager's page, selected by its tab as the user taps it. */
    private static Fragment page(EventFragment event, int index) {
        // Selecting the tab and idling 500 ms lets the pager move to the page and attach it before
        // its view is read.
        event.mTabLayout.getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return (Fragment) event.mViewPager.getAdapter().instantiateItem(event.mViewPager, index);
    }

    private static WebView webView(Fragment page) {
        return page.getView().findViewById(R.id.webview);
    }

    private static View row(RecyclerView list, int position) {
        // The row is bound only after the list scrolls there and lays out.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
