/*
 * Shows paged friends and a one-page search in one RecyclerView by swapping between two
 * ActionAdapters. The friend list pages forward using page, loading and lastPage. A swipe refresh
 * restarts it at page 1, and scrolling to the last row asks the shown adapter to load more. The
 * searching flag picks the adapter on screen and where showFriends puts a reply. friendListStale
 * marks the list out of date while search results show, so returning to the list reloads it.
 * Callbacks post runnables to the main looper that reach the static forwarders at the end.
 */
package com.obvinor.tv.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.model.FriendData;
import com.obvinor.tv.networkresponse.FriendResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import unnamed.ActionAdapter;
import unnamed.ActionConfig;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.LoginActivity;
import unnamed.RequestParams;

/**
 * My friends, 20 per page, and a search for people to add. The search field swaps the list for
 * the search results (one page); clearing it and searching again shows the friends.
 */
public class FriendActivity extends LoginActivity implements ActionConfig {

    /**
     * Also serves as the last-page test: a page shorter than this stops further loading.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private ActionAdapter friendAdapter;
    private ActionAdapter searchAdapter;

    /** The next page of the friend list to request. */
    private int page = 1;
    /**
     * True from loadFriends until the dismissLoading runnable calls stopLoading; it blocks
     * load-more in the meantime.
     */
    private boolean loading;
    /**
     * Set by showFriends when a page comes back short.
     */
    private boolean lastPage;
    /**
     * True while a non-empty search word is active.
     */
    private boolean searching;
    /**
     * Set when a friend page was cut off by a search or a friend was added. The next return to the
     * list then restarts it from page 1.
     */
    private boolean friendListStale;

    private ApiCall<FriendResponse> listCall;
    private ApiCall<FriendResponse> searchCall;

    private ApiCallback<FriendResponse> listCallback = new ApiCallback<FriendResponse>() {
        @Override
        public void success(Response<FriendResponse> response) {
            FriendResponse body = response.body();
            if (body != null) {
                // A body with code 0 is shown, and any other code shows its message. A missing
                // body or an error callback shows nothing.
                new Handler(Looper.getMainLooper()).post(body.getCode() == 0
                        ? FriendListRunnable.create(FriendActivity.this, body)
                        : FriendListErrorRunnable.create(FriendActivity.this, body));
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
            // Runs for every friend-list request, so loading is cleared and the swipe spinner
            // stopped even when the page failed.
            new Handler(Looper.getMainLooper()).post(FriendLoadingStopRunnable.create(FriendActivity.this));
        }
    };

    private ApiCallback<FriendResponse> searchCallback = new ApiCallback<FriendResponse>() {
        @Override
        public void success(Response<FriendResponse> response) {
            FriendResponse body = response.body();
            if (body != null) {
                new Handler(Looper.getMainLooper()).post(body.getCode() == 0
                        ? FriendSearchRunnable.create(FriendActivity.this, body)
                        : FriendSearchErrorRunnable.create(FriendActivity.this, body));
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
        setContentView(R.layout.activity_friend);
        setupToolbar();
        setTitleText(getString(R.string.my_friends));

        // Separate adapters and listeners let the friend rows and the search rows each survive
        // while the other is shown.
        friendAdapter = new ActionAdapter(FriendActivityCallback.create(this), this);
        searchAdapter = new ActionAdapter(FriendDoneCallback.getInstance(), this);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        recyclerView.setAdapter(friendAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Reaching the last row asks the shown adapter's listener for more.
                ActionAdapter adapter = (ActionAdapter) view.getAdapter();
                adapter.maybeLoadMore(((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition());
            }
        });

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        swipeRefresh.setOnRefreshListener(this::refreshFriends);

        EditText searchInput = (EditText) findViewById(R.id.friend_search);
        searchInput.setOnEditorActionListener(FriendEditorActionListener.create(this));

        refreshFriends();
    }

    final void refreshFriends() {
        // Resetting lastPage lets a list that had ended load further pages again after a refresh.
        page = 1;
        lastPage = false;
        loadFriends();
    }

    private void loadFriends() {
        // Cancelling the previous page request keeps an older reply from arriving after the new
        // one.
        if (listCall != null) {
            listCall.cancel();
        }
        loading = true;
        listCall = ApiServices.getInstance().getFormService().getFriendList(RequestParams.getPrivateListParams(page, PAGE_SIZE));
        listCall.enqueue(listCallback);
    }

    /** The friend list's load-more: the next page, unless one is loading or the last came. */
    final void loadNextPage() {
        // searching also blocks loading here, since the friend adapter is not on screen then.
        if (!loading && !lastPage && !searching) {
            loadFriends();
        }
    }

    /** A search word shows its results; an empty one goes back to the friend list. */
    final void search(String keyword) {
        searching = !keyword.isEmpty();
        // Swipe refresh reloads the friend list, so it is turned off while search results are
        // shown.
        swipeRefresh.setEnabled(!searching);
        if (searching) {
            // A friend page still loading is dropped and asked again when the list comes back.
            if (loading) {
                friendListStale = true;
                listCall.cancel();
            }
            if (searchCall != null) {
                searchCall.cancel();
            }
            // The previous word's rows are cleared before the new request, so they do not show
            // while it loads.
            searchAdapter.items.clear();
            searchAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(searchAdapter);
            searchCall = ApiServices.getInstance().getFormService().searchFriends(RequestParams.getSearchTextParams(keyword));
            searchCall.enqueue(searchCallback);
        } else {
            if (searchCall != null) {
                searchCall.cancel();
            }
            recyclerView.setAdapter(friendAdapter);
            // Reloads from page 1 only when something made the list stale; otherwise the rows kept
            // in friendAdapter come back as they were.
            if (friendListStale) {
                friendListStale = false;
                refreshFriends();
            }
        }
    }

    final boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        // A hardware Enter key-down also counts as a search; event is null for soft-keyboard
        // actions.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) {
            // Returning false leaves other editor actions to the default handling.
            return false;
        }
        search(view.getText().toString().trim());
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        return true;
    }

    /** Shows a page of friends, or the search results while searching. */
    final void showFriends(FriendResponse response) {
        // A response without a data block or without a list is treated as an empty page.
        List<FriendData> friends = response.getData() != null && response.getData().getLs() != null
                ? response.getData().getLs() : new ArrayList<FriendData>();
        if (searching) {
            searchAdapter.items.clear();
            searchAdapter.appendItems(friends);
        } else {
            // Page 1 replaces the rows, and later pages append to them.
            if (page == 1) {
                friendAdapter.items.clear();
            }
            friendAdapter.appendItems(friends);
            // Example: 45 friends arrive as 20, 20 and 5 rows. The third page sets lastPage, and
            // page becomes 4.
            lastPage = friends.size() < PAGE_SIZE;
            page++;
        }
    }

    final void showError(FriendResponse response) {
        showMessage(response.getMsg());
    }

    final void stopLoading() {
        loading = false;
        swipeRefresh.setRefreshing(false);
    }

    /**
     * A user added from the search results is now a friend: the friend list is reloaded when it
     * is shown again.
     */
    @Override
    public void onFriendChanged(FriendData friend) {
        friendListStale = true;
    }

    /**
     * The search results come in one page (getSearchTextParams sends no page number), so reaching
     * their end has nothing more to load.
     */
    private static void onSearchListEnd() {
    }

    // Forwarders for the listener bodies lifted out of this class.

    static void deliverFriends(FriendActivity activity, FriendResponse response) {
        activity.showFriends(response);
    }

    static void deliverFriendsError(FriendActivity activity, FriendResponse response) {
        activity.showError(response);
    }

    static void stopFriendLoading(FriendActivity activity) {
        activity.stopLoading();
    }

    static void onFriendSearchEnd() {
        onSearchListEnd();
    }

    static boolean handleSearchAction(FriendActivity activity, TextView view, int actionId, KeyEvent event) {
        return activity.onSearchAction(view, actionId, event);
    }

    static void loadMoreFriends(FriendActivity activity) {
        activity.loadNextPage();
    }
}
