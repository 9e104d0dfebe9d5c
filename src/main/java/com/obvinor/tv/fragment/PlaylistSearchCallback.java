/*
 * Handles replies to a SearchPlaylistFragment's playlist search. A successful reply is reposted to
 * the main thread if needed, the adapter's list is replaced or extended depending on loadingMore,
 * and each entry of type 3 becomes a playlist row. The adapter then hears of the appended range or
 * of a full change, and the empty view follows whether the list is empty. The callback works
 * directly on the fragment's loading, loadingMore, adapter, emptyView and viewCreated fields.
 */
package com.obvinor.tv.fragment;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.model.search.SearchData;
import com.obvinor.tv.model.search.SearchDatum;
import com.obvinor.tv.model.search.SearchResponse;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCallback;

class PlaylistSearchCallback implements ApiCallback<SearchResponse> {
    /**
     * The fragment whose rows and flags are updated by each reply.
     */
    final SearchPlaylistFragment fragment;

    PlaylistSearchCallback(SearchPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Response<SearchResponse> response) {
        // The reply arrives off the main thread; the list is changed and announced in one main-thread step, so no layout sees it half done.
        if (Looper.myLooper() != Looper.getMainLooper()) { new Handler(Looper.getMainLooper()).post(() -> success(response)); return; }
        LogHelper.logError("response", "Search Playlist "+new Gson().toJson(response));
        // Reset on every reply, whatever its body or code, so scrolling can ask for the next page
        // again.
        fragment.loading = false;
        if (response.body() != null) {

            SearchResponse searchResponse = response.body();

            // Only code 0 fills the list; any other code just logs the server message.
            if (searchResponse.getCode() == 0) {
                try {
                    List<SearchDatum> rawPlaylist = searchResponse.getData();

                    // When not loading more, the old rows are dropped before the new ones go in.
                    if (!fragment.loadingMore) {
                        fragment.adapter.items.clear();
                    }


                    // Row count before appending, so only the type 3 entries added below are counted.
                    int start = fragment.adapter.items.size();
                    for (SearchDatum playlist : rawPlaylist) {
                        SearchData currentData = playlist.getData();

                        // Type 3 entries become playlist rows carrying id, icon, name and total;
                        // all other types are left out.
                        if (playlist.getType() == 3) {
                            RecyclerDataPlaylist play = new RecyclerDataPlaylist();
                            play.setId(currentData.getId());
                            play.setIconUrl(currentData.getIconUrl());
                            play.setName(currentData.getName());
                            play.setTotal(currentData.getTotal());

                            fragment.adapter.items.add(play);
                        }
                    }

                    // For example, with 20 rows already listed and 3 type 3 entries in the reply,
                    // start is 20 and size is 3.
                    int size = fragment.adapter.items.size() - start;

                    // The adapter is told only once the view exists.
                    Runnable show = () -> {
                            if (fragment.loadingMore) {
                                // A next page with no playlists leaves both the list and the empty
                                // view untouched.
                                if (size == 0) {
                                    return;
                                }

                                // In that example items now holds 23 rows, so the adapter gets 20
                                // and 23.
                                fragment.adapter.insertRange(fragment.adapter.items.size() - size, fragment.adapter.items.size());
                            } else {
                                fragment.adapter.notifyDataSetChanged();
                            }

                            fragment.emptyView.setVisibility(fragment.adapter.items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                        };
                    // Before the view exists nothing is announced, but the rows are kept in the
                    // list for when onViewCreated attaches the adapter.
                    if (fragment.viewCreated) show.run();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i(SearchPlaylistFragment.TAG, "response: " + searchResponse.getMsg());
            }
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
        // Stops the pull-to-refresh spinner through the fragment, which posts the change to the
        // main thread.
        fragment.stopRefreshing();
    }
}
