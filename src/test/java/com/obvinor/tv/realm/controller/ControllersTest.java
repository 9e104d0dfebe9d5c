/*
 * Exercises the Realm-backed like, follow and notify controllers directly against the default
 * Realm, with no servers involved. Each controller writes through its insert method and reads back
 * through getChannelById or a Realm query. A second controller instance, or a plain Realm
 * instance, must see what the first one committed, and a removal through one must be visible
 * through the other. Every Realm and controller opened is closed at the end.
 */
package com.obvinor.tv.realm.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.like.VideoLikedLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Likes, follows and notify flags kept through Realm (the default configuration MyApp sets). */
@RunWith(RobolectricTestRunner.class)
public class ControllersTest {
    @Test
    public void likedVideoAndFollowedChannelAreReadBackUntilRemoved() {
        LikeController likes = new LikeController();
        // LikeController's insert method is named insertOrUpdateFollow, and it stores the liked
        // video's id.
        likes.insertOrUpdateFollow(new VideoLikedLocal("v-liked"));
        FollowController follows = new FollowController();
        follows.insertOrUpdateFollow(new ChannelFollowLocal("c-followed"));

        // A plain Realm query sees the controller's committed write; an id never inserted yields
        // null.
        Realm realm = Realm.getDefaultInstance();
        assertNotNull(realm.where(VideoLikedLocal.class).equalTo("id", "v-liked").findFirst());
        assertNull(realm.where(VideoLikedLocal.class).equalTo("id", "v-other").findFirst());
        // A separate controller instance reads what the first one wrote.
        FollowController reader = new FollowController();
        assertEquals("c-followed", reader.getChannelById("c-followed").getId());

        // A removal through one controller shows up at once in the other's lookup.
        follows.removeFollow("c-followed");
        assertNull(reader.getChannelById("c-followed"));
        realm.close();
        reader.close();
        follows.close();
        likes.close();
    }

    @Test
    public void notifyFlagIsKeptPerChannel() {
        NotifyController notify = new NotifyController();
        notify.insertOrUpdateNotify(new ChannelNotifyLocal("c-notify"));
        assertNotNull(notify.getChannelById("c-notify"));
        // Flags are kept per channel id; a channel never flagged reads as null.
        assertNull(notify.getChannelById("c-silent"));
        notify.removeNotify("c-notify");
        assertNull(notify.getChannelById("c-notify"));
        notify.close();
    }
}
