package com.obvinor.tv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.obvinor.tv.R;
import com.obvinor.tv.TestServers;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.realm.playlist.MyPlaylistLocal;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import unnamed.UserSession;

/**
 * Job 24: renaming (type 4) and removing (type 5) one's own playlist, with the result handed back. No screen of the
 * tree marks a listed playlist as one's own (setMyPlaylist has no caller), so PlaylistHolder's "manage" entry never
 * shows: the screen is opened with the extras that PlaylistHolder.openPlaylistManager gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerActivityTest {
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
    public void renameIsSavedOnTheServerAndHandedBack() {
        PlaylistManagerActivity screen = openMyPlaylist();
        ((EditText) screen.findViewById(R.id.name)).setText("Xem tối nay");
        shadowOf(screen).clickMenuItem(R.id.action_save);
        TestServers.waitFor(() -> "Đổi tên danh sách phát thành công!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Xem tối nay", TestServers.state().playlist("301").name);
        screen.onBackPressed();
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("Xem tối nay", ((RecyclerDataPlaylist) shadowOf(screen).getResultIntent().getParcelableExtra("data")).getName());
    }

    @Test
    public void removeDeletesItOnTheServerAndLocallyAndCloses() {
        PlaylistManagerActivity screen = openMyPlaylist();
        shadowOf(screen).clickMenuItem(R.id.action_remove);
        TestServers.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("removePlaylistDialogFragment") != null);
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("removePlaylistDialogFragment"))
                .getDialog().findViewById(R.id.alert_positive).performClick();
        TestServers.waitFor(screen::isFinishing);
        assertEquals("Xoá danh sách phát thành công!", ShadowToast.getTextOfLatestToast());
        assertNull(TestServers.state().playlist("301"));
        assertNull(Realm.getDefaultInstance().where(MyPlaylistLocal.class).equalTo("id", "301").findFirst());
        assertEquals(2, shadowOf(screen).getResultCode());
    }

    /** User an's "Xem sau" (301, video 1006), kept in Realm as the sync keeps it, opened as PlaylistHolder opens it. */
    private static PlaylistManagerActivity openMyPlaylist() {
        TestServers.signIn("an", "matkhau1");
        MyPlaylistLocal local = new MyPlaylistLocal();
        local.setId("301");
        local.setName("Xem sau");
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.delete(MyPlaylistLocal.class); // left by an earlier test of this sandbox
        realm.copyToRealm(local);
        realm.commitTransaction();
        RecyclerDataVideo video = new RecyclerDataVideo();
        video.setId("1006");
        video.setName("Nhạc trẻ hay nhất tháng 12");
        RecyclerDataPlaylist playlist = new RecyclerDataPlaylist();
        playlist.setId("301");
        playlist.setName("Xem sau");
        playlist.setMyPlaylist(true);
        playlist.setListDataVideo(new ArrayList<>(java.util.List.of(video)));
        Intent intent = new Intent().putExtra("data", playlist).putExtra("position", 0);
        return Robolectric.buildActivity(PlaylistManagerActivity.class, intent).setup().get();
    }
}
