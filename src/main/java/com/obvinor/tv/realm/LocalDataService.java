/*
 * Copies the signed-in user's liked videos, followed channels, notify channels, playlists and
 * search history from the server into the default Realm, along with search suggestions. onCreate
 * first calls checkUser, which clears the per-type done flags in the "local_data" preferences and
 * deletes the stored rows when the user id differs from the last one seen. It then enqueues each
 * load whose flag is unset, plus the suggestion load, and counts them in targetFinish. Successful
 * callbacks build local objects and post a save method to the main looper; that method writes them
 * in one transaction, sets the flag and lowers the counter. Error callbacks lower the counter
 * through checkFinish, and the service stops itself when the counter reaches zero.
 */
package com.obvinor.tv.realm;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.model.User;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.follow.ChannelFollowResponse;
import com.obvinor.tv.realm.like.VideoLikedLocal;
import com.obvinor.tv.realm.like.VideoLikedResponse;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyResponse;
import com.obvinor.tv.realm.playlist.AllPlaylistResponse;
import com.obvinor.tv.realm.playlist.MyPlaylistLocal;
import com.obvinor.tv.realm.search.SearchHistoryLocal;
import com.obvinor.tv.realm.search.SearchResponse;
import com.obvinor.tv.realm.search.SearchResponseData;
import com.obvinor.tv.realm.search.SearchSuggestLocal;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.RequestParams;
import unnamed.UserSession;

public class LocalDataService extends Service {

    /**
     * Opened in onCreate only when a user exists. A Realm instance is tied to the thread that
     * opened it, so every write in this class is posted to the main looper first.
     */
    private Realm realm;
    /**
     * Id of the user at service start, compared with the stored "currentUid" to detect a change of
     * account.
     */
    private String uid;
    /**
     * Holds currentUid, one done flag per per-user load, and SearchSuggestLastId; the file is
     * opened with mode 0, which is private mode.
     */
    SharedPreferences localData;
    // Number of pending loads; the service stops itself when it drops to zero.
    private int targetFinish;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("response", "onCreate Service");
        // With no user the service stops at once, and realm and localData stay null.
        User user = UserSession.getInstance().getUser();

        if (user == null) {
            stopSelf();

        } else {
            uid = user.getId();
            realm = Realm.getDefaultInstance();
            localData = getApplicationContext().getSharedPreferences("local_data", 0);
            // This must run before the flags are read, so that after an account change every flag
            // is already false and every per-user load starts. Example: user A has synced and user
            // B starts the service; the flags reset, five loads and the suggestion load are
            // enqueued, and targetFinish becomes 6.
            checkUser();

            // onCreate runs on the main thread and every decrement is posted to the main looper,
            // so no decrement can run before this method has finished counting.
            targetFinish = 0;
            if (!localData.getBoolean("loadAllVideoLiked", false)) {
                loadAllVideoLiked();
                targetFinish++;
            }
            if (!localData.getBoolean("loadAllChannelFollow", false)) {
                loadAllChannelFollow();
                targetFinish++;
            }
            if (!localData.getBoolean("loadAllChannelNotify", false)) {
                loadAllChannelNotify();
                targetFinish++;
            }
            if (!localData.getBoolean("loadAllMyPlaylist", false)) {
                loadAllMyPlaylist();
                targetFinish++;
            }
            if (!localData.getBoolean("loadSearchHistory", false)) {
                loadSearchHistory();
                targetFinish++;
            }

            // Not gated by a flag, so suggestions are requested on every start.
            loadSearchSuggest();
            targetFinish++;

            if (targetFinish == 0) {
                stopSelf();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("response", "onDestroy Service");
    }

    /**
     * Returning null means clients cannot bind; the service runs only when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void checkUser() {
        String lastId = localData.getString("currentUid", "");
        // TextUtils.equals treats two nulls as equal and a single null as different, so a missing
        // stored id never throws here.
        if (!TextUtils.equals(uid, lastId)) {
            SharedPreferences.Editor editor = localData.edit();
            editor.putString("currentUid", uid);
            editor.putBoolean("loadAllVideoLiked", false);
            editor.putBoolean("loadAllChannelFollow", false);
            editor.putBoolean("loadAllChannelNotify", false);
            editor.putBoolean("loadAllMyPlaylist", false);
            editor.putBoolean("loadSearchHistory", false);
            // apply updates the in-memory preferences at once and writes to disk later, so the
            // getBoolean calls in onCreate already see the reset values.
            editor.apply();

            // Removes every row of the five per-user classes in one transaction. Suggestion rows
            // and SearchSuggestLastId are kept across users.
            realm.beginTransaction();
            realm.delete(VideoLikedLocal.class);
            realm.delete(ChannelFollowLocal.class);
            realm.delete(ChannelNotifyLocal.class);
            realm.delete(MyPlaylistLocal.class);
            realm.delete(SearchHistoryLocal.class);
            realm.commitTransaction();
        }
    }

    /**
     * Runs on the main looper. The callback built the list back to front, so walking it backwards
     * again inserts rows in server order: server [a, b, c], list [c, b, a], rows a, b, c.
     */
    final void saveVideoLiked(ArrayList<VideoLikedLocal> videoLikedList) {
        realm.beginTransaction();
        for (int i = videoLikedList.size() - 1; i >= 0; i--) {
            realm.copyToRealm(videoLikedList.get(i));
        }
        realm.commitTransaction();

        // The flag is set only after the commit, so the next start skips this load only once the
        // rows are stored.
        SharedPreferences.Editor editor = localData.edit();
        editor.putBoolean("loadAllVideoLiked", true);
        editor.apply();

        // Lowers the shared counter; the last load to finish stops the service.
        targetFinish--;
        if (targetFinish == 0) {
            stopSelf();
        }
    }

    /**
     * Same order as saveVideoLiked: walking the reversed list backwards restores the order of the
     * follow array.
     */
    final void saveChannelFollow(ArrayList<ChannelFollowLocal> channelFollowList) {
        realm.beginTransaction();
        for (int i = channelFollowList.size() - 1; i >= 0; i--) {
            realm.copyToRealm(channelFollowList.get(i));
        }
        realm.commitTransaction();

        SharedPreferences.Editor editor = localData.edit();
        editor.putBoolean("loadAllChannelFollow", true);
        editor.apply();

        targetFinish--;
        if (targetFinish == 0) {
            stopSelf();
        }
    }

    /**
     * Same double reversal as the other per-user saves; the stored order matches the notify array.
     */
    final void saveChannelNotify(ArrayList<ChannelNotifyLocal> channelNotifyList) {
        realm.beginTransaction();
        for (int i = channelNotifyList.size() - 1; i >= 0; i--) {
            realm.copyToRealm(channelNotifyList.get(i));
        }
        realm.commitTransaction();

        SharedPreferences.Editor editor = localData.edit();
        editor.putBoolean("loadAllChannelNotify", true);
        editor.apply();

        targetFinish--;
        if (targetFinish == 0) {
            stopSelf();
        }
    }

    /**
     * Rows carry only the playlist id and name. The backwards walk restores the order of the
     * server's playlist list.
     */
    final void saveMyPlaylist(ArrayList<MyPlaylistLocal> myPlaylist) {
        realm.beginTransaction();
        for (int i = myPlaylist.size() - 1; i >= 0; i--) {
            realm.copyToRealm(myPlaylist.get(i));
        }
        realm.commitTransaction();

        SharedPreferences.Editor editor = localData.edit();
        editor.putBoolean("loadAllMyPlaylist", true);
        editor.apply();

        targetFinish--;
        if (targetFinish == 0) {
            stopSelf();
        }
    }

    /**
     * Walks forward, unlike the other saves, so rows keep the reversed order built in the
     * callback: server [x, y, z] is stored z, y, x.
     */
    final void saveSearchHistory(ArrayList<SearchHistoryLocal> searchList) {
        realm.beginTransaction();
        for (int i = 0, size = searchList.size(); i < size; i++) {
            realm.copyToRealm(searchList.get(i));
        }
        realm.commitTransaction();

        SharedPreferences.Editor editor = localData.edit();
        editor.putBoolean("loadSearchHistory", true);
        editor.apply();

        targetFinish--;
        if (targetFinish == 0) {
            stopSelf();
        }
    }

    /**
     * Sets no done flag, which is why suggestions reload on every start. The posted runnable has
     * already written SearchSuggestLastId before this call.
     */
    final void saveSearchSuggest(ArrayList<SearchSuggestLocal> searchList) {
        realm.beginTransaction();
        for (int i = 0, size = searchList.size(); i < size; i++) {
            realm.copyToRealm(searchList.get(i));
        }
        realm.commitTransaction();

        targetFinish--;
        if (targetFinish == 0) {
            stopSelf();
        }
    }

    /**
     * Also called straight from the request callbacks, off the main thread, when a load fails or no
     * suggestions came back. The count is therefore lowered on the main looper, where onCreate
     * raises it, and stopSelf runs there too.
     */
    final void checkFinish() {
        new Handler(Looper.getMainLooper()).post(() -> {
            targetFinish--;
            if (targetFinish == 0) {
                stopSelf();
            }
        });
    }

    /**
     * The argument 1 to getDataSyncParams selects this sync; the follow, notify and playlist loads
     * pass 2, 3 and 4.
     */
    private void loadAllVideoLiked() {
        ApiServices.getInstance().getFormService().syncLikedVideos(RequestParams.getDataSyncParams(1))
            .enqueue(new ApiCallback<VideoLikedResponse>() {
                @Override
                public void success(Response<VideoLikedResponse> response) {
                    Log.d("response", "Video Liked " + new Gson().toJson(response));
                    VideoLikedResponse res = response.body();
                    // A null body or any non-zero code is not treated as data, and nothing is
                    // saved.
                    if (res != null && res.getCode() == 0) {
                        String[] videoLiked = res.getData().getLikes();
                        if (videoLiked != null) {
                            final ArrayList<VideoLikedLocal> videoLikedList = new ArrayList<>();
                            // Builds the list from last to first; saveVideoLiked walks it
                            // backwards to restore server order.
                            for (int i = videoLiked.length - 1; i >= 0; i--) {
                                VideoLikedLocal likedLocal = new VideoLikedLocal();
                                likedLocal.setId(videoLiked[i]);
                                videoLikedList.add(likedLocal);
                            }

                            // The save runs on the main looper, where the realm field was opened
                            // and where onCreate changed the counter.
                            new Handler(getApplicationContext().getMainLooper()).post(() -> saveVideoLiked(videoLikedList));
                        }
                    }
                }

                @Override
                public void unauthenticated(Response<?> response) {
                    // The error callbacks share checkFinish, which posts its decrement to the main
                    // looper, so each failed load still counts toward stopping.
                    checkFinish();
                }

                @Override
                public void clientError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void serverError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void networkError(IOException e) {
                    checkFinish();
                }

                @Override
                public void unexpectedError(Throwable t) {
                    checkFinish();
                }

                @Override
                public void dismissLoading() {

                }
            });
    }

    /**
     * Follow ids sit two levels down: data, then follow, then the follows array.
     */
    private void loadAllChannelFollow() {
        ApiServices.getInstance().getFormService().syncFollowedChannels(RequestParams.getDataSyncParams(2))
            .enqueue(new ApiCallback<ChannelFollowResponse>() {
                @Override
                public void success(Response<ChannelFollowResponse> response) {
                    Log.d("response", "Channel Follow " + new Gson().toJson(response));
                    ChannelFollowResponse res = response.body();
                    if (res != null && res.getCode() == 0) {
                        // getData() and getFollow() are dereferenced without a check, so only a
                        // null follows array skips the save.
                        String[] channelFollow = res.getData().getFollow().getFollows();
                        if (channelFollow != null) {
                            final ArrayList<ChannelFollowLocal> channelFollowList = new ArrayList<>();
                            for (int i = channelFollow.length - 1; i >= 0; i--) {
                                ChannelFollowLocal likedLocal = new ChannelFollowLocal();
                                likedLocal.setId(channelFollow[i]);
                                channelFollowList.add(likedLocal);
                            }

                            // Same main-looper hand-off as the liked videos, ending in
                            // saveChannelFollow.
                            new Handler(getApplicationContext().getMainLooper()).post(() -> saveChannelFollow(channelFollowList));
                        }
                    }
                }

                @Override
                public void unauthenticated(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void clientError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void serverError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void networkError(IOException e) {
                    checkFinish();
                }

                @Override
                public void unexpectedError(Throwable t) {
                    checkFinish();
                }

                @Override
                public void dismissLoading() {

                }
            });
    }

    /**
     * Mirrors loadAllChannelFollow, reading ids from data, notify and notifies, and sending sync
     * argument 3.
     */
    private void loadAllChannelNotify() {
        ApiServices.getInstance().getFormService().syncNotifyChannels(RequestParams.getDataSyncParams(3))
            .enqueue(new ApiCallback<ChannelNotifyResponse>() {
                @Override
                public void success(Response<ChannelNotifyResponse> response) {
                    Log.d("response", "Channel Notify " + new Gson().toJson(response));
                    ChannelNotifyResponse res = response.body();
                    if (res != null && res.getCode() == 0) {
                        String[] channelNotify = res.getData().getNotify().getNotifies();
                        if (channelNotify != null) {
                            final ArrayList<ChannelNotifyLocal> channelNotifyList = new ArrayList<>();
                            for (int i = channelNotify.length - 1; i >= 0; i--) {
                                ChannelNotifyLocal likedLocal = new ChannelNotifyLocal();
                                likedLocal.setId(channelNotify[i]);
                                channelNotifyList.add(likedLocal);
                            }

                            // Posted so that saveChannelNotify writes through the main-thread
                            // Realm.
                            new Handler(getApplicationContext().getMainLooper()).post(() -> saveChannelNotify(channelNotifyList));
                        }
                    }
                }

                @Override
                public void unauthenticated(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void clientError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void serverError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void networkError(IOException e) {
                    checkFinish();
                }

                @Override
                public void unexpectedError(Throwable t) {
                    checkFinish();
                }

                @Override
                public void dismissLoading() {

                }
            });
    }

    /**
     * Reads the playlists from data.latest.latest and sends sync argument 4.
     */
    private void loadAllMyPlaylist() {
        ApiServices.getInstance().getFormService().syncPlaylists(RequestParams.getDataSyncParams(4))
            .enqueue(new ApiCallback<AllPlaylistResponse>() {
                @Override
                public void success(Response<AllPlaylistResponse> response) {
                    Log.d("response", "My Playlist " + new Gson().toJson(response));
                    AllPlaylistResponse res = response.body();
                    if (res != null && res.getCode() == 0) {
                        List<RecyclerDataPlaylist> playlistList = res.getData().getLatest().getLatest();
                        // An empty list is handled like a missing one, and no save is posted.
                        if (playlistList != null && !playlistList.isEmpty()) {
                            final ArrayList<MyPlaylistLocal> myPlaylist = new ArrayList<>();
                            for (int i = playlistList.size() - 1; i >= 0; i--) {
                                // Only the id and name of each RecyclerDataPlaylist are kept
                                // locally.
                                RecyclerDataPlaylist item = playlistList.get(i);
                                MyPlaylistLocal playlist = new MyPlaylistLocal();
                                playlist.setId(item.getId());
                                playlist.setName(item.getName());
                                myPlaylist.add(playlist);
                            }

                            new Handler(getApplicationContext().getMainLooper()).post(() -> saveMyPlaylist(myPlaylist));
                        }
                    }
                }

                @Override
                public void unauthenticated(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void clientError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void serverError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void networkError(IOException e) {
                    checkFinish();
                }

                @Override
                public void unexpectedError(Throwable t) {
                    checkFinish();
                }

                @Override
                public void dismissLoading() {

                }
            });
    }

    /**
     * Uses searchUsers with getDetailParams called on an empty string; each returned word becomes
     * a history row.
     */
    private void loadSearchHistory() {
        ApiServices.getInstance().getFormService().searchUsers(RequestParams.getDetailParams(""))
            .enqueue(new ApiCallback<SearchResponse>() {
                @Override
                public void success(Response<SearchResponse> response) {
                    Log.d("response", "Search History " + new Gson().toJson(response));
                    SearchResponse resp = response.body();
                    if (resp != null && resp.getCode() == 0) {
                        List<SearchResponseData> dataList = resp.getData();
                        if (dataList != null && !dataList.isEmpty()) {
                            final ArrayList<SearchHistoryLocal> searchList = new ArrayList<>();
                            for (int i = dataList.size() - 1; i >= 0; i--) {
                                SearchResponseData data = dataList.get(i);
                                SearchHistoryLocal search = new SearchHistoryLocal();
                                search.setWord(data.getWord());
                                // The time is the device clock while the batch is built, not a
                                // server value, so all words in a batch get nearly the same stamp.
                                search.setTime(System.currentTimeMillis());
                                searchList.add(search);
                            }

                            // saveSearchHistory stores this reversed list without reversing it
                            // again.
                            new Handler(getApplicationContext().getMainLooper()).post(() -> saveSearchHistory(searchList));
                        }
                    }
                }

                @Override
                public void unauthenticated(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void clientError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void serverError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void networkError(IOException e) {
                    checkFinish();
                }

                @Override
                public void unexpectedError(Throwable t) {
                    checkFinish();
                }

                @Override
                public void dismissLoading() {

                }
            });
    }

    /**
     * Requests suggestions with the last stored id and stores each new batch with a local
     * timestamp.
     */
    private void loadSearchSuggest() {
        // "0" is sent on the first run, before any id has been stored.
        String id = localData.getString("SearchSuggestLastId", "0");
        ApiServices.getInstance().getFormService().searchGuide(RequestParams.getDetailParams(id))
            .enqueue(new ApiCallback<SearchResponse>() {
                @Override
                public void success(Response<SearchResponse> response) {
                    Log.d("response", "Search Suggest " + new Gson().toJson(response));
                    SearchResponse resp = response.body();
                    if (resp != null && resp.getCode() == 0) {
                        List<SearchResponseData> dataList = resp.getData();
                        // A non-empty batch goes to the save path; an empty or missing list falls
                        // to the else branch below.
                        if (dataList != null && !dataList.isEmpty()) {
                            final ArrayList<SearchSuggestLocal> searchList = new ArrayList<>();
                            for (int i = dataList.size() - 1; i >= 0; i--) {
                                SearchResponseData data = dataList.get(i);
                                SearchSuggestLocal search = new SearchSuggestLocal();
                                search.setWord(data.getWord());
                                search.setTime(System.currentTimeMillis());
                                searchList.add(search);
                            }

                            // The id and the rows are handled in one runnable. apply records the
                            // id in memory before saveSearchSuggest commits the rows.
                            new Handler(getApplicationContext().getMainLooper()).post(() -> {
                                SharedPreferences.Editor editor = localData.edit();
                                // The id comes from the response object, not from any single word,
                                // and is replaced only when the batch has words, so an empty reply
                                // keeps the previous id.
                                editor.putString("SearchSuggestLastId", resp.getId());
                                editor.apply();
                                saveSearchSuggest(searchList);
                            });

                        } else {
                            // No save method will run here, so the counter is lowered directly so
                            // that the service can still stop.
                            checkFinish();
                        }
                    }
                }

                @Override
                public void unauthenticated(Response<?> response) {
                    // As in the other loads, every failure path lowers the counter once through
                    // checkFinish.
                    checkFinish();
                }

                @Override
                public void clientError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void serverError(Response<?> response) {
                    checkFinish();
                }

                @Override
                public void networkError(IOException e) {
                    checkFinish();
                }

                @Override
                public void unexpectedError(Throwable t) {
                    checkFinish();
                }

                @Override
                public void dismissLoading() {

                }
            });
    }
}
