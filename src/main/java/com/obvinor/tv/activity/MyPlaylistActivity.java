/*
 * Lists the user's playlists in a RecyclerView. Each onResume sends a playlist sync request. The
 * shared callback flags every returned playlist as the user's own on the reply thread, then posts
 * a main-thread step that replaces the adapter's items. A reply that fails or carries a non-zero
 * code leaves the current list as it is.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.obvinor.tv.R;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.realm.playlist.AllPlaylistResponse;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.ConfigAdapter;
import unnamed.LoginActivity;
import unnamed.RequestParams;

/**
 * My playlists, opened from the profile's menu: the signed-in user's playlists as the server keeps them (the list
 * LocalDataService syncs), as PlaylistHolder rows marked as mine, so that a row plays through getFanPlayerListDetail
 * and its menu offers PlaylistManagerActivity. Loaded each time the screen shows, so a rename or removal made there
 * shows on return.
 */
public class MyPlaylistActivity extends LoginActivity {

    /**
     * Starts with no items; only the callback fills it.
     */
    private ConfigAdapter adapter = new ConfigAdapter(null);

    /**
     * One callback serves every request, and since it keeps no state, repeated onResume calls can
     * share it.
     */
    private ApiCallback<AllPlaylistResponse> callback = new ApiCallback<AllPlaylistResponse>() {
        @Override
        public void success(Response<AllPlaylistResponse> response) {
            AllPlaylistResponse res = response.body();
            if (res != null && res.getCode() == 0) {
                List<RecyclerDataPlaylist> playlists = res.getData().getLatest().getLatest();
                // The flag is set before posting, so the rows never see these items unmarked.
                for (RecyclerDataPlaylist playlist : playlists) {
                    playlist.setMyPlaylist(true);
                }
                // The adapter is changed on the main thread. Clear followed by addAll replaces the
                // list, so reloads never stack duplicates.
                new Handler(Looper.getMainLooper()).post(() -> {
                    adapter.items.clear();
                    adapter.items.addAll(playlists);
                    adapter.notifyDataSetChanged();
                });
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
        }

        @Override
        public void clientError(Response<?> response) {
        }

        @Override
        public void serverError(Response<?> response) {
        }

        @Override
        public void networkError(IOException e) {
        }

        @Override
        public void unexpectedError(Throwable t) {
        }

        @Override
        public void dismissLoading() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_playlist);
        setupToolbar();
        setTitleText(getString(R.string.my_playlist));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No loading indicator is shown; the old list stays visible until a successful reply
        // replaces it.
        ApiServices.getInstance().getFormService().syncPlaylists(RequestParams.getDataSyncParams(4)).enqueue(callback);
    }
}
