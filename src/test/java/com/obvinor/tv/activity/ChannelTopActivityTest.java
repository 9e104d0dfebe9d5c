/*
 * Opens the top channels ranking from the Hot feed, follows a ranked channel not yet among the
 * user's own, and checks the follow in three places. Those are the server's follow and notify
 * sets, the "my channels" list, and the local FollowController store. The two lists are
 * ChannelFragment instances told apart by their typeChannel argument. Lists lay out only as the
 * main looper's clock runs, so the waits step it in 16 ms frames.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.ChannelFragment;
import com.obvinor.tv.fragment.home.HotFragment;
import com.obvinor.tv.fragment.home.HotSocialTest;
import com.obvinor.tv.realm.controller.FollowController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import unnamed.UserSession;

/** The top channels ranking, opened from the Hot feed's channel button. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTopActivityTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
        // storage access granted before, so the main screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The local follow store is emptied so the final getChannelById check can only pass from
        // the follow made here.
        HotSocialTest.clearFollowStore();
    }

    @After
    public void signOut() {
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void followingARankedChannelAddsItToMyChannels() {
        HotFragment hot = HotSocialTest.hot(TestServers.signIn("minh", "matkhau4"));
        hot.getView().findViewById(R.id.img_channel).performClick();
        Activity top = TestServers.next(hot.getActivity());
        assertEquals(ChannelTopActivity.class, top.getClass());
        // Both fragments must already be attached when tab is called; it throws otherwise.
        View ranked = tab(top, 1).getView(), mine = tab(top, 3).getView();
        TestServers.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); // a frame lays the lists out
            return HotSocialTest.find(ranked, "Minh Show") != null && HotSocialTest.find(mine, "Bóng Đá 24h") != null;
        });
        // Precondition: the channel is not yet in "my channels", so its later appearance proves
        // the follow.
        assertNull(HotSocialTest.find(mine, "Minh Show"));
        // row climbs from the name's text to its list row, where that channel's follow button
        // sits.
        FriendActivityTest.row(HotSocialTest.find(ranked, "Minh Show")).findViewById(R.id.info_follow).performClick();
        // User 104 must end with channel 2 in both the follow and the notification sets.
        TestServers.waitFor(() -> TestServers.state().follows("104").contains("2")
                && TestServers.state().notifies("104").contains("2"));
        // Jumps past the delayed reload at once; the polling below would move only 16 ms per try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // "my channels" reloads 300 ms later
        TestServers.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return HotSocialTest.find(mine, "Minh Show") != null;
        });
        // The follow is also kept in the local store.
        assertNotNull(new FollowController().getChannelById("2"));
    }

    private static ChannelFragment tab(Activity top, int type) {
        for (Fragment f : ((ChannelTopActivity) top).getSupportFragmentManager().getFragments()) {
            // getArguments() is read without a null check, so every ChannelFragment here must
            // carry arguments.
            if (f instanceof ChannelFragment && f.getArguments().getInt("typeChannel") == type) return (ChannelFragment) f;
        }
        throw new AssertionError("no tab " + type);
    }
}
