/*
 * Signs in, opens transaction history from the profile and checks its three tabs. The first holds
 * one gift, the second one purchase, and the third both, gift first. It then taps the third tab's
 * first row and reads the note and price from the HistoryDetailDialogFragment. list reaches a
 * tab's RecyclerView through the pager's FragmentPagerAdapter. notes selects a tab, waits for an
 * exact row count and collects each row's note text in adapter order.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.ProfileFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.HistoryDetailDialogFragment;
import unnamed.UserSession;

/** My transaction history from the profile page, in its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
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
    public void historyTabsShowMyGiftsPaymentsAndAllTransactions() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        ProfileFragmentTest.openProfile(main).findViewById(R.id.my_history_row).performClick();
        // The history row's tap starts the activity that next returns from main.
        Activity history = TestServers.next(main);
        assertEquals(HistoryActivity.class, history.getClass());
        TabLayout tabs = (TabLayout) history.findViewById(R.id.tablayout);
        assertEquals("Tặng quà", tabs.getTabAt(0).getText().toString());
        assertEquals(Arrays.asList("Tặng Hoa hồng cho Lan Idol"), notes(history, 0, 1));
        assertEquals(Arrays.asList("Mua Gói 200 xu"), notes(history, 1, 1));
        // The combined tab lists the same two entries the other tabs showed.
        assertEquals(Arrays.asList("Tặng Hoa hồng cho Lan Idol", "Mua Gói 200 xu"), notes(history, 2, 2));
        // Position 0 has a holder here because notes already waited for both rows of tab 2 to be
        // bound.
        list(history, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        // The fragment is added before its view exists, so both are checked.
        TestServers.waitFor(() -> detail(history) != null && detail(history).getView() != null);
        assertEquals("Hành động: Tặng Hoa hồng cho Lan Idol", ((TextView) detail(history).getView().findViewById(R.id.note)).getText().toString());
        assertEquals("Giá: 10", ((TextView) detail(history).getView().findViewById(R.id.cash)).getText().toString());
    }

    /**
     * Null until the detail dialog fragment has been added.
     */
    private static HistoryDetailDialogFragment detail(Activity history) {
        return (HistoryDetailDialogFragment) ((HistoryActivity) history).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HistoryDetailDialogFragment).findFirst().orElse(null);
    }

    /** The list of the history screen's tab. */
    public static RecyclerView list(Activity history, int tab) {
        ViewPager pager = (ViewPager) history.findViewById(R.id.viewPager);
        // Relies on getItem returning the tab's existing fragment, whose view is already created;
        // a fresh fragment would have no view.
        return (RecyclerView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(tab).getView().findViewById(R.id.history_recycler);
    }

    /** Selects the tab and waits for its list to show count rows; returns their notes. */
    private static List<String> notes(Activity history, int tab, int count) {
        ((TabLayout) history.findViewById(R.id.tablayout)).getTabAt(tab).select();
        RecyclerView list = list(history, tab);
        // The exact count plus a holder for the last row means the list is both loaded and laid
        // out; count must be at least 1, because position -1 never has a holder.
        TestServers.waitFor(() -> list.getAdapter().getItemCount() == count && list.findViewHolderForAdapterPosition(count - 1) != null);
        List<String> notes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Rows are read in adapter order, so the returned list mirrors the display order.
            notes.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.note)).getText().toString());
        }
        return notes;
    }
}
