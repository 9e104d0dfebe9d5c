/*
 * Lists playlist results for the activity's search word and time filter, ten per page, in a
 * left-indented RecyclerView with pull-to-refresh and paging on scroll. refresh and loadFirstPage
 * restart at page 1 with loadingMore false, while loadMore moves one page on with loadingMore
 * true. request sends a type 3 search whose reply PlaylistSearchCallback applies by writing into
 * this fragment's loading, loadingMore, adapter and emptyView fields. onCreate casts the host to
 * SearchResultActivity, so that is the only host this fragment can run in.
 */
package com.obvinor.tv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.obvinor.tv.R;
import com.obvinor.tv.activity.SearchResultActivity;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.model.search.SearchResponse;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.ConfigAdapter;
import unnamed.RequestParams;

public class SearchPlaylistFragment extends BaseSearchFragment {
    public static final String TAG = SearchPlaylistFragment.class.getName();
    private SearchResultActivity activity;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    ConfigAdapter adapter;
    SwipyRefreshLayout refreshLayout;
    /**
     * Number of rows that may remain below the last fully visible row before another page is
     * fetched.
     */
    private int loadThreshold = 3;
    /**
     * Raised by the scroll listener when it pages and lowered by the callback on a reply, so a
     * scroll burst sends a single request.
     */
    boolean loading;
    TextView emptyView;
    /**
     * Read by the callback to choose between appending the reply and replacing the list.
     */
    public boolean loadingMore;
    private int firstVisiblePosition, itemCount;
    private int page;
    /**
     * Cleared on the first onViewCreated, so a later rebuild of the view reuses the kept rows
     * instead of searching again.
     */
    private boolean firstLoad = true;
    private ApiService apiService = ApiServices.getInstance().getFormService();
    private ApiCall<SearchResponse> call = null;
    private ApiCallback<SearchResponse> callback = new PlaylistSearchCallback(this);
    /**
     * Set from outside and consumed once by onRefresh, which then restarts the search.
     */
    private  boolean needsReload;

    public void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    public static SearchPlaylistFragment newInstance() {

        SearchPlaylistFragment fragment = new SearchPlaylistFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SearchResultActivity) getActivity();

        Bundle args = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_grid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


        refreshLayout = view.findViewById(R.id.pull_to_refresh);
        refreshLayout.setOnRefreshListener(direction -> refresh());

        recyclerView = view.findViewById(R.id.recycler_view);
        // Left padding comes from the playlistOffset dimension; top and right become 0 and the
        // layout's bottom padding is kept.
        int paddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.playlistOffset);
        int paddingBottom = recyclerView.getPaddingBottom();
        recyclerView.setPadding(paddingLeft, 0, 0, paddingBottom);
        recyclerView.setBackgroundColor(Color.WHITE);

        layoutManager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Built only once, so the rows survive a rebuilt view and show again without a request.
        if (adapter == null) {
            adapter = new ConfigAdapter(this);
        }


        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                itemCount = layoutManager.getItemCount();
                firstVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

                // With 10 rows and the last fully visible at position 7, 10 <= 10 triggers the
                // next page; with no fully visible row the position is -1 and 10 <= 2 does not.
                if (!loading && itemCount <= (firstVisiblePosition + loadThreshold)) {
                    loading = true;
                    loadMore();
                }
            }
        });

        // Inflated with no parent and appended to the fragment's root view, so the root must be a
        // ViewGroup.
        emptyView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_empty, null);
        ((ViewGroup) view).addView(emptyView);

        if (firstLoad) {
            firstLoad = false;
            loadFirstPage();
            // Stays hidden while the first search runs; the callback sets it once rows arrive.
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected void onRefresh() {
        if (needsReload) {
            needsReload = false;
            refresh();
        }
    }

    @Override
    protected void loadPage(int pageIndex) {
        loadMore();
    }


    void stopRefreshing() {
        // Runs on the main thread through a posted task, as the caller may not be on it.
        new Handler(Looper.getMainLooper()).post(() -> refreshLayout.setRefreshing(false));
    }

    private void loadFirstPage() {
        loadingMore = false;
        page = 1;
        request();
    }

    public void refresh() {
        loadingMore = false;
        page = 1;
        request();
    }

    public void loadMore() {
        loadingMore = true;
        // Pages start at 1, so the first loadMore after a refresh asks for page 2.
        page++;
        request();
    }

    public void request() {
        // Requests 10 results for the current page with the activity's word and time filter; the
        // final 3 matches the type the callback turns into rows. The previous call is not
        // cancelled first.
        call = apiService.search(RequestParams.getSearchParams(activity.searchWord, 10, page, activity.timeFilter,
                                                               -1, -1, 3));
        call.enqueue(callback);
    }

}
