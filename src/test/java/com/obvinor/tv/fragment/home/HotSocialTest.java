/*
 * Drives the Hot page's follow, share and report buttons inside a Robolectric-run MainActivity
 * signed in against TestServers. Each test then checks both what the server recorded and what the
 * app shows, stored or launched. startServers gives every test reset servers, granted permissions
 * and an empty local follow store. signOut settles pending work and clears the session user, so
 * the next test starts signed out. The public static helpers (hot, find, clearFollowStore,
 * installSharer) are reused by other test classes. report chains the report dialog, the yes/no
 * confirmation and the success toast.
 */
package com.obvinor.tv.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.activity.MainActivity;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import io.realm.Realm;

import unnamed.ShareDialog2;
import unnamed.UserSession;

/** The Hot feed's social buttons: follow the playing video's channel, share it, report it. */
@RunWith(RobolectricTestRunner.class)
public class HotSocialTest {
    @Before
    public void startServers() {
        TestServers.start();
        // Runs before every test, so each sign-in meets server state reset after whatever an
        // earlier test in the run changed.
        TestServers.reset();
        // storage access granted before, so the main screen asks for nothing; internet access is granted at install
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        // Without this, a channel followed by an earlier test would still be marked locally, and
        // the first click would unfollow instead of follow.
        clearFollowStore();
    }

    @After
    public void signOut() {
        // Pending work is settled while the user is still set; clearing the singleton session
        // afterwards leaves it signed out for the next test.
        TestServers.settle();
        UserSession.getInstance().setUser(null);
    }

    @Test
    public void followThenUnfollowTheChannelOnTheServerAndLocally() {
        // hot returns only once the first video is showing, so getCurrentVideo is not null on the
        // next line.
        HotFragment hot = hot(TestServers.signIn("minh", "matkhau4"));
        String channel = hot.getCurrentVideo().getChannelId();
        ImageView follow = (ImageView) hot.getView().findViewById(R.id.im_follow_img);
        follow.performClick();
        // Following also turns notifications on, so the wait needs both the notify and the follow
        // controller to hold the channel before the server checks run.
        TestServers.waitFor(() -> hot.notifyController.getChannelById(channel) != null
                && hot.followController.getChannelById(channel) != null);
        // "104" is the signed-in account's user id on the server; both its follow list and its
        // notify list must now hold the channel.
        assertTrue(TestServers.state().follows("104").contains(channel));
        assertTrue(TestServers.state().notifies("104").contains(channel));
        // The icon is checked through the resource id its drawable was created from, since the
        // drawable objects themselves can't be compared.
        assertEquals(R.mipmap.icon_following, shadowOf(follow.getDrawable()).getCreatedFromResId());

        // The same button toggles, so a second click undoes both the local rows and the server
        // entries.
        follow.performClick();
        TestServers.waitFor(() -> hot.notifyController.getChannelById(channel) == null
                && hot.followController.getChannelById(channel) == null);
        assertFalse(TestServers.state().follows("104").contains(channel));
        assertFalse(TestServers.state().notifies("104").contains(channel));
        assertEquals(R.mipmap.icon_follow_off, shadowOf(follow.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareSendsTheServersLinkToTheChosenApp() {
        // Two fake apps that accept shared text are registered, so the share sheet lists them by
        // label.
        installSharer("com.zing.zalo", "Zalo");
        installSharer("com.facebook.katana", "Facebook");
        MainActivity main = TestServers.signIn("an", "matkhau1");
        HotFragment hot = hot(main);
        String video = hot.getCurrentVideo().getId();
        hot.getView().findViewById(R.id.im_share_img).performClick();
        // The sheet lists apps first, while its link arrives from the server later, so the test
        // waits for both before choosing an app.
        TestServers.waitFor(() -> find(dialogView(hot, "ShareDialogFragment"), "Zalo") != null);
        TestServers.waitFor(() -> ((ShareDialog2) hot.getFragmentManager().findFragmentByTag("ShareDialogFragment")).getShareUrl() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the sheet sizes itself 50 ms after it opens
        ((View) find(dialogView(hot, "ShareDialogFragment"), "Zalo").getParent()).performClick();
        // getNextStartedActivity removes the intent from the queue, so the later Facebook check
        // sees only the second launch.
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.zing.zalo", sent.getPackage());
        assertEquals("http://" + TestServers.HOST + "/share/video/" + video, sent.getStringExtra(Intent.EXTRA_TEXT));

        // Facebook: its share dialog (a web dialog in FacebookActivity) with the same link
        hot.getView().findViewById(R.id.im_share_img).performClick();
        // The sheet is opened a second time, so both conditions are waited for again in one check.
        TestServers.waitFor(() -> find(dialogView(hot, "ShareDialogFragment"), "Facebook") != null
                && ((ShareDialog2) hot.getFragmentManager().findFragmentByTag("ShareDialogFragment")).getShareUrl() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((View) find(dialogView(hot, "ShareDialogFragment"), "Facebook").getParent()).performClick();
        Intent facebook = shadowOf(main).getNextStartedActivity();
        // The Facebook choice launches FacebookActivity rather than a send intent; its link sits
        // in the params bundle of the METHOD_ARGS extra and must equal the text sent before.
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        assertEquals(sent.getStringExtra(Intent.EXTRA_TEXT),
                facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params").getString("link"));
    }

    @Test
    public void reportSendsTheReasonAndDropsTheVideoFromTheList() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        HotFragment hot = hot(main);
        String video = hot.getCurrentVideo().getId();
        report(main, hot);
        // The first feedback the server recorded; this test files exactly one report.
        Map<String, String> report = TestServers.state().feedback().get(0);
        // uid "101" is the signed-in account, and type "1" with the chosen reason text is what the
        // report dialog submits.
        assertEquals(Map.of("uid", "101", "id", video, "type", "1", "feedback", "Khiêu dâm"), report);
        // The list shrinks only after the server answers, so the test waits rather than asserting
        // at once.
        TestServers.waitFor(() -> hot.videoList.stream().noneMatch(v -> v.getId().equals(video)));
    }

    @Test
    public void reportingTheLastVideoPlaysTheFirstAgain() {
        MainActivity main = TestServers.signIn("an", "matkhau1");
        HotFragment hot = hot(main);
        String first = hot.getCurrentVideo().getId();
        HotFragmentTest.swipe(hot, -400);   // back from the first wraps round to the last
        // The swipe settles asynchronously; the wait ends once the position is the last index, for
        // example 4 in a five-video list.
        TestServers.waitFor(() -> hot.currentPosition == hot.videoList.size() - 1);
        String last = hot.getCurrentVideo().getId();
        report(main, hot);
        TestServers.waitFor(() -> hot.videoList.stream().noneMatch(v -> v.getId().equals(last)));
        // Removing the last video moves playback on, and this idle lets that posted move run
        // before the check that it wrapped round to the first video.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(first, hot.getCurrentVideo().getId());
    }

    /** Reports the playing video as "Khiêu dâm" through the report button and its two dialogs. */
    private static void report(MainActivity main, HotFragment hot) {
        // The report button; each step below waits for its dialog, because every dialog is shown
        // asynchronously after the previous click.
        hot.getView().findViewById(R.id.im_share_icnd).performClick();
        TestServers.waitFor(() -> dialogView(main, "reportVideoFragment") != null);
        View dialog = dialogView(main, "reportVideoFragment");
        find(dialog, "Khiêu dâm").performClick();
        dialog.findViewById(R.id.submitButton).performClick();
        TestServers.waitFor(() -> dialogView(main, "yesNoDialogFragment") != null);
        dialogView(main, "yesNoDialogFragment").findViewById(R.id.alert_positive).performClick();
        // The success toast appears only after the server accepts the report, so callers can read
        // the feedback list straight away.
        TestServers.waitFor(() -> "Gửi báo cáo thành công".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A fresh install's local follow store (Realm outlives a test within the run). */
    public static void clearFollowStore() {
        // Both tables are emptied in one transaction, and the instance opened here is closed so no
        // Realm reference outlives the helper.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(ChannelFollowLocal.class);
        realm.delete(ChannelNotifyLocal.class);
        realm.commitTransaction();
        realm.close();
    }

    /** The Hot page of the home tab, once its first video is showing. */
    public static HotFragment hot(MainActivity main) {
        // A one-element array lets the polling lambda hand the found fragment back out.
        HotFragment[] hot = new HotFragment[1];
        TestServers.waitFor(() -> {
            // HotFragment is nested as a child of a fragment in the activity's manager, and every
            // poll rescans because the child may attach later; the last match found wins.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof HotFragment) hot[0] = (HotFragment) c;
                }
            }
            return hot[0] != null && hot[0].getCurrentVideo() != null;
        });
        return hot[0];
    }

    /**
     * Looks the dialog up in the host fragment's own manager, where the share sheet is shown;
     * returns null until the dialog exists, and otherwise its window's root view, for find to
     * search.
     */
    private static View dialogView(Fragment host, String tag) {
        DialogFragment d = (DialogFragment) host.getFragmentManager().findFragmentByTag(tag);
        return d == null || d.getDialog() == null ? null : d.getDialog().getWindow().getDecorView();
    }

    /**
     * The same lookup through the activity's manager, which is where the report and yes/no dialogs
     * are shown.
     */
    private static View dialogView(MainActivity main, String tag) {
        DialogFragment d = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
        return d == null || d.getDialog() == null ? null : d.getDialog().getWindow().getDecorView();
    }

    /** A text view under root showing exactly this text. */
    public static TextView find(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text still matches;
        // the search is depth-first and returns the first match, or null when none is found.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** An installed app that takes shared text, as the device's package manager would list it. */
    public static void installSharer(String pkg, String label) {
        // nonLocalizedLabel makes the package manager report exactly this label, which is what the
        // share sheet shows and what find later matches.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // ACTION_SEND with text/plain and the default category is what a query for text-sharing
        // apps matches against.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            // addDataType throws only for a malformed type, which this fixed type never is, so the
            // checked exception is turned into an assertion failure.
            throw new AssertionError(e);
        }
        // The activity name is made up from the package; only the package and the intent filter
        // matter to the tests.
        ComponentName share = new ComponentName(pkg, pkg + ".ShareActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
    }
}
