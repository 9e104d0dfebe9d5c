/*
 * Shows the full-size player overlay for one video or live stream, with title, channel icon, live
 * badge, counts and buttons for chat, gifts, emoji and sharing. onViewCreated binds the views,
 * fills them from the video in the arguments, then restores the side panels and right padding from
 * flags kept on the host activity. onClick toggles the header, gift list and emoji bar with slide
 * and reveal helpers from the base class and writes the flags back. Counts pushed through
 * onRangeChanged overwrite the ones taken from the video. Tapping the channel icon or title opens
 * the channel, and touches on the fullscreen area go to the host through a separate listener.
 */
package com.obvinor.tv.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.R;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.app.MyApp;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.customsview.MyPlaybackControlView;
import com.obvinor.tv.customsview.ViewAnimations;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.util.TimeUtils;
import com.obvinor.tv.util.ViewUtil;

import unnamed.MotionListener;
import unnamed.PlayControllerListener;
import unnamed.ShareDialog2;
import unnamed.UserSession;

public class LiveStreamFragment extends LiveStreamBaseFragment implements View.OnClickListener,
        PlayerControlView.VisibilityListener {


    /**
     * Stores the video under "data.live", the key onCreate reads back.
     */
    public static LiveStreamFragment newInstance(RecyclerDataVideo video) {
        LiveStreamFragment fragment = new LiveStreamFragment();
        Bundle args = new Bundle();
        args.putParcelable("data.live", video);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Set in onAttach from the host context, which must implement MotionListener or the cast
     * throws.
     */
    MotionListener touchDispatcher;

    RecyclerDataVideo video;

    View overlayView;
    View contentView;

    View headerBar;
    View recyclerContainer;
    View bottomBar;

    /**
     * The gift list container once cast to RecyclerView in onViewCreated.
     */
    private RecyclerView recyclerView2;

    private ImageView channelIconView;
    private TextView titleView;

    private TextView liveBadgeView;

    private TextView viewCountView;
    private TextView commentCountView;
    private TextView likeCountView;
    private ImageView likeButton;

    /**
     * Pixel width from a dimension resource, used as the content view's right padding while the
     * gift list or emoji bar is open beside it.
     */
    private int sidePadding;

    /**
     * Last counts handed to onRangeChanged; -1 keeps the video's own text, while likes start at 0
     * and so first show "0".
     */
    private int likeCount;
    private int commentCount = -1;
    private int viewCount = -1;

    /**
     * Time of the last swap from emoji bar to gift list, compared by the deferred hide in onClick.
     */
    private long lastShowTime;

    @Override
    protected void loadPage(int page) {
    }

    public LiveStreamFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context != null)
            touchDispatcher = (MotionListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must be non-null, which newInstance ensures.
        video = getArguments().getParcelable("data.live");
        sidePadding = getResources().getDimensionPixelSize(R.dimen.live_stream_side_padding);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_stream, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        channelIconView = (ImageView) view.findViewById(R.id.channel_icon);
        channelIconView.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setOnClickListener(this);

        liveBadgeView = (TextView) view.findViewById(R.id.live_badge);

        viewCountView = (TextView) view.findViewById(R.id.count_view);
        commentCountView = (TextView) view.findViewById(R.id.count_comment);
        likeCountView = (TextView) view.findViewById(R.id.count_like);

        // Must follow the lookups above, since it writes to those views directly.
        onVideoClicked(video);

        overlayView = view.findViewById(R.id.titles);
        contentView = view.findViewById(R.id.content);

        headerBar = view.findViewById(R.id.header);
        recyclerContainer = view.findViewById(R.id.gift_recycler_view);
        bottomBar = view.findViewById(R.id.bottom_bar);

        // Runs after this method returns, on the current looper, and collapses the gift list and
        // emoji bar unless their flags say they are open.
        new Handler().post(LiveStreamHideRunnable.create(this));
        if (!activity.getChatShown())
            headerBar.setVisibility(View.INVISIBLE);
        // Restores the right padding when either panel was open, so a rebuilt fragment matches the
        // activity's flags.
        if (activity.getGiftShown() || activity.getEmojiShown())
            contentView.setPadding(contentView.getPaddingLeft(), contentView.getPaddingTop(),
                    sidePadding, contentView.getPaddingBottom());

        view.findViewById(R.id.fullscreen).setOnClickListener(this);
        view.findViewById(R.id.back_button).setOnClickListener(this);
        view.findViewById(R.id.profile).setOnClickListener(this);
        view.findViewById(R.id.browse).setOnClickListener(this);

        likeButton = (ImageView) view.findViewById(R.id.like_button);
        // Chat, like and gift are wired only for a live video and hidden otherwise.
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

        view.findViewById(R.id.prev).setVisibility(View.GONE);
        view.findViewById(R.id.share).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.refresh_button).setOnClickListener(this);
        view.findViewById(R.id.report_button).setOnClickListener(this);

        playbackControl = (MyPlaybackControlView) view.findViewById(R.id.player_controller);
        playbackControl.setControllerAutoShow(false);
        // The time bar is shown, and the controller's play_toggle is routed to onClick, where it
        // acts like the back button.
        playbackControl.setShowTimeBar(true);
        playbackControl.findViewById(R.id.play_toggle).setOnClickListener(this);

        // For a non-live video the title overlay is shown while playing and hidden when paused,
        // starting from the controller's current visibility.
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

        // Returning true from this listener consumes the touch, so the view's own click handling
        // does not run for it.
        view.findViewById(R.id.fullscreen).setOnTouchListener(LiveStreamTouchListener.create(this));

        setupViews(view);

        activity.emojiList.setSelected(true);
        // Built with MyLinearLayoutManager's one-argument constructor, unlike the horizontal strip
        // in the compact layout; it shares the activity's gift adapter.
        recyclerView2 = (RecyclerView) recyclerContainer;
        recyclerView2.setLayoutManager(new MyLinearLayoutManager(getContext()));
        recyclerView2.setAdapter(activity.giftList);

        // Shows the counts kept from the last onRangeChanged; comment and view start at -1, so a
        // new fragment keeps the video's counts until real values arrive.
        onRangeChanged(likeCount, commentCount, viewCount, -1);
    }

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
        switch (v.getId()) {
            case R.id.channel_icon:
            case R.id.title:
                // Both views open the channel of the video from the arguments.
                activity.loadChannel(video.getChannelId());
                break;

            case R.id.back_button:
            case R.id.play_toggle:
                // A video of type 1 finishes the activity; any other type goes through the normal
                // back handling.
                if (video.getType() == 1) {
                    activity.finish();
                } else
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

            case R.id.emoji_icon: {
                // activity is re-read from the host when null, which needs the host to be a
                // LiveStreamActivity.
                if (activity == null)
                    activity = (LiveStreamActivity) getActivity();
                if (!activity.getCurrentVideo().getIsLive()) {
                    playbackControl.show();
                }
                // Swaps the emoji bar in for a still, open gift list; the right padding stays
                // since one panel replaces the other.
                if (recyclerContainer.getVisibility() == View.VISIBLE &&
                        recyclerContainer.getAnimation() == null) {
                    // hides the gift list once the bar is shown, unless it was reopened meanwhile
                    Runnable postAnimation = new Runnable() {
                        // If the gift button stamps a newer time before the animation ends, for
                        // example 1500 against a saved 1000, the list stays open.
                        private long savedTime = lastShowTime;

                        @Override
                        public void run() {
                            if (savedTime == lastShowTime) {
                                recyclerContainer.setVisibility(View.GONE);
                                activity.setGiftShown(false);
                            }
                        }
                    };
                    if (!revealView(bottomBar, postAnimation))
                        slideUpView(bottomBar, postAnimation);
                    activity.setEmojiShown(true);
                    break;
                }
                // The right padding grows only when the bar slides up; otherwise sliding down is
                // tried and the padding shrinks back to 0.
                if (slideUpView(bottomBar, null)) {
                    animatePaddingRight(contentView, 0, sidePadding);
                    activity.setEmojiShown(true);
                    break;
                }
                if (slideDownView(bottomBar, View.GONE, null)) {
                    animatePaddingRight(contentView, sidePadding, 0);
                    activity.setEmojiShown(false);
                }
                break;
            }
            case R.id.like_button:
                // Only an unliked video sends a like, with separate calls for live and recorded
                // video.
                if (!activity.getCurrentVideo().isLiked())
                    if (activity.getCurrentVideo().getIsLive())
                        activity.sendLike();
                    else
                        activity.sendAction(2, "", -1);
                // Runs on every tap, liked or not; overlayView must be a RelativeLayout or the
                // cast throws.
                ViewAnimations.animateRisingIcon((RelativeLayout)overlayView);
                break;

            case R.id.gift_button:
                if (UserSession.getInstance().getUser() == null)
                {
                    if (getActivity() != null && getActivity() instanceof LiveStreamActivity)
                        ((LiveStreamActivity)getActivity()).showLogin();
                    break;
                }
                // When one of these closes an open emoji bar, the gift list is shown in its place
                // at once; otherwise the gift list toggles by sliding, with the right padding to
                // match.
                if (! (hideReveal(bottomBar, View.GONE, (Runnable) null) ||
                        slideDownView(bottomBar, View.GONE, null))) {
                    if (slideUpView(recyclerContainer, null)) {
                        animatePaddingRight(contentView, 0, sidePadding);
                        activity.setGiftShown(true);
                        break;
                    }
                    if (slideDownView(recyclerContainer, View.GONE, null)) {
                        animatePaddingRight(contentView, sidePadding, 0);
                        activity.setGiftShown(false);
                    }
                    break;
                }
                recyclerContainer.setVisibility(View.VISIBLE);
                // Lets a pending hide from an earlier emoji swap see that the list was reopened
                // and leave it open.
                lastShowTime = System.currentTimeMillis();
                activity.setGiftShown(true);
                activity.setEmojiShown(false);
                break;

            case R.id.chat_button:
                // The header is shown by reveal or zoom; if neither returns true, it is hidden the
                // same two ways and the chat flag is cleared.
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
    public void onVisibilityChange(int visibility) {

    }

    @Override
    public void handleEvent(int event, String data) {
        switch (event) {
            case R.id.browse:
                getView().findViewById(R.id.browse).performClick();
                break;
        }
    }
}
