/*
 * Base for screens inside LiveStreamActivity that show a comment list, an emoji grid and playback
 * controls. onAttach takes the host as a CommentActionListener and onCreate casts the activity.
 * setupViews binds the activity's chatList and emojiList adapters, so it must run after onCreate.
 * Pull gestures, comment taps and reports go to the activity or the host listener through small
 * helper classes. After list changes the fragment posts delayed full redraws or scrolls, timed
 * from the item animator's durations. Subclasses supply the video-click, load and live-end hooks.
 */
package com.obvinor.tv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.obvinor.tv.R;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.customsview.ChannelItemAnimator;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.customsview.MyPlaybackControlView;
import com.obvinor.tv.customsview.MyTextView;
import com.obvinor.tv.model.RecyclerDataVideo;

import unnamed.CommentActionListener;
import unnamed.PlaylistManager;
import unnamed.ReportDialogFragment;
import unnamed.UserSession;

public abstract class LiveStreamBaseFragment extends BaseFragment {
    protected MyPlaybackControlView playbackControl;
    protected MyTextView commentInput;
    protected RecyclerView recyclerView, shelfRecycler, gridRecycler;
    protected SwipyRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    protected ChannelItemAnimator itemAnimator;
    /**
     * Null until onCreate. reportCurrentVideo fetches it again if it is still null; the other
     * methods use it as it is.
     */
    protected LiveStreamActivity activity;
    CommentActionListener parentCallback;

    public boolean isUserLoggedIn() {
        // True only when a user is set and that user has a non-empty id.
        return UserSession.getInstance().getUser() != null && !TextUtils.isEmpty(UserSession.getInstance().getUser().getId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (LiveStreamActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the PlaylistManager singleton to this fragment's control view on every resume.
        PlaylistManager.getInstance().bindControlView(playbackControl);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement CommentActionListener.
        parentCallback = (CommentActionListener) context;
    }

    protected void reportCurrentVideo() {
        if (activity == null)
            activity = (LiveStreamActivity) getActivity();
        String id = activity.getCurrentVideo().getId();
        showReportDialog(id, 3);
    }

    protected void showReportDialog(final String id, int target) {
        ReportDialogFragment dialogFragment = ReportDialogFragment.newInstance();
        dialogFragment.setTarget(id, target);
        dialogFragment.setListener(ReportVideoCallback.create(this));
        dialogFragment.show(getActivity().getSupportFragmentManager(), "reportVideoFragment");
    }

    /**
     * Every step reads activity, so this must run after onCreate. setupRecycler also creates the
     * layoutManager and itemAnimator that insertItems and updateScroll use.
     */
    protected void setupViews(View result) {
        setupRecycler(result);
        setupComment(result);
        setupGrid(result);
        setupLiveTime(result);
    }

    protected void setupRecycler(View result) {
        refreshLayout = (SwipyRefreshLayout) result.findViewById(R.id.refresh_layout);
        refreshLayout.setDistanceToTriggerSync(getResources().getDimensionPixelSize(R.dimen.refresher_trigger_height));
        refreshLayout.setOnRefreshListener(LiveStreamRefreshListener.create(this));
        recyclerView = (RecyclerView) result.findViewById(R.id.recycler);
        layoutManager = new MyLinearLayoutManager(getActivity());
        // Anchors the content to the bottom of the list when it does not fill the view.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        itemAnimator = new ChannelItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setAdapter(activity.chatList);
        // These durations set the redraw delay in insertItems and updateScroll: 300 add + 500 move
        // + 100 = 900 ms.
        itemAnimator.setAddDuration(300L);
        itemAnimator.setRemoveDuration(300L);
        itemAnimator.setMoveDuration(500L);
        itemAnimator.setChangeDuration(500L);
    }

    /**
     * Does nothing by default; subclasses may override it.
     */
    public void onRangeChanged(int startIndex, int endIndex, int total, int upTotal) {

    }

    public void insertItems(boolean refresh, int insertCount) {
        if (!refresh) {
            if (insertCount > 0) {
                // Assumes the new rows were appended at the end. With 25 items and insertCount 5,
                // rows 20 to 24 are announced and row 20 scrolls to the top.
                int insertIndex = activity.chatList.getItemCount() - insertCount;
                activity.chatList.notifyItemRangeInserted(insertIndex, insertCount);
                layoutManager.scrollToPositionWithOffset(insertIndex, 0);
                Handler handler = new Handler(Looper.getMainLooper());
                // The full redraw waits until the add and move animations have had time to finish
                // before it rebinds every row.
                handler.postDelayed(LiveStreamUpdateRunnable.create(this), itemAnimator.getAddDuration() + itemAnimator.getMoveDuration() + 100L);
            }
        } else {
            activity.chatList.notifyDataSetChanged();
        }
    }

    public void updateScroll() {
        // The insert at position 0 is animated only when the top row is fully visible; otherwise
        // the list redraws at once. Both paths then scroll to position 0.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            activity.chatList.notifyItemInserted(0);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(LiveStreamDelayRunnable.create(this), itemAnimator.getAddDuration() + itemAnimator.getMoveDuration() + 100L);
        } else
            activity.chatList.notifyDataSetChanged();
        layoutManager.scrollToPosition(0);
    }

    public void scheduleScroll() {
        // A Handler made without a looper uses the calling thread's looper, so this must be called
        // from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(LiveStreamScrollRunnable.create(this), 300L);
    }

    public void hideRefreshLater() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(LiveStreamStopRefreshRunnable.create(this));
    }

    protected void setupComment(View result) {
        commentInput = (MyTextView) result.findViewById(R.id.comment_input);
        // Non-live videos replace the layout's hint with a fixed comment hint.
        if (!activity.getCurrentVideo().getIsLive()) {
            commentInput.setHint("Nhập comment...");
        }
        commentInput.setOnClickListener(LiveStreamCommentClickListener.create(this));
    }

    /**
     * Returns true only when the grid was visible and a slide-down was started.
     */
    public boolean hideShelf() {
        boolean result = false;
        if (gridRecycler != null && gridRecycler.getVisibility() == View.VISIBLE) {
            slideDownView(gridRecycler, View.GONE, null);
            result = true;
        }
        return result;
    }

    private void setupGrid(View layout) {
        gridRecycler = (RecyclerView) layout.findViewById(R.id.grid_recycler);
        // Seven emoji per row.
        gridRecycler.setLayoutManager(new GridLayoutManager(getContext(), 7));
        gridRecycler.setAdapter(activity.emojiList);
    }

    private void setupLiveTime(View result) {
        // The start time is shown only for live type 3; other types leave the view as laid out.
        if (activity.getCurrentVideo().getLiveType() == 3) {
            TextView time = (TextView) result.findViewById(R.id.live_time);
            time.setText("Bắt đầu live vào " + activity.getCurrentVideo().getStartTime());
        }
    }

    /**
     * 1102 hides the emoji grid and R.id.guest shows it; each is a no-op if the grid is already in
     * that state or was never set up.
     */
    public void handleEvent(int event, String idData) {
        switch (event) {
            case 1102:
                // hide the grid if it is showing
                if (gridRecycler != null) {
                    if (gridRecycler.getVisibility() == View.GONE)
                        break;
                    slideDownView(gridRecycler, View.GONE, null);
                }
                break;
            case R.id.guest:
                // show the grid if it is hidden
                if (gridRecycler != null) {
                    if (gridRecycler.getVisibility() == View.VISIBLE)
                        break;
                    slideUpView(gridRecycler, null);
                }
                break;
        }
    }

    public abstract void onVideoClicked(RecyclerDataVideo entity);

    public abstract void onLoadStarted();

    public abstract void onLoadFinished();

    public abstract void onLiveEnded();
}
