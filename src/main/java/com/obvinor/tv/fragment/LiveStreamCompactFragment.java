/*
 * Shows the compact overlay for one video or live stream: title, channel icon, live badge, counts,
 * and buttons for chat, gifts, emoji and sharing. onViewCreated binds the views and fills them
 * from the video passed in the arguments. It then restores panel visibility and content padding
 * from flags kept on the host activity, so the panels stay as they were when the fragment is
 * rebuilt. onClick toggles the header, gift list and emoji bar with animation helpers from the
 * base class and writes those flags back. Counts pushed through onRangeChanged overwrite the ones
 * taken from the video.
 */
package com.obvinor.tv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.app.MyApp;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.customsview.MyPlaybackControlView;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.util.TimeUtils;
import com.obvinor.tv.util.ViewUtil;

import unnamed.MotionListener;
import unnamed.PlayControllerListener;
import unnamed.ShareDialog2;
import unnamed.UserSession;

public class LiveStreamCompactFragment extends LiveStreamBaseFragment implements View.OnClickListener,
        PlayerControlView.VisibilityListener {

    /**
     * Set in onAttach from the host context, which must implement MotionListener or the cast
     * throws; the touch listener forwards events to it.
     */
    MotionListener touchDispatcher;

    /**
     * Read from the arguments under "data.live" in onCreate and used to fill the header views in
     * onViewCreated.
     */
    RecyclerDataVideo video;

    View overlayView;
    View contentView;

    View headerBar;
    View recyclerContainer;
    View bottomBar;

    private ImageView channelIconView;
    private TextView titleView;

    private TextView liveBadgeView;

    private TextView viewCountView;
    private TextView commentCountView;
    private TextView likeCountView;
    private ImageView likeButton;

    /**
     * Pixel size from a dimension resource, added to the content view's bottom padding while the
     * gift list or emoji bar is open.
     */
    private int bottomPadding;

    /**
     * Last counts handed to onRangeChanged, replayed when the view is rebuilt; -1 leaves the text
     * from the video in place, while likes start at 0 and so first show "0".
     */
    private int likeCount;
    private int commentCount = -1;
    private int viewCount = -1;

    /**
     * Time of the last swap from emoji bar to gift list; the deferred hide in onClick compares
     * against it to tell whether the gift list was reopened after the hide was scheduled.
     */
    private long lastShowTime;

    @Override
    protected void loadPage(int page) {
    }

    public LiveStreamCompactFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null here, so the fragment has to be created with arguments
        // that hold this key.
        video = getArguments().getParcelable("data.live");
        bottomPadding = getResources().getDimensionPixelSize(R.dimen.compact_live_stream_bottom_padding);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context != null)
            touchDispatcher = (MotionListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_stream_compact, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        channelIconView = (ImageView) view.findViewById(R.id.channel_icon);
        titleView = (TextView) view.findViewById(R.id.title);

        liveBadgeView = (TextView) view.findViewById(R.id.live_badge);

        viewCountView = (TextView) view.findViewById(R.id.count_view);
        commentCountView = (TextView) view.findViewById(R.id.count_comment);
        likeCountView = (TextView) view.findViewById(R.id.count_like);

        // Must run after the header views above are looked up, since it writes to them directly.
        onVideoClicked(video);

        overlayView = view.findViewById(R.id.titles);
        contentView = view.findViewById(R.id.content);

        headerBar = view.findViewById(R.id.header);
        recyclerContainer = view.findViewById(R.id.gift_recycler_view);
        bottomBar = view.findViewById(R.id.bottom_bar);

        // Handler() binds to the current thread's looper, so the runnable runs after this method
        // returns and collapses the gift list and emoji bar unless their flags say they are open.
        new Handler().post(LiveStreamCompactHideRunnable.create(this));
        // Panel state lives on the host activity, so a rebuilt fragment restores the header and
        // the padding to match the open panels instead of resetting them.
        if (!activity.getChatShown())
            headerBar.setVisibility(View.INVISIBLE);
        if (activity.getGiftShown() || activity.getEmojiShown())
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                    contentView.getPaddingRight(), bottomPadding);

        view.findViewById(R.id.fullscreen).setOnClickListener(this);
        view.findViewById(R.id.back_button).setOnClickListener(this);
        view.findViewById(R.id.profile).setOnClickListener(this);
        view.findViewById(R.id.browse).setOnClickListener(this);

        likeButton = (ImageView) view.findViewById(R.id.like_button);
        // Chat, like and gift get listeners only for a live video, and for any other video the
        // three buttons are hidden; onLoadFinished sets the like icon from the liked state.
        if (activity.getCurrentVideo().getIsLive()) {
            view.findViewById(R.id.chat_button).setOnClickListener(this);
            likeButton.setOnClickListener(this);
            onLoadFinished();
            view.findViewById(R.id.gift_button).setOnClickListener(this);
        } else {
            view.findViewById(R.id.chat_button).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.like_button).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.gift_button).setVisibility(View.INVISIBLE);
        }
        view.findViewById(R.id.emoji_icon).setOnClickListener(this);

        view.findViewById(R.id.share).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.refresh_button).setOnClickListener(this);
        view.findViewById(R.id.report_button).setOnClickListener(this);
        view.findViewById(R.id.exit_button).setOnClickListener(this);

        playbackControl = (MyPlaybackControlView) view.findViewById(R.id.player_controller);
        playbackControl.setControllerAutoShow(false);

        // The controller never shows by itself; for a non-live video the title overlay follows
        // play state, shown while playing and hidden when paused, and starts from the controller's
        // current visibility.
        if (!activity.getCurrentVideo().getIsLive()) {
            playbackControl.setPlayVideoControllerListener(new PlayControllerListener() {
                @Override
                public void onPlayStarted() {
                    overlayView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPlayPaused() {
                    overlayView.setVisibility(View.INVISIBLE);
                }
            });
            overlayView.setVisibility(playbackControl.isControllerVisible()? View.VISIBLE : View.INVISIBLE);
        }

        // The listener forwards every event to touchDispatcher and returns true, which consumes
        // the touch, so the view's own click handling does not run for it.
        view.findViewById(R.id.fullscreen).setOnTouchListener(LiveStreamCompactTouchListener.create(this));

        setupViews(view);

        activity.emojiList.setSelected(true);
        // The gift list is laid out as a horizontal strip and shares the adapter held by the
        // activity.
        shelfRecycler = (RecyclerView) recyclerContainer;
        shelfRecycler.setLayoutManager(new MyLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        shelfRecycler.setAdapter(activity.giftList);

        // Shows the stored counts; comment and view start at -1, so the video's counts stay until
        // onRangeChanged gets real values.
        onRangeChanged(likeCount, commentCount, viewCount, -1);
    }

    /**
     * Stores the three counts so a later onViewCreated can show them again, then writes each one
     * that is zero or more. Negative counts leave the text as it is, and the null checks allow
     * calls before the views exist. For example, (12, -1, 300, x) shows 12 likes and 300 views and
     * keeps the comment text; total is not read.
     */
    @Override
    public void onRangeChanged(int like, int comment, int view, int total) {
        likeCount = like;
        commentCount = comment;
        this.viewCount = view;

        if (like >= 0 && likeCountView != null)
            likeCountView.setText(String.valueOf(like));

        if (comment >= 0 && commentCountView != null)
            commentCountView.setText(String.valueOf(comment));

        if (view >= 0 && viewCountView != null)
            viewCountView.setText(String.valueOf(view));
    }

    @Override
    public void onVideoClicked(RecyclerDataVideo video) {
        if (!TextUtils.isEmpty(video.getChannelIcon()))
            ViewUtil.loadImage(MyApp.getAppContext(), channelIconView, video.getChannelIcon());
        else
            channelIconView.setImageResource(R.drawable.ic_obvinor_120px);
        titleView.setText(video.getName());

        liveBadgeView.setVisibility(video.getIsLive() ? View.VISIBLE : View.GONE);

        viewCountView.setText(TimeUtils.formatCount(getContext(), video.getView()));
        commentCountView.setText(TimeUtils.formatCount(getContext(), video.getComment()));
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFinished() {
        likeButton.setImageResource(activity.getCurrentVideo().isLiked() ?
                R.drawable.ic_heart_selector_r : R.drawable.ic_player_like_selector);
    }

    @Override
    public void onLiveEnded() {
    }

    @Override
    public void onClick(View v) {
        // For each panel the show animation is tried first, and when it returns false the matching
        // hide is tried, so one tap either opens or closes the panel.
        switch (v.getId()) {
            case R.id.back_button:
            case R.id.exit_button:
                getActivity().onBackPressed();
                break;

            case R.id.browse:
                if (!activity.isLoggedIn()) {
                    activity.showLogin();
                } else {
                    if (!slideUpView(gridRecycler, null))
                        slideDownView(gridRecycler, View.GONE, null);
                }
                break;

            // If the gift list is open and still, the emoji bar is swapped in for it; otherwise
            // the bar is faded in or, failing that, faded out, with the bottom padding animated to
            // match.
            case R.id.emoji_icon: {
                if (!activity.getCurrentVideo().getIsLive()) {
                    playbackControl.show();
                }
                // getAnimation() == null keeps the swap from starting while the gift list is still
                // animating; in that case the plain toggle below runs instead.
                if (recyclerContainer.getVisibility() == View.VISIBLE &&
                        recyclerContainer.getAnimation() == null) {
                    // hides the gift list once the bar is shown, unless it was reopened meanwhile
                    Runnable postAnimation = new Runnable() {
                        // Captures the stamp at tap time; if the gift button sets a newer one
                        // before the animation ends, say 1500 against a saved 1000, the list is
                        // left open.
                        private long savedTime = lastShowTime;

                        @Override
                        public void run() {
                            if (savedTime == lastShowTime) {
                                recyclerContainer.setVisibility(View.GONE);
                                activity.setGiftShown(false);
                            }
                        }
                    };
                    // revealView is tried first and fadeInView is the fallback; padding is not
                    // changed on this path because one panel replaces the other.
                    if (!revealView(bottomBar, postAnimation))
                        fadeInView(bottomBar, postAnimation);
                    activity.setEmojiShown(true);
                    break;
                }
                // The padding grows from 0 to bottomPadding only when the bar actually fades in;
                // if it doesn't, fading out is tried and the padding shrinks back.
                if (fadeInView(bottomBar, null)) {
                    animatePaddingBottom(contentView, 0, bottomPadding);
                    activity.setEmojiShown(true);
                    break;
                }
                if (fadeOutView(bottomBar, View.GONE, null)) {
                    animatePaddingBottom(contentView, bottomPadding, 0);
                    activity.setEmojiShown(false);
                }
                break;
            }
            case R.id.like_button:
                // Only an unliked video sends a like, using one call for live streams and another
                // for recorded video; a tap on a liked video does nothing.
                if (!activity.getCurrentVideo().isLiked())
                    if (activity.getCurrentVideo().getIsLive())
                        activity.sendLike();
                    else
                        activity.sendAction(2, "", -1);
                break;

            case R.id.gift_button:
                // Without a signed-in user the login screen is shown, but only when the host is a
                // LiveStreamActivity.
                if (UserSession.getInstance().getUser() == null)
                {
                    if (getActivity() != null && getActivity() instanceof LiveStreamActivity)
                        ((LiveStreamActivity)getActivity()).showLogin();
                    break;
                }
                // If the emoji bar was open and one of these calls closes it, the gift list takes
                // its place at once below; if neither closed anything, the gift list itself is
                // toggled with fades and padding.
                if (! (hideReveal(bottomBar, View.GONE, (Runnable) null) ||
                        fadeOutView(bottomBar, View.GONE, null))) {
                    if (fadeInView(recyclerContainer, null)) {
                        animatePaddingBottom(contentView, 0, bottomPadding);
                        activity.setGiftShown(true);
                        break;
                    }
                    if (fadeOutView(recyclerContainer, View.GONE, null)) {
                        animatePaddingBottom(contentView, bottomPadding, 0);
                        activity.setGiftShown(false);
                    }
                    break;
                }
                recyclerContainer.setVisibility(View.VISIBLE);
                // Stamp read by the deferred hide in the emoji case, so a pending hide from an
                // earlier swap no longer closes the list just shown.
                lastShowTime = System.currentTimeMillis();
                activity.setGiftShown(true);
                activity.setEmojiShown(false);
                break;

            case R.id.chat_button:
                // revealView and then zoomInView try to show the header; if both return false, it
                // is hidden with hideReveal or zoomOutView, and the chat flag follows.
                if (!(revealView(headerBar, null) || zoomInView(headerBar, null))) {
                    if (!hideReveal(headerBar, View.INVISIBLE, (Runnable)null))
                        zoomOutView(headerBar, View.INVISIBLE, null);
                    activity.setChatShown(false);
                    break;
                }
                activity.setChatShown(true);
                break;

            case R.id.share:
                ShareDialog2 sd = new ShareDialog2();
                sd.bindVideo(activity.getCurrentVideo());
                sd.show(getFragmentManager(), "ShareDialogFragment");
                break;

            case R.id.report_button:
                reportCurrentVideo();
                break;
        }
    }

    @Override
    public void handleEvent(int event, String data) {
        switch (event) {
            case R.id.browse:
                getView().findViewById(R.id.browse).performClick();
                break;
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {

    }
}
