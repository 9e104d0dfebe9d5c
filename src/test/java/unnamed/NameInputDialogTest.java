package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.FacebookLoginStandIn;
import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.activity.StartScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A first Facebook sign-in has no display name yet; the user chooses one (or cancels). */
@RunWith(RobolectricTestRunner.class)
public class NameInputDialogTest {
    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
    }

    @After
    public void signOut() {
        TestServers.settle();
        UserSession.getInstance().setUser(null);
        FacebookLoginStandIn.clear();
    }

    @Test
    public void aChosenNameIsSavedAndOpensTheMainScreen() {
        Activity start = firstFacebookSignIn();
        NameInputDialog dialog = (NameInputDialog) ((StartScreenActivity) start).getSupportFragmentManager()
                .findFragmentByTag(NameInputDialog.TAG);
        ((EditText) dialog.getView().findViewById(R.id.name_input)).setText("hoa.tran");
        dialog.getView().findViewById(R.id.send_name_input_btn).performClick();
        Activity main = TestServers.next(start);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("hoa.tran", UserSession.getInstance().getUser().getName());
        // Reads the server's stored user, not only the local copy, to show that the name was sent.
        assertEquals("hoa.tran", TestServers.state().user(UserSession.getInstance().getUser().getId()).name);
    }

    @Test
    public void cancelReturnsToTheStartScreenSignedOut() {
        Activity start = firstFacebookSignIn();
        ((NameInputDialog) ((StartScreenActivity) start).getSupportFragmentManager().findFragmentByTag(NameInputDialog.TAG))
                .getView().findViewById(R.id.cancel_name_input_btn).performClick();
        // peek leaves the intent queued rather than consuming it.
        Intent restart = shadowOf(start).peekNextStartedActivity();
        // CLEAR_TASK drops the back stack, so the cancelled sign-in cannot be returned to.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        Activity again = TestServers.next(start);
        assertEquals(StartScreenActivity.class, again.getClass());
        assertNull(UserSession.getInstance().getUser());
    }

    /** From the launcher, "Facebook" with an account the server has not seen: the name dialog opens. */
    private static Activity firstFacebookSignIn() {
        FacebookLoginStandIn.setAccount("20001", "Trần Thị Hoa", "hoa@example.vn");
        // launch() gives the launcher screen; next() gives the start screen it opens.
        Activity start = TestServers.next(TestServers.launch());
        start.findViewById(R.id.start_facebook).performClick();
        // The server round trip runs after the click, so the dialog is waited for by its tag.
        TestServers.waitFor(() -> ((StartScreenActivity) start).getSupportFragmentManager()
                .findFragmentByTag(NameInputDialog.TAG) != null);
        return start;
    }
}
