/*
 * Shows a paged, pull-to-refresh list fetched from the API service: either user news or, when the
 * isGift argument is set, the gift list of the room given by idRoom. onViewCreated builds the list
 * and requests page 1. After that, a scroll near the end calls loadNextPage and a swipe calls
 * onSwipeRefresh; each sets page and isLoadMore before requestNews enqueues a call with the shared
 * callback. The callback replaces or appends adapter items depending on isLoadMore, and every
 * failure path undoes a next-page step. isLoading, shared by the scroll listener and the callback,
 * keeps the listener from starting a second next-page request while one is pending.
 */
package com.obvinor.tv.fragment.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.onesignal.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.obvinor.idol.StreamingActivity;
import com.obvinor.tv.customsview.ChannelItemAnimator;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.fragment.BaseSearchFragment;
import com.obvinor.tv.model.news.ListNewsResponse;
import com.obvinor.tv.util.AppLogger;

import retrofit2.Response;

import java.io.IOException;
import java.util.List;

import unnamed.ApiServices;
import unnamed.ApiService;
import unnamed.RequestParams;
import unnamed.ApiCallback;
import unnamed.ToggleAdapter;

public class NewsListFragment extends BaseSearchFragment {

    SwipyRefreshLayout swipeRefreshLayout;
    private LinearLayoutManager layoutManager;
    ToggleAdapter adapter;
    private int page, lastVisibleItem, itemCount;
    /**
     * Slack in rows: a next page is requested once the list's end is within this many positions of
     * the last fully visible row.
     */
    private int threshold = 3;
    /**
     * isLoading guards the scroll listener against repeat requests; isLoadMore tells the callback
     * to append rather than replace, and tells the failure handler to roll back page.
     */
    boolean isLoading, isLoadMore;
    public static final String TAG = NewsListFragment.class.getName();

    private ApiService apiService = ApiServices.getInstance().getFormService();

    private boolean isGift;
    private String roomId;

    public NewsListFragment() {
    }

    /**
     * Unlike onSwipeRefresh, this sets isLoading, so scrolling during the first load does not
     * trigger a next-page request.
     */
    private void requestFirstPage() {
        isLoading = true;
        isLoadMore = false;
        page = 1;
        requestNews();
    }

    final void onSwipeRefresh() {
        isLoadMore = false;
        page = 1;
        requestNews();
    }

    private void loadNextPage() {
        isLoadMore = true;
        page += 1;
        requestNews();
    }

    /**
     * Only a next-page request advanced page, so only that case steps it back; after a failed load
     * of page 3, the next scroll asks for page 3 again.
     */
    private void onPageRequestFailed() {
        if (isLoadMore) {
            page -= 1;
        }
        isLoading = false;
    }

    @Override
    protected void loadPage(int page) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Without arguments, isGift stays false and roomId null, so the fragment shows the news
        // list.
        Bundle bundle1 = getArguments();
        if (bundle1 != null) {
            isGift = bundle1.getBoolean("isGift");
            roomId = bundle1.getString("idRoom");

        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_list_news, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gift mode hides the shared header and shows its own toolbar, whose back button forwards
        // to the hosting StreamingActivity when that is the context.
        if (isGift) {
            view.findViewById(R.id.header_toolbar).setVisibility(View.GONE);
            view.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_back).setOnClickListener(v -> {
                if (context instanceof StreamingActivity) {
                    ((StreamingActivity) (context)).onBackPressed();
                }
            });
            ((TextView) view.findViewById(R.id.tv_title)).setText(getString(R.string.gifts));
        }
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(swipyRefreshLayoutDirection -> onSwipeRefresh());
        RecyclerView newsRecyclerView = view.findViewById(R.id.recycler_news);
        layoutManager = new MyLinearLayoutManager(context);
        newsRecyclerView.setLayoutManager(layoutManager);
        ChannelItemAnimator channelItemAnimator = new ChannelItemAnimator();
        adapter = new ToggleAdapter(isGift);
        newsRecyclerView.setAdapter(adapter);
        newsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The total item count is stored in lastVisibleItem and the last fully visible
                // position in itemCount, which is how the check below compares them.
                lastVisibleItem = layoutManager.getItemCount();
                itemCount = layoutManager.findLastCompletelyVisibleItemPosition();

                // load the next page when the end of the list comes near
                if (!isLoading && lastVisibleItem <= itemCount + threshold) {
                    // Set before the request so further scroll events do not queue more pages
                    // until the response arrives; e.g. 20 items with position 17 fully visible
                    // gives 20 <= 17 + 3, so the next page is fetched.
                    isLoading = true;
                    loadNextPage();
                }
            }
        });
        channelItemAnimator.setAddDuration(300);
        channelItemAnimator.setRemoveDuration(300);
        channelItemAnimator.setMoveDuration(500);
        channelItemAnimator.setChangeDuration(500);
        requestFirstPage();
    }

    final void stopRefreshing() {
        // Posted to the main looper so the refresh indicator is changed on the UI thread, whatever
        // thread calls this.
        new Handler(Looper.getMainLooper()).post(() -> swipeRefreshLayout.setRefreshing(false));
    }

    public void toggleDisplayMode() {
        // Flips the adapter's selected flag and rebinds every row so all items redraw in the other
        // display mode.
        adapter.setSelected(!adapter.isSelected());
        adapter.notifyDataSetChanged();
    }

    private ApiCallback<ListNewsResponse> callback = new ApiCallback<ListNewsResponse>() {
        @Override
        public void success(Response<ListNewsResponse> response) {
            // Cleared before any check, so a body with a non-zero code or no data still ends the
            // loading state, without rolling back page.
            isLoading = false;
            if (response.body() != null) {
                ListNewsResponse listNewsResponses = response.body();
                if (listNewsResponses.getCode() == 0) {
                    try {
                        if (listNewsResponses.getData() != null && listNewsResponses.getData().getLs() != null) {
                            List newsList = listNewsResponses.getData().getLs();
                            int responseSize = newsList.size();
                            // A first-page or swipe result replaces the list; a next-page result
                            // is appended.
                            if (!isLoadMore) {
                                adapter.items.clear();
                            }
                            new Handler(Looper.getMainLooper()).post(() -> {
                                adapter.items.addAll(newsList);
                                if (isLoadMore) {
                                    if (responseSize > 0) {
                                        // New rows occupy the tail: with 10 items shown and 10
                                        // received, size becomes 20 and rows 10 to 19 are
                                        // announced as inserted.
                                        int startIndex = adapter.items.size() - responseSize;
                                        adapter.notifyItemRangeInserted(startIndex, responseSize);
                                    }
                                } else {
                                    // Replacing the whole list needs a full rebind rather than a
                                    // range notice.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }


                    } catch (Exception ex) {
                        AppLogger.logThrowable(ex);
                    }
                }
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            onPageRequestFailed();
        }

        @Override
        public void clientError(Response<?> response) {
            onPageRequestFailed();
        }

        @Override
        public void serverError(Response<?> response) {
            onPageRequestFailed();
        }

        @Override
        public void networkError(IOException e) {
            onPageRequestFailed();
        }

        @Override
        public void unexpectedError(Throwable t) {
            onPageRequestFailed();
        }

        @Override
        public void dismissLoading() {
            stopRefreshing();
        }
    };

    /**
     * Both requests ask for 10 items of the current page; in gift mode nothing is sent when roomId
     * is null or empty, leaving isLoading as it was.
     */
    private void requestNews() {
        if (isGift) {
            if (roomId != null && !"".equals(roomId)) {
                apiService.getIdolGiftList(RequestParams.getIdPageParams(roomId, page, 10)).enqueue(callback);
            }
        } else {
            apiService.getUserNewsList(RequestParams.getListParams("", 10, page, 0, -1, "", "")).enqueue(callback);
        }
    }
}
