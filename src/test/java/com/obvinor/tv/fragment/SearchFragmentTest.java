/*
 * Runs the search flow end to end under Robolectric against the test servers. It signs in, opens
 * the Search tab, picks a length choice in the filter dialog, types a word and searches. It then
 * checks the intent sent to the result screen, the word saved in Realm search history, and each of
 * the three result tabs. It ends by following a channel from the channel tab and checking the
 * server state. The tab and shows helpers find a tab's fragment view and search its view tree for
 * an exact text.
 */
package com.obvinor.tv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.SearchResultActivity;
import com.obvinor.tv.fragment.home.HotSocialTest;
import com.obvinor.tv.realm.search.SearchHistoryLocal;

import io.realm.Realm;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserSession;

/** The Search tab, its filter, the result screen's three tabs and the search history kept in Realm. */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * Runs before every test, so each test talks to running servers that it has just reset.
     */
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
    }

    @After
    public void signOut() {
        // Lets pending server work finish, then clears the singleton session so the next test's
        // sign-in starts from no user.
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void filteredSearchShowsVideosChannelsAndPlaylistsAndKeepsTheWord() {
        // The closing assertion expects a follow this test makes, so the shared follow store is
        // emptied first.
        HotSocialTest.clearFollowStore();
        MainActivity main = TestServers.signIn("binh", "matkhau2");
        main.findViewById(R.id.id_tab_search).performClick();
        // The tab click does not swap the container's fragment at once, so the test polls until
        // the Search fragment is there.
        TestServers.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.id_container) instanceof SearchFragment);
        main.findViewById(R.id.filter_btn).performClick();
        // The filter button shows a dialog fragment under this tag, so the test waits for it
        // before reading its views.
        TestServers.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("searchFilterDialogFragment") != null);
        DialogFragment filter = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("searchFilterDialogFragment");
        ((Spinner) filter.getView().findViewById(R.id.spinner_length)).setSelection(3); // longer than 20 minutes
        shadowOf(Looper.getMainLooper()).idle(); // the spinner reports the choice
        // The choice counts only once this button is clicked. The spinner selection alone does
        // nothing.
        filter.getView().findViewById(R.id.create_filter_btn).performClick();
        ((EditText) main.findViewById(R.id.search_input)).setText("Bóng đá");
        main.findViewById(R.id.search_button).performClick();

        // Peeking leaves the intent queued for the next-activity call further down.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
        // The input was "Bóng đá" and the extra is "bóng đá", so the word is lower-cased before it
        // is sent.
        assertEquals("bóng đá", intent.getStringExtra("searchWord"));
        // Spinner index 3 is passed through unchanged as the length filter.
        assertEquals(3, intent.getIntExtra("kye.length", 0));
        // History is saved under the same lower-cased word.
        assertNotNull(Realm.getDefaultInstance().where(SearchHistoryLocal.class).equalTo("word", "bóng đá").findFirst());

        SearchResultActivity result = (SearchResultActivity) TestServers.next(main);
        // The three tabs load separately, so all three checks are polled together.
        TestServers.waitFor(() -> shows(tab(result, ResultsFragment.class), "Highlight trận chung kết AFF Cup")
                && shows(tab(result, SearchChannelFragment.class), "Bóng Đá 24h")
                && shows(tab(result, SearchPlaylistFragment.class), "Bóng đá hay"));
        assertFalse(shows(tab(result, ResultsFragment.class), "Tổng hợp bàn thắng vòng 15 V-League")); // 10 minutes: filtered out

        ArrayList<View> name = new ArrayList<>();
        // Collects the views whose text is the channel name, so the row can be reached from its
        // name.
        tab(result, SearchChannelFragment.class).findViewsWithText(name, "Bóng Đá 24h", View.FIND_VIEWS_WITH_TEXT);
        // The name view's grandparent is the channel row, which holds the follow buttons.
        ViewGroup follow = ((View) name.get(0).getParent().getParent()).findViewById(R.id.followbuttons);
        // Before the follow, the name and the second child (the unfollowed state) are on screen.
        assertTrue(name.get(0).isShown() && follow.getChildAt(1).isShown()); // "Theo dõi"
        follow.performClick();
        // The first child appears once the follow goes through.
        TestServers.waitFor(() -> follow.getChildAt(0).isShown()); // "Đang theo dõi"
        // Shows the follow reached server state, not just the button.
        assertTrue(TestServers.state().follows("102").contains("3"));
    }

    /** The view of the result screen's tab that shows that fragment. */
    private static View tab(SearchResultActivity result, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of the given type, or null if none is attached
        // yet. shows(null, …) returns false, so a wait keeps polling instead of throwing.
        for (Fragment f : result.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        return null;
    }

    /**
     * Walks the tree depth first and needs the whole text to match. A line that only contains the
     * text does not count.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
