/*
 * Checks how the app handles a signed-in request whose session the server no longer knows. The
 * test signs in through the UI and lets the home data load. It then wipes the server's sessions
 * and makes the profile tab send a request. It expects a cleared-task start of
 * StartScreenActivity, a toast with the server's message, no user in UserSession and the saved
 * login type emptied.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.StartScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A reply with code 99 (here: a session key the server no longer knows) signs the user out. */
@RunWith(RobolectricTestRunner.class)
public class CallAdaptersTest {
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
    public void aStaleSessionSendsTheUserBackToTheStartScreenWithTheServersMessage() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        // Lets the home screen's first requests finish with the still-valid key, so only requests
        // made after the reset meet the unknown session.
        TestServers.waitFor(() -> HomeDataCache.getInstance().getHeaderPersonal() != null);
        TestServers.reset(); // the server forgets every session, as after a restart
        main.findViewById(R.id.id_tab_profile).performClick(); // the profile page asks for my viewed videos

        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda below cannot assign a local variable.
        Intent[] restart = new Intent[1];
        TestServers.waitFor(() -> {
            Intent next;
            // getNextStartedActivity consumes the queue, so the loop drains intents started along
            // the way, such as the profile screens. It stops at the first start-screen intent,
            // which then stays in restart[0] for later rounds of the wait.
            while (restart[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                // Implicit intents have no component and are skipped.
                if (next.getComponent() != null
                        && StartScreenActivity.class.getName().equals(next.getComponent().getClassName())) restart[0] = next;
            }
            return restart[0] != null;
        });
        // CLEAR_TASK drops the back stack, so Back cannot return to a signed-in screen.
        assertTrue((restart[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("Phiên đăng nhập đã hết hạn, vui lòng đăng nhập lại", ShadowToast.getTextOfLatestToast());
        assertNull(UserSession.getInstance().getUser());
        // Expects an empty string, not the null default: the key must still exist but be blanked.
        assertEquals("", app.getSharedPreferences("login_data", 0).getString("login_type", null));
    }
}
