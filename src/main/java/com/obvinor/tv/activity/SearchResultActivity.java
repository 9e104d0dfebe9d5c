/*
 * Hosts three result tabs (videos, channels, playlists) for one keyword, along with a filter
 * dialog and an overlay search box for entering a new keyword. The keyword and four filter values
 * come from the starting intent. The -1 filter value means unset, and filterApplied records
 * whether any filter is in effect. A new keyword clears the filters, a new filter keeps the
 * keyword, and both end in refreshAll, which marks every tab for reload and then schedules
 * refreshes. Fragments read the public fields such as searchWord, the filter ints and appending.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvinor.tv.R;
import com.obvinor.tv.fragment.ResultsFragment;
import com.obvinor.tv.fragment.SearchChannelFragment;
import com.obvinor.tv.fragment.SearchFragment;
import com.obvinor.tv.fragment.SearchPlaylistFragment;
import com.obvinor.tv.model.search.SearchDatum;
import com.obvinor.tv.model.search.SearchResponse;
import com.obvinor.tv.util.AccentRemover;
import com.obvinor.tv.util.LogHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.FilterDialogFragment;
import unnamed.FragmentTabAdapter;
import unnamed.LoginActivity;

public class SearchResultActivity extends LoginActivity implements View.OnClickListener,
        FilterDialogFragment.FilterListener {

    private FragmentTabAdapter pagerAdapter = null;
    private ViewPager viewPager;
    private ResultsFragment videoFragment;
    private SearchChannelFragment audioFragment;
    private SearchPlaylistFragment imageFragment;
    public String searchWord;
    /**
     * True once any of the four filters differs from -1, either from the intent or from
     * setFilters.
     */
    public boolean filterApplied;
    /**
     * When false, a successful search replaces results; when true, it adds to them.
     */
    public boolean appending;
    public View emptyView;
    /**
     * Each filter holds the value picked in FilterDialogFragment, or -1 when none is set.
     */
    public int timeFilter;
    public int typeFilter;
    public int lengthFilter;
    public int qualityFilter;
    /**
     * The shared result list behind updateEmptyView; it is mutated in place, so other holders see
     * the same list.
     */
    List<SearchDatum> results = new ArrayList<>();
    private TextView titleView;
    private ApiService apiService = ApiServices.getInstance().getFormService();
    private ApiCall<SearchResponse> searchCall = null;
    private ApiCallback<SearchResponse> searchCallback = new ApiCallback<SearchResponse>() {
        @Override
        public void success(Response<SearchResponse> response) {
            LogHelper.logError("response", "Search All " + new Gson().toJson(response));
            if (response.body() != null) {
                SearchResponse response1 = response.body();
                // Code 0 is success; the list is updated first, then the tabs are refreshed, and
                // finally the empty-view update is posted to the main thread.
                if (response1.getCode() == 0) {
                    try {
                        List<SearchDatum> datumList = response1.getData();
                        if (!appending) {
                            results.clear();
                        }
                        results.addAll(datumList);
                        refreshFragments();
                        new Handler(Looper.getMainLooper()).post(SearchResultTask.create(SearchResultActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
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

        }
    };

    // The empty view shows while there are no results.
    static void updateEmptyView(SearchResultActivity owner) {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        owner.emptyView.setVisibility(owner.results.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // Any key missing from the extras defaults to -1, meaning that filter is unset.
        timeFilter = getIntent().getExtras().getInt("kye.time", -1);
        typeFilter = getIntent().getExtras().getInt("kye.type", -1);
        lengthFilter = getIntent().getExtras().getInt("kye.length", -1);
        qualityFilter = getIntent().getExtras().getInt("kye.quality", -1);
        if (timeFilter != -1
                || typeFilter != -1
                || lengthFilter != -1
                || qualityFilter != -1) {
            filterApplied = true;
        }

        titleView = (TextView) findViewById(R.id.title);
        findViewById(R.id.shadow).setVisibility(View.GONE);

        // Search button
        ImageView searchButton = (ImageView) findViewById(R.id.search_button);
        searchButton.setImageResource(R.drawable.ic_search);

        searchWord = getIntent().getExtras().getString("searchWord");
        // The title shows the keyword as typed, before accents are removed from searchWord.
        loadChannelDetail(searchWord);
        searchWord = AccentRemover.removeAccents(searchWord);


        emptyView = findViewById(R.id.emptyView);

        // Initialize the pager
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        videoFragment = ResultsFragment.newInstance();
        pagerAdapter.addFragment(videoFragment);
        audioFragment = SearchChannelFragment.newInstance();
        pagerAdapter.addFragment(audioFragment);
        imageFragment = SearchPlaylistFragment.newInstance();
        pagerAdapter.addFragment(imageFragment);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 3 with only three pages keeps every tab's fragment alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // Apply the pager to the tabs
        setupTabs();

        searchButton.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);
    }

    private void loadChannelDetail(String keyword) {
        titleView.setText(keyword);
    }

    private void setupTabs() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        // Tab indexes follow the order of addFragment above: 0 videos, 1 channels, 2 playlists.
        tabLayout.getTabAt(0).setText(R.string.tab_video);
        tabLayout.getTabAt(1).setText(R.string.tab_channel);
        tabLayout.getTabAt(2).setText(R.string.playlist);

    }

    final void refreshFragments() {
        // Indexes follow the order in which the fragments were added to pagerAdapter.
        pagerAdapter.fragments.get(0).scheduleRefresh(false);
        pagerAdapter.fragments.get(1).scheduleRefresh(false);
        pagerAdapter.fragments.get(2).scheduleRefresh(false);
    }

    public void refreshAll() {
        // Each tab is marked for reload before the refresh is scheduled, so the refresh acts on
        // the new keyword or filters.
        videoFragment.setRefreshPending(true);
        audioFragment.setNeedsReload(true);
        imageFragment.setNeedsReload(true);
        refreshFragments();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) { // Handle clicks
            case R.id.search_button: // Show the search fragment
                toggleSearchFragment();
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_filter:
                FilterDialogFragment df = FilterDialogFragment.newInstance(timeFilter, typeFilter, lengthFilter, qualityFilter);
                df.setListener(this);
                df.show(getSupportFragmentManager(), "searchFilterDialogFragment");
                break;

        }
    }

    /**
     * Always marks the filters applied, even when all four values are -1.
     */
    public void setFilters(int time, int type, int length, int quality) {
        timeFilter = time;
        typeFilter = type;
        lengthFilter = length;
        qualityFilter = quality;
        filterApplied = true;
    }

    private void resetFilters() {
        timeFilter = typeFilter = lengthFilter = qualityFilter = -1;
        filterApplied = false;
    }

    private SearchFragment searchFragment = null;

    private void toggleSearchFragment() {
        if (searchFragment != null) { // Search fragment only needs to be shown
            // Later taps reuse the same fragment instead of adding another one.
            searchFragment.show2();
        } else {
            // Create the fragment, add it to the activity and show it
            searchFragment = new SearchFragment();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Adding it to android.R.id.content lays the search box over the whole activity
            // content.
            transaction.add(android.R.id.content, searchFragment, "search");
            // commit is asynchronous, so the setters below run on the fragment before it is
            // attached.
            transaction.commit();

            // Initialize the search fragment
            searchFragment.hideFilterButton();
            searchFragment.setCallbackMode(true);
            searchFragment.setCallback(searchListener);
        }

        // Runs on both paths, after the first creation and on every later show.
        searchFragment.refreshImmediately();
    }

    @Override
    public void onBackPressed() {
        // While the search overlay is shown, Back only hides it; Back leaves the activity only
        // when the overlay is hidden or was never created.
        if (searchFragment != null && searchFragment.shown) {
            searchFragment.hide();
        } else
            super.onBackPressed();
    }

    private SearchFragment.SearchListener searchListener = new SearchFragment.SearchListener() {
        @Override
        public void onSearch(String textSearch) {
            loadChannelDetail(textSearch);
            searchWord = textSearch;
            // A new keyword starts unfiltered, so any active filters are cleared before the
            // reload.
            if (filterApplied) {
                resetFilters();
            }
            refreshAll();
        }
    };

    @Override
    public void onFilterSelected(int time, int type, int length, int quality) {
        // A filter change keeps the current keyword and only replaces the four filter values.
        setFilters(time, type, length, quality);
        refreshAll();
    }


}
