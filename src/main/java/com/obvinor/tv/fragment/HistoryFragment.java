/*
 * Shows one of three paged history lists, chosen by getIndex(): 0 uses getFanGiveGifts, 1 uses
 * getFanPayments and 2 uses getFanTransactions, each asking for 10 rows per page. The first
 * onViewCreated wires the refresh layout and a reused DetailAdapter, then loads page 1. After
 * that, HistoryRefreshListener calls refreshList for a top pull and loadNextPage for a bottom
 * pull. Every request goes through requestPage, which cancels the previous call. responseCallback
 * replaces or extends adapter.items, depending on the loadingMore flag set just before the
 * request.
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

import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.obvinor.tv.R;
import com.obvinor.tv.customsview.ChannelItemAnimator;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.model.HistoryItemData;
import com.obvinor.tv.model.history.HistoryResponseData;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.DetailAdapter;
import unnamed.RequestParams;

public class HistoryFragment extends BaseSearchFragment {
    /**
     * Cleared on the first onViewCreated, so later view recreations keep the existing adapter and
     * items instead of fetching page 1 again.
     */
    private boolean firstLoad = true;
    private LinearLayoutManager layoutManager;
    private DetailAdapter adapter;
    private RecyclerView recyclerView;
    SwipyRefreshLayout refreshLayout;
    private int pageIndex;
    private boolean loadingMore;
    private ApiService api = ApiServices.getInstance().getFormService();
    /**
     * The call last started by requestPage, kept so the next request can cancel it before
     * starting.
     */
    private ApiCall<HistoryResponseData> currentCall = null;
    private ApiCallback<HistoryResponseData> responseCallback = new ApiCallback<HistoryResponseData>() {

        @Override
        public void success(Response<HistoryResponseData> response) {
            LogHelper.logError("response", "List History " + new Gson().toJson(response));
            if (response.body() == null)
                return;
            HistoryResponseData historyResponseData = response.body();
            // Only code 0 is handled. Any other code, an empty list, or an exception from getData
            // or getList leaves items and pageIndex as they were.
            if (historyResponseData.getCode() == 0) {
                try {
                    ArrayList<HistoryItemData> list = historyResponseData.getData().getList();
                    if (!list.isEmpty()) {
                        if (!loadingMore)
                            adapter.items.clear();
                        adapter.items.addAll(list);
                        // Example: pageIndex is 1, and loadNextPage sends page 2 and restores 1. A
                        // non-empty page 2 arrives and this line makes pageIndex 2, so the next
                        // bottom pull asks for page 3.
                        if (loadingMore)
                            pageIndex++;
                        showEmptyView(false);
                        scheduleRefresh(false); // the list redraws on the main thread
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The error callbacks leave the list, pageIndex and loadingMore unchanged.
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
            stopRefreshing();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /** The list hides while there is nothing to show. */
    private void showEmptyView(boolean empty) {
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(HistoryRefreshListener.create(this));
        recyclerView = (RecyclerView) view.findViewById(R.id.history_recycler);
        layoutManager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        ChannelItemAnimator itemAnimator = new ChannelItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        // The adapter outlives view recreation, so rows already loaded are shown again without a
        // new request.
        if (adapter == null)
            adapter = new DetailAdapter(this);
        recyclerView.setAdapter(adapter);
        if (firstLoad) {
            firstLoad = false;
            loadFirstPage();
        }
    }

    /**
     * Notifies for the whole data set, because success edits adapter.items directly without
     * per-row notifications.
     */
    @Override
    protected void onRefresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void loadPage(int page) {
        // The page argument is ignored; the page sent comes from pageIndex.
        loadNextPage();
    }

    private void stopRefreshing() {
        // Posting to the main looper makes the spinner update run on the UI thread, whichever
        // thread calls dismissLoading.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(HistoryStopRefreshRunnable.create(this));
    }

    private void loadFirstPage() {
        loadingMore = false;
        pageIndex = 1;
        requestPage();
    }

    /**
     * Same steps as loadFirstPage; package-visible so HistoryRefreshListener can call it on a top
     * pull.
     */
    final void refreshList() {
        loadingMore = false;
        pageIndex = 1;
        requestPage();
    }

    final void loadNextPage() {
        loadingMore = true;
        // The next page is requested here, but pageIndex only moves on to it once that page
        // arrives, so a failed page is requested again on the next load.
        pageIndex++;
        requestPage();
        // requestPage has already copied pageIndex into the request params, so restoring it here
        // does not change the page that was sent.
        pageIndex--;
    }

    private void requestPage() {
        // Cancelling first keeps one request in flight. For example, a top pull during a pending
        // bottom load drops that bottom load and resets loadingMore to false.
        if (currentCall != null)
            currentCall.cancel();
        switch (getIndex()) {
            case 0:
                currentCall = api.getFanGiveGifts(RequestParams.getListParams("", 10, pageIndex, -1, -1, "", ""));
                break;
            case 1:
                currentCall = api.getFanPayments(RequestParams.getListParams("", 10, pageIndex, -1, -1, "", ""));
                break;
            case 2:
                currentCall = api.getFanTransactions(RequestParams.getListParams("", 10, pageIndex, -1, -1, "", ""));
                break;
        }
        currentCall.enqueue(responseCallback);
    }
}
