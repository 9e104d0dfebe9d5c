/*
 * Checks that a private video asks for its password before it plays. The test signs in, searches,
 * and taps the video either in the search results or on its channel page, reached through the
 * avatar. It then types a password into InputDialogFragment and submits it. With the right
 * password LiveStreamActivity must start with the video's playlist URL. With a wrong one, the
 * dialog must be gone and no screen started. Helpers find the dialog among the support fragments
 * and the video's row by walking the whole view tree, because the channel page can hold several
 * lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** A private video (1007, password 1234), found by search or on its channel page, asks for its password before it plays. */
@RunWith(RobolectricTestRunner.class)
public class InputDialogFragmentTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
        // Grants storage permissions before any screen opens, so code that checks them finds them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOut() {
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void privateVideoOnItsChannelPagePlaysOnceTheRightPasswordIsGiven() {
        // true takes the channel-page route; the search-result test below passes false.
        plays(tapPrivateVideo("1234", true));
    }

    @Test
    public void privateSearchResultPlaysOnceTheRightPasswordIsGiven() {
        plays(tapPrivateVideo("1234", false));
    }

    @Test
    public void wrongPasswordForASearchResultIsRefusedAndNothingPlays() throws InterruptedException {
        AppCompatActivity results = tapPrivateVideo("0000", false);
        // the server answers "Mật khẩu không đúng" (code 1); the screen stays, nothing plays
        for (int i = 0; i < 10; i++) {
            Thread.sleep(150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        // The dialog is expected to be dismissed after a refused submit as well.
        assertNull(dialog(results));
        // A null here means the results screen started nothing after the tap.
        assertNull(shadowOf(results).getNextStartedActivity());
    }

    private static void plays(AppCompatActivity screen) {
        // peek leaves the intent queued, so the get below returns that same intent.
        TestServers.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveStreamActivity.class.getName(), play.getComponent().getClassName());
        // Only the end of the URL is checked, since the part before it depends on the host the
        // server runs on.
        assertTrue(play.getStringArrayExtra("uri_list")[0].endsWith("/vod/1007/playlist.m3u8"));
    }

    /**
     * Search tab, "piano", then a tap on the found private video, in the results (shown with its lock) or on its
     * channel's page (reached by the found video's channel avatar): the password dialog gets the given text and
     * sends it. Returns the screen of the tapped row.
     */
    private static AppCompatActivity tapPrivateVideo(String password, boolean onItsChannelPage) {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        main.findViewById(R.id.id_tab_search).performClick();
        // The search tab fills in its views after the click, so the input may not exist yet.
        TestServers.waitFor(() -> main.findViewById(R.id.search_input) != null);
        ((EditText) main.findViewById(R.id.search_input)).setText("piano");
        main.findViewById(R.id.search_button).performClick();
        AppCompatActivity screen = (AppCompatActivity) TestServers.next(main);
        RecyclerView found = screen.findViewById(R.id.list);
        // Both the adapter and a bound holder at position 0 must exist; the first hit for "piano"
        // is taken as the private video.
        TestServers.waitFor(() -> found.getAdapter() != null && found.findViewHolderForAdapterPosition(0) != null);
        View result = found.findViewHolderForAdapterPosition(0).itemView;
        if (onItsChannelPage) {
            result.findViewById(R.id.avatar).performClick();
            AppCompatActivity channel = (AppCompatActivity) TestServers.next(screen);
            VideoViewHolder[] row = new VideoViewHolder[1];
            // The assignment inside the lambda keeps the found row. The whole decor view is
            // searched because the row can be in any list of the channel page.
            TestServers.waitFor(() -> (row[0] = videoRow(channel.getWindow().getDecorView(), "1007")) != null);
            row[0].itemView.performClick();
            // From here on the dialog is looked for on the channel screen, which is where the tap
            // happened.
            screen = channel;
        } else {
            // In the results, the row must show its private badge before it is tapped.
            assertEquals(View.VISIBLE, result.findViewById(R.id.private_badge).getVisibility());
            result.performClick();
        }
        // An effectively final copy for the lambda below, since screen was reassigned.
        AppCompatActivity tapped = screen;
        TestServers.waitFor(() -> dialog(tapped) != null);
        InputDialogFragment dialog = dialog(tapped);
        ((EditText) dialog.getView().findViewById(R.id.inputField)).setText(password);
        dialog.getView().findViewById(R.id.submit).performClick();
        return tapped;
    }

    /** The shown row of that video in any list of the screen. */
    private static VideoViewHolder videoRow(View view, String videoId) {
        // Only shown lists are searched, so a hidden tab's list holding the same video cannot be
        // picked.
        if (view instanceof RecyclerView && view.isShown()) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                // Holders of other types are skipped; the row matches on its item's id.
                if (h instanceof VideoViewHolder && videoId.equals(((VideoViewHolder) h).item.getId())) return (VideoViewHolder) h;
            }
        }
        // Depth-first recursion over all children; the first match wins and null means no shown
        // row holds the video.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoViewHolder h = videoRow(((ViewGroup) view).getChildAt(i), videoId);
                if (h != null) return h;
            }
        }
        return null;
    }

    private static InputDialogFragment dialog(AppCompatActivity activity) {
        // Returns the first InputDialogFragment, or null when none is attached (not yet shown, or
        // dismissed).
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InputDialogFragment) return (InputDialogFragment) f;
        }
        return null;
    }
}
