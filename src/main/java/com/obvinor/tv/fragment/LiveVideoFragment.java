/*
 * Shows the player screen for one live or recorded video inside LiveStreamActivity. It fills in
 * the title, channel, counters, like state and follow state from the argument video and from the
 * activity's current video, and sends every click through one onClick switch to activity methods.
 * Counter changes arrive through onRangeChanged and chat updates, and the static
 * sharedCommentCount carries the chat-driven comment count across view recreation until onDestroy
 * clears it. In playlist mode it also builds the side panel and the playlist RecyclerView from the
 * activity's auto-next, random-play and sidebar flags. onViewCreated must look up views before it
 * calls the update methods that use them.
 */
package com.obvinor.tv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.obvinor.tv.R;
import com.obvinor.tv.activity.LiveStreamActivity;
import com.obvinor.tv.customsview.ChannelItemAnimator;
import com.obvinor.tv.customsview.MyLinearLayoutManager;
import com.obvinor.tv.customsview.MyPlaybackControlView;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.realm.controller.FollowController;
import com.obvinor.tv.util.DisplayUtils2;
import com.obvinor.tv.util.TimeUtils;
import com.obvinor.tv.util.ViewUtil;

import unnamed.PlayControllerListener;
import unnamed.PlaylistAdapter;
import unnamed.ShareDialog2;
import unnamed.TransitionAnimator;

/**
 * Listens for clicks on its own views and for controller visibility changes, while
 * LiveStreamBaseFragment supplies activity, playbackControl, gridRecycler and the animation
 * helpers.
 */
public class LiveVideoFragment extends LiveStreamBaseFragment implements View.OnClickListener, PlayerControlView.VisibilityListener {
    TextView titleText, liveBadge, viewCountText, commentCountText, likeCountText, channelNameText;
    private TextView channelLabelText;
    /**
     * Bound only by setupGrid, so they stay null outside playlist mode.
     */
    View descriptionPanel, arrowIcon, panelFooter;
    private ImageView channelIconView;
    private ImageView likeButton;

    /**
     * Playlist-mode views, bound only when activity.getPlaylistMode() is true, so onLoadStarted
     * depends on them.
     */
    private TextView playlistNameText, currentChannelText, positionText;
    private View toggleOneView;
    private View toggleTwoView;
    private RecyclerView listView;
    private RecyclerDataVideo video;
    /**
     * Created once by setupGrid and kept while the fragment lives, so a recreated view reuses the
     * same adapter.
     */
    public PlaylistAdapter listAdapter = null;

    // Highest comment count seen from chat updates; survives view recreation until destroy
    static int sharedCommentCount;
    /**
     * Last values passed to onRangeChanged, replayed at the end of onViewCreated; they start at 0
     * on a new instance.
     */
    private int likeCount;
    private int commentCount;
    private int viewCount;


    private View playerOverlay;
    private ImageView followImageView;
    private ImageView followBadgeView;
    private View followIcon;
    private View followButton;
    private ViewGroup overlayContainer;

    /**
     * Overflow menu for the playing video; returning false leaves the click open to other
     * handlers.
     */
    private PopupMenu.OnMenuItemClickListener playbackMenuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.overflow_report:
                    reportCurrentVideo();
                    break;
            }
            return false;
        }
    };

    /**
     * Overflow menu for the playlist, which reports the whole playlist by its id with type 2.
     */
    private PopupMenu.OnMenuItemClickListener shareMenuListener = new PopupMenu.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.overflow_report:
                    showReportDialog(activity.getPlaylist().getId(), 2);
                    break;
            }
            return false;
        }
    };
    /**
     * Local store of followed channels; a non-null getChannelById result is treated as followed.
     */
    private FollowController followController = new FollowController();

    /**
     * The video is stored under "data.live", the key onCreate reads back, so fragments built
     * another way have no arguments.
     */
    public static LiveVideoFragment newInstance(RecyclerDataVideo video) {
        LiveVideoFragment livePlayerFragment = new LiveVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("data.live", video);
        livePlayerFragment.setArguments(args);
        return livePlayerFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set by newInstance; later methods dereference video without null
        // checks.
        video = getArguments().getParcelable("data.live");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_player3, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        followImageView = (ImageView) view.findViewById(R.id.follow_icon);
        channelIconView = (ImageView) view.findViewById(R.id.channel_icon);
        channelIconView.setOnClickListener(this);
        likeButton = (ImageView) view.findViewById(R.id.like_button);
        titleText = (TextView) view.findViewById(R.id.title);
        liveBadge = (TextView) view.findViewById(R.id.live_badge);
        viewCountText = (TextView) view.findViewById(R.id.count_views);
        commentCountText = (TextView) view.findViewById(R.id.count_comments);
        likeCountText = (TextView) view.findViewById(R.id.like_count);
        channelLabelText = (TextView) view.findViewById(R.id.label_channel_text);
        overlayContainer = (ViewGroup) view.findViewById(R.id.overlay_container);
        channelNameText = (TextView) view.findViewById(R.id.channel_name);
        followBadgeView = (ImageView) view.findViewById(R.id.follow_badge);

        channelNameText.setOnClickListener(this);
        // Chat updates work from the text on screen, not from a field. For example "41" becomes
        // "42" and sharedCommentCount becomes 42. Text that is not a plain integer makes parsing
        // throw, and the catch leaves the count unchanged.
        activity.setChatListener(new LiveStreamActivity.ChatUpdateListener() {

            @Override
            public void onChatChanged(int i) {
                // Each new chat message bumps the displayed comment count by one
                try {
                    int commentCount = Integer.valueOf(commentCountText.getText().toString().trim()) + 1;
                    commentCountText.setText(commentCount + "");
                    sharedCommentCount = commentCount;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // channelIconView was bound above, and onVideoClicked loads the icon straight away, so it
        // must run after the lookups.
        onVideoClicked(video);

        // setupGrid must come before onLoadStarted, because onLoadStarted scrolls listView and
        // reads listAdapter, which setupGrid creates.
        if (activity.getPlaylistMode()) {
            playlistNameText = (TextView) view.findViewById(R.id.playlist_name);
            playlistNameText.setText(activity.getPlaylist().getName());

            currentChannelText = (TextView) view.findViewById(R.id.current_channel);
            positionText = (TextView) view.findViewById(R.id.position_text);
            toggleOneView = view.findViewById(R.id.toggle_one);
            toggleTwoView = view.findViewById(R.id.toggle_two);

            // Full alpha marks an enabled option and half alpha a disabled one, the same
            // convention the toggle clicks use.
            toggleOneView.setAlpha(activity.getAutoNext() ? 1 : 0.5f);
            toggleTwoView.setAlpha(activity.getRandomPlay() ? 1 : 0.5f);

            toggleOneView.setOnClickListener(this);
            toggleTwoView.setOnClickListener(this);
            view.findViewById(R.id.share_button).setOnClickListener(this);
            view.findViewById(R.id.overflow_button1).setOnClickListener(this);
            setupGrid(view);
            onLoadStarted();

        }
        likeButton.setOnClickListener(this);
        followButton = view.findViewById(R.id.follow_view);
        followIcon = view.findViewById(R.id.following_view);
        // Both calls use likeButton, followBadgeView, followImageView and the two follow views, so
        // they must follow the bindings above.
        onLoadFinished();
        onLiveEnded();
        // Bound before the controller listener below, which shows and hides it.
        playerOverlay = view.findViewById(R.id.player_overlay);

        view.findViewById(R.id.close_playlist_button).setOnClickListener(this);
        view.findViewById(R.id.back_button).setOnClickListener(this);
        view.findViewById(R.id.overflow_button).setOnClickListener(this);
        view.findViewById(R.id.reply_button).setOnClickListener(this);
        view.findViewById(R.id.follow_button).setOnClickListener(this);

        view.findViewById(R.id.minimizer).setOnClickListener(this);
        view.findViewById(R.id.toggle_emoji_button).setOnClickListener(this);
        view.findViewById(R.id.media_route_button).requestFocus();

        Pair<Integer, Integer> screenSize = DisplayUtils2.getScreenSize(getActivity());

        // The cast button is one third of the larger screen side, so for 1080x1920 either way
        // round it is 640 pixels high.
        view.findViewById(R.id.media_route_button).getLayoutParams().height = screenSize.first > screenSize.second ? (screenSize.first / 3) : (screenSize.second / 3);

        playbackControl = (MyPlaybackControlView) view.findViewById(R.id.player_control_view);
        // The fullscreen view is looked up inside the control view, so its clicks also reach
        // onClick.
        playbackControl.setControllerEnabled(true);
        playbackControl.findViewById(R.id.fullScreen).setOnClickListener(this);
        playbackControl.setPlayVideoControllerListener(new PlayControllerListener() {

            @Override
            public void onControlsShown() {
                playerOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onControlsHidden() {
                playerOverlay.setVisibility(View.INVISIBLE);
            }
        });
        // Matches the overlay to the controller's current state instead of waiting for the first
        // show or hide callback.
        playerOverlay.setVisibility(playbackControl.isControllerShowing() ? View.VISIBLE : View.INVISIBLE);
        setupViews(view);
        activity.emojiList.setSelected(true);

        // Replays the stored counters (all 0 on first creation). The runnable posted by
        // onVideoClicked runs after this method returns on the main thread, so its view, comment
        // and like texts replace these.
        onRangeChanged(likeCount, commentCount, viewCount, -1);
    }

    /**
     * Stores all three values even when negative, but updates only the texts whose value is zero
     * or more; the null checks allow calls before the views exist. For example (-1, 5, 10, t)
     * shows comments "5" and ten views, leaves likes untouched and ignores type.
     */
    @Override
    public void onRangeChanged(int like, int comment, int view, int type) {
        this.likeCount = like;
        this.commentCount = comment;
        this.viewCount = view;
        if (like >= 0 && likeCountText != null) likeCountText.setText(String.valueOf(like));
        if (comment >= 0 && commentCountText != null)
            commentCountText.setText(String.valueOf(comment));
        if (view >= 0 && viewCountText != null) {
            viewCountText.setText(String.format(getString(R.string.view_count), view + ""));
        }
        if (video != null && video.getChannelName() != null && channelLabelText != null)
            channelLabelText.setText(video.getChannelName());
    }

    @Override
    public void onDestroy() {
        // Clears the static count so the next instance starts from its video's comment count, not
        // this stream's chat total.
        sharedCommentCount = 0;
        super.onDestroy();
    }

    /**
     * Loads the channel icon on the calling thread, or a bundled sample when the icon URL is
     * empty. It then posts the text updates to the main looper. The comment count shown is the
     * larger of sharedCommentCount and the video's own count, so with 12 from chat and 10 from the
     * video it shows 12.
     */
    @Override
    public void onVideoClicked(RecyclerDataVideo video) {
        if (!TextUtils.isEmpty(video.getChannelIcon()))
            ViewUtil.loadImage(getContext(), channelIconView, video.getChannelIcon());
        else channelIconView.setImageResource(R.drawable.ic_sample_1);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                titleText.setText(video.getName());
                channelNameText.setText(video.getChannelName());
                liveBadge.setVisibility(video.getIsLive() ? View.VISIBLE : View.GONE);

                viewCountText.setText(String.format(getString(R.string.view_count), video.getView() + ""));
                if (sharedCommentCount > video.getComment())
                    commentCountText.setText(TimeUtils.formatCount(getContext(), sharedCommentCount));
                else
                    commentCountText.setText(TimeUtils.formatCount(getContext(), video.getComment()));
                likeCountText.setText(TimeUtils.formatCount(getContext(), video.getLike()));
            }
        });

    }

    @Override
    protected void loadPage(int i) {

    }

    /**
     * Shows the current video's 1-based position in the playlist, e.g. the third of ten shows
     * "3/10". A current video not found by indexOf gives -1 and so "0/10". Only playlist mode
     * binds the views used here.
     */
    @Override
    public void onLoadStarted() {
        currentChannelText.setText(activity.getCurrentVideo().getChannelName());
        int count = activity.getPlaylist().getListDataVideo().size();
        int pos = activity.getPlaylist().getListDataVideo().indexOf(activity.getCurrentVideo());
        positionText.setText(String.valueOf(pos + 1) + "/" + String.valueOf(count));

        listView.scrollToPosition(listAdapter.getOffset());
    }

    @Override
    public void onLoadFinished() {
        // Uses the activity's current video, not the argument video, to choose the like icon.
        likeButton.setImageResource(activity.getCurrentVideo().isLiked() ? R.drawable.ic_like_enable2 : R.drawable.ic_like_disable2);
    }

    /**
     * The badge and icon come from the local follow store, and only when a user is logged in. The
     * follow button transition uses the video's own isChannelFollow flag, so the two can disagree.
     * The transition is skipped until both follow views are bound.
     */
    @Override
    public void onLiveEnded() {
        if (!isUserLoggedIn()) {
            followBadgeView.setVisibility(View.GONE);
            followImageView.setImageResource(R.drawable.ic_not_fol);
        } else {
            String channelId = video.getChannelId();
            if (followController.getChannelById(channelId) != null) {
                followBadgeView.setVisibility(View.VISIBLE);
                followImageView.setImageResource(R.drawable.ic_fol);
            } else {
                followBadgeView.setVisibility(View.GONE);
                followImageView.setImageResource(R.drawable.ic_not_fol);
            }
        }

        try {
            if (followButton != null && followIcon != null)
                TransitionAnimator.animateTransition(getContext(), followButton, followIcon, video.isChannelFollow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the description panel and the playlist list. If the activity says the sidebar is
     * shown, the panel opens: animated once after 500 ms when portraitShown is set, and shown
     * directly with the arrow turned 180 degrees otherwise.
     */
    private void setupGrid(View view) {
        View togglePanelButton = view.findViewById(R.id.toggle_panel_button);
        togglePanelButton.setVisibility(View.VISIBLE);
        togglePanelButton.setOnClickListener(this);

        descriptionPanel = view.findViewById(R.id.description_panel);
        panelFooter = view.findViewById(R.id.panel_footer);
        arrowIcon = view.findViewById(R.id.arrow_icon);

        if (activity.getSidebarShown()) {
            if (activity.getPortraitShown()) {
                // Slide the panel in once after a short delay, then show it statically from then on
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slideInView(descriptionPanel, new Runnable() {
                            @Override
                            public void run() {
                                arrowIcon.setRotation(180.0f);
                            }
                        });
                        fadeOutView(panelFooter, View.GONE, null);
                    }
                }, 500);
                // The flag is cleared at once, not when the delayed animation runs, so any later
                // setupGrid shows the panel without animating.
                activity.setPortraitShown(false);
            } else {
                descriptionPanel.setVisibility(View.VISIBLE);
                panelFooter.setVisibility(View.GONE);
                arrowIcon.setRotation(180.0f);
            }
        }

        // Index 1 and the playlist's own video list are set only when the adapter is first
        // created; a reused adapter keeps what it had.
        if (listAdapter == null) {
            listAdapter = new PlaylistAdapter();
            listAdapter.setIndex(1);
            listAdapter.setPlaylist(activity.getPlaylist());
            listAdapter.items = activity.getPlaylist().getListDataVideo();
        }

        listView = (RecyclerView) view.findViewById(R.id.playlist2);
        listView.setLayoutManager(new MyLinearLayoutManager(getContext()));
        listView.setItemAnimator(new ChannelItemAnimator());
        listView.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The channel icon and the channel name both open the argument video's channel.
            case R.id.channel_icon:
            case R.id.channel_name:
                activity.loadChannel(video.getChannelId());
                break;
            case R.id.overflow_button:
                try {
                    // Hides the player controller first so it is not drawn over the popup menu;
                    // the catch absorbs any failure while showing the menu.
                    playbackControl.hideController();
                    showPopupMenu(view, R.menu.playlist_playback, playbackMenuListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.reply_button:
                ShareDialog2 shareDialog2 = new ShareDialog2();
                shareDialog2.bindVideo(activity.getCurrentVideo());
                shareDialog2.show(getFragmentManager(), "ShareDialogFragment");
                break;
            case R.id.like_button:
                // Liking works in one direction only: nothing is sent once the current video is
                // liked. A live video uses sendLike, and any other video sends action 2.
                if (!activity.getCurrentVideo().isLiked()) {
                    if (activity.getCurrentVideo().getIsLive()) {
                        activity.sendLike();
                    } else
                        activity.sendAction(2, "", -1);
                }
                break;
            case R.id.share_button:
                ShareDialog2 shareDialog1 = new ShareDialog2();
                shareDialog1.bindPlaylist(activity.getPlaylist());
                shareDialog1.show(getFragmentManager(), "ShareDialogFragment");
                break;
            case R.id.overflow_button1:
                showPopupMenu(view, R.menu.share_playlist, shareMenuListener);
                break;
            case R.id.follow_button:

                // Follows (1) only when neither the video's flag nor the local store marks the
                // channel as followed, and unfollows (2) otherwise. The badge changes at once,
                // before the activity acts.
                if (!activity.getCurrentVideo().isChannelFollow() && followController.getChannelById(video.getChannelId()) == null) {
                    followBadgeView.setVisibility(View.VISIBLE);
                    activity.updateFollow(1);
                } else {
                    followBadgeView.setVisibility(View.GONE);
                    activity.updateFollow(2);
                }
                break;
            case R.id.fullScreen:
                ((LiveStreamActivity) getActivity()).enterFullscreen();
                break;
            case R.id.back_button:
                getActivity().onBackPressed();
                break;
            case R.id.minimizer:
                activity.showSideFragment();
                break;
            case R.id.toggle_emoji_button:
                // Logged-out users are sent to login instead of opening the emoji grid.
                if (!activity.isLoggedIn())
                    activity.showLogin();
                else {
                    // slideUpView returns false when it does not open the grid, which here means
                    // the grid is collapsed instead, so one button toggles it.
                    if (!slideUpView(gridRecycler, null))
                        slideDownView(gridRecycler, View.GONE, null);
                }
                break;
            case R.id.toggle_panel_button:
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        arrowIcon.setRotation(180.0f);
                    }
                };

                // slideInView reports whether it opened the panel; if it did not, the panel is
                // closed instead. The result goes into the activity's sidebar flag, which
                // setupGrid reads when restoring the panel.
                if (slideInView(descriptionPanel, runnable)) {
                    fadeOutView(panelFooter, View.GONE, null);
                    activity.setSidebarShown(true);
                } else {
                    slideOutView(descriptionPanel, View.GONE, new Runnable() {
                        @Override
                        public void run() {
                            arrowIcon.setRotation(0.0f);
                        }
                    });

                    fadeInView(panelFooter, null);
                    activity.setSidebarShown(false);
                }
                break;
            case R.id.toggle_one:
                // Flips auto-next in the activity and mirrors it in the button's alpha, as
                // onViewCreated sets it at first.
                if (activity.getAutoNext()) {
                    activity.setAutoNext(false);
                    view.setAlpha(0.5f);
                } else {
                    activity.setAutoNext(true);
                    view.setAlpha(1f);
                }
                break;
            case R.id.toggle_two:
                if (activity.getRandomPlay()) {
                    activity.setRandomPlay(false);
                    view.setAlpha(0.5f);
                } else {
                    activity.setRandomPlay(true);
                    view.setAlpha(1f);
                }
                break;
            default:
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {

    }
}
