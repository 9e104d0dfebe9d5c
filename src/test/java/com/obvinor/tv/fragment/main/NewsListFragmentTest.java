/*
 * Opens the notifications tab of a signed-in MainActivity and checks the news list TestServers
 * provides for that user. One test taps a notification and expects LiveDetailActivity with the
 * referenced video. The other switches on delete mode and removes a row, then checks both the
 * adapter count and the server's stored news ids. openNews waits until all three news rows are
 * laid out before anything is tapped.
 */
package com.obvinor.tv.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.LiveDetailActivity;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.model.RecyclerDataVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.Normalizer;
import java.util.List;

import unnamed.UserSession;

/** The notifications tab lists the user's news; a row opens its live, delete mode removes a row. */
@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {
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
    public void tappingANotificationOpensItsLive() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        RecyclerView list = openNews(main);
        // The title is normalized to composed form first, so an accented string stored in
        // decomposed form still equals the literal.
        assertEquals("Thông báo", Normalizer.normalize(((TextView) main.findViewById(R.id.id_txv_title_tool_bar)).getText(), Normalizer.Form.NFC));
        // Drains every queued started activity, so the next one read is the launch caused by the
        // tap.
        while (shadowOf(main).getNextStartedActivity() != null) { } // the permission request the main screen makes on start
        row(list, 0).performClick(); // newest: "Lan Idol đang phát trực tiếp: …", ref video 1001
        TestServers.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveDetailActivity.class.getName(), intent.getComponent().getClassName());
        List<RecyclerDataVideo> videos = intent.getBundleExtra("DATA").getParcelableArrayList("DATA");
        // The live the notification refers to is the first video in the DATA list handed to the
        // detail screen.
        assertEquals("1001", videos.get(0).getId());
        assertEquals("Giao lưu buổi tối cùng Lan", videos.get(0).getName());
    }

    @Test
    public void deleteModeRemovesTheNotificationHereAndOnTheServer() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        RecyclerView list = openNews(main);
        // Delete mode reveals a per-row button (iv_follow) that removes the row; the wait below
        // holds until it is visible.
        main.findViewById(R.id.id_txv_menu_delete).performClick();
        TestServers.waitFor(() -> row(list, 0).findViewById(R.id.iv_follow).isShown());
        row(list, 0).findViewById(R.id.iv_follow).performClick();
        // Three rows become two once the server confirms; the stored ids 901 and 903 remain, so
        // the newest row removed was 902.
        TestServers.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("901", "903"), TestServers.state().newsIds("101"));
    }

    /** The globe tab, once its list shows the user's three news. */
    private static RecyclerView openNews(MainActivity main) {
        main.findViewById(R.id.id_tab_globe).performClick();
        // The tab swaps the fragment in asynchronously, so the container is polled until it holds
        // NewsListFragment.
        TestServers.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.id_container) instanceof NewsListFragment);
        RecyclerView list = main.findViewById(R.id.recycler_news);
        // Waiting for exactly three laid-out children, with the newest live notice first, fixes
        // both the count and the order the tests rely on.
        TestServers.waitFor(() -> list.getChildCount() == 3 && ((TextView) row(list, 0).findViewById(R.id.tv_label))
                .getText().toString().startsWith("Lan Idol đang phát trực tiếp"));
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // No scrolling is done here, unlike the live zone helper; it works only for rows already
        // laid out, and otherwise the view holder is null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
