/*
 * Lists the videos of one channel, fetched page by page from the server into a ChannelAdapter
 * whose holders carry a filter spinner and a sort spinner. onCreate sends the first request and
 * registers SpinnerBindingListener, so bindSpinners wires each created holder's spinners back to
 * this fragment. A filter change or a top swipe reloads from page 1 and replaces the items, and a
 * bottom swipe appends the next page. page, loadingMore, filterIndex and sortMode are set when a
 * request starts and read by the response callback; a sort change only reorders the loaded items.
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

import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.obvinor.tv.R;
import com.obvinor.tv.customsview.ChannelItemAnimator;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.model.RecyclerDataChannel;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.video.ListVideoResponse;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.ChannelAdapter;
import unnamed.ChannelViewHolder2;
import unnamed.RequestParams;

public class VideoListFragment extends BaseSearchFragment {
    private ApiService apiService = ApiServices.getInstance().getFormService();

    /**
     * Kept so that each new load can cancel it first.
     */
    private ApiCall<ListVideoResponse> pendingCall = null;

    private RecyclerDataChannel channel;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChannelAdapter adapter;

    /**
     * Page last asked for, counting from 1; loadNextPage raises it before sending.
     */
    private int page;
    /**
     * Filter spinner position as it is, 0-based, and sent with each request; it starts at -1, so
     * even position 0 differs from it and triggers a reload.
     */
    private int filterIndex;
    /**
     * Sort spinner position plus one, starting at 1; it is sent with each request and read by
     * VideoComparator, which is why it is package-visible.
     */
    int sortMode;

    /**
     * Decides whether the reply is appended or replaces the items.
     */
    private boolean loadingMore;

    /**
     * Package-visible for StopRefreshingRunnable; it stays null until onViewCreated.
     */
    SwipyRefreshLayout refreshLayout;

    private ApiCallback<ListVideoResponse> responseCallback = new ApiCallback<ListVideoResponse>() {
        @Override
        public void success(Response<ListVideoResponse> response) {
            // The reply arrives off the main thread; the list is changed on the main thread, where the view reads it.
            if (Looper.myLooper() != Looper.getMainLooper()) { new Handler(Looper.getMainLooper()).post(() -> success(response)); return; }
            LogHelper.logError("response", "List Video Channel " + new Gson().toJson(response));
            if (response.body() != null) {
                ListVideoResponse body = response.body();
                if (body.getCode() == 0) {
                    try {
                        List<RecyclerDataVideo> items = body.getData().getLatest();
                        // Every received video gets setLockGotoChannel(true) before it reaches the
                        // adapter.
                        for (int i = items.size() - 1; i >= 0; i--) {
                            items.get(i).setLockGotoChannel(true);
                        }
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

    public VideoListFragment() {
    }

    public static VideoListFragment newInstance(RecyclerDataChannel channel) {
        VideoListFragment fragment = new VideoListFragment();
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
        // Made before any view exists, because resetAndLoad below starts the request whose reply
        // fills adapter.items.
        adapter = new ChannelAdapter(this);
        adapter.setChannel(channel);
        adapter.setStateListener(SpinnerBindingListener.create(this));
        resetAndLoad();
    }

    @Override
    protected void onRefresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadPage(int page) {
        loadNextPage();
    }

    private void resetAndLoad() {
        loadingMore = false;
        page = 1;
        filterIndex = -1;
        sortMode = 1;
        loadVideos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(VideoRefreshListener.create(this));
        recyclerView = (RecyclerView) view.findViewById(R.id.channel_item_list);
        layoutManager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new ChannelItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Also called on a filter change; with loadingMore false, the reply replaces the list.
     */
    final void refresh() {
        loadingMore = false;
        page = 1;
        loadVideos();
    }

    /**
     * page goes up before the request, so the request asks for the following page and the reply is
     * appended.
     */
    final void loadNextPage() {
        loadingMore = true;
        page++;
        loadVideos();
    }

    /**
     * Cancels the earlier call, then sends the channel id, page, filterIndex and sortMode as they
     * are at this moment.
     */
    private void loadVideos() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        pendingCall = apiService.getChannelVideoList(
                RequestParams.getListParams(channel.getId(), 10, page, filterIndex, sortMode, "", ""));
        pendingCall.enqueue(responseCallback);
    }


    /**
     * Posted to the main looper, since the callback may run on another thread and the view belongs
     * to the main thread.
     */
    private void stopRefreshing() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(StopRefreshingRunnable.create(this));
    }

    /**
     * Reorders adapter.items in place without a request; in mode 1 all items compare equal, and
     * the stable sort keeps the loaded order.
     */
    private void sortVideos() {
        Collections.sort(adapter.items, VideoComparator.create(this));
        adapter.notifyDataSetChanged();
    }

    /**
     * Called once per holder, so each created holder's spinners get their own listeners, all
     * writing to the same fragment fields.
     */
    static void bindSpinners(VideoListFragment fragment, ChannelViewHolder2 holder) {
        // a new filter reloads from the server, a new sort mode only reorders the loaded items
        holder.filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the 0-based position as it is, unlike the sort spinner.
                if (fragment.filterIndex != position) {
                    fragment.filterIndex = position;
                    fragment.refresh();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        holder.sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gives the starting mode 1, so selecting it does not re-sort.
                if (fragment.sortMode != position + 1) {
                    fragment.sortMode = position + 1;
                    fragment.sortVideos();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
}
