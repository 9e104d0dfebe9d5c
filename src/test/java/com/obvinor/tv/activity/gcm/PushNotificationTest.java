package com.obvinor.tv.activity.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.LiveDetailActivity;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.StartScreenActivity;
import com.obvinor.tv.model.PushNotiData;
import com.obvinor.tv.model.RecyclerDataVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import unnamed.UserSession;

/**
 * Job 7: a push shown and tapped opens the start screen with it, which hands it to the main screen, which loads the
 * video and opens it (type 2 in the live detail screen, type 1 in the player). OneSignal's own registration cannot run
 * here (no OneSignal app id, no GCM), so the push is shown the way the app shows one, through PushNotificationManager.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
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
    public void tappedLivePushOpensTheLiveDetailScreen() {
        Intent opened = tapPush("{\"id\":\"1001\",\"msg\":\"Lan Idol đang phát trực tiếp\",\"type\":2}", LiveDetailActivity.class);
        List<RecyclerDataVideo> videos = opened.getBundleExtra("DATA").getParcelableArrayList("DATA");
        assertEquals("1001", videos.get(0).getId());
        assertEquals("Giao lưu buổi tối cùng Lan", videos.get(0).getName());
        assertEquals("notify", opened.getBundleExtra("DATA").getString("KEY_TYPE"));
    }

    @Test
    public void tappedVideoPushOpensThePlayer() {
        Intent opened = tapPush("{\"id\":\"1005\",\"msg\":\"Highlight mới\",\"type\":1}", LiveStreamActivity.class);
        assertEquals("1005", ((RecyclerDataVideo) opened.getParcelableExtra("data")).getId());
    }

    /** Signed in earlier; the push is shown, tapped, and the screen the main screen then opens is returned. */
    private static Intent tapPush(String payload, Class<? extends Activity> expected) {
        TestServers.signIn("an", "matkhau1").finish();
        PushNotiData push = new Gson().fromJson(payload, PushNotiData.class);
        PushNotificationManager.getInstance().showNotification(push, true);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(Integer.parseInt(push.getId()));
        assertEquals(push.getMsg(), shadowOf(shown).getContentText().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(StartScreenActivity.class.getName(), tap.getComponent().getClassName());

        MainActivity main = (MainActivity) TestServers.next(Robolectric.buildActivity(StartScreenActivity.class, tap).setup().get());
        Intent[] opened = new Intent[1];
        TestServers.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the main screen opens it after 500 ms
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) opened[0] = i;
            }
            return opened[0] != null;
        });
        return opened[0];
    }
}
