/*
 * Shared helpers for the Robolectric tests: starting and resetting the servers, and a polling
 * waitFor that runs the main looper. Other helpers turn the activity and service starts that
 * Robolectric only records into real components. Tests call start and reset before each test and
 * settle after it. launch, next and signIn chain together, each next waiting for the screen's
 * recorded start intent. Every wait polls every 20 ms against a wall-clock deadline.
 */
package com.obvinor.tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.widget.EditText;

import com.obvinor.tv.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;
import backendstub.BackendState;

/**
 * Starts the stand-in servers (backend on HOST:80, chat on HOST:5000) once for all test classes and
 * points the app at them through the obvinor.host setting.
 */
public final class TestServers {
    /** The loopback address that the pom's obvinor.host setting gives the tests. */
    public static final String HOST = System.getProperty("obvinor.host", "127.0.0.7");
    /**
     * Guards against a second start in the same JVM. Because start is synchronized, two callers
     * cannot both start the server.
     */
    private static boolean started;

    /**
     * Not instantiable; every member is static.
     */
    private TestServers() { }

    /** Idempotent; a server already started from another Robolectric sandbox is left running. */
    public static synchronized void start() {
        // Set on every call, not only the first, so the property holds the host whenever a test
        // begins.
        System.setProperty("obvinor.host", HOST);
        if (!started) {
            BackendServer.start(HOST);
            started = true;
        }
    }

    /** Puts the servers' state back to the seed data (stubs/data/backendstub/seed.json). */
    public static void reset() {
        BackendServer.reset();
    }

    /** The backend's state, for checking what the server holds after a call (the sandbox that started it). */
    public static BackendState state() {
        return BackendState.get();
    }

    /** Lets the app's requests still on their way end, so that no reply reaches the next test's start. */
    public static void settle() {
        // Waits until the backend reports 300 ms without traffic, checking every 20 ms. It gives
        // up without failing after 5 s.
        long end = System.currentTimeMillis() + 5_000;
        try {
            while (!BackendServer.quietFor(300) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper until cond holds (network replies arrive on other threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs every task posted to the main looper, so callbacks from network threads are
            // processed before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            // The deadline is checked after the condition, so a condition that holds at the
            // deadline still passes.
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and fails the test.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the launcher activity that the manifest names, as the device would, after the manifest's providers. */
    public static Activity launch() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        try {
            // The device's one sdcard (FileProvider keeps the root it first sees for the whole run).
            ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(Paths.get(System.getProperty("java.io.tmpdir"), "obvinor-sdcard")));
            // Creates each provider the manifest declares, with its manifest info, before any
            // activity starts. A provider name that does not load as a class fails the test.
            for (ProviderInfo provider : pm.getPackageInfo(pkg, PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException | IOException e) {
            throw new AssertionError(e);
        }
        // The launch intent's component names the activity class. setup drives that activity to
        // the resumed, visible state.
        Intent main = pm.getLaunchIntentForPackage(pkg);
        return Robolectric.buildActivity(activityClass(main), main).setup().get();
    }

    /** Waits for the screen to open another one, and starts that one as the system would. */
    public static Activity next(Activity screen) {
        // Peek leaves the intent queued, and the get that follows consumes it, so a later next
        // sees only newer starts.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** From the launcher through the sign-in screen with a user name and password, to the main screen. */
    public static MainActivity signIn(String name, String password) {
        // launch returns the launcher, which opens the sign-in screen. The main screen is the one
        // opened after the form is sent.
        Activity start = next(launch());
        submit(start, name, password);
        return (MainActivity) next(start);
    }

    /** Fills in and sends the sign-in screen's form. */
    public static void submit(Activity start, String name, String password) {
        ((EditText) start.findViewById(R.id.start_user_name)).setText(name);
        ((EditText) start.findViewById(R.id.start_password)).setText(password);
        // Only clicks. The reply comes later, which is why signIn waits for it through next.
        start.findViewById(R.id.start_login).performClick();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // Loads the class named by the intent's component. An unknown name fails the test.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates and starts the service of this class that the app has started, from the app's intent, as the system would. */
    public static <T extends Service> ServiceController<T> startedService(Class<T> cls) {
        Intent intent;
        do {
            // Removes recorded service starts from the queue until one names cls. Starts of other
            // services passed on the way are consumed too.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && (intent.getComponent() == null || !cls.getName().equals(intent.getComponent().getClassName())));
        if (intent == null) throw new AssertionError(cls.getSimpleName() + " was not started");
        // Create, then startCommand with flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }
}
