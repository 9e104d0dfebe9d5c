/*
 * Imitates OneSignal's delivery of a push and follows its notification to the screen it finally
 * opens. push builds the NotificationExtender intent, whose json_payload nests the id, message and
 * type under custom.a. It resolves the app's extender service and calls onHandleWork by
 * reflection, then finds the notification by the pushed id. open fires the content intent, runs
 * UpdateService if one was started, and builds the activity then started. assertOpens drains the
 * main screen's started activities until the expected screen appears with the pushed video.
 */
package com.obvinor.tv.activity.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;

import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.LiveDetailActivity;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.onesignal.NotificationExtenderService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import unnamed.UserSession;

/**
 * Pushes as OneSignal hands them to the app, first while signed out (on the sign-in screen), then while the
 * main screen is open. Each is shown with its text; its tap opens the live (type 2) in the live detail screen or the
 * video (type 1) in the player, signed out once the user has signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    /**
     * Static and never reset, so every push in the run gets a distinct custom.i value; the
     * pre-increment makes the first one os-1.
     */
    private static int sent;

    @Before
    public void startServers() throws ReflectiveOperationException {
        TestServers.start();
        TestServers.reset();
        // a fresh process: no push manager yet (the screens of earlier tests never left)
        Field manager = PushNotificationManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void signOut() {
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void pushesAreShownAndTheirTapOpensTheVideoOrTheLive() throws Exception {
        // The two pushes below arrive while the screen after the launcher is open, still signed
        // out.
        TestServers.next(TestServers.launch());
        Activity videoTapped = tap("1005", "Highlight mới", 1);
        Activity liveTapped = tap("1001", "Lan Idol đang phát trực tiếp", 2);
        // Each signed-out tap opened a sign-in screen; signing in there must still open that
        // push's own item, checked for each in turn.
        TestServers.submit(videoTapped, "an", "matkhau1");
        assertOpens((MainActivity) TestServers.next(videoTapped), "1005", 1);
        TestServers.submit(liveTapped, "an", "matkhau1");
        assertOpens((MainActivity) TestServers.next(liveTapped), "1001", 2);

        // Now signed in, a tap reaches the main screen directly and must open the item with no
        // further sign-in.
        assertOpens((MainActivity) tap("1005", "Highlight mới", 1), "1005", 1);
        assertOpens((MainActivity) tap("1001", "Lan Idol đang phát trực tiếp", 2), "1001", 2);
    }

    @Test
    public void theOlderOfTwoShownPushesOpensItsOwnVideo() throws Exception {
        TestServers.next(TestServers.launch());
        Notification older = push("1005", "Highlight mới", 1);
        push("1001", "Lan Idol đang phát trực tiếp", 2);
        // Tapping the older one after a newer push is posted checks that each notification keeps
        // its own payload.
        Activity tapped = open(older);
        TestServers.submit(tapped, "an", "matkhau1");
        assertOpens((MainActivity) TestServers.next(tapped), "1005", 1);
    }

    /**
     * A push arrives: OneSignal's receiver hands its bundle to the app's extender service (on Android 8+ as job work,
     * which the job engine passes to onHandleWork). Its notification is checked and tapped; the screen it opens is
     * started (through UpdateService when a screen is attached) and returned.
     */
    private Activity tap(String id, String msg, int type) throws Exception {
        return open(push(id, msg, type));
    }

    /** A push arrives as above and its notification is checked. */
    private Notification push(String id, String msg, int type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.onesignal.NotificationExtender").setPackage(app.getPackageName());
        // Resolving the intent finds the extender the app declares, so the test needs no
        // hard-coded class name.
        ServiceInfo extender = app.getPackageManager().resolveService(push, 0).serviceInfo;
        push.setComponent(new ComponentName(app, extender.name));
        JSONObject data = new JSONObject().put("id", id).put("msg", msg).put("type", type);
        push.putExtra("json_payload", new JSONObject().put("alert", msg)
                .put("custom", new JSONObject().put("i", "os-" + ++sent).put("a", data).toString()).toString());
        push.putExtra("timestamp", System.currentTimeMillis() / 1000);
        // Only create runs before the reflective call, so onStartCommand never sees this intent.
        Service service = Robolectric.buildService(Class.forName(extender.name).asSubclass(Service.class), push).create().get();
        Method work = NotificationExtenderService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, push);

        // The notification is looked up under the pushed id parsed as an int: push 1005 gives
        // notification 1005.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Integer.parseInt(id));
        assertEquals(msg, shadowOf(shown).getContentText().toString());
        return shown;
    }

    /** The notification is tapped; the screen it opens is started and returned. */
    private Activity open(Notification shown) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both queues are cleared first, so the service and activity read after the tap come from
        // this tap alone.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearNextStartedActivities();
        shown.contentIntent.send();
        Intent update = shadowOf(app).getNextStartedService();
        // When the tap started no service, the activity read below came straight from the content
        // intent.
        if (update != null) Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        Intent open = new Intent(shadowOf(app).getNextStartedActivity()); // a copy, as the system hands on
        return Robolectric.buildActivity(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open).setup().get();
    }

    /** The main screen loads the pushed video and opens it: a live in the live detail screen, a video in the player. */
    private static void assertOpens(MainActivity main, String id, int type) {
        Class<?> expected = type == 2 ? LiveDetailActivity.class : LiveStreamActivity.class;
        Intent[] opened = new Intent[1];
        TestServers.waitFor(() -> {
            // Each poll advances the main looper by 100 ms, so the delayed open fires after about
            // five polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the main screen opens it after 500 ms
            // Drains every queued start and keeps the last one aimed at the expected class; the
            // rest are discarded.
            for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && expected.getName().equals(i.getComponent().getClassName())) opened[0] = i;
            }
            return opened[0] != null;
        });
        // A live arrives as a list inside the DATA bundle and its first item is checked; a video
        // is a single parcelable under data.
        RecyclerDataVideo video = type == 2 ? opened[0].getBundleExtra("DATA").<RecyclerDataVideo>getParcelableArrayList("DATA").get(0)
                : opened[0].getParcelableExtra("data");
        assertEquals(id, video.getId());
    }
}
