/*
 * Signs in with the Rocket service running and opens the inbox from a profile screen. It finds a
 * message row by its text, taps reply and confirms the prompt. It then fills and sends the
 * private-message dialog, and reads the backend's stored messages to check the reply. The dialog
 * helper finds a showing dialog fragment by tag or by class.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.home.HotSocialTest;
import com.obvinor.tv.widget.habn.Rocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import backendstub.BackendState;
import unnamed.SendPrivateMessageDialog;
import unnamed.UserSession;

/** The private message inbox, opened from the profile: read a message and reply over the chat socket. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {
    /**
     * Kept so teardown can destroy the service; it stays null if the test fails before starting
     * it.
     */
    private ServiceController<Rocket> rocket;

    @Before
    public void startServers() {
        TestServers.start();
        TestServers.reset();
        // storage access granted before, so the main screen asks for nothing
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void signOut() {
        TestServers.settle();
        if (rocket != null) rocket.destroy();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void replyMarksTheMessageReadAndSendsTheAnswer() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        rocket = TestServers.startedService(Rocket.class);
        MsgActivity inbox = (MsgActivity) TestServers.next(FriendActivityTest.profile(main, R.id.comment_button));
        View list = inbox.findViewById(R.id.list);
        String text = "Chào An, tối nay xem live của Lan không?";
        TestServers.waitFor(() -> HotSocialTest.find(list, text) != null);
        FriendActivityTest.row(HotSocialTest.find(list, text)).findViewById(R.id.reply).performClick();
        // The reply tap must both mark the first stored message read (isRead 1) and show the
        // confirmation dialog before that dialog's positive button can be clicked.
        TestServers.waitFor(() -> TestServers.state().messages().get(0).isRead == 1 && dialog(inbox, "") != null);
        dialog(inbox, "").findViewById(R.id.alert_positive).performClick();
        TestServers.waitFor(() -> FriendActivityTest.messageDialogTo(inbox, "binh"));
        View reply = dialog(inbox, SendPrivateMessageDialog.class);
        ((EditText) reply.findViewById(R.id.message)).setText("Ok, hẹn 8 giờ");
        reply.findViewById(R.id.send_message).performClick();
        TestServers.waitFor(() -> "Gửi tin nhắn thành công".equals(ShadowToast.getTextOfLatestToast()));
        BackendState.Message sent = TestServers.state().messages().get(TestServers.state().messages().size() - 1);
        // The newest message is last in the backend list; joining sender, recipient, text and
        // refId lets one assertion check all four: from 101 to 102, refId 1.
        assertEquals("101>102 Ok, hẹn 8 giờ 1", sent.from + ">" + sent.to + " " + sent.msg + " " + sent.refId);
    }

    private static View dialog(MsgActivity screen, Object tagOrType) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A Class argument matches by isInstance; anything else is compared with equals
            // against the fragment's tag, so a fragment without a tag never matches a string.
            boolean match = tagOrType instanceof Class ? ((Class<?>) tagOrType).isInstance(f) : tagOrType.equals(f.getTag());
            // A dialog fragment counts only once its Dialog exists, so a fragment added but not
            // yet shown yields null until it is.
            if (match && f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }
}
