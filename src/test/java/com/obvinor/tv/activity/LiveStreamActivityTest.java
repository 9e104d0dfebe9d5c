/*
 * Drives the player screen end to end under Robolectric: each test signs in through TestServers,
 * taps a video's row on a Home tab page, then acts on the player's views and waits until both the
 * UI and the test server's recorded state agree. Waiting is done by settle, which advances the
 * main looper's clock in 100 ms steps between checks, so layout frames, animations and posted
 * delays run as they would over time. Helper methods walk the view tree to find list rows,
 * tappable views and visible text, and portrait backs out of the landscape player first. Servers
 * are reset before each test and the session user is cleared after it.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.home.HotSocialTest;
import com.obvinor.tv.fragment.LiveStreamCompactFragment;
import com.obvinor.tv.fragment.LiveVideoFragment;
import com.obvinor.tv.realm.like.VideoLikedLocal;
import com.obvinor.tv.widget.habn.Rocket;

import io.realm.Realm;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.PlaylistManager;
import unnamed.UserSession;

/** The player screen, opened from the Home tab's lists: playback, comments, likes and live chat. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamActivityTest {
    /**
     * Reset follows start so every test asserts against the same starting server data, which the
     * exact counts below (3 comments, 311 likes) depend on.
     */
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
    }

    @After
    public void signOut() {
        TestServers.settle();
        // The session user lives on a shared instance, so it is cleared here or the next test
        // would begin signed in.
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void clipTapPlaysTheVideoWithItsComments() {
        // Page 2 is the Clip Zone list, where this title belongs to video 1004.
        LiveStreamActivity player = open(TestServers.signIn("an", "matkhau1"), 2, "Tổng hợp bàn thắng vòng 15 V-League");
        assertEquals("1004", player.getCurrentVideo().getId());
        // Both the comment list and the player object appear asynchronously after the screen
        // opens, so the test waits for both before reading the media item.
        settle(() -> shows(player.getWindow().getDecorView(), "Bàn thắng phút 89 quá đẹp!")
                && PlaylistManager.getInstance().getPlayer() != null);
        assertEquals("http://" + TestServers.HOST + "/vod/1004/playlist.m3u8",
                PlaylistManager.getInstance().getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void commentFromTheCommentBoxIsSavedAndListed() {
        // The comment box and like button are reached on the portrait player, so the landscape one
        // that this VOD opens in is left first.
        LiveStreamActivity player = portrait(open(TestServers.signIn("binh", "matkhau2"), 2, "Tổng hợp bàn thắng vòng 15 V-League"));
        player.findViewById(R.id.comment_input).performClick();
        // The comment box is a dialog fragment tagged "s.chat" that is added asynchronously, so
        // the test waits for it before reaching into its dialog.
        settle(() -> player.getSupportFragmentManager().findFragmentByTag("s.chat") != null);
        EditText input = ((DialogFragment) player.getSupportFragmentManager().findFragmentByTag("s.chat")).getDialog()
                .findViewById(R.id.comment);
        input.setText("Trận này đá hay quá");
        // Sending goes through the field's input connection, as a keyboard would, so the field's
        // own imeOptions decide whether this is Enter or its action.
        pressAction(input);
        // The counter reaching 3 matches the server count asserted at the end of this test.
        settle(() -> "3".contentEquals(((TextView) player.findViewById(R.id.count_comments)).getText()));
        View list = player.findViewById(R.id.recycler); // the portrait comment list
        // A height above zero means the portrait list has been laid out, so its rows exist for
        // shows to search.
        settle(() -> list.getHeight() > 0 && shows(list, "Trận này đá hay quá"));
        assertEquals(3, TestServers.state().commentCount("1004"));
    }

    @Test
    public void likeButtonLikesTheVideoOnTheServerAndLocally() {
        LiveStreamActivity player = portrait(open(TestServers.signIn("binh", "matkhau2"), 2, "Tổng hợp bàn thắng vòng 15 V-League"));
        player.findViewById(R.id.like_button).performClick();
        // Waits for both the local liked flag and the shown count 311 before checking the server
        // and the Realm record.
        settle(() -> player.getCurrentVideo().isLiked() && shows(player.getWindow().getDecorView(), "311"));
        assertEquals(311, TestServers.state().video("1004").getLike());
        // A VideoLikedLocal row keyed by the video id is the local record of the like.
        assertNotNull(Realm.getDefaultInstance().where(VideoLikedLocal.class).equalTo("id", "1004").findFirst());
    }

    @Test
    public void liveFromLiveZoneJoinsTheRoomAndChatsThroughTheSocket() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        // The chat service is started before the live room opens and is destroyed in the finally
        // block, so a failure cannot leave it running into later tests.
        ServiceController<Rocket> rocket = TestServers.startedService(Rocket.class);
        try {
            // The system answers a CONNECTIVITY_ACTION registration with its sticky broadcast.
            RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Page 1 is the Live Zone, where this title is video 1002.
            LiveStreamActivity player = open(main, 1, "Minh hát live theo yêu cầu");
            // The text 831 is awaited before any tap, so the chat controls act on a loaded room.
            settle(() -> shows(player.getWindow().getDecorView(), "831"));
            // The chat button is tapped before the comment box is opened.
            player.findViewById(R.id.chat_button).performClick();
            player.findViewById(R.id.comment_input).performClick();
            settle(() -> player.getSupportFragmentManager().findFragmentByTag("s.chat") != null);
            EditText input = ((DialogFragment) player.getSupportFragmentManager().findFragmentByTag("s.chat")).getDialog()
                    .findViewById(R.id.comment);
            input.setText("Minh ơi hát bài nữa");
            // This message is sent by firing the send action on the field directly, not through
            // pressAction.
            input.onEditorAction(EditorInfo.IME_ACTION_SEND);
            settle(() -> shows(player.getWindow().getDecorView(), "Minh ơi hát bài nữa"));
            // One comment on 1002 shows the socket message reached the server's store.
            assertEquals(1, TestServers.state().commentCount("1002"));
            // The dialog is looked up again for the second message rather than reusing the first
            // field.
            player.findViewById(R.id.comment_input).performClick();
            settle(() -> player.getSupportFragmentManager().findFragmentByTag("s.chat") != null);
            EditText again = ((DialogFragment) player.getSupportFragmentManager().findFragmentByTag("s.chat")).getDialog()
                    .findViewById(R.id.comment);
            again.setText("Hay quá #emotion_2");   // an emotion after some words shows as that emotion
            again.onEditorAction(EditorInfo.IME_ACTION_SEND);
            settle(() -> {
                TextView row = HotSocialTest.find(player.getWindow().getDecorView(), "an: ");
                // Index 2 of getCompoundDrawables is the right-hand drawable, where the emotion
                // appears after the "an: " row's words.
                return row != null && row.isShown() && row.getCompoundDrawables()[2] != null;
            });
            ViewGroup overlay = player.findViewById(R.id.titles);
            // The overlay's child count is taken before the like so the star view added by it can
            // be seen to leave again.
            int views = overlay.getChildCount();
            player.findViewById(R.id.like_button).performClick();
            settle(() -> "96".contentEquals(((TextView) player.findViewById(R.id.count_like)).getText()));
            assertEquals(96, TestServers.state().video("1002").getLike());
            settle(() -> overlay.getChildCount() == views);   // the rising star leaves the layout once it has risen
        } finally {
            // Runs on success and failure alike.
            rocket.destroy();
        }
    }

    /** Presses the keyboard's action key for the field: Enter on a multi-line field, else the field's action. */
    private static void pressAction(EditText input) {
        // onCreateInputConnection fills info with the field's imeOptions, which the branch below
        // reads.
        EditorInfo info = new EditorInfo();
        InputConnection keyboard = input.onCreateInputConnection(info);
        // With IME_FLAG_NO_ENTER_ACTION set the key types a newline; otherwise masking with
        // IME_MASK_ACTION drops the flag bits and leaves only the action, such as IME_ACTION_SEND.
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) keyboard.commitText("\n", 1);
        else keyboard.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    @Test
    public void minimizerShowsTheCompactPlayerAndBackLeavesIt() {
        LiveStreamActivity player = portrait(open(TestServers.signIn("binh", "matkhau2"), 2, "Tổng hợp bàn thắng vòng 15 V-League"));
        player.findViewById(R.id.minimizer).performClick();
        // Minimizing swaps the current fragment for the compact player, whose view is awaited
        // before its title is read.
        settle(() -> player.currentFragment instanceof LiveStreamCompactFragment && player.currentFragment.getView() != null);
        assertEquals("Tổng hợp bàn thắng vòng 15 V-League",
                ((TextView) player.currentFragment.getView().findViewById(R.id.title)).getText().toString());
        // Back from the compact player returns to the full portrait one instead of finishing the
        // activity, as the next assertions check.
        player.onBackPressed();
        settle(() -> player.currentFragment instanceof LiveVideoFragment && player.currentFragment.getView() != null
                && player.findViewById(R.id.minimizer) != null);
        assertFalse(player.isFinishing());
        // the remade view's follow labels play the not-followed transition: "following" fades out
        View following = player.currentFragment.getView().findViewById(R.id.following_view);
        settle(() -> following.getAlpha() == 0f);
    }

    /** Back from the landscape player (a VOD with orient 1 starts there) to the portrait one. */
    private static LiveStreamActivity portrait(LiveStreamActivity player) {
        // The first fragment must have its view before back is pressed, or the press would land
        // before the player is shown.
        settle(() -> player.currentFragment != null && player.currentFragment.getView() != null);
        player.onBackPressed();
        // A like button in the view tree marks the portrait player as laid out.
        settle(() -> player.currentFragment instanceof LiveVideoFragment && player.currentFragment.getView() != null
                && player.findViewById(R.id.like_button) != null);
        return player;
    }

    /** Waits for cond while the main looper's clock runs on (layout frames, posted delays). */
    static void settle(BooleanSupplier cond) {
        // Each check first advances the main looper by 100 ms, so a condition that depends on a
        // posted delay becomes true after enough rounds.
        TestServers.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    /** Taps the video of this name on a Home tab page (1 Live Zone, 2 Clip Zone) and opens the player it starts. */
    static LiveStreamActivity open(MainActivity main, int page, String name) {
        // Both the pager and its adapter must exist before setCurrentItem can move to a page.
        TestServers.waitFor(() -> main.findViewById(R.id.viewpager) != null
                && ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        // The tabs are hidden on the Hot page: the user swipes the pager sideways.
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(page);
        // A one-element array lets the lambda hand the found row back out, since a lambda can only
        // capture effectively final locals.
        View[] item = new View[1];
        settle(() -> (item[0] = item(main.getWindow().getDecorView(), name)) != null);
        // The row itself may have no click listener, so the first view inside it that has one,
        // searched depth first, is tapped.
        clickable(item[0]).performClick();
        // The player is the activity that the tap started from the main screen.
        return (LiveStreamActivity) TestServers.next(main);
    }

    /** The list row (a RecyclerView child) that shows this text. */
    private static View item(View view, String text) {
        // A list's direct children are its rows, so a row whose text matches is returned whole
        // rather than the inner text view.
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
            }
        }
        // A RecyclerView is also a ViewGroup, so when no row matches directly the search goes on
        // into its children, which finds rows of nested lists.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        // Returns the view itself when it has a click listener, else the first such view in its
        // subtree, or null when there is none.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(View view, String text) {
        // Only text that is shown counts, meaning the view and all its ancestors are visible and
        // attached; the text may be a substring of a longer label.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
