/*
 * Shows three rows of video thumbnails, each filled page by page from getLiveVideoListV2, with a
 * pull-to-refresh that reloads them all. onCreateView binds the views, reads the root size
 * argument and runs initViews to build the loading dialog, adapters and scroll-locked grids. It
 * then starts the first page load for each row. Each row owns an adapter, a PageCursor and a saved
 * scroll position. loadVideos marks the row's cursor as loading and posts main-thread work for
 * each outcome; finishLoad clears that flag, and appendVideoPage adds a page and advances the
 * cursor. Tapping a row button opens that row or restores all three, and resetAll empties
 * everything and reloads after 300 ms.
 */
package com.obvinor.tv.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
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
import com.obvinor.tv.fragment.home.ClipZoneFragment;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.video.v2.VideoData;
import com.obvinor.tv.util.DisplayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.RequestParams;
import unnamed.VideoAdapter;
import unnamed.VideoGridAdapter;

/**
 * @class EventVideoFragment
 * @brief The main event page for livestreams info
 */
public class EventVideoFragment extends BaseSearchFragment {

    private int                      loadState;
    /**
     * Created once in initViews. showLoading relies on it, so showLoading must not run before
     * initViews.
     */
    private Dialog                   loadingDialog;
    /**
     * Holds the last delayed reload started by resetAll, so that a second reset can cancel it
     * first.
     */
    private CountDownTimer           refreshTimer;

    @Bind(R.id.txtTitleOne)
    TextView                         tvTitleOne;
    @Bind(R.id.txtTitleTwo)
    TextView                         tvTitleTwo;
    @Bind(R.id.txtTitleThree)
    TextView                         tvTitleThree;
    @Bind(R.id.txtMoreOne)
    TextView                         tvMoreOne;
    @Bind(R.id.txtMoreTwo)
    TextView                         tvMoreTwo;
    @Bind(R.id.txtMoreThree)
    TextView                         tvMoreThree;
    @Bind(R.id.line_1)
    View                             line1;
    @Bind(R.id.line_2)
    View                             line2;
    @Bind(R.id.line_3)
    View                             line3;
    @Bind(R.id.line_4)
    View                             line4;
    @Bind(R.id.line_tmp)
    View                             line5;
    @Bind(R.id.root)
    View                             root;
    @Bind(R.id.btnOne)
    RelativeLayout                   btnOne;
    @Bind(R.id.btnTwo)
    RelativeLayout                   btnTwo;
    @Bind(R.id.viewClipzone)
    View                             viewClipzone;
    @Bind(R.id.btnThree)
    RelativeLayout                   btnThree;
    @Bind(R.id.vHolderOne)
    View                             vHolderOne;
    @Bind(R.id.vHolderTwo)
    View                             vHolderTwo;
    @Bind(R.id.vHolderThree)
    View                             vHolderThree;
    @Bind(R.id.rcvOne)
    RecyclerView                     rcvOne;
    @Bind(R.id.exOne)
    ExpandableRelativeLayout         exOne;
    @Bind(R.id.rcvTwo)
    RecyclerView                     rcvTwo;
    @Bind(R.id.exTwo)
    ExpandableRelativeLayout         exTwo;
    @Bind(R.id.rcvThree)
    RecyclerView                     rcvThree;
    @Bind(R.id.exThree)
    ExpandableRelativeLayout         exThree;
    @Bind(R.id.swipe_container)
    SwipeRefreshLayout               swipeRefreshLayout;

    /**
     * One adapter per row, created in initViews. The loadRow methods hand them to loadVideos, so
     * those loads must run after initViews.
     */
    private VideoGridAdapter         adapterOne;
    private VideoGridAdapter         adapterTwo;
    private VideoGridAdapter         adapterThree;
    /**
     * Marks which row is currently opened. collapseRows and restoreRows clear all three, and
     * onViewClicked then sets only the one it opened.
     */
    boolean                          expandedOne          = false;
    boolean                          expandedTwo          = false;
    boolean                          expandedThree        = false;
    /**
     * Holds each row's first fully visible item. saveScrollPositions captures it before a layout
     * change, restoreRows replays it, and resetAll sets it back to 0.
     */
    int                              scrollPosOne         = 0;
    int                              scrollPosTwo         = 0;
    int                              scrollPosThree       = 0;
    String[]                         sampleImages         = { "http://taimienphi.vn/tmp/cf/aut/tai-anh-gai-xinh-cho-iphone-7-2.jpg", "http://s1.storage.2banh.vn/image/2013/11/co-gai-xinh-dep-va-cuoc-tinh-viva-515-1383884625-527c675127eef.jpg", "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcT315siBxI7D3-4L1LwchQECl_f0yZD-383cs0gBRJv9tRGW-SM", "http://static2.yan.vn/YanNews/2167221/201703/20170322-065426-14900878046142-sao-1-_600x399.jpg", "http://znews-photo-td.zadn.vn/w480/Uploaded/wopthuo/2016_02_15/128658206.png" };
    /**
     * Paging state per row: the current page number and whether a request is in flight. The
     * loading flag keeps the scroll listeners from starting duplicate loads.
     */
    private ClipZoneFragment.PageCursor pageStateOne      = new ClipZoneFragment.PageCursor();
    private ClipZoneFragment.PageCursor pageStateTwo      = new ClipZoneFragment.PageCursor();
    private ClipZoneFragment.PageCursor pageStateThree    = new ClipZoneFragment.PageCursor();
    /**
     * Available height in pixels. It stays 1000 unless newInstance supplied SIZE_ROOT, and
     * initViews derives each grid's height from it.
     */
    private int                      rootSize             = 1000;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     * Arguments come in through newInstance instead.
     */
    public EventVideoFragment() {

    }

    public static EventVideoFragment newInstance(int rootSize) {
        /* @formatter:off */
        Bundle      b = new Bundle();
        // The arguments bundle outlives fragment re-creation, and onCreateView reads the value
        // back under the same key.
        b.putInt("SIZE_ROOT", rootSize);
        EventVideoFragment fragment = new EventVideoFragment();
        fragment.setArguments(b);
        /* @formatter:on */
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_video, container, false);
        // Binding comes first, because initViews and the row loads all use the bound fields.
        ButterKnife.bind(this, view);
        Bundle b = getArguments();
        // With no arguments, or no SIZE_ROOT key, the default of 1000 stays.
        if (b != null) {
            if (b.containsKey("SIZE_ROOT")) {
                rootSize = b.getInt("SIZE_ROOT");
            }
        }
        loadState = 1;
        // initViews must come before the loads: it creates the adapters and sets the grid heights
        // from rootSize, which is read just above.
        initViews();
        // The three first-page requests run concurrently, and each updates only its own adapter
        // and cursor.
        loadRowOne();
        loadRowTwo();
        loadRowThree();
        return view;
    }

    /* =================================================== */
    /* ================ Init process ===================== */
    /* =================================================== */
    // Init View
    private void initViews() {
        // Init loading dialog
        /* @formatter:off */
        this.loadingDialog = new Dialog(this.activityRef.get());
        LayoutInflater inflater = LayoutInflater.from(activityRef.get());
        View view = inflater.inflate( R.layout.dialog_loading,    null,   false);
        // Not cancelable, so the back key cannot close it; only showLoading(false) dismisses it.
        this.loadingDialog.setCancelable(false);
        // Android requires requestWindowFeature to be called before setContentView, or it throws.
        this.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.loadingDialog.setContentView(view);
        // Uses wrap-content size, no dimming of the screen behind, and a transparent background
        // (color 0), so only the inflated loading view shows.
        this.loadingDialog.getWindow().setLayout(          WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.loadingDialog.getWindow().clearFlags(         WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        /* @formatter:off */
        swipeRefreshLayout.setColorSchemeResources(     R.color.default_live_color, R.color.default_color, R.color.default_green,   R.color.default_blue);

        // Pull to refresh reloads every row on the main thread.
        swipeRefreshLayout.setOnRefreshListener(EventRefreshListener.create(this));



        // Handle row videos.
        VideoAdapter.OnVideoClickListener _videoClickListener = EventVideoClickListener.create(this);

        // Size the row holders
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Takes the smaller screen side so the holder height is the same in either orientation. On
        // a 1080 x 1920 screen each holder gets 1080 / 3 = 360 px.
        int smallerSize = Math.min(metrics.widthPixels, metrics.heightPixels);
        this.vHolderOne.getLayoutParams().height =      smallerSize / 3;
        this.vHolderTwo.getLayoutParams().height =      smallerSize / 3;
        this.vHolderThree.getLayoutParams().height =    smallerSize / 3;


        // Init rcvOne
        adapterOne = new VideoGridAdapter(this.activityRef.get(), _videoClickListener);
        // Tells RecyclerView that adapter changes do not change the list's own size, so the
        // explicit height set further down holds.
        rcvOne.setHasFixedSize(true);
        // Builds a three-column vertical grid. Scrolling is switched off right after, so the row
        // stays on its first items until collapseRows turns scrolling back on.
        rcvOne.setLayoutManager(new ClipZoneFragment.CustomGridLayoutManager(this.activityRef.get(), 3, GridLayoutManager.VERTICAL, false));
        rcvOne.setAdapter(adapterOne);
        ((ClipZoneFragment.CustomGridLayoutManager) rcvOne.getLayoutManager()).setScrollEnabled(false);
        rcvOne.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires when the last item is fully visible: with 9 items and position 8 fully
                // visible, 9 == 8 + 1. When no item is fully visible the finder returns -1, so an
                // empty list (0 == -1 + 1) also triggers a load. The cast needs the row's layout
                // manager to be a LinearLayoutManager.
                if (recyclerView.getLayoutManager().getItemCount() == ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() + 1) {
                    // Without this check every scroll event near the end would start another
                    // request for the same page. loadVideos also sets the flag itself.
                    if (pageStateOne.isLoading() == false) {
                        pageStateOne.setLoading(true);
                        loadRowOne();
                    }
                }
            }
        });

        // Init rcvTwo
        adapterTwo = new VideoGridAdapter(this.activityRef.get(), _videoClickListener);
        rcvTwo.setHasFixedSize(true);
        rcvTwo.setLayoutManager(new ClipZoneFragment.CustomGridLayoutManager(this.activityRef.get(), 3, GridLayoutManager.VERTICAL, false));
        rcvTwo.setAdapter(adapterTwo);
        ((ClipZoneFragment.CustomGridLayoutManager) rcvTwo.getLayoutManager()).setScrollEnabled(false);
        rcvTwo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same end-of-list test as row one, against row two's own cursor and loader.
                if (recyclerView.getLayoutManager().getItemCount() == ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() + 1) {
                    if (pageStateTwo.isLoading() == false) {
                        pageStateTwo.setLoading(true);
                        loadRowTwo();
                    }
                }
            }
        });

        // Init rcvThree
        adapterThree = new VideoGridAdapter(this.activityRef.get(), _videoClickListener);
        rcvThree.setHasFixedSize(true);
        rcvThree.setLayoutManager(new ClipZoneFragment.CustomGridLayoutManager(this.activityRef.get(), 3, GridLayoutManager.VERTICAL, false));
        rcvThree.setAdapter(adapterThree);
        ((ClipZoneFragment.CustomGridLayoutManager) rcvThree.getLayoutManager()).setScrollEnabled(false);
        rcvThree.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Same end-of-list test, for row three.
                if (recyclerView.getLayoutManager().getItemCount() == ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition() + 1) {
                    if (pageStateThree.isLoading() == false) {
                        pageStateThree.setLoading(true);
                        loadRowThree();
                    }
                }
            }
        });
        // Resize to match parent.
        int offset = rootSize - DisplayUtils.dpToPx(this.activityRef.get(), 50.0F) * 3;
        rcvOne.getLayoutParams().height   = offset;
        rcvTwo.getLayoutParams().height   = offset;
        rcvThree.getLayoutParams().height = offset;


        // Delay start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Puts all three sections into the same state that onViewClicked uses when it
                // restores the rows.
                collapseLayouts(0, exOne, exTwo, exThree);
            }
        }, 500);
    }

    // Pull to refresh reloads every row on the main thread.
    final void refreshVideos() {
        // Posting to the main looper lets this be called from any thread. The reload runs later,
        // not inside this call.
        new Handler(Looper.getMainLooper()).post(EventVideoLoadRunnable.create(this));
    }

    /**
     * Branches on getOrient(). A value of 1 fetches the detail first with the loading dialog
     * shown, then calls gotoPlay; any other value goes straight to gotoLive.
     */
    final void openVideo(RecyclerDataVideo video, ImageView imageView) {
        if (video.getOrient() == 1) {
            showLoading(true);
            // Both callbacks hide the dialog. On failure nothing else happens, so the user stays
            // on this screen.
            video.getDetail(new RecyclerDataVideo.GetDataEnd() {
                @Override
                public void done() {
                    showLoading(false);
                    video.gotoPlay(getActivity());
                }

                @Override
                public void fail(String message) {
                    showLoading(false);
                }
            });
        }
        else {
            // gotoLive takes a list and a start index, so the single video is wrapped as a
            // one-item list at index 0 and tagged with the screen name EventScreen.
            List<RecyclerDataVideo> list = new ArrayList<>();
            list.add(video);
            video.gotoLive(activityRef.get(), list, 0, "EventScreen");
        }
    }

    /* =================================================== */
    /* ================ Process show/hiding ============== */
    /* =================================================== */
    final void showLoading(boolean show) {
        if (show) {
            this.loadingDialog.show();
        }
        else {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Calls moveChild with the int exactly as given on each non-null layout. A layout that throws
     * is skipped, so the rest still move. Callers pass 0 for all sections at start-up and on
     * restore, and 1 for the single section of the row being opened.
     */
    private void collapseLayouts(int animateDuration, ExpandableRelativeLayout... layouts) {
        for (ExpandableRelativeLayout ex : layouts) {
            if (ex != null) {
                try {
                    ex.moveChild(animateDuration);
                }
                catch (Exception e) {
                }
            }
        }
    }

    /**
     * Counterpart that passes the int to move as given. onViewClicked passes 0 here for the two
     * sections that are not chosen, and exceptions are swallowed per layout as in collapseLayouts.
     */
    private void expandLayouts(int animateDuration, ExpandableRelativeLayout... layouts) {
        for (ExpandableRelativeLayout ex : layouts) {
            if (ex != null) {
                try {
                    ex.move(animateDuration);
                }
                catch (Exception e) {
                }
            }
        }
    }

    /**
     * The rows differ only in the category argument (1 here, 4 and 2 for rows two and three) and
     * in their own cursor and adapter. All of them ask for 10 items of the cursor's current page
     * with type 2, single -2 and stable 0.
     */
    private void loadRowOne() {
        loadVideos(new ScreenMarker() {}, pageStateOne, adapterOne, 2, -2, 1, 0, pageStateOne.getPage(), 10);
    }

    private void loadRowTwo() {
        loadVideos(new ScreenMarker() {}, pageStateTwo, adapterTwo, 2, -2, 4, 0, pageStateTwo.getPage(), 10);
    }

    private void loadRowThree() {
        loadVideos(new ScreenMarker() {}, pageStateThree, adapterThree, 2, -2, 2, 0, pageStateThree.getPage(), 10);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void loadPage(int thisPage) {

    }

    /* =================================================== */
    /* ================ One Click ======================== */
    /* =================================================== */
    public void collapseRows(TextView expandedText) {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
        ((ClipZoneFragment.CustomGridLayoutManager) rcvOne.getLayoutManager()).setScrollEnabled(true);
        ((ClipZoneFragment.CustomGridLayoutManager) rcvTwo.getLayoutManager()).setScrollEnabled(true);
        ((ClipZoneFragment.CustomGridLayoutManager) rcvThree.getLayoutManager()).setScrollEnabled(true);
        tvMoreOne.setText("Xem hết");
        tvMoreTwo.setText("Xem hết");
        tvMoreThree.setText("Xem hết");
        expandedText.setText("Thu nhỏ");
        expandedOne = false;
        expandedTwo = false;
        expandedThree = false;
    }

    /**
     * Reverses collapseRows: the lines come back, each grid jumps to its saved position at once,
     * the labels reset and all flags clear. The delayed block then locks scrolling again.
     */
    public void restoreRows() {
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        line3.setVisibility(View.VISIBLE);
        line4.setVisibility(View.VISIBLE);
        line5.setVisibility(View.VISIBLE);
        rcvOne.scrollToPosition(scrollPosOne);
        rcvTwo.scrollToPosition(scrollPosTwo);
        rcvThree.scrollToPosition(scrollPosThree);
        // Lock scrolling again and return each row to its saved position.
        new Handler().postDelayed(() -> {
            ((ClipZoneFragment.CustomGridLayoutManager) rcvOne.getLayoutManager()).setScrollEnabled(false);
            ((ClipZoneFragment.CustomGridLayoutManager) rcvTwo.getLayoutManager()).setScrollEnabled(false);
            ((ClipZoneFragment.CustomGridLayoutManager) rcvThree.getLayoutManager()).setScrollEnabled(false);
            ((GridLayoutManager) rcvTwo.getLayoutManager()).scrollToPositionWithOffset(scrollPosTwo, -1);
            ((GridLayoutManager) rcvOne.getLayoutManager()).scrollToPositionWithOffset(scrollPosOne, -1);
            ((GridLayoutManager) rcvThree.getLayoutManager()).scrollToPositionWithOffset(scrollPosThree, -1);
        }, 200);
        tvMoreOne.setText("Xem hết");
        tvMoreTwo.setText("Xem hết");
        tvMoreThree.setText("Xem hết");
        expandedOne = false;
        expandedTwo = false;
        expandedThree = false;
    }

    /**
     * The switch compares the clicked view's id with three ids, and an id that matches none of
     * them does nothing.
     */
    @OnClick({ R.id.btnOne, R.id.btnTwo, R.id.btnThree })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.relative_layout_more_1:
                // Positions are saved before any section moves, so they reflect what the user was
                // seeing.
                saveScrollPositions();
                // If this row is already open, every section goes back to moveChild(0) and all
                // rows are restored. Otherwise this row opens. collapseRows clears every flag
                // first, so after a switch from row one to row two only expandedTwo is true, and a
                // second tap on row two restores.
                if (expandedOne) {
                    collapseLayouts(0, exOne, exTwo, exThree);
                    restoreRows();
                }
                else {
                    // The other two sections close (height 0) and the chosen one opens down to
                    // the bottom of its child 1.
                    expandLayouts(0, exTwo, exThree);
                    collapseLayouts(1, exOne);
                    collapseRows(tvMoreOne);
                    expandedOne = true;
                }
                break;
            // Same toggle for row two: it opens exTwo and sends exOne and exThree to move(0).
            case R.id.relative_layout_more_2:
                saveScrollPositions();
                if (expandedTwo) {
                    collapseLayouts(0, exOne, exTwo, exThree);
                    restoreRows();
                }
                else {
                    expandLayouts(0, exOne, exThree);
                    collapseLayouts(1, exTwo);
                    collapseRows(tvMoreTwo);
                    expandedTwo = true;
                }
                break;
            // Same toggle for row three: it opens exThree and sends exOne and exTwo to move(0).
            case R.id.relative_layout_more_3:
                saveScrollPositions();
                if (expandedThree) {
                    collapseLayouts(0, exOne, exTwo, exThree);
                    restoreRows();
                }
                else {
                    expandLayouts(0, exOne, exTwo);
                    collapseLayouts(1, exThree);
                    collapseRows(tvMoreThree);
                    expandedThree = true;
                }
                break;
        }
    }

    /* ================================================= */
    /* ============== LOAD SOME VIDEOS ================= */
    /* ================================================= */
    public void loadVideos(final ScreenMarker marker, final ClipZoneFragment.PageCursor cursor, final VideoGridAdapter adapter, int type, int single, int category, int stable, int page, int limit) {
        // Set before the request, so the scroll listeners do not start a second load for this
        // cursor while this one is pending.
        cursor.setLoading(true);
        // Builds the query from the row's type, single, category, stable, page and limit values
        // and runs it with enqueue. Each ApiCallback method below hands its work to the main
        // looper through a new Handler.
        ApiServices.getInstance().getFormService().getLiveVideoListV2(RequestParams.getChannelListParams(type, single, category, stable, page, limit)).enqueue(new ApiCallback<VideoData>() {

            @Override
            public void success(Response<VideoData> result) {
                // Posted before the body is checked, so this step runs even when the body is null
                // or the list is empty.
                new Handler(Looper.getMainLooper()).post(ClipZoneUpdateRunnable.create(EventVideoFragment.this, cursor));
                if (result.body() == null) {
                    return;
                }
                final VideoData videoModel = result.body();
                // Only code 0 with at least one video appends. An empty list leaves the page
                // number unchanged, so the next end-of-list scroll asks for the same page again.
                if (videoModel.getCode() == 0 && videoModel.getData().getLs().size() > 0) {
                    new Handler(Looper.getMainLooper()).post(VideoDataUpdateRunnable.create(EventVideoFragment.this, adapter, videoModel, cursor));
                }
            }

            @Override
            public void unauthenticated(Response<?> response) {
                new Handler(Looper.getMainLooper()).post(ClipZoneSelectRunnable.create(EventVideoFragment.this, cursor));
            }

            @Override
            public void clientError(Response<?> response) {
                new Handler(Looper.getMainLooper()).post(ClipZoneHideRunnable.create(EventVideoFragment.this, cursor));
            }

            @Override
            public void serverError(Response<?> response) {
                new Handler(Looper.getMainLooper()).post(ClipZoneShowRunnable.create(EventVideoFragment.this, cursor));
            }

            @Override
            public void networkError(IOException e) {
                new Handler(Looper.getMainLooper()).post(ClipZoneResetRunnable.create(EventVideoFragment.this, cursor));
            }

            @Override
            public void unexpectedError(Throwable t) {
                new Handler(Looper.getMainLooper()).post(ClipZoneNotifyRunnable.create(EventVideoFragment.this, cursor));
            }

            @Override
            public void dismissLoading() {
                new Handler(Looper.getMainLooper()).post(ClipZoneLoadRunnable.create(EventVideoFragment.this, cursor));
            }
        });
    }

    // Every answer of loadVideos clears the cursor's loading state on the main thread; the root
    // and swipeRefreshLayout null check skips UI work once the views have been unbound.
    private void finishLoad(ClipZoneFragment.PageCursor cursor) {
        if (root != null && swipeRefreshLayout != null) {
            // Shows root again after resetAll hid it for the reload.
            root.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
            // This sits inside the check, so once the views are unbound the cursor stays marked as
            // loading.
            cursor.setLoading(false);
        }
    }

    /**
     * Static forwarders that take the fragment as a parameter; each of the seven finishLoadOn
     * methods only calls finishLoad.
     */
    static void finishLoadOnSuccess(EventVideoFragment owner, ClipZoneFragment.PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    /**
     * Adds the page's videos and advances the cursor: once page 1 arrives, getPage returns 2 for
     * the next request. Once the views are unbound the whole step is skipped, so the page number
     * does not move either.
     */
    static void appendVideoPage(EventVideoFragment owner, VideoGridAdapter adapter, VideoData videoModel, ClipZoneFragment.PageCursor cursor) {
        if (owner.root != null && owner.swipeRefreshLayout != null) {
            adapter.addVideos(videoModel.getData().getLs());
            cursor.setPage(cursor.getPage() + 1);
        }
    }

    static void finishLoadOnUnauthenticated(EventVideoFragment owner, ClipZoneFragment.PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    static void finishLoadOnClientError(EventVideoFragment owner, ClipZoneFragment.PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    static void finishLoadOnServerError(EventVideoFragment owner, ClipZoneFragment.PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    static void finishLoadOnNetworkError(EventVideoFragment owner, ClipZoneFragment.PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    static void finishLoadOnUnexpectedError(EventVideoFragment owner, ClipZoneFragment.PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    static void finishLoadOnDismiss(EventVideoFragment owner, ClipZoneFragment.PageCursor cursor) {
        owner.finishLoad(cursor);
    }

    private void saveScrollPositions() {
        // Saves a row's first fully visible item only when it is valid and differs from the last
        // fully visible one. First 3 and last 5 saves 3, while -1 (nothing fully visible) or first
        // equal to last keeps the previous value.
        int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) rcvOne.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        int lastCompletelyVisibleItemPosition = ((LinearLayoutManager) rcvOne.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition >= 0 && firstCompletelyVisibleItemPosition != lastCompletelyVisibleItemPosition) {
            scrollPosOne = firstCompletelyVisibleItemPosition;
        }

        firstCompletelyVisibleItemPosition = ((LinearLayoutManager) rcvTwo.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        lastCompletelyVisibleItemPosition = ((LinearLayoutManager) rcvTwo.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition >= 0 && firstCompletelyVisibleItemPosition != lastCompletelyVisibleItemPosition) {
            scrollPosTwo = firstCompletelyVisibleItemPosition;
        }

        firstCompletelyVisibleItemPosition = ((LinearLayoutManager) rcvThree.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        lastCompletelyVisibleItemPosition = ((LinearLayoutManager) rcvThree.getLayoutManager()).findLastCompletelyVisibleItemPosition();
        if (firstCompletelyVisibleItemPosition >= 0 && firstCompletelyVisibleItemPosition != lastCompletelyVisibleItemPosition) {
            scrollPosThree = firstCompletelyVisibleItemPosition;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Cancels any pending reload first, so repeated refreshes start only one. It then empties the
     * adapters, resets every cursor to page 1 and every saved position to 0, and hides root until
     * finishLoad shows it again.
     */
    final void resetAll() {
        if (this.refreshTimer != null)
            this.refreshTimer.cancel();
        if (adapterOne != null) {
            adapterOne.clearVideos();
        }
        if (adapterTwo != null) {
            adapterTwo.clearVideos();
        }
        if (adapterThree != null) {
            adapterThree.clearVideos();
        }
        pageStateOne.setPage(1);
        pageStateTwo.setPage(1);
        pageStateThree.setPage(1);
        if (root != null) {
            root.setVisibility(View.INVISIBLE);
        }
        scrollPosOne = 0;
        scrollPosTwo = 0;
        scrollPosThree = 0;
        // Reload all rows after a short delay.
        refreshTimer = new CountDownTimer(300, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                loadRowOne();
                loadRowTwo();
                loadRowThree();
            }
        }.start();
    }


    /**
     * Empty type used only as the first parameter type of loadVideos; each loadRow call passes a
     * new anonymous instance.
     */
    interface ScreenMarker {

    }
}
