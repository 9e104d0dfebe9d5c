/*
 * Drives a full live stream under Robolectric against the test backend. goLive signs in, picks the
 * stream option from the camera tab and starts a titled stream. The test then checks the backend's
 * record of the live, sends one comment through the chat dialog, and stops the stream through its
 * confirmation dialog. Each step waits on both the screen and the backend's state, because replies
 * arrive on other threads. Servers are started and reset before the test; afterwards the pending
 * requests are let finish, the service is destroyed and the session is cleared.
 */
package com.obvinor.idol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.fragment.home.ChatFragment;
import com.obvinor.tv.widget.habn.Rocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LiveSummaryDialog;
import unnamed.UserSession;

/** The idol's live stream: started from the camera tab, a comment in its room, then stopped with the summary. */
@RunWith(RobolectricTestRunner.class)
public class StreamingActivityTest {
    /**
     * Controller of the service the app started at sign-in, kept so the after-method can destroy
     * it. It stays null if the test failed before goLive reached it.
     */
    private ServiceController<Rocket> rocket;

    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
    }

    @After
    public void stop() {
        TestServers.settle();
        if (rocket != null) rocket.destroy();
        // Clears the user held by the UserSession singleton, so the next test does not start
        // signed in.
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void idolGoesLiveCommentsAndStopsWithTheSummary() {
        StreamingActivity live = goLive("Lan hát tối nay");
        // Turns the activity's liveId into the string key that the backend state is looked up by.
        String liveId = String.valueOf(live.liveId);
        assertTrue(TestServers.state().video(liveId).isLive());
        assertEquals("Lan hát tối nay", TestServers.state().video(liveId).getName());

        live.findViewById(R.id.streaming_comment).performClick();
        // The comment dialog is found by its fragment tag; the helper waits until that fragment
        // has been added.
        EditText input = (EditText) fragment(live, "s.idol.chat").getDialog().findViewById(R.id.comment);
        input.setText("Chào cả nhà");
        // Sends through the keyboard's send action, as the Send key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Passes only once the chat counter reads 1 and some visible text in the chat dock shows
        // the line as "user: comment".
        TestServers.waitFor(() -> "1".equals(text(live, R.id.chatCountText))
                && shows(live.findViewById(R.id.ky_chat_dock_layout), "lan.idol: Chào cả nhà"));
        assertEquals(1, TestServers.state().commentCount(liveId));

        // The same stream button, pressed while live, now asks to stop through the dialog tagged
        // quit.app.
        live.findViewById(R.id.streamButton).performClick();
        fragment(live, "quit.app").getDialog().findViewById(R.id.alert_positive).performClick();
        // The summary has to be the fragment in the content root, and the backend must also have
        // marked the live as ended.
        TestServers.waitFor(() -> live.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof LiveSummaryDialog
                && !TestServers.state().video(liveId).isLive());
        // One view in total, which is the idol's own join.
        assertEquals("1", text(live, R.id.total_view));
        assertFalse(live.isFinishing());   // the summary stays until Back
        live.onBackPressed();
        assertTrue(live.isFinishing());
    }

    /** The idol from sign-in through the camera tab's stream option, live with a title and in the live's chat room. */
    private StreamingActivity goLive(String title) {
        // Grants camera, audio, storage and network permissions up front, so that no permission
        // request interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        MainActivity main = TestServers.signIn("lan.idol", "matkhau3");
        // Robolectric only records the service start made during sign-in; this creates and starts
        // the Rocket service from that recorded intent.
        rocket = TestServers.startedService(Rocket.class);
        main.findViewById(R.id.id_imv_camera).performClick();
        // The camera tab shows a dialog, and its id_exit view is the one that opens the stream
        // screen.
        TestServers.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.id_exit) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_exit).performClick();
        StreamingActivity live = (StreamingActivity) TestServers.next(main);
        ((EditText) live.findViewById(R.id.titleInput)).setText(title);
        live.findViewById(R.id.streamButton).performClick();
        // The stream counts as started once a ChatFragment sits in the chat dock.
        TestServers.waitFor(() -> live.getSupportFragmentManager().findFragmentById(R.id.ky_chat_dock_layout) instanceof ChatFragment
                && "1".equals(text(live, R.id.viewCountText)));   // the idol's own join counts one view
        return live;
    }

    private static DialogFragment fragment(StreamingActivity live, String tag) {
        // Waits for the tag to appear and then casts. A fragment with that tag that is not a
        // DialogFragment would throw ClassCastException.
        TestServers.waitFor(() -> live.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) live.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for a shown TextView whose whole text equals the given text. Children
        // of a hidden group are still searched, but they can never match, because isShown checks
        // every ancestor.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(StreamingActivity live, int id) {
        // Throws if the id is missing from the layout or does not name a TextView.
        return ((TextView) live.findViewById(id)).getText().toString();
    }
}
