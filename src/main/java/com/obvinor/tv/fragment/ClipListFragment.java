/*
 * Shows a vertical list of clips with pull-to-refresh and endless scrolling. Each resume clears
 * the list and reloads from page 1. fetchPage marks the shared cursor as loading and enqueues a
 * request for the cursor's page, and ClipLoadCallback later appends the results, advances the page
 * and clears the loading flag. The scroll listener requests the next page only while no request is
 * in flight.
 */
package com.obvinor.tv.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.tv.R;
import com.obvinor.tv.fragment.home.ClipZoneFragment;

import unnamed.ApiServices;
import unnamed.IndexedItemAdapter;
import unnamed.RequestParams;

public class ClipListFragment extends BaseSearchFragment {

    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    IndexedItemAdapter adapter;
    /**
     * Shared by the scroll listener, onResume, the refresh runnable and ClipLoadCallback; it holds
     * the next page to request and the in-flight flag.
     */
    ClipZoneFragment.PageCursor pagingState = new ClipZoneFragment.PageCursor();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_clip_list, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.list);
        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.layout_refresh);
        setupList();
        return v;
    }

    @Override
    protected void loadPage(int page) {

    }


    private void setupList(){
        refreshLayout.setColorSchemeResources(R.color.default_live_color, R.color.default_color, R.color.default_green,
                R.color.default_blue);
        refreshLayout.setOnRefreshListener(RefreshListener.create(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(activityRef.get(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        adapter = new IndexedItemAdapter(activityRef.get(),true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Fires when the last item is fully visible; for example, with 10 items and
                // position 9 visible, 9 + 1 == 10. Setting loading first stops further scroll
                // events from starting a second request.
                if((last+1) == (linearLayoutManager.getItemCount()) && !pagingState.isLoading()){
                    pagingState.setLoading(true);
                    fetchPage(pagingState);
                }
            }
        });
    }

    public void fetchPage(ClipZoneFragment.PageCursor pageCursor){
        pageCursor.setLoading(true);
        // The cursor's current page goes into the request parameters; the page only advances when
        // a non-empty success arrives.
        java.util.Map<String, String> requestParams = RequestParams.getChannelListParams(1, -2, 1, 0, pageCursor.getPage(), 10);
        ApiServices.getInstance().getFormService().getLiveVideoListV2(requestParams)
                .enqueue(new ClipLoadCallback(this,pageCursor));
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is null until onCreateView has run setupList, so the clear is skipped on a
        // resume before that.
        if(adapter!=null)
            adapter.clear();

        // Every resume restarts paging from page 1.
        pagingState.setPage(1);
        fetchPage(pagingState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
