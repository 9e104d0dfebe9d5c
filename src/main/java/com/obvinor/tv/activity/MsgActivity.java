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
    int page;
    boolean loadMore;
    FloatingActionButton fab;
    SwipeRefreshLayout swipeRefresh;
    SimpleListAdapter adapter;
    private ApiCall<ListMsgPrivateResponse> request;

    private ApiCallback<ListMsgPrivateResponse> callback = new ApiCallback<ListMsgPrivateResponse>() {
        @Override
        public void success(Response<ListMsgPrivateResponse> response) {
            LogHelper.logError("response", "ListMsgPrivateResponse " + new Gson().toJson(response));
            ListMsgPrivateResponse model = response.body();
            if (model != null && model.getCode() == 1) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A fresh load replaces the list, a load-more appends to it
                    if (!loadMore) {
                        adapter.items.clear();
                    }
                    if (model.getLs().size() > 0) {
                        fab.setVisibility(View.VISIBLE);
                        adapter.items.addAll(model.getLs());
                        adapter.notifyDataSetChanged();
                        page++;
                    } else {
                        fab.setVisibility(View.GONE);
                    }
                });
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
            new Handler(Looper.getMainLooper()).post(() -> {
                adapter.setLoaded();
                swipeRefresh.setRefreshing(false);
            });
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        page = 1;
        setupToolbar();
        setTitleText(getString(R.string.inbox));
        recyclerView = (RecyclerView) findViewById(R.id.list);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(this);
        fab.setTag(false);
        setupRecyclerView();

        loadMessages();

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(() -> {
            page = 1;
            loadMore = false;
            loadMessages();
        });
    }

    private void setupRecyclerView() {
        adapter = new SimpleListAdapter(() -> {
            loadMore = true;
            loadMessages();
        });
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    final void loadMessages() {
        if (request != null) {
            request.cancel();
        }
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
        fab.setImageResource(!b ? 2130837864 : 2130838050);
        for (int i = 0; i < adapter.items.size(); i++) {
            adapter.items.get(i).setShowRemove(!b);
        }
        adapter.notifyDataSetChanged();
    }

}
