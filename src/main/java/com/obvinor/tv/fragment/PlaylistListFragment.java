/*
 * Lists the playlists of one channel, fetched page by page from the server into a ConfigAdapter.
 * onCreate already sends the first request, and onViewCreated then attaches the adapter, the sort
 * spinner and the swipe layout. A top swipe reloads page 1 and replaces the items, while a bottom
 * swipe asks for the next page and appends it. page, loadingMore and sortMode are set when a
 * request starts and are read again by the response callback; a sort choice only reorders the
 * items already loaded.
 */
package com.obvinor.tv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.obvinor.tv.R;
import com.obvinor.tv.customsview.ChannelItemAnimator;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.model.RecyclerDataChannel;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.model.playlist.ListPlaylistResponse;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.ConfigAdapter;
import unnamed.RequestParams;

public class PlaylistListFragment extends BaseSearchFragment {
    private ApiService apiService = ApiServices.getInstance().getFormService();

    /**
     * Kept so that the next load can cancel it before starting another.
     */
    private ApiCall<ListPlaylistResponse> pendingCall = null;

    private RecyclerDataChannel channel;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ConfigAdapter adapter;

    /**
     * Page last asked for, counting from 1. At page 3 a bottom swipe asks for 4; if that request
     * fails, page drops back to 3, so the next swipe asks for 4 again.
     */
    private int page;
    /**
     * Spinner position plus one, starting at 1; it is sent with every request and read by
     * compareByMode.
     */
    int sortMode;

    /**
     * Decides whether the reply is appended or replaces the items, and whether a failure undoes
     * the page step.
     */
    private boolean loadingMore;

    SwipyRefreshLayout refreshLayout;

    private ApiCallback<ListPlaylistResponse> responseCallback = new ApiCallback<ListPlaylistResponse>() {
        @Override
        public void success(Response<ListPlaylistResponse> response) {
            // The reply arrives off the main thread; the list is changed on the main thread, where the view reads it.
            if (Looper.myLooper() != Looper.getMainLooper()) { new Handler(Looper.getMainLooper()).post(() -> success(response)); return; }
            LogHelper.logError("response", "List Playlist Channel " + new Gson().toJson(response));
            // A null body or a non-zero code leaves the list untouched.
            if (response.body() != null) {
                ListPlaylistResponse body = response.body();
                if (body.getCode() == 0) {
                    try {
                        List<RecyclerDataPlaylist> items = body.getData().getLatest();
                        if (loadingMore) {
                            adapter.items.addAll(items);
                        } else {
                            adapter.items.clear();
                            adapter.items.addAll(items);
                        }
                        scheduleRefresh(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // A failed further page steps the page number back, so the next load asks for it again.
        @Override
        public void unauthenticated(Response<?> response) {
            if (loadingMore) page--;
        }

        @Override
        public void clientError(Response<?> response) {
            if (loadingMore) page--;
        }

        @Override
        public void serverError(Response<?> response) {
            if (loadingMore) page--;
        }

        @Override
        public void networkError(IOException e) {
            if (loadingMore) page--;
        }

        @Override
        public void unexpectedError(Throwable t) {
            if (loadingMore) page--;
        }

        @Override
        public void dismissLoading() {
            stopRefreshing();
        }
    };

    public PlaylistListFragment() {
    }

    public static PlaylistListFragment newInstance(RecyclerDataChannel channel) {
        PlaylistListFragment fragment = new PlaylistListFragment();
        Bundle args = new Bundle();
        args.putParcelable("channeldata", channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            channel = getArguments().getParcelable("channeldata");
        } else {
            channel = new RecyclerDataChannel();
        }
        getArguments();
        // Created here, before any view exists, because resetAndLoad below starts the request
        // whose reply fills adapter.items.
        adapter = new ConfigAdapter(this);
        resetAndLoad();
    }

    @Override
    protected void onRefresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The page argument is unused; the fragment's own counter decides which page comes next.
     */
    @Override
    protected void loadPage(int page) {
        loadNextPage();
    }

    private void resetAndLoad() {
        loadingMore = false;
        page = 1;
        sortMode = 1;
        loadPlaylists();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The filter panel is hidden; loadPlaylists passes a fixed -1 where VideoListFragment
        // passes its filterIndex.
        view.findViewById(R.id.filter_panel).setVisibility(View.GONE);
        Spinner spinner = (Spinner) view.findViewById(R.id.sort_spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to the starting mode 1, so selecting it causes no re-sort; any
                // change reorders the loaded items without a new request.
                if (sortMode != position + 1) {
                    sortMode = position + 1;
                    sortPlaylists();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(PlaylistRefreshListener2.create(this));
        recyclerView = (RecyclerView) view.findViewById(R.id.channel_item_list);
        // Left padding becomes the divider padding, top and right become 0, and the existing
        // bottom padding is kept.
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.divider_padding);
        int paddingBottom = recyclerView.getPaddingBottom();
        recyclerView.setPadding(padding, 0, 0, paddingBottom);
        layoutManager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ChannelItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * With loadingMore false, the reply replaces the whole list.
     */
    final void refresh() {
        loadingMore = false;
        page = 1;
        loadPlaylists();
    }

    /**
     * page is raised before the request, so the request asks for the following page.
     */
    final void loadNextPage() {
        loadingMore = true;
        page++;
        loadPlaylists();
    }

    private void loadPlaylists() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = apiService.getChannelPlayerList(
                RequestParams.getListParams(channel.getId(), 10, page, -1, sortMode, "", ""));
        pendingCall.enqueue(responseCallback);
    }

    /**
     * Posted to the main looper, since the callback may run on another thread and the view belongs
     * to the main thread.
     */
    private void stopRefreshing() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(StopPlaylistRefreshingRunnable.create(this));
    }

    /**
     * Reorders adapter.items in place; in mode 1 every pair compares equal, and the stable
     * Collections.sort keeps the loaded order.
     */
    private void sortPlaylists() {
        Collections.sort(adapter.items, PlaylistComparator.create(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * E.g. with durations 30 and 90, mode 2 returns a negative value, so 30 goes first, and mode 3
     * returns a positive one, so 90 goes first. Other modes return 0.
     */
    static int compareByMode(PlaylistListFragment outerFragment, RecyclerDataPlaylist item1, RecyclerDataPlaylist item2) {
        int i = 0;
        // modes 2 and 3 order by duration in opposite directions, 4 by name
        switch (outerFragment.sortMode) {
            case 2:
                i = Integer.valueOf(item1.getDuration()).compareTo(Integer.valueOf(item2.getDuration()));
                break;
            case 3:
                i = Integer.valueOf(item2.getDuration()).compareTo(Integer.valueOf(item1.getDuration()));
                break;
            case 4:
                i = item1.getName().compareToIgnoreCase(item2.getName());
                break;
        }
        return i;
    }
}
