/*
 * Opens the Home tab's live zone page by swiping its pager and checks the list built from
 * TestServers' data. The list holds the ads banner row followed by the lives. A live tap must open
 * LiveDetailActivity with the right list and position, and an avatar tap must open the tapped
 * row's channel. row, liveList and homePage are public static so the ad banner tests can reach the
 * same page. Every test starts and resets the servers and grants the storage permissions; signOut
 * clears the session afterwards.
 */
package com.obvinor.tv.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.ChannelActivity;
import com.obvinor.tv.activity.LiveDetailActivity;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.model.RecyclerDataChannel;
import com.obvinor.tv.model.RecyclerDataVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.UserSession;

/** The Home tab's live zone (page 1): the list of lives, the ads row, a live tap and a channel tap. */
@RunWith(RobolectricTestRunner.class)
public class LiveZoneFragmentTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
        // the storage permissions MainActivity asks for at start are granted, as the user would
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOut() {
        // Work is settled first, then the shared session user is cleared so the next test starts
        // signed out.
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void liveZoneListsTheLivesUnderTheAdsAndALiveTapOpensLiveDetail() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        RecyclerView list = liveList(main);
        // row 0 is the ads banner (two ads), then the lives: on air newest first (1002, 1001), then the scheduled 1003
        assertEquals(4, list.getAdapter().getItemCount());
        // The ads load separately from the lives, so the banner's pager is waited on until its two
        // pages are in.
        ViewPager ads = row(list, 0).findViewById(R.id.vp_ads);
        TestServers.waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() == 2);
        // Adapter position 2 is the second live, 1001; the ads row is not counted in the data
        // handed on, so it is sent as position 1.
        View live = row(list, 2);
        assertEquals("Giao lưu buổi tối cùng Lan", ((TextView) live.findViewById(R.id.title)).getText().toString());
        assertEquals("Lan Idol", ((TextView) live.findViewById(R.id.info)).getText().toString());
        live.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        Bundle data = intent.getBundleExtra("DATA");
        assertEquals("LiveZoneFragment", data.getString("KEY_TYPE"));
        // Position 1 comes from adapter position 2 minus the ads row, and lives.get(1) is the same
        // video, 1001.
        assertEquals(1, data.getInt("KEY_POSITION"));
        ArrayList<RecyclerDataVideo> lives = data.getParcelableArrayList("DATA");
        assertEquals("1001", lives.get(1).getId());
    }

    /** A tap on a row's channel avatar opens that row's channel, not the channel of the last row bound. */
    @Test
    public void avatarTapOpensTheChannelOfThatRow() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        RecyclerView list = liveList(main);
        row(list, 3); // the last row bound is 1003, of Lan Idol
        // Row 1 is live 1002, whose channel has id "2"; a handler that kept the last bound row
        // would open row 3's channel instead.
        row(list, 1).findViewById(R.id.iv_ava).performClick();
        // The channel screen starts only after the click is handled, so the test waits for the
        // intent to be queued.
        TestServers.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("channel_id"));
        RecyclerDataChannel channel = intent.getParcelableExtra("data");
        assertEquals("Minh Show", channel.getName());
    }

    /** The row at an adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling alone does not lay the row out; the idle lets layout run, and without it
        // findViewHolderForAdapterPosition returns null and the next line fails.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home tab, live zone page; waits for its list with the ads row and the lives laid out. */
    public static RecyclerView liveList(MainActivity main) {
        // Page 1 of the home pager is the live zone, whose recyclerView field the test reads
        // directly.
        RecyclerView list = ((LiveZoneFragment) homePage(main, 1)).recyclerView;
        // More than one item means the lives have arrived, not only the ads row.
        TestServers.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list;
    }

    /** The Home tab's page, reached as the user does: swiping the pager (the tab bar is hidden on the Hot page). */
    public static Fragment homePage(MainActivity main, int page) {
        TestServers.waitFor(() -> main.findViewById(R.id.viewpager) != null
                && ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The page change and the fragment attach happen on the main looper, which the next idle
        // runs.
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Asking the adapter for the page's item after the pager has settled gives back the page's
        // fragment.
        return (Fragment) pager.getAdapter().instantiateItem(pager, page);
    }
}
