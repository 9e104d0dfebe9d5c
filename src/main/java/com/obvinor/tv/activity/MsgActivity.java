/*
 * Shows the user's private inbox as a paged list with pull-to-refresh and a floating button that
 * toggles a remove mode on every message. Each load goes through loadMessages, which sends the
 * current page number to the legacy service and hands the result to the shared callback. A
 * successful response (code 1) and the end of loading are each posted to the main looper. The
 * fields page and loadMore are shared state between these paths: refreshMessages resets both,
 * loadMoreMessages only sets loadMore, and showMessages advances page after a non-empty result.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.obvinor.tv.R;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.networkresponse.chat.ListMsgPrivateResponse;
import com.obvinor.tv.networkresponse.chat.MsgPrivate;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;

import retrofit2.Response;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.ChatActivity;
import unnamed.RequestParams;
import unnamed.SimpleListAdapter;

public class MsgActivity extends ChatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Next page to request; starts at 1 and grows by one for every non-empty page shown, so after
     * a first load of items it is 2.
     */
    int page;
    /**
     * True from a load-more until the next refresh; while true, showMessages appends instead of
     * replacing.
     */
    boolean loadMore;
    FloatingActionButton fab;
    SwipeRefreshLayout swipeRefresh;
    SimpleListAdapter adapter;
    /**
     * The request in flight, kept so that a newer load can cancel it.
     */
    private ApiCall<ListMsgPrivateResponse> request;

    private ApiCallback<ListMsgPrivateResponse> callback = new ApiCallback<ListMsgPrivateResponse>() {
        @Override
        public void success(Response<ListMsgPrivateResponse> response) {
            LogHelper.logError("response", "ListMsgPrivateResponse " + new Gson().toJson(response));
            ListMsgPrivateResponse model = response.body();
            // Only code 1 counts as success here; any other code or an empty body shows nothing.
            if (model != null && model.getCode() == 1) {
                // The UI work is posted to the main looper because the adapter and views may only
                // be touched on the main thread.
                new Handler(Looper.getMainLooper()).post(MsgPrivateListTask.create(MsgActivity.this, model));
            }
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
        public void unauthenticated(Response<?> r) {

        }

        @Override
        public void dismissLoading() {
            // Posted on every finish, whatever the outcome, so spinners are cleared even when the
            // other callbacks do nothing.
            new Handler(Looper.getMainLooper()).post(MsgActivityDelayTask.create(MsgActivity.this));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        // Must be set before loadMessages so that the first request asks for page 1.
        page = 1;
        setupToolbar();
        setTitleText(getString(R.string.inbox));
        recyclerView = (RecyclerView) findViewById(R.id.list);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // The tag holds the remove-mode flag as a Boolean; onClick casts it back, so it has to be
        // set before the first click.
        fab.setTag(false);
        setupRecyclerView();

        // Runs before swipeRefresh is assigned. Anything the callback posts to the main looper
        // runs only after onCreate returns, so the field is set by then.
        loadMessages();

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(MsgRefreshListener.create(this));
    }

    // A fresh load replaces the list, a load-more appends to it
    static void showMessages(MsgActivity owner, ListMsgPrivateResponse model) {
        // On a refresh, the old items are cleared and the view is notified before the new page is
        // added.
        if (!owner.loadMore) {
            owner.adapter.items.clear();
            owner.adapter.notifyDataSetChanged();
        }
        // An empty page hides the fab and leaves page unchanged, so the next load-more asks for
        // the same page again.
        if (model.getLs().size() > 0) {
            owner.fab.setVisibility(View.VISIBLE);
            owner.adapter.items.addAll(model.getLs());
            owner.adapter.notifyDataSetChanged();
            owner.page++;
        } else {
            owner.fab.setVisibility(View.GONE);
        }
    }

    static void stopMessageLoading(MsgActivity owner) {
        owner.adapter.resetLoadingMore();
        owner.swipeRefresh.setRefreshing(false);
    }

    // Pull to refresh reloads the first page.
    static void refreshMessages(MsgActivity owner) {
        // Resetting loadMore as well makes showMessages clear the list instead of appending page 1
        // to it.
        owner.page = 1;
        owner.loadMore = false;
        owner.loadMessages();
    }

    static void loadMoreMessages(MsgActivity owner) {
        // page is not touched here because showMessages already moved it past the last page shown.
        owner.loadMore = true;
        owner.loadMessages();
    }

    private void setupRecyclerView() {
        adapter = new SimpleListAdapter(MsgLoadListener.create(this));
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    final void loadMessages() {
        if (request != null) {
            request.cancel();
        }
        // Passes 30 and the current page to the request parameters.
        request = ApiServices.getInstance().getLegacyService().getPrivateMessages(RequestParams.getPrivateMsgListParams(30, page));
        request.enqueue(callback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                toggleRemoveMode((Boolean) fab.getTag());
                break;
        }
    }

    private void toggleRemoveMode(boolean b) {
        fab.setTag(!b);
        // Entering remove mode shows the done icon and leaving shows the trash icon; b is the old
        // state.
        fab.setImageResource(!b ? R.drawable.ic_done : R.drawable.ic_trash);
        for (int i = 0; i < adapter.items.size(); i++) {
            ((MsgPrivate) adapter.items.get(i)).setShowRemove(!b);
        }
        adapter.notifyDataSetChanged();
    }

}
