/*
 * Drives the Home tab's Hot feed under Robolectric: tests sign in, find the HotFragment nested in
 * the home fragment, and act on its views while settle advances the main looper in 100 ms steps
 * until both the UI and the test server's state agree. Feed moves are synthesized touch events,
 * and playback is checked through the current media item's URI. Tests that need a joined live room
 * follow the main screen's launch path and start the chat service between its creation and the
 * rest of its lifecycle, keeping that service in rocket for teardown. Each test starts from reset
 * servers and ends signed out.
 */
package com.obvinor.tv.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.HistoryActivityTest;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.customsview.FloatingLabelView;
import com.obvinor.tv.fragment.ProfileFragmentTest;
import com.obvinor.tv.widget.habn.Rocket;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.PlaylistManager;
import unnamed.SendGiftDialog;
import unnamed.UserSession;

/** The Home tab's Hot feed: hot lives and videos to swipe through, with the live room's chat, hearts and gifts. */
@RunWith(RobolectricTestRunner.class)
public class HotFragmentTest {
    /**
     * Set only when a test joins the room through joinedHotFeed; null otherwise.
     */
    private ServiceController<Rocket> rocket;

    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
    }

    @After
    public void signOut() {
        TestServers.settle();
        // The null check covers tests that never start the chat service.
        if (rocket != null) rocket.destroy();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void feedPlaysTheHottestLiveAndSwipesToTheNextAndBack() {
        HotFragment hot = hotFragment(TestServers.signIn("an", "matkhau1"));
        // The feed opens on Lan Idol's live, whose stream URI contains /play/1001/.
        settle(() -> "Lan Idol".contentEquals(text(hot, R.id.tv_username_hot)) && playing("1001"));
        assertEquals("1520 lượt xem", text(hot, R.id.txt_view_hot).toString());
        // A 400 px downward finger move goes on to the next live, 1002, and -400 returns to the
        // first.
        swipe(hot, 400);
        settle(() -> "Minh Show".contentEquals(text(hot, R.id.tv_username_hot)) && playing("1002"));
        assertEquals("830 lượt xem", text(hot, R.id.txt_view_hot).toString());
        swipe(hot, -400);
        settle(() -> "Lan Idol".contentEquals(text(hot, R.id.tv_username_hot)) && playing("1001"));
    }

    @Test
    public void chatLineAndHeartGoThroughTheLiveRoom() {
        HotFragment hot = joinedHotFeed();
        // Tapping the edit icon reveals the comment field that the next line reads.
        hot.getView().findViewById(R.id.imvEditComment).performClick();
        EditText input = hot.getView().findViewById(R.id.edtEnterComment);
        input.setText("Chào Lan, hát bài mới đi");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle(() -> shows(hot.chatFragment.getView(), "Chào Lan, hát bài mới đi"));
        // The chat line is counted on the server under the live's video id, 1001.
        assertEquals(2, TestServers.state().commentCount("1001"));
        ViewGroup hearts = hot.getView().findViewById(R.id.vg_sub_view);
        // The layout's child count is taken before the heart so the floating heart's view can be
        // seen to leave again.
        int views = hearts.getChildCount();
        hot.getView().findViewById(R.id.im_heart_gif).performClick();
        // The points label follows the like count, so one heart moves both to 241.
        settle(() -> "241 điểm".contentEquals(text(hot, R.id.txt_points_hot)));
        assertEquals(241, TestServers.state().video("1001").getLike());
        settle(() -> hearts.getChildCount() == views);   // each floating heart leaves the layout once it has faded
    }

    @Test
    public void giftConfirmedInTheDialogReachesTheRoomAndCostsCoins() {
        HotFragment hot = joinedHotFeed();
        hot.getView().findViewById(R.id.im_gift_img).performClick();
        RecyclerView grid = hot.getView().findViewById(R.id.rcv_edt_comment);
        // The gift grid is awaited until visible, holding four gifts and with at least one row
        // bound, so getChildAt(0) below exists.
        settle(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 4 && grid.getChildCount() > 0);
        grid.getChildAt(0).findViewById(R.id.gift_icon).performClick();
        // Tapping a gift opens the confirm dialog as a child fragment, added asynchronously.
        settle(() -> hot.getChildFragmentManager().findFragmentByTag("donateGiftDialogFragment") != null);
        SendGiftDialog dialog = (SendGiftDialog) hot.getChildFragmentManager().findFragmentByTag("donateGiftDialogFragment");
        assertEquals("sử dụng 10 Ycoin", text(dialog.getView(), R.id.dialog_money).toString());
        // Frames follow the clock, as on a device: the floating gift's icon animation restarts itself for as long as
        // it lives, which frames run back to back would never let end.
        ShadowChoreographer.setPaused(true);
        dialog.getView().findViewById(R.id.dialog_confirm_btn).performClick();
        // the room's gift: floating over the feed, and a row in the chat
        settle(() -> hasFloatingGift(hot.getView().findViewById(R.id.fl_main)) && shows(hot.chatFragment.getView(), "vừa tặng"));
        // User 101's cash of 490 is read after the 10-coin gift in the dialog has been confirmed.
        assertEquals(490, TestServers.state().user("101").getCash());
        // Confirming also removes the dialog fragment.
        assertNull(hot.getChildFragmentManager().findFragmentByTag("donateGiftDialogFragment"));
        // My history's gifts tab (the first) shows the gift's coins, and no VNĐ amount.
        MainActivity main = (MainActivity) hot.getActivity();
        main.findViewById(R.id.id_tab_profile).performClick();
        settle(() -> ProfileFragmentTest.header(main) != null);
        ProfileFragmentTest.header(main).findViewById(R.id.my_history_row).performClick();
        Activity history = TestServers.next(main);
        // The first history list is awaited until it holds two entries and row 0 is bound, so its
        // item view can be read.
        settle(() -> HistoryActivityTest.list(history, 0).getAdapter().getItemCount() == 2
                && HistoryActivityTest.list(history, 0).findViewHolderForAdapterPosition(0) != null);
        View sent = HistoryActivityTest.list(history, 0).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10 xu", text(sent, R.id.cash).toString());
        // The VNĐ amount view exists in the row but is not shown for a coin gift.
        assertFalse(sent.findViewById(R.id.money).isShown());
    }

    @Test
    public void leavingTheHotTabBeforeTheRoomAnswersEndsTheReconnectTimer() {
        // The chat service the main screen started is not up yet (not created here): the room does not answer.
        MainActivity main = TestServers.signIn("an", "matkhau1");
        HotFragment hot = hotFragment(main);
        // With no chat service created the room never answers, so the chat fragment shows its
        // reconnect view.
        settle(() -> hot.chatFragment != null && hot.chatFragment.getView() != null
                && hot.chatFragment.getView().findViewById(R.id.v_reconnect).getVisibility() == View.VISIBLE);
        hot.chatFragment.getView().findViewById(R.id.btn_reconnect).performClick();
        // 4900 ms leaves the 5 s reconnect timer just short of firing when the tab is switched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        // the 5 s timer ends while the Hot tab's views fade out
        main.findViewById(R.id.id_tab_search).performClick();
        // One more second carries the clock past the timer's end while the Hot tab's views are
        // removed; its chat view must be gone by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(hot.chatFragment.getView());
    }

    /**
     * "an" on the Hot feed: the main screen starts the chat service in its onCreate, the system creates it from
     * that intent before the screen goes on, and the room is joined on first open with no tap.
     */
    private HotFragment joinedHotFeed() {
        // The launch screen leads to the start activity, where the credentials are submitted.
        Activity start = TestServers.next(TestServers.launch());
        TestServers.submit(start, "an", "matkhau1");
        TestServers.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        // The main screen is built from the intent the start activity fired and only created here,
        // so the service it started in onCreate can be created before the screen goes on.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(start).getNextStartedActivity()).create();
        rocket = TestServers.startedService(Rocket.class);
        HotFragment hot = hotFragment(main.start().postCreate(null).resume().visible().topActivityResumed(true).get());
        // The join message in the chat marks the room as entered, which the chat, heart and gift
        // tests rely on.
        settle(() -> hot.chatFragment != null && hot.chatFragment.getView() != null
                && shows(hot.chatFragment.getView(), "đã vào phòng"));
        return hot;
    }

    static HotFragment hotFragment(MainActivity main) {
        settle(() -> find(main) != null && find(main).getView() != null);
        return find(main);
    }

    private static HotFragment find(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.id_container);
        // A home fragment without a host is not attached, and its child fragment manager is not
        // read then.
        if (home == null || home.getHost() == null) return null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof HotFragment) return (HotFragment) f;
        }
        return null;
    }

    /** Waits for cond while the main looper's clock runs on (layout frames, posted delays). */
    private static void settle(BooleanSupplier cond) {
        TestServers.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return cond.getAsBoolean();
        });
    }

    private static boolean playing(String videoId) {
        // Live streams are matched by a /play/<id>/ segment in the URI, for example /play/1001/
        // for Lan Idol.
        return PlaylistManager.getInstance().getPlayer() != null
                && PlaylistManager.getInstance().getPlayer().getCurrentMediaItem() != null
                && PlaylistManager.getInstance().getPlayer().getCurrentMediaItem().playbackProperties.uri
                .toString().contains("/play/" + videoId + "/");
    }

    private static CharSequence text(HotFragment hot, int id) {
        return text(hot.getView(), id);
    }

    private static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText();
    }

    private static boolean hasFloatingGift(ViewGroup feed) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            // Only the feed's direct children are checked for the floating gift label.
            if (feed.getChildAt(i) instanceof FloatingLabelView) return true;
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        // Unlike the player test's version, hidden text also counts, since there is no isShown
        // check.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A vertical fling on the feed; dy > 0 moves the finger down. */
    static void swipe(HotFragment hot, float dy) {
        // The three events are sent to the feed container itself, 20 ms apart.
        View feed = hot.getView().findViewById(R.id.fl_main);
        long t = SystemClock.uptimeMillis();
        // The gesture starts at (200, 500), passes halfway through dy and lifts at 500 + dy, so dy
        // 400 ends at y 900 within 40 ms.
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 500, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 500 + dy / 2, 0));
        feed.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 500 + dy, 0));
    }
}
