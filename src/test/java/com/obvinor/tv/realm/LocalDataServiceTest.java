/*
 * Signs a user in so that MainActivity starts LocalDataService, then builds that service by hand
 * from the intent it sent. The test waits until the service stops itself and reads Realm to check
 * that the user's likes, follows, notify flags, playlists, search history and suggestions were
 * copied from the server. The preference flag checked at the end is written by the same service
 * run.
 */
package com.obvinor.tv.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obvinor.tv.TestServers;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.like.VideoLikedLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;
import com.obvinor.tv.realm.playlist.MyPlaylistLocal;
import com.obvinor.tv.realm.search.SearchHistoryLocal;
import com.obvinor.tv.realm.search.SearchSuggestLocal;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import unnamed.UserSession;

/** The service MainActivity starts after sign-in copies the user's server data into Realm, then stops. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataServiceTest {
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
    public void signedInUsersLikesFollowsPlaylistsAndSearchesAreCopiedToRealm() {
        // The search is recorded on the server before sign-in, so finding it in Realm proves it
        // was copied from the server and not saved locally.
        TestServers.state().handle("/SearchActionServlet", Map.of("uid", "101", "search", "piano")); // an, on another device
        TestServers.signIn("an", "matkhau1");
        Application app = RuntimeEnvironment.getApplication();
        // Pops the service intent MainActivity sent at sign-in; it must name LocalDataService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocalDataService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not create started services: built here from the intent MainActivity sent.
        ServiceController<LocalDataService> service = Robolectric.buildService(LocalDataService.class, started).create();
        // Stopping itself is the service's signal that copying finished, so the Realm reads below
        // see complete data.
        TestServers.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());

        Realm realm = Realm.getDefaultInstance();
        // Each table's keys are sorted before comparing, so the order in which the server returned
        // or Realm stored rows does not matter.
        assertEquals(List.of("1004"), ids(realm, VideoLikedLocal.class, VideoLikedLocal::getId));
        assertEquals(List.of("1", "3"), ids(realm, ChannelFollowLocal.class, ChannelFollowLocal::getId));
        assertEquals(List.of("1"), ids(realm, ChannelNotifyLocal.class, ChannelNotifyLocal::getId));
        assertEquals(List.of("Xem sau"), ids(realm, MyPlaylistLocal.class, MyPlaylistLocal::getName));
        assertEquals(List.of("piano"), ids(realm, SearchHistoryLocal.class, SearchHistoryLocal::getWord));
        // containsAll is used because the suggestions may hold more words than these three.
        assertTrue(ids(realm, SearchSuggestLocal.class, SearchSuggestLocal::getWord).containsAll(List.of("bóng đá", "nhạc trẻ", "highlight")));
        assertTrue(app.getSharedPreferences("local_data", 0).getBoolean("loadAllMyPlaylist", false));
    }

    private static <E extends io.realm.RealmModel> List<String> ids(Realm realm, Class<E> type, Function<E, String> key) {
        // Reads every row of the type, maps each to its key and sorts the keys, giving a stable
        // list to compare.
        return realm.where(type).findAll().stream().map(key).sorted().collect(Collectors.toList());
    }
}
