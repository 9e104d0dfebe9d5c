/*
 * Each test signs in, opens settings from the profile menu and drives one screen reached from it.
 * The helpers settings and open assert the class of every screen started, so a wrong route fails
 * at the step that took it. Results are checked by the toast shown and by the backend's stored
 * state, once the screen has finished.
 */
package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.fragment.ProfileFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserSession;

/** Settings from the profile menu: update my information, change my password, send feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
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
    public void updateInformationSavesTheEditedProfile() {
        Activity update = open(settings(), R.id.change_info, UpdateInformationActivity.class);
        EditText tel = (EditText) update.findViewById(R.id.tel);
        // The form is filled from the server after the screen opens, so the test waits for the
        // stored phone before reading any other field or editing.
        TestServers.waitFor(() -> "0901000101".equals(tel.getText().toString()));
        assertEquals("Nguyễn Văn An", ((EditText) update.findViewById(R.id.full_name)).getText().toString());
        tel.setText("0988777666");
        update.findViewById(R.id.btn_save).performClick();
        // Waiting for isFinishing first means the toast read next is the one shown after the save.
        TestServers.waitFor(update::isFinishing);
        assertEquals("Cập nhật thông tin thành công", ShadowToast.getTextOfLatestToast());
        assertEquals("0988777666", TestServers.state().user("101").tel);
        // The email was never touched; it must survive the save, so the update may not blank
        // fields the user left alone.
        assertEquals("an@example.vn", TestServers.state().user("101").email);
    }

    @Test
    public void changePasswordMakesTheOldPasswordStopSigningIn() {
        Activity change = open(settings(), R.id.change_pass, ChangePasswordActivity.class);
        ((EditText) change.findViewById(R.id.old_password)).setText("matkhau1");
        ((EditText) change.findViewById(R.id.new_password)).setText("matkhau9");
        ((EditText) change.findViewById(R.id.confirm_password)).setText("matkhau9");
        change.findViewById(R.id.btn_submit).performClick();
        TestServers.waitFor(change::isFinishing);
        assertEquals("Đổi mật khẩu thành công", ShadowToast.getTextOfLatestToast());
        // login on the backend state returns null for credentials it refuses, so together the two
        // checks show the old password was replaced by the new one.
        assertNull(TestServers.state().login("an", "matkhau1"));
        assertNotNull(TestServers.state().login("an", "matkhau9"));
    }

    @Test
    public void feedbackFromTheSettingsMenuReachesTheServer() {
        Activity setting = settings();
        shadowOf(setting).clickMenuItem(R.id.action_feedback);
        Activity feedback = TestServers.next(setting);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Ứng dụng rất hay");
        feedback.findViewById(R.id.btn_send).performClick();
        TestServers.waitFor(feedback::isFinishing);
        assertEquals("Cảm ơn bạn đã gửi phản hồi", ShadowToast.getTextOfLatestToast());
        // feedback() holds each submission as a map; the first must carry the signed-in user's id
        // 101 and the typed text.
        assertEquals("101", TestServers.state().feedback().get(0).get("uid"));
        assertEquals("Ứng dụng rất hay", TestServers.state().feedback().get(0).get("feedback"));
    }

    /** Signed in as "an": profile tab → menu "setting". */
    private static Activity settings() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        ProfileFragmentTest.openProfile(main);
        shadowOf(main).clickMenuItem(R.id.action_setting);
        Activity setting = TestServers.next(main);
        assertEquals(SettingActivity.class, setting.getClass());
        return setting;
    }

    private static Activity open(Activity setting, int row, Class<?> screen) {
        setting.findViewById(row).performClick();
        // next returns the screen that setting started; the class check makes a row wired to the
        // wrong screen fail right here.
        Activity next = TestServers.next(setting);
        assertEquals(screen, next.getClass());
        return next;
    }
}
