/*
 * Shows a paged list of live-stream videos for one channel, split into 31 date tabs starting
 * today. Each tab keeps its own page number in pageNumbers, keyed by tab position. Tab selection,
 * swipe pulls and onViewReady all go through loadPage, which always requests the selected tab's
 * date and cancels any earlier call. Replies go to VideoListCallback, which shares refreshing,
 * direction, adapter and swipeRefresh with RefreshListener3.
 */
package com.obvinor.tv.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.obvinor.tv.R;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.model.video.ListVideoResponse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.DetailAdapter2;
import unnamed.RequestParams;

public class VideoListFragment2 extends BaseSearchFragment {
    /**
     * Read from the arguments under "channel_schedule"; it stays null without arguments and is
     * passed to the request unchanged.
     */
    private String channelId;

    private RecyclerView recyclerView;

    DetailAdapter2 adapter;

    SwipyRefreshLayout swipeRefresh;
    TabLayout dateTabs;

    private ApiService apiService;
    /**
     * The one request in flight, kept so loadPage and onPauseCleanup can cancel it.
     */
    private ApiCall<ListVideoResponse> call = null;
    /**
     * One callback serves every request, so it reads the pull direction from this fragment rather
     * than from the call.
     */
    private ApiCallback<ListVideoResponse> callback = new VideoListCallback(this);
    /**
     * Set by a swipe and cleared by the callback's dismissLoading reset; onViewReady uses it to
     * bring the spinner back.
     */
    boolean refreshing;

    public static VideoListFragment2 newInstance(String channelId) {
        VideoListFragment2 fragment = new VideoListFragment2();
        Bundle args = new Bundle();
        args.putString("channel_schedule", channelId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiServices.getInstance().getFormService();
        if (getArguments() != null) {
            channelId = getArguments().getString("channel_schedule");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_4, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        dateTabs = (TabLayout) view.findViewById(R.id.section_tabs);
        dateTabs.setVisibility(View.VISIBLE);
        swipeRefresh = (SwipyRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(RefreshListener3.create(this));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        MyLinearLayoutManager manager = new MyLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new DetailAdapter2(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnDragListener(DragListener.instance());
        initDateTabs();
    }

    // Drag events on the list are never consumed
    static boolean handleDrag(View view, DragEvent event) {
        return false;
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onViewReady() {
        // While a swipe is still marked as running, reload shows the spinner again after one
        // second.
        if (refreshing) {
            new Handler().postDelayed(ReloadRunnable.create(this), 1000);
        }

        // Reloads the page the selected tab last reached, not page 1. After a reset the direction
        // is TOP, so the callback replaces the list: a tab at page 3 shows only page 3's items.
        int page = pageNumbers.get(dateTabs.getSelectedTabPosition());
        loadPage(page);
    }

    // Shows the refresh indicator again if a refresh is still running
    static void reload(VideoListFragment2 fragment) {
        if (fragment.refreshing) {
            fragment.swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected void onPauseCleanup() {
        super.onPauseCleanup();
        // Stops a pending list request so its reply is not delivered after the pause.
        if (call != null) {
            call.cancel();
        }
    }

    private void initDateTabs() {
        // The calendar starts one day back because the loop adds a day before each tab. Tab 0 is
        // therefore today and tab 30 is thirty days ahead.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i <= 30; i++) {
            // Every tab starts at page 1.
            pageNumbers.put(i, 1);

            TabLayout.Tab tab = dateTabs.newTab();
            tab.setCustomView(R.layout.custom_tab);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            TextView title = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            // The label is day/month with a 1-based month; the 5th of March shows as 5/3.
            title.setText(String.format("%d/%d",
                    calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.MONTH) + 1));
            // loadPage formats this Date tag into the request.
            tab.setTag(calendar.getTime());
            dateTabs.addTab(tab);
        }
        dateTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final TextView text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                text.setTextColor(Color.BLACK);
                text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf"));
                text.setTextSize(18);
                ViewGroup vg = (ViewGroup) tab.getCustomView();
                // Child 1 of the custom tab view is shown only while the tab is selected.
                vg.getChildAt(1).setVisibility(View.VISIBLE);
                // Switching to a tab resets it to page 1 and reloads, dropping any paging it had.
                pageNumbers.put(dateTabs.getSelectedTabPosition(), 1);
                loadPage(1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final TextView text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                text.setTextColor(getResources().getColor(R.color.secondary_text));
                text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf"));
                text.setTextSize(14);
                ViewGroup vg = (ViewGroup) tab.getCustomView();
                vg.getChildAt(1).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                ViewGroup vg = (ViewGroup) tab.getCustomView();
                vg.getChildAt(1).setVisibility(View.VISIBLE);

                final TextView text = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                text.setTextColor(Color.BLACK);
                text.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf"));
                text.setTextSize(18);
            }
        });
        // The first addTab already selected tab 0 before this listener existed. This select
        // therefore reaches onTabReselected, which only restyles the tab.
        dateTabs.getTabAt(0).select();
    }

    @Override
    protected void loadPage(int page) {
        if (call != null) {
            call.cancel();
        }
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The selected tab's tag must be the Date set in initDateTabs, or this cast fails.
        String dateString = formatter.format((Date)dateTabs.getTabAt(dateTabs.getSelectedTabPosition()).getTag());
        // Only the page, the channel and the date change between calls; the other arguments are
        // fixed.
        java.util.Map<String, String> params = RequestParams.getListParams("", 10, page, 3, -1, channelId, dateString);
        call = apiService.getLiveStreamList(params);
        call.enqueue(callback);
    }
}
