/*
 * Exercises playlists from the search results screen. One test opens a video's options menu and
 * picks "add". It names a new playlist in AddToPlaylistDialog and saves, then checks the server's
 * newest playlist for user 101 and the matching Realm record. The other test taps a playlist row
 * and checks the intent that starts LiveStreamActivity. Rows are found by walking the view tree
 * for a TextView with the given text and returning the list item that contains it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.SearchResultActivity;
import com.obvinor.tv.fragment.SearchFragment;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.realm.playlist.MyPlaylistLocal;

import backendstub.BackendState;
import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A video added to a new playlist from its menu; a playlist row plays the whole playlist. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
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
    public void videoMenuAddsTheVideoToANewPlaylist() {
        SearchResultActivity result = search(TestServers.signIn("an", "matkhau1"), "highlight", "Highlight trận chung kết AFF Cup");
        rowShowing(result, "Highlight trận chung kết AFF Cup").findViewById(R.id.icon_options).performClick();
        // The popup is not clicked through the UI; its item listener is called directly with the
        // "add" item.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_add));
        // The helper counts a dialog only once its view exists, so the fields below can be
        // reached.
        TestServers.waitFor(() -> dialog(result) != null);
        ((EditText) dialog(result).getView().findViewById(R.id.name)).setText("Xem cuối tuần");
        dialog(result).getView().findViewById(R.id.saveBtn).performClick();
        // The toast signals that the save round trip has finished.
        TestServers.waitFor(() -> "Đã thêm vào danh sách phát".equals(ShadowToast.getTextOfLatestToast()));

        List<BackendState.Playlist> mine = TestServers.state().playlistsOf("101");
        // The newest playlist is taken to be the last one in the list.
        BackendState.Playlist made = mine.get(mine.size() - 1);
        assertEquals("Xem cuối tuần", made.name);
        assertEquals(List.of("1005"), made.videos);
        // The local record is looked up by the server's id, so this also checks that both ids
        // match.
        MyPlaylistLocal local = Realm.getDefaultInstance().where(MyPlaylistLocal.class).equalTo("id", made.id).findFirst();
        assertEquals("Xem cuối tuần", local.getName());
    }

    @Test
    public void playlistRowPlaysAllItsVideos() {
        SearchResultActivity result = search(TestServers.signIn("binh", "matkhau2"), "bóng đá hay", "Bóng đá hay");
        // Drains intents started before the tap, so the next one comes from the tap itself.
        while (shadowOf(result).getNextStartedActivity() != null) { } // what was started before the tap
        rowShowing(result, "Bóng đá hay").performClick();
        TestServers.waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        Intent play = shadowOf(result).getNextStartedActivity();
        assertEquals(LiveStreamActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(List.of("1004", "1004", "1005"), List.of(play.getStringArrayExtra("id_list"))); // 1004 has a 480p part
        assertEquals("Bóng đá hay", ((RecyclerDataPlaylist) play.getParcelableExtra("data_playlist")).getName());
        // The report arrives as a separate request after the screen starts, hence the wait.
        TestServers.waitFor(() -> TestServers.state().playlist("201").view == 1); // the play is reported (type 6)
    }

    /** The Search tab: types the word, sends it, and waits on the result screen for a row showing text. */
    private static SearchResultActivity search(MainActivity main, String word, String text) {
        main.findViewById(R.id.id_tab_search).performClick();
        // Waits until the container actually holds SearchFragment before using its input and
        // button.
        TestServers.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.id_container) instanceof SearchFragment);
        ((EditText) main.findViewById(R.id.search_input)).setText(word);
        main.findViewById(R.id.search_button).performClick();
        SearchResultActivity result = (SearchResultActivity) TestServers.next(main);
        // Rows appear only after the server has answered.
        TestServers.waitFor(() -> rowShowing(result, text) != null);
        return result;
    }

    private static AddToPlaylistDialog dialog(SearchResultActivity result) {
        for (Fragment f : result.getSupportFragmentManager().getFragments()) {
            // A fragment can be attached before its view is created; such a dialog is not returned
            // yet.
            if (f instanceof AddToPlaylistDialog && f.getView() != null) return (AddToPlaylistDialog) f;
        }
        return null;
    }

    /** The list row (a RecyclerView child) on the result screen that shows the text. */
    private static View rowShowing(SearchResultActivity result, String text) {
        return find(result.getWindow().getDecorView(), text, null);
    }

    private static View find(View view, String text, View row) {
        // row tracks the nearest ancestor that is a direct child of a RecyclerView and is passed
        // down, so a match deep inside an item returns the whole item; with nested lists the
        // innermost item wins.
        if (view.getParent() instanceof RecyclerView) row = view;
        // contentEquals also matches styled text. A match outside any list returns null, and the
        // walk goes on to other branches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return row;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, row);
                if (found != null) return found;
            }
        }
        return null;
    }
}
