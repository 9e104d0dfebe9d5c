/*
 * Checks the exit prompt: a back press on the signed-in main screen shows the dialog tagged
 * "exit", whose positive button reads "Có" and finishes the activity when clicked. Teardown clears
 * the session user so the next test starts signed out.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserSession;

/** Back on the main screen asks whether to leave; "Có" closes the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityExitTest {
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
    public void backAsksToExitAndYesFinishesTheMainScreen() {
        MainActivity main = TestServers.signIn("minh", "matkhau4");
        main.onBackPressed();
        // The dialog arrives through the fragment manager after onBackPressed returns, so the
        // lookup on the next line depends on this wait.
        TestServers.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("exit") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("exit");
        TextView yes = (TextView) dialog.getDialog().findViewById(R.id.alert_positive);
        assertEquals("Có", yes.getText().toString());
        yes.performClick();
        assertTrue(main.isFinishing());
    }
}
