/*
 * Shows three paged video grids, each inside an expandable section whose header switches between a
 * shared view and one section expanded alone. onCreateView binds the views, sizes them and
 * requests the first page of every section. loadPage asks the API for a section's current page and
 * posts the outcome to the main thread, where the static handle methods append videos and advance
 * that section's PageCursor, or just end loading. A cursor's loading flag keeps the scroll
 * listeners from starting a second request while one is pending. Pull to refresh and the "rsdata"
 * event both go through reload, which empties all three lists and requests them again after a
 * short delay.
 */
package com.obvinor.tv.fragment.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.obvinor.tv.R;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.video.ListVideoResponse;
import com.obvinor.tv.util.AppLogger;
import com.obvinor.tv.util.DisplayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.RequestParams;
import unnamed.VideoAdapter;

/**
 * Implementing OnRefreshListener lets initViews register the fragment itself, so the pull gesture
 * lands in onRefresh.
 */
public class ClipZoneFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /************************** Properties ********************************/
    @Bind(R.id.tv_title_one)
    TextView tvTitleOne;
    @Bind(R.id.tv_more_one)
    TextView tvMoreOne;
    @Bind(R.id.relative_layout_more_1)
    RelativeLayout btnOne;
    @Bind(R.id.view_1)
    View vHolderOne;
    @Bind(R.id.rcv_content_panel_1)
    RecyclerView rcvOne;
    @Bind(R.id.view_clip_zone)
    View viewClipZone;
    @Bind(R.id.tv_title_two)
    TextView tvTitleTwo;
    @Bind(R.id.tv_more_two)
    TextView tvMoreTwo;
    @Bind(R.id.relative_layout_more_2)
    RelativeLayout btnTwo;
    @Bind(R.id.view_2)
    View vHolderTwo;
    @Bind(R.id.rcv_content_panel_2)
    RecyclerView rcvTwo;
    @Bind(R.id.tv_title_three)
    TextView tvTitleThree;
    @Bind(R.id.tv_more_three)
    TextView tvMoreThree;
    @Bind(R.id.relative_layout_more_3)
    RelativeLayout btnThree;
    @Bind(R.id.view_3)
    View vHolderThree;
    @Bind(R.id.rcv_content_panel_3)
    RecyclerView rcvThree;
    @Bind(R.id.ex_interest)
    ExpandableRelativeLayout exOne;
    @Bind(R.id.ex_lastest)
    ExpandableRelativeLayout exTwo;
    @Bind(R.id.ex_populars)
    ExpandableRelativeLayout exThree;
    @Bind(R.id.line_1)
    View line1;
    @Bind(R.id.line_2)
    View line2;
    @Bind(R.id.line_3)
    View line3;
    @Bind(R.id.line_4)
    View line4;
    @Bind(R.id.line_tmp)
    View line5;
    @Bind(R.id.sw_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.root)
    View root;
    Activity activity;
    /**
     * Each section has one cursor holding its next page number and loading flag. reload swaps in
     * fresh objects, and handleNextPage compares cursors by identity, so results for a replaced
     * cursor are ignored.
     */
    private PageCursor cursorOne = new PageCursor();
    private PageCursor cursorTwo = new PageCursor();
    private PageCursor cursorThree = new PageCursor();
    /**
     * At most one of these is true. updateHeaderState clears all three, and onViewClicked sets
     * only the clicked section's flag after that call.
     */
    private boolean isOneExpanded, isTwoExpanded, isThreeExpanded;
    private Dialog loadingDialog;
    private VideoAdapter adapterOne, adapterTwo, adapterThree;
    /**
     * Holds the pending delayed reload, so a second reload inside the 300 ms window cancels it and
     * starts the delay over.
     */
    private CountDownTimer countDownTimer;
    /**
     * Each value is the first fully visible item of its list, captured before a header toggle and
     * reapplied on return to the shared view. reload resets all three to 0.
     */
    int scrollPosOne, scrollPosTwo, scrollPosThree;
    private int rootSize = 1000;//mac dinh ko nhan dc size root

    /**
     * The size is stored under SIZE_ROOT and read back in onCreateView before initViews derives
     * the list heights from it. Because it travels in the arguments bundle, it is still there when
     * the platform re-creates the fragment.
     */
    public static ClipZoneFragment newInstance(int rootSize) {
        Bundle bundle = new Bundle();
        bundle.putInt("SIZE_ROOT", rootSize);
        ClipZoneFragment clipZoneFragment = new ClipZoneFragment();
        clipZoneFragment.setArguments(bundle);
        return clipZoneFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clip_zone, container, false);
        // Binding has to happen before initViews, which touches the bound views. rootSize is read
        // before that call for the same reason, since the list heights come from it.
        ButterKnife.bind(this, rootView);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            if (bundle.containsKey("SIZE_ROOT")) {
                rootSize = bundle.getInt("SIZE_ROOT");
            }
        }
        initViews();
        // Every section requests its first page right away. The cursors start with loading set, so
        // the scroll listeners stay idle until a response clears the flag.
        loadPageOne();
        loadPageTwo();
        loadPageThree();
        return rootView;
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        //loading dialog
        loadingDialog = new Dialog(activity);
        // The view is inflated without a parent because the dialog supplies its own window. The
        // dialog cannot be cancelled by the user, has no title and no dim, and its background is
        // transparent so only the layout shows.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_progress_loading, null, false);
        loadingDialog.setCancelable(false);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(view);
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //refresh
        swipeRefreshLayout.setColorSchemeResources(R.color.blue_500, R.color.green_500, R.color.red_500, R.color.yellow_500);
        swipeRefreshLayout.setOnRefreshListener(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Taking the shorter screen side keeps the holder height the same in either orientation.
        // For example, a 1080x1920 display gives 1080 / 3 = 360 px per holder.
        int screenHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        vHolderOne.getLayoutParams().height = screenHeight / 3;
        vHolderTwo.getLayoutParams().height = screenHeight / 3;
        vHolderThree.getLayoutParams().height = screenHeight / 3;
        //adapter
        VideoAdapter.OnVideoClickListener onVideoClickListener = ClipVideoClickListener.create(this);
        adapterOne = new VideoAdapter(activity, onVideoClickListener);
        rcvOne.setHasFixedSize(true);
        // Each grid has three columns. Scrolling starts locked and only showExpandedMode unlocks
        // it, so in the shared view the grids do not scroll on their own.
        rcvOne.setLayoutManager(new CustomGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        rcvOne.setAdapter(adapterOne);
        ((CustomGridLayoutManager) rcvOne.getLayoutManager()).setScrollEnabled(false);
        rcvOne.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // visibleItemCount holds the total item count and firstVisibleItem the last fully
                // visible index; the LinearLayoutManager cast holds because GridLayoutManager
                // extends it. With 18 items and a last index of 12, 18 <= 12 + 6 holds and the
                // next page is requested.
                int visibleItemCount = recyclerView.getLayoutManager().getItemCount();
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (visibleItemCount <= firstVisibleItem + 6) {
                    // The flag is checked and set together on the main thread, so later scroll
                    // events see it and skip until finishLoad clears it.
                    if (!cursorOne.isLoading()) {
                        cursorOne.setLoading(true);
                        loadPageOne();
                    }
                }
            }
        });
        adapterTwo = new VideoAdapter(activity, onVideoClickListener);
        rcvTwo.setHasFixedSize(true);
        rcvTwo.setLayoutManager(new CustomGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        rcvTwo.setAdapter(adapterTwo);
        ((CustomGridLayoutManager) rcvTwo.getLayoutManager()).setScrollEnabled(false);
        rcvTwo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same rule as the first list, driving cursorTwo and loadPageTwo.
                int visibleItemCount = recyclerView.getLayoutManager().getItemCount();
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (visibleItemCount <= firstVisibleItem + 6) {
                    if (!cursorTwo.isLoading()) {
                        cursorTwo.setLoading(true);
                        loadPageTwo();
                    }
                }
            }
        });

        adapterThree = new VideoAdapter(activity, onVideoClickListener);
        rcvThree.setHasFixedSize(true);
        rcvThree.setLayoutManager(new CustomGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        rcvThree.setAdapter(adapterThree);
        ((CustomGridLayoutManager) rcvThree.getLayoutManager()).setScrollEnabled(false);
        rcvThree.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same rule again, driving cursorThree and loadPageThree.
                int visibleItemCount = recyclerView.getLayoutManager().getItemCount();
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
                if (visibleItemCount <= firstVisibleItem + 6) {
                    if (!cursorThree.isLoading()) {
                        cursorThree.setLoading(true);
                        loadPageThree();
                    }
                }
            }
        });
        // Each list gets the root height minus 4 px and three 50 dp amounts. For example, with the
        // default rootSize of 1000 and dpToPx returning 150, height1 = 1000 - 4 - 450 = 546.
        int height1 = rootSize - 4 - DisplayUtils.dpToPx(activity, 50.0F) * 3;
        rcvOne.getLayoutParams().height = height1;
        rcvTwo.getLayoutParams().height = height1;
        rcvThree.getLayoutParams().height = height1;
        // The Handler is created on the calling thread's looper, so the start task runs there 500
        // ms after setup. handleStart then applies flag 0 to all three sections.
        new Handler().postDelayed(ClipZoneStartTask.create(this), 500);
    }

    static void handleStart(ClipZoneFragment owner) {
        owner.expandLayouts(0, owner.exOne, owner.exTwo, owner.exThree);
    }

    static void onVideoClick(ClipZoneFragment owner, RecyclerDataVideo video, ImageView imageView) {
        // Videos with orient 1 need their detail fetched before gotoPlay. The blocking dialog
        // covers that fetch and is hidden on either outcome; a failure only hides it.
        if (video.getOrient() == 1) {
            owner.setLoading(true);
            video.getDetail(new RecyclerDataVideo.GetDataEnd() {
                @Override
                public void done() {
                    owner.setLoading(false);
                    video.gotoPlay(owner.activity);
                }

                @Override
                public void fail(String s) {
                    owner.setLoading(false);
                }
            });
        } else {
            // Any other orient value opens gotoLive straight away with a one-item list, where
            // index 0 points at this video.
            List<RecyclerDataVideo> list = new ArrayList<>();
            list.add(video);
            video.gotoLive(owner.activity, list, 0, "EventScreen");
        }
    }

    /**
     * show and dismiss act on the dialog built in initViews, so this must not run before
     * initViews.
     */
    private void setLoading(boolean showing) {
        if (showing)
            loadingDialog.show();
        else
            loadingDialog.dismiss();
    }

    /************************** Methods ********************************/
    private void expandLayouts(int flag, ExpandableRelativeLayout... exLayouts) {
        // Null entries are skipped. Any exception is swallowed and ends the loop, leaving the
        // remaining layouts unmoved.
        try {
            for (ExpandableRelativeLayout exLayout : exLayouts) {
                if (exLayout != null)
                    exLayout.moveChild(flag);
            }
        } catch (Exception ignored) {
        }
    }

    @Subscribe
    public void rsData(Intent intent) {
        // Only the "rsdata" action triggers a reload. Other actions fall through the switch with
        // no effect.
        switch (intent.getAction()) {
            case "rsdata":
                AppLogger.logMessage("rsData");
                reload();
                break;
        }
    }

    /**
     * Same loop as expandLayouts, but it calls move instead of moveChild. An exception likewise
     * ends it silently.
     */
    private void collapseLayouts(int flag, ExpandableRelativeLayout... exLayouts) {
        try {
            for (ExpandableRelativeLayout exLayout : exLayouts) {
                if (exLayout != null)
                    exLayout.move(flag);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The three sections differ only in the content type and order sent with the request, and in
     * which cursor and adapter receive the result.
     */
    private void loadPageOne() {
        loadPage(cursorOne, -2, 1, adapterOne);
    }

    private void loadPageTwo() {
        loadPage(cursorTwo, 0, 2, adapterTwo);
    }

    private void loadPageThree() {
        loadPage(cursorThree, 0, 4, adapterThree);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.relative_layout_more_1, R.id.relative_layout_more_2, R.id.relative_layout_more_3})
    public void onViewClicked(View view) {
        // Tapping the expanded section's header puts all three back to flag 0 and restores the
        // saved scroll positions. Tapping any other header collapses the other two, moves this one
        // with flag 1 and switches its label.
        switch (view.getId()) {
            case R.id.relative_layout_more_1:
                //lưu lại vị trí scroll
                saveScrollPositions();
                if (isOneExpanded) {
                    expandLayouts(0, exOne, exTwo, exThree);
                    restoreListState();
                } else {
                    collapseLayouts(0, exTwo, exThree);
                    expandLayouts(1, exOne);
                    // showExpandedMode must run before the flag is set, because it calls
                    // updateHeaderState, which clears every expanded flag and resets every label.
                    showExpandedMode(tvMoreOne);
                    isOneExpanded = true;
                }
                break;
            case R.id.relative_layout_more_2:
                //lưu lại vị trí scroll
                saveScrollPositions();
                if (isTwoExpanded) {
                    expandLayouts(0, exOne, exTwo, exThree);
                    restoreListState();
                } else {
                    collapseLayouts(0, exOne, exThree);
                    expandLayouts(1, exTwo);
                    showExpandedMode(tvMoreTwo);
                    isTwoExpanded = true;
                }
                break;
            case R.id.relative_layout_more_3:
                //lưu lại vị trí scroll
                saveScrollPositions();
                if (isThreeExpanded) {
                    expandLayouts(0, exOne, exTwo, exThree);
                    restoreListState();
                } else {
                    collapseLayouts(0, exOne, exTwo);
                    expandLayouts(1, exThree);
                    showExpandedMode(tvMoreThree);
                    isThreeExpanded = true;
                }
                break;
        }
    }

    public void loadPage(final PageCursor cursor,
                         int contentType, int order, final VideoAdapter adapter) {
        // This is set here too, so direct callers such as onCreateView and reload's timer also
        // mark the cursor busy.
        cursor.setLoading(true);
        // The request carries the cursor's current page. The page advances only in handleNextPage
        // after a non-empty success, so a failed or empty page is requested again next time.
        ApiServices.getInstance().getFormService()
                .getLiveVideoList(RequestParams.getChannelListParams(2, contentType,
                        order, 0, cursor.getPage(), 18))
                .enqueue(new ApiCallback<ListVideoResponse>() {

                    @Override
                    public void success(Response<ListVideoResponse> response) {
                        // Every UI change is posted to the main looper, whatever thread the
                        // callback arrives on. The update task is queued ahead of the response
                        // task, so the two run in that order.
                        new Handler(Looper.getMainLooper()).post(ClipZoneUpdateTask.create(ClipZoneFragment.this, cursor));
                        if (response.body() != null) {
                            ListVideoResponse httpResponse = response.body();
                            // Videos are appended only when the code is 0 and the latest list has
                            // entries. An empty page leaves the cursor on the same page number.
                            if (httpResponse.getCode() == 0
                                    && httpResponse.getData().getLatest().size() > 0) {
                                new Handler(Looper.getMainLooper()).post(ClipZoneResponseTask.create(ClipZoneFragment.this, cursor, adapter, httpResponse));
                            }
                        }
                    }

                    @Override
                    public void unauthenticated(Response<?> response) {
                        // Each failure outcome posts its own task, built from the fragment and the
                        // cursor, to the main looper.
                        new Handler(Looper.getMainLooper()).post(ClipZoneClearTask.create(ClipZoneFragment.this, cursor));
                    }

                    @Override
                    public void clientError(Response<?> response) {
                        new Handler(Looper.getMainLooper()).post(ClipZoneRefreshTask.create(ClipZoneFragment.this, cursor));
                    }

                    @Override
                    public void serverError(Response<?> response) {
                        new Handler(Looper.getMainLooper()).post(ClipZoneSelectTask.create(ClipZoneFragment.this, cursor));
                    }

                    @Override
                    public void networkError(IOException e) {
                        new Handler(Looper.getMainLooper()).post(ClipZoneSortTask.create(ClipZoneFragment.this, cursor));
                    }

                    @Override
                    public void unexpectedError(Throwable t) {
                        new Handler(Looper.getMainLooper()).post(ClipZoneReloadTask.create(ClipZoneFragment.this, cursor));
                    }

                    @Override
                    public void dismissLoading() {
                        new Handler(Looper.getMainLooper()).post(ClipZoneItemTask.create(ClipZoneFragment.this, cursor));
                    }

                });
    }

    // Every outcome of loadPage clears the loading flag and the refresh spinner on the main thread.
    // The null checks skip UI work when the response arrives after the views have been unbound.
    private void finishLoad(PageCursor cursor) {
        if (root != null && swipeRefreshLayout != null && cursor != null) {
            root.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            cursor.setLoading(false);
        }
    }

    /**
     * The static handlers take the fragment as owner. All of them except handleNextPage just call
     * finishLoad, so the kind of outcome does not change what the screen does.
     */
    static void handleUpdate(ClipZoneFragment owner, PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    static void handleNextPage(ClipZoneFragment owner, PageCursor cursor, VideoAdapter adapter, ListVideoResponse httpResponse) {
        // The identity check drops a late response whose cursor reload has already replaced, so
        // videos from before a refresh do not reappear in a cleared adapter. On a match, the
        // videos are appended and the page moves, for example, from 1 to 2.
        if (owner.root != null && owner.swipeRefreshLayout != null && cursor != null
                && (cursor == owner.cursorOne || cursor == owner.cursorTwo || cursor == owner.cursorThree)) {
            adapter.addVideos(httpResponse.getData().getLatest());
            cursor.setPage(cursor.getPage() + 1);
        }
    }

    static void handleClearVideoData(ClipZoneFragment owner, PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    static void handleFailed(ClipZoneFragment owner, PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    static void handleVideoSelect(ClipZoneFragment owner, PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    static void handleVideoRefresh(ClipZoneFragment owner, PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    static void handleReloadPage(ClipZoneFragment owner, PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    static void handleDone(ClipZoneFragment owner, PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    private void saveScrollPositions() {
        // A position is kept only when some item is fully visible (not -1) and the first index
        // differs from the last. Otherwise the earlier saved value stays. Example: first 6 and
        // last 14 saves 6.
        int firstItemOne = ((LinearLayoutManager) rcvOne.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        int lastItemOne = ((LinearLayoutManager) rcvOne.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if (firstItemOne >= 0 && firstItemOne != lastItemOne) {
            scrollPosOne = firstItemOne;
        }
        int firstItemTwo = ((LinearLayoutManager) rcvTwo.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        int lastItemTwo = ((LinearLayoutManager) rcvTwo.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if (firstItemTwo >= 0 && firstItemTwo != lastItemTwo) {
            scrollPosTwo = firstItemTwo;
        }
        int firstItemThree = ((LinearLayoutManager) rcvThree.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        int lastItemThree = ((LinearLayoutManager) rcvThree.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if (firstItemThree >= 0 && firstItemThree != lastItemThree) {
            scrollPosThree = firstItemThree;
        }
    }

    public void showExpandedMode(TextView tvMore) {
        // Runs updateHeaderState(true) first, which hides the divider lines and resets all labels
        // and flags. Scrolling is then unlocked on all three grids, and only the label passed in
        // gets the collapse text.
        updateHeaderState(true);
        ((CustomGridLayoutManager) rcvOne.getLayoutManager()).setScrollEnabled(true);
        ((CustomGridLayoutManager) rcvTwo.getLayoutManager()).setScrollEnabled(true);
        ((CustomGridLayoutManager) rcvThree.getLayoutManager()).setScrollEnabled(true);
        tvMore.setText(getString(R.string.collapse));
    }

    public void restoreListState() {
        // The header state goes back to the shared view and each list jumps to its saved item at
        // once. The delayed stop task follows.
        updateHeaderState(false);
        rcvOne.scrollToPosition(scrollPosOne);
        rcvTwo.scrollToPosition(scrollPosTwo);
        rcvThree.scrollToPosition(scrollPosThree);
        // lock scrolling again and put each list back at its saved position
        new Handler().postDelayed(ClipZoneStopTask.create(this), 200);
    }

    /**
     * Locks scrolling on all three grids and places each at its saved item with a -1 px offset.
     * The casts hold because initViews installs a CustomGridLayoutManager, which is a
     * GridLayoutManager, on each list.
     */
    static void handleStop(ClipZoneFragment owner) {
        ((CustomGridLayoutManager) owner.rcvOne.getLayoutManager()).setScrollEnabled(false);
        ((CustomGridLayoutManager) owner.rcvTwo.getLayoutManager()).setScrollEnabled(false);
        ((CustomGridLayoutManager) owner.rcvThree.getLayoutManager()).setScrollEnabled(false);
        ((GridLayoutManager) owner.rcvTwo.getLayoutManager()).scrollToPositionWithOffset(owner.scrollPosTwo, -1);
        ((GridLayoutManager) owner.rcvOne.getLayoutManager()).scrollToPositionWithOffset(owner.scrollPosOne, -1);
        ((GridLayoutManager) owner.rcvThree.getLayoutManager()).scrollToPositionWithOffset(owner.scrollPosThree, -1);
    }

    private void updateHeaderState(boolean expanded) {
        // line5 follows the same visibility as the other four lines. Every label returns to
        // view_more and every flag to false, whichever way this is called.
        line1.setVisibility(expanded ? View.GONE : View.VISIBLE);
        line2.setVisibility(expanded ? View.GONE : View.VISIBLE);
        line3.setVisibility(expanded ? View.GONE : View.VISIBLE);
        line4.setVisibility(expanded ? View.GONE : View.VISIBLE);
        line5.setVisibility(!expanded ? View.VISIBLE : View.GONE);
        tvMoreOne.setText(getString(R.string.view_more));
        tvMoreTwo.setText(getString(R.string.view_more));
        tvMoreThree.setText(getString(R.string.view_more));
        isOneExpanded = false;
        isTwoExpanded = false;
        isThreeExpanded = false;
    }

    private void reload() {
        // Cancelling any pending timer means a burst of refreshes still produces one set of loads.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adapterOne != null) {
            adapterOne.clearVideos();
        }
        if (adapterTwo != null) {
            adapterTwo.clearVideos();
        }
        if (adapterThree != null) {
            adapterThree.clearVideos();
        }
        // The new cursors restart at page 1 and are created busy, so the scroll listeners cannot
        // request pages until the fresh loads finish. Pending requests still hold the old cursors,
        // which no longer match in handleNextPage.
        cursorOne = new PageCursor();
        cursorTwo = new PageCursor();
        cursorThree = new PageCursor();
        cursorOne.setLoading(true);
        cursorTwo.setLoading(true);
        cursorThree.setLoading(true);
        if (root != null) {
            // The content stays hidden until a finishLoad call makes root visible again.
            root.setVisibility(View.INVISIBLE);
        }
        scrollPosOne = 0;
        scrollPosTwo = 0;
        scrollPosThree = 0;
        // The interval equals the total length and onTick does nothing, so the timer gives one 300
        // ms delay before all three loads start.
        countDownTimer = new CountDownTimer(300, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                loadPageOne();
                loadPageTwo();
                loadPageThree();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onRefresh() {
        // Pull to refresh and the rsdata event share reload, so both empty the lists and restart
        // paging the same way.
        reload();
    }

    /**
     * A GridLayoutManager whose vertical scrolling can be switched off. While scrollEnabled is
     * false, canScrollVertically returns false, so the list ignores vertical drags.
     */
    public static class CustomGridLayoutManager extends GridLayoutManager {

        private boolean scrollEnabled = true;

        public CustomGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public void setScrollEnabled(boolean flag) {
            this.scrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }
    }

    public static class PageCursor {
        /**
         * Pages are numbered from 1. loading starts true, so a new cursor counts as busy before
         * its first request completes.
         */
        private int page = 1;
        private boolean loading = true;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }
}
