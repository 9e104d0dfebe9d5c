/*
 * Shows paged search results for the owning SearchResultActivity's word and filters, as a
 * RecyclerView list of videos, channels and playlists. Page 1 is requested on the first view
 * creation or on a swipe refresh. Further pages are requested when scrolling nears the end or when
 * the adapter asks for more. requestPage reads the shared page counter, and the loadingMore flag
 * set by its callers decides how the reply is used. responseCallback either replaces or appends to
 * the adapter's items and then updates the empty view. The adapter and its items outlive the view,
 * so a recreated view reuses results already loaded.
 */
package com.obvinor.tv.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.obvinor.tv.R;
import com.obvinor.tv.activity.SearchResultActivity;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.model.RecyclerDataChannel;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.search.SearchData;
import com.obvinor.tv.model.search.SearchDatum;
import com.obvinor.tv.model.search.SearchResponse;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.BaseViewHolder;
import unnamed.ChannelViewHolder;
import unnamed.ListAdapter;
import unnamed.LoadMoreAdapter;
import unnamed.PlaylistHolder;
import unnamed.RequestParams;
import unnamed.VideoViewHolder2;

/**
 * Fragment that displays search results.
 */
public class ResultsFragment extends BaseSearchFragment implements LoadMoreAdapter.LoadMoreListener {

    public static final String TAG = ResultsFragment.class.getName();

    // owner
    private SearchResultActivity activity;

    // list
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Kept across view recreation, because onViewCreated only builds a new adapter when this is
     * null. Its items list is the single store of loaded results.
     */
    ResultsAdapter adapter;
    /**
     * Added to the fragment's root view at runtime. It is visible only when the adapter holds no
     * items after a load.
     */
    TextView emptyView;

    // load more
    private boolean firstLoad = true;
    /**
     * True while the current request is for a further page, so its reply is appended. False for
     * page 1, so its reply replaces all items.
     */
    public boolean loadingMore;
    /**
     * How many positions short of the end the last fully visible item may be before the next page
     * is fetched.
     */
    private int prefetchThreshold = 3;
    /**
     * Set on every scroll. visibleItemPosition receives the adapter's total item count and
     * itemCount the last completely visible position, despite their names.
     */
    private int itemCount, visibleItemPosition;
    /**
     * Set through setRefreshPending and consumed once by onRefresh.
     */
    private boolean reloadPending;
    /**
     * Set by the scroll listener when it triggers a page and cleared at the start of success
     * handling. While it is true, scrolling triggers no further loads.
     */
    boolean requestInFlight;
    /**
     * Page number of the latest request. It stays zero until the first load sets it to 1.
     */
    private int page;

    // refresh
    SwipyRefreshLayout refreshLayout;

    // service
    private ApiService apiService = ApiServices.getInstance().getFormService();
    private ApiCall<SearchResponse> currentCall = null;

    /**
     * Lets the owner mark the results as stale. The reload happens at the next onRefresh, not
     * here.
     */
    public void setRefreshPending(boolean reloadPending) {
        this.reloadPending = reloadPending;
    }

    /**
     * The arguments bundle is empty; all search inputs are read from the owning activity instead.
     */
    public static ResultsFragment newInstance() {
        ResultsFragment fragment = new ResultsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires this fragment to be hosted by SearchResultActivity, whose searchWord
        // and filter fields requestPage reads.
        activity = (SearchResultActivity) getActivity();
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_search_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // refresh
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.swipyrefreshlayout);
        // The swipe direction is ignored, so a pull from either end reloads page 1.
        refreshLayout.setOnRefreshListener(direction -> {
            reloadFirstPage();
        });

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        // Left padding comes from a dimension resource, the top and right are set to zero, and the
        // layout's bottom padding is kept.
        int paddingLeft = getContext().getResources().getDimensionPixelSize(R.dimen.vod_list_padding_left_alt);
        int paddingBottom = recyclerView.getPaddingBottom();
        recyclerView.setPadding(paddingLeft, 0, 0, paddingBottom);
        recyclerView.setBackgroundColor(Color.WHITE);

        layoutManager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // Setup the results adapter
        if (adapter == null) {
            // The fragment passes itself as the LoadMoreListener, so the adapter's onLoadMore also
            // drives loadNextPage.
            adapter = new ResultsAdapter(this);
        }
        recyclerView.setAdapter(adapter);

        // load more
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with 20 items and position 17 as the last fully visible one, 20 <= 17 +
                // 3 holds and the next page is requested. At position 16 it does not.
                visibleItemPosition = layoutManager.getItemCount();
                itemCount = layoutManager.findLastCompletelyVisibleItemPosition();
                // requestInFlight is set before loading, so later scroll events do nothing until a
                // success reply clears it.
                if (!requestInFlight) {
                    if (visibleItemPosition <= itemCount + prefetchThreshold) {
                        requestInFlight = true;
                        loadNextPage();
                    }
                }
            }
        });

        // Inflated without a parent and then added to the root view, which must therefore be a
        // ViewGroup.
        emptyView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_empty_view, null);
        ((ViewGroup) view).addView(emptyView);

        // Only the first view creation loads page 1. Later creations keep the retained items and
        // show the empty view only if that list is empty.
        if (firstLoad) {
            firstLoad = false;
            loadFirstPage();
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.INVISIBLE);

        }
    }

    @Override
    protected void onRefresh() {
        // Reloads only when setRefreshPending(true) was called since the last reload. Clearing the
        // flag means one request yields one reload.
        if (reloadPending) {
            reloadPending = false;
            reloadFirstPage();
        }
    }

    @Override
    protected void loadPage(int page) {
        // The page argument is not used; the page after the stored counter is requested.
        loadNextPage();
    }

    final void postStopRefresh() {
        // Posted to the main looper so it can be called from a callback thread that must not touch
        // views.
        new Handler(Looper.getMainLooper()).post(() -> refreshLayout.setRefreshing(false));
    }

    /**
     * Same steps as reloadFirstPage: it goes back to page 1 in replace mode, so the reply clears
     * the list before adding.
     */
    private void loadFirstPage() {
        loadingMore = false;
        page = 1;
        requestPage();
    }

    /**
     * Public entry used by the swipe listener and by onRefresh.
     */
    public void reloadFirstPage() {
        loadingMore = false;
        page = 1;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    /**
     * The counter is incremented before requesting, so after page 1 this asks for page 2. The
     * reply is appended because loadingMore is true.
     */
    public void loadNextPage() {
        loadingMore = true;
        ++page;
        requestPage();
    }

    /**
     * Each request asks for 10 results for the given page, using the owner activity's search word
     * and filters. currentCall is cancelled and replaced by the newest call, so a late reply to an
     * older page cannot land after it.
     */
    public void requestPage() {
        if (currentCall != null) {
            currentCall.cancel();
        }
        currentCall = apiService.search(RequestParams.getSearchParams(activity.searchWord,
                10, page, activity.timeFilter, activity.lengthFilter, activity.qualityFilter, activity.typeFilter
        ));
        currentCall.enqueue(responseCallback);
    }

    /*************************************************************************/
    // API call
    private ApiCallback<SearchResponse> responseCallback = new ApiCallback<SearchResponse>() {

        @Override
        public void success(Response<SearchResponse> response) {
            // The reply arrives off the main thread; the list is changed and announced in one main-thread step, so no layout sees it half done.
            if (Looper.myLooper() != Looper.getMainLooper()) { new Handler(Looper.getMainLooper()).post(() -> success(response)); return; }
            // Serialises the whole response with Gson for the log on every success.
            LogHelper.logError("response", "Search All " + new Gson().toJson(response));
            // Cleared even when the body is null or the code is non-zero, so scrolling can trigger
            // another page.
            requestInFlight = false;
            if (response.body() != null) {
                SearchResponse rs = response.body();
                // A code of 0 marks a usable result; any other code is only logged with its
                // message.
                if (rs.getCode() == 0) {
                    try {
                        List<SearchDatum> searchData = rs.getData();
                        // clear list
                        if (!loadingMore) {
                            // Page 1 replaces the list, so the items are cleared before the new
                            // ones are added.
                            adapter.items.clear();
                        }
                        // Size before appending, used to count how many entries this reply added.
                        final int oldSize = adapter.items.size();
                        for (int i = 0, len = searchData.size(); i < len; i++) {
                            SearchDatum item = searchData.get(i);
                            SearchData data = item.getData();
                            // Server types 1, 2 and 3 become video, channel and playlist models.
                            // Any other type is skipped and adds nothing.
                            switch (item.getType()) {
                                case 1: {
                                    // video
                                    RecyclerDataVideo model = new RecyclerDataVideo();
                                    model.setId(data.getId());
                                    model.setIconUrl(data.getIconUrl());
                                    model.setName(data.getName());
                                    model.setChannelId(data.getChannelId());
                                    model.setChannelIcon(data.getChannelIcon());
                                    model.setChannelName(data.getChannelName());

                                    model.setView(data.getView());
                                    model.setLike(data.getLike());
                                    model.setComment(data.getComment());
                                    model.setTime(data.getTime());
                                    model.setDuration(data.getDuration());
                                    model.setIsLive(data.getIsLive());
                                    model.setLiveType(data.getLiveType());
                                    model.setIsPrivate(data.getIsPrivate());
                                    adapter.items.add(model);
                                    break;
                                }
                                case 2: {
                                    // channel
                                    RecyclerDataChannel model = new RecyclerDataChannel();
                                    model.setId(data.getId());
                                    model.setAvatar(data.getAvatar());
                                    model.setName(data.getName());
                                    model.setTotal(data.getTotal());
                                    model.setCountFollow(data.getFollow());
                                    adapter.items.add(model);
                                    break;
                                }
                                case 3: {
                                    // playlist
                                    RecyclerDataPlaylist model = new RecyclerDataPlaylist();
                                    model.setId(data.getId());
                                    model.setIconUrl(data.getIconUrl());
                                    model.setName(data.getName());
                                    model.setTotal(data.getTotal());
                                    adapter.items.add(model);
                                    break;
                                }
                            }
                        }

                        // When viewCreated is false the items are still updated, but the adapter
                        // is not notified and the empty view is left unchanged.
                        if (viewCreated) {
                            // Example: 10 items before and 10 entries of known types in the reply
                            // give count = 10.
                            final int count = adapter.items.size() - oldSize;
                            Runnable show = () -> {
                                if (loadingMore) {
                                    // An appended page with no usable entries leaves both the list
                                    // and the empty view as they are.
                                    if (count == 0) {
                                        return;
                                    }
                                    // Notifies only the appended range: with 20 items and count 10
                                    // this is insertRange(10, 20).
                                    adapter.insertRange(adapter.items.size() - count, adapter.items.size());
                                } else {
                                    // Page 1 replaced the whole list, so everything is redrawn.
                                    adapter.notifyDataSetChanged();
                                }
                                emptyView.setVisibility(adapter.items.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                            };
                            show.run();
                        }
                    } catch (Exception e) {
                        // A failure part way through leaves any entries already added in the list,
                        // with no notification for them.
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "response: " + rs.getMsg());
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
            // Stops the swipe refresh spinner through the main looper.
            postStopRefresh();
        }

    };

    /*************************************************************************/
    public static class ResultsAdapter extends ListAdapter {

        /**
         * The fragment passes itself here, so the adapter's load-more requests reach onLoadMore.
         */
        public ResultsAdapter(LoadMoreListener listener) {
            setLoadMoreListener(listener);
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            // View types come from getItemViewType: 0 is video, 1 playlist and 2 channel. These
            // differ from the server's type numbers used in success.
            switch (viewType) {
                case 0: {
                    int layoutId = VideoViewHolder2.LAYOUT_ID_ALT;
                    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                    holder = new VideoViewHolder2(this, view);
                    break;
                }
                case 1: {
                    int layoutId = PlaylistHolder.layoutId;
                    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                    holder = new PlaylistHolder(this, view);
                    break;
                }
                case 2: {
                    int layoutId = ChannelViewHolder.LAYOUT_ID;
                    View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
                    holder = new ChannelViewHolder(this, view);
                    break;
                }
            }
            return holder;
        }

        @Override
        public void bindItem(BaseViewHolder holder, int position) {
            // The model cast is chosen from the holder class. It matches because getItemViewType
            // and onCreateViewHolder use the same item-to-type mapping.
            if (holder instanceof VideoViewHolder2) {
                ((VideoViewHolder2) holder).bind((RecyclerDataVideo) items.get(position), position);
            } else if (holder instanceof PlaylistHolder) {
                ((PlaylistHolder) holder).bind((RecyclerDataPlaylist) items.get(position), position);
            } else if (holder instanceof ChannelViewHolder) {
                ((ChannelViewHolder) holder).bind((RecyclerDataChannel) items.get(position), position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            // Any item that is neither a video nor a playlist is treated as a channel.
            if (item instanceof RecyclerDataVideo) {
                return 0;
            } else if (item instanceof RecyclerDataPlaylist) {
                return 1;
            } else {
                return 2;
            }
        }

    }

}
