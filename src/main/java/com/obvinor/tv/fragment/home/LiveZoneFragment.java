/*
 * Shows a vertical list of live videos fetched page by page from the form API service, with
 * pull-to-refresh and load-more. Every request is answered through the shared responseCallback,
 * which moves to the main thread before it touches any view. The first successful page after
 * creation or refresh builds a ChannelListAdapter with this fragment as its load-more listener,
 * and later pages are appended to it. pageIndex follows the last page requested and steps back
 * when a request fails.
 */
package com.obvinor.tv.fragment.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvinor.tv.R;
import com.obvinor.tv.fragment.main.AbstractListFragment;
import com.obvinor.tv.model.video.v2.VideoData;
import com.obvinor.tv.model.video.ListVideoResponse;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.ChannelListAdapter;
import unnamed.RequestParams;

public class LiveZoneFragment extends AbstractListFragment<ListVideoResponse> implements ChannelListAdapter.OnLoadMoreListener {

    @Bind(R.id.root)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.picker)
    RecyclerView recyclerView;
    /**
     * Null until the first successful page arrives, and set back to null on refresh, so the next
     * success replaces the list instead of appending to it.
     */
    ChannelListAdapter adapter;
    private ApiService apiService = ApiServices.getInstance().getFormService();
    /**
     * One-based number of the last page requested. onLoadMore raises it, onPageFailed lowers it
     * but never below 1, and refresh resets it to 1.
     */
    int pageIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_zone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come before initViews, which reads both bound views.
        ButterKnife.bind(this, view);
        initViews();
    }

    private void initViews() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                adapter = null;
                loadPage(1);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        loadPage(1);
    }

    /**
     * The parameter hides the field, so the request uses the page passed in: 1 for the first load
     * and for refresh, and the raised field value for load-more.
     */
    private void loadPage(int pageIndex) {
        java.util.Map<String, String> params = RequestParams.getChannelVideoParams(1, 0, 1, 0, pageIndex, 10);
        apiService.getLiveVideoListV2(params)
                .enqueue(responseCallback);
    }

    /**
     * Runs on the main thread and does nothing once the fragment is detached. For example, if a
     * load-more at pageIndex 3 fails, pageIndex goes back to 2 and the next onLoadMore asks for
     * page 3 again; at pageIndex 1 it stays 1.
     */
    private void onPageFailed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!LiveZoneFragment.this.isAdded()) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                if (pageIndex > 1) {
                    pageIndex -= 1;
                }
                if (adapter != null) {
                    adapter.resetLoading();
                }
            }
        });
    }

    private ApiCallback<VideoData> responseCallback = new ApiCallback<VideoData>() {
        @Override
        public void success(Response<VideoData> response) {
            // This check runs on the callback's own thread, before posting; an empty body returns
            // without posting anything.
            if (!LiveZoneFragment.this.isAdded() || response.body() == null) {
                return;
            }

            final VideoData data = response.body();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The spinner is stopped before the data check, so it also stops when the
                    // response holds no list.
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    if (data.getData() == null || data.getData().getLs() == null) {
                        return;
                    }
                    // On the first page after creation or refresh, the adapter is built around the
                    // received list; on later pages the list is appended and the adapter's loading
                    // state is reset.
                    if (adapter == null) {
                        adapter = new ChannelListAdapter((Activity) activityRef.get(), data.getData().getLs(), recyclerView);
                        adapter.setLoadMoreListener(LiveZoneFragment.this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.addVideos(data.getData().getLs());
                        adapter.resetLoading();
                    }
                }
            });
        }

        // Every failure stops the spinner, steps the page back and lets load-more fire again.
        @Override
        public void unauthenticated(Response<?> response) {
            onPageFailed();
        }

        @Override
        public void clientError(Response<?> response) {
            onPageFailed();
        }

        @Override
        public void serverError(Response<?> response) {
            onPageFailed();
        }

        @Override
        public void networkError(IOException e) {
            onPageFailed();
        }

        @Override
        public void unexpectedError(Throwable t) {
            onPageFailed();
        }

        @Override
        public void dismissLoading() {

        }
    };

    @Override
    protected String getLogTag() {
        // The tag joins the class name with whatever getStartTime returns.
        return "LiveZoneFragment" + getStartTime();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request. A failed request steps it back.
        pageIndex += 1;
        loadPage(pageIndex);
    }
}
