/*
 * Opens a live from the live zone list and checks the detail screen's channel name, view count and
 * stream. It then sends an upward swipe and checks that the screen moves to the item before it in
 * the list. playing polls the ExoPlayer bound to the player view until it is set to play and its
 * current media URI holds the live id. swipeUp builds a touch sequence with rising event times,
 * then runs the looper clock so the switch is applied.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.home.LiveZoneFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.UserSession;

/** A live tapped in the live zone opens the live detail screen playing it; a swipe plays another of the list. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailActivityTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOut() {
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void liveDetailPlaysTheTappedLiveAndASwipePlaysTheOneBefore() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        // the live zone lists 1002 (Minh Show), 1001 (Lan Idol), 1003; the user taps 1001
        LiveZoneFragmentTest.row(LiveZoneFragmentTest.liveList(main), 2).performClick();
        LiveDetailActivity detail = (LiveDetailActivity) TestServers.next(main);
        // One second of looper time lets the screen bind the tapped item before its texts are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView channel = detail.findViewById(R.id.tv_username_hot);
        assertEquals("Lan Idol", channel.getText().toString());
        assertEquals("1520 lượt xem", ((TextView) detail.findViewById(R.id.txt_view_hot)).getText().toString());
        // The stream URI must contain "/play/1001/".
        playing(detail, "1001");
        // Per the order noted above, an upward swipe moves from 1001 to 1002, the item before it.
        swipeUp(detail.findViewById(R.id.fl_main));
        // channel was looked up once and is read again, so the same TextView is rebound in place.
        assertEquals("Minh Show", channel.getText().toString());
        assertEquals("830 lượt xem", ((TextView) detail.findViewById(R.id.txt_view_hot)).getText().toString());
        playing(detail, "1002");
    }

    /** Waits for the screen's player view to play that live's stream. */
    private static void playing(LiveDetailActivity detail, String videoId) {
        TestServers.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The player can be null or not yet set to play right after a switch, so all
            // conditions are polled together.
            Player player = ((PlayerView) detail.findViewById(R.id.player_view)).getPlayer();
            return player != null && player.getPlayWhenReady() && player.getCurrentMediaItem() != null
                    && player.getCurrentMediaItem().playbackProperties.uri.toString().contains("/play/" + videoId + "/");
        });
    }

    /** A quick finger stroke up the view. */
    private static void swipeUp(View view) {
        long t = SystemClock.uptimeMillis();
        // Down at y 400, moves to 250 and 100, up at 80 within 50 ms: a quick 320 px stroke up at
        // x 150 throughout.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, 250, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 150, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 80, 0));
        // Lets work posted by the gesture run before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
