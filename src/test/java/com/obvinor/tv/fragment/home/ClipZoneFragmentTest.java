/*
 * Opens the Home pager's clip zone page and waits until each of its three panels holds five clips.
 * It checks the first clip of each panel, that expanding one panel collapses the other two, and
 * what a clip tap opens: the player with the clip's playlist, or live detail for a landscape clip.
 * A pull-to-refresh test then changes server data and checks the panels fetch again. The tile
 * helpers scroll a panel before reading a row, because a recycler only binds rows near the screen.
 * The started helper consumes the next started intent and checks its target; the event tests use
 * it too.
 */
package com.obvinor.tv.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.LiveDetailActivity;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import unnamed.UserSession;

/** The Home tab's clip zone (page 2): three panels of clips, expanding one, pull to refresh, clip taps. */
@RunWith(RobolectricTestRunner.class)
public class ClipZoneFragmentTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
        // Storage permissions are granted to the application before any screen opens, so code that
        // checks them finds them held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOut() {
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void panelsShowTheClipsAndAClipTapPlaysIt() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        ClipZoneFragment zone = clipZone(main);
        assertEquals("Hòa tấu piano thư giãn", name(zone.rcvOne, 0));          // newest
        assertEquals("Highlight trận chung kết AFF Cup", name(zone.rcvTwo, 0)); // most viewed
        assertEquals("Hòa tấu piano thư giãn", name(zone.rcvThree, 0));        // longest
        // Expands panel two.
        zone.btnTwo.performClick();
        // The expand control's label becomes "Thu gọn" ("collapse").
        assertEquals("Thu gọn", zone.tvMoreTwo.getText().toString());
        // Expanding one panel shrinks the other two to zero height.
        assertEquals(0, zone.exOne.getLayoutParams().height);
        assertEquals(0, zone.exThree.getLayoutParams().height);
        tile(zone.rcvTwo, 0).findViewById(R.id.thumbnail).performClick();
        Intent play = started(main, LiveStreamActivity.class);
        // The top most-viewed clip plays from its VOD playlist, the first entry of the uri list.
        assertTrue(play.getStringArrayExtra("uri_list")[0].endsWith("/vod/1005/playlist.m3u8"));
    }

    /** A landscape clip (orient 2) opens the live detail screen with that clip alone. */
    @Test
    public void landscapeClipTapOpensLiveDetail() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        ClipZoneFragment zone = clipZone(main);
        // Position 3 of the most-viewed panel is the landscape clip used here.
        assertEquals("Hậu trường buổi diễn của Minh", name(zone.rcvTwo, 3));
        tile(zone.rcvTwo, 3).findViewById(R.id.thumbnail).performClick();
        Intent live = started(main, LiveDetailActivity.class);
        // The detail screen is told it is showing an event-type item.
        assertEquals("EventScreen", live.getBundleExtra("DATA").getString("KEY_TYPE"));
    }

    @Test
    public void pullToRefreshLoadsThePanelsAgain() throws ReflectiveOperationException {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        ClipZoneFragment zone = clipZone(main);
        // Gives one clip far more views than any other. If the panels really fetch again, it moves
        // to the top of the most-viewed panel, which before held the AFF highlight.
        TestServers.state().video("1007").view = 99_999;
        pullDown(zone.swipeRefreshLayout);
        // the panels empty, and 300 ms later all three ask for their first page again
        TestServers.waitFor(() -> {
            // Each poll moves the looper clock 100 ms, so the 300 ms delay runs out after three
            // polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Five clips and a stopped spinner mean the reload has finished.
            return zone.rcvTwo.getAdapter().getItemCount() == 5 && !zone.swipeRefreshLayout.isRefreshing();
        });
        // The piano clip now leads most-viewed, which only a fresh fetch could show.
        assertEquals("Hòa tấu piano thư giãn", name(zone.rcvTwo, 0));
    }

    private static ClipZoneFragment clipZone(MainActivity main) {
        // Page 2 of the Home pager, fetched by the live zone tests' helper.
        ClipZoneFragment zone = (ClipZoneFragment) LiveZoneFragmentTest.homePage(main, 2);
        TestServers.waitFor(() -> zone.rcvOne.getAdapter().getItemCount() == 5
                && zone.rcvTwo.getAdapter().getItemCount() == 5 && zone.rcvThree.getAdapter().getItemCount() == 5);
        // One more simulated second lets delayed work posted by the load run before any tile is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return zone;
    }

    private static View tile(RecyclerView panel, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not bound, so the panel
        // scrolls there and lays out first.
        panel.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return panel.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView panel, int position) {
        return ((TextView) tile(panel, position).findViewById(R.id.name_text)).getText().toString();
    }

    /** Waits for the screen to start the given activity and returns its intent. */
    static Intent started(Activity screen, Class<?> target) {
        // Polls with peek, then takes the intent with get, so the next call looks at the next
        // started activity.
        TestServers.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        // Fails if the tap started some other screen.
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A finger drag down the list, as the user pulls to refresh. The layout then calls its refresh listener at the
     * end of the spinner's view animation, which Robolectric does not run; that call is made here.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // All events share this down time, as one gesture.
        long t = SystemClock.uptimeMillis();
        // Finger down near the top. Twenty moves of 30 px bring it to 600 over 600 ms, then it
        // lifts at 700 ms.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        // Refreshing here means the drag passed the layout's trigger distance.
        assertTrue(layout.isRefreshing());
        // Reads the layout's private listener field by reflection. If the field is not found, the
        // reflective exception is thrown to the test.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
