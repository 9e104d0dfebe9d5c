/*
 * Runs a full-screen video feed page: it plays one video of a list at a time under an overlay
 * showing channel info, counters, chat, comments and gifts. The list comes either from the
 * fragment arguments (DATA and KEY_POSITION) or page by page from the live-list API.
 * currentPosition indexes videoList and is read by nearly every handler. Showing a video installs
 * a new PlayerFragment; its callback fetches the video's detail and hands a one-item playlist to
 * the shared PlaylistManager. Player state events drive the ProgressHot view, with ErrorHandler's
 * delayed message showing errors. Vertical swipes step through the list, fetching the next page at
 * its end, and horizontal swipes slide the side panel. The static handle methods are entry points
 * for the small task and listener objects posted to the main thread.
 */
package com.obvinor.tv.fragment.home;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.obvinor.tv.R;
import com.obvinor.tv.activity.ChannelActivity;
import com.obvinor.tv.activity.ChannelTopActivity;
import com.obvinor.tv.app.DrawableIds;
import com.obvinor.tv.customsview.FloatingLabelView;
import com.obvinor.tv.customsview.MyPlayerView;
import com.obvinor.tv.customsview.ViewAnimations;
import com.obvinor.tv.fragment.main.AbstractListFragment;
import com.obvinor.tv.fragment.main.PlayerFragment;
import com.obvinor.tv.model.RecyclerDataComment;
import com.obvinor.tv.model.RecyclerDataGift;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.model.gift.GiftItemListResponse;
import com.obvinor.tv.model.socket.GiftChatModel;
import com.obvinor.tv.model.socket.JoinChatModel;
import com.obvinor.tv.model.socket.LikeStreamingModel;
import com.obvinor.tv.model.user.ApiClientListCallback;
import com.obvinor.tv.model.user.UserViewModel;
import com.obvinor.tv.networkresponse.FlowVideoResponse;
import com.obvinor.tv.model.video.ListVideoResponse;
import com.obvinor.tv.realm.controller.FollowController;
import com.obvinor.tv.realm.controller.NotifyController;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.notify.ChannelNotifyLocal;
import com.obvinor.tv.util.AppLogger;
import com.obvinor.tv.util.FullscreenHelper;
import com.obvinor.tv.util.ImageLoader;
import com.obvinor.tv.util.ListResult;
import com.obvinor.tv.util.LogHelper;
import com.obvinor.tv.widget.EmojiPopupWindow;
import de.hdodenhof.circleimageview.CircleImageView;
import com.obvinor.view.ui.GestureSwipeListener;
import com.obvinor.view.ui.ProgressHot;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.BaseActivity;
import unnamed.ChatRequestFactory;
import unnamed.CommentAdapter2;
import unnamed.GiftAdapter;
import unnamed.KeyboardVisibilityWatcher;
import org.greenrobot.eventbus.Subscribe;
import unnamed.PlayViewErrorListener;
import unnamed.PlaylistIntentBuilder;
import unnamed.PlaylistManager;
import unnamed.ReportDialogFragment;
import unnamed.RequestParams;
import unnamed.SendGiftDialog;
import unnamed.ShareDialog2;
import unnamed.TopUserLoader;
import unnamed.UserAvatarAdapter;
import unnamed.UserSession;
import unnamed.VideoIntentBuilder;

public class HotFragment extends AbstractListFragment<RecyclerDataComment> implements View.OnClickListener, Player.EventListener, PlayViewErrorListener {

    /**
     * Assigned in onPlayerResumed. It stays null until the first player resumes, which is why
     * pausePlayer checks it.
     */
    public MyPlayerView playerView;
    /**
     * Created in setupViews only when the fragment is added. It delivers the delayed retryMessage
     * that turns into the error state.
     */
    ErrorHandler errorHandler;
    @Bind(R.id.img_close_btn)
    ImageView imgClose;
    @Bind(R.id.fl_main)
    FrameLayout mLayoutMain;
    @Bind(R.id.progress_hot_idf)
    ProgressHot progressHot;
    @Bind(R.id.vg_header_hot)
    LinearLayout layoutHeader;
    @Bind(R.id.vg_content_hot)
    RelativeLayout layoutContent;
    @Bind(R.id.vg_sub_view)
    RelativeLayout layoutSubView;
    @Bind(R.id.im_follow_img)
    ImageView imgFollow;
    @Bind(R.id.im_avatar_hot)
    CircleImageView imgAvatar;
    @Bind(R.id.tv_username_hot)
    TextView txtName;
    @Bind(R.id.txt_view_hot)
    TextView txtView;
    @Bind(R.id.txt_points_hot)
    TextView txtPoint;
    @Bind(R.id.txt_star_hot)
    TextView txtStar;
    @Bind(R.id.im_gift_img)
    View imgGift;
    @Bind(R.id.im_heart_gif)
    ImageView imgHeart;

    @Bind(R.id.img_channel)
    ImageView mImgChannel;
    @Bind(R.id.edtEnterComment)
    EditText mEdtEnterComment;
    @Bind(R.id.rv_hot_user_lst)
    RecyclerView mRecyclerViewUser;
    @Bind(R.id.rv_cmt_chat_lst)
    RecyclerView mRecyclerViewComment;
    @Bind(R.id.imvEmotion)
    ImageView imvEmotion;
    @Bind(R.id.rcv_edt_comment)
    RecyclerView rcvGift;
    @Bind(R.id.imvEditComment)
    ImageView mImgShowEditComment;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    private UserAvatarAdapter userAdapter;
    private CommentAdapter2 commentAdapter;
    /**
     * Cached copy of the video last shown by updateVideoInfo. onResume reads this cache, not
     * getCurrentVideo, to choose the follow icon.
     */
    private RecyclerDataVideo currentVideo;
    private EmojiPopupWindow emotionKeyboard;
    /**
     * True while a side-panel slide runs, so a second swipe cannot start an overlapping
     * translation.
     */
    private boolean animating;
    /**
     * One-based index of the next live-list page to request. loadNextPage increments it before
     * fetching.
     */
    private int page = 1;
    ChatFragment chatFragment;
    /**
     * Whether the side panel is currently slid out by a right swipe. The left swipe only slides it
     * back when this is true.
     */
    private boolean subViewShown;
    @Bind(R.id.rootView)
    View rootView;
    @Bind(R.id.vChat)
    View vChat;
    /**
     * Set when the list came from the DATA argument. loadVideos then reports an empty list at
     * once, and handleSetData leaves the player orientation alone.
     */
    boolean fromArguments;
    private ApiService apiService = ApiServices.getInstance().getFormService();
    private ApiCall<ListVideoResponse> videoCall;
    private ApiCall<GiftItemListResponse> giftCall = null;
    List<RecyclerDataVideo> videoList = new ArrayList<>();
    /**
     * When arguments exist, onCreateView overwrites this with the "pause" boolean. If that key is
     * absent, Bundle.getBoolean returns false, so autoPlay only stays true when there are no
     * arguments at all.
     */
    boolean autoPlay = true;
    /**
     * Set when a page comes back with fewer than pageSize items. After that, nextVideo wraps to
     * the start instead of requesting more.
     */
    boolean noMoreVideos;
    /**
     * Id used for likes, gift requests and the room-exit request. It is set by handleSetData, the
     * report button and sendGift.
     */
    String currentVideoId;
    FollowController followController;
    NotifyController notifyController;
    PlaylistManager playerManager;
    /**
     * Index into videoList shared by all handlers. Most readers bounds-check it, and
     * onPlayerResumed turns -1 into 0.
     */
    int currentPosition;
    GiftAdapter giftAdapter;
    Activity activity;
    /**
     * Like throttle: true from a sent heart until regSwipe2Chat clears it five seconds later.
     */
    boolean heartSent;
    /**
     * Page size sent with each list request. A shorter page marks the end of the list, for example
     * 12 items when 20 were asked for.
     */
    int pageSize = 20;
    /**
     * Delay after the player reports READY before the loading view is taken down.
     */
    private long readyDelayMillis = 500;
    /**
     * Only a successful response with a body and a non-empty list acts. Every error callback is
     * empty, so a failed gift fetch leaves the gift strip as it was.
     */
    private ApiCallback<GiftItemListResponse> giftCallback = new ApiCallback<GiftItemListResponse>() {
        @Override
        public void success(Response<GiftItemListResponse> model) {
            if (model.body() != null) {
                GiftItemListResponse body = model.body();
                // Only a code of 0 is treated as a usable gift list.
                if (body.getCode() == 0) {
                    try {
                        List<RecyclerDataGift> items = body.getData();
                        if (items != null && !items.isEmpty()) {
                            // The list is handed on by posting a task to the main looper rather
                            // than by touching the adapter here.
                            new Handler(Looper.getMainLooper()).post(HotDataUpdateTask.create(HotFragment.this, items));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
        }
    };

    /**
     * Passes an untyped list to the gift adapter. It does nothing once onDestroy has nulled the
     * adapter, and any exception from the adapter is swallowed.
     */
    static void showItems(HotFragment owner, List items) {
        try {
            if (owner.giftAdapter != null) {
                owner.giftAdapter.setGifts(items);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Order matters. Views are bound first; then the flags, controllers, argument list and
     * adapters are set up; then listeners are wired, which needs the gift adapter from setupViews.
     * The list provider load is scheduled 500 ms later. Finally the method either shows the player
     * for an argument-supplied video or fetches the first page.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(layoutId, container, false);
        ButterKnife.bind(this, view);
        if (getArguments() != null)
            autoPlay = getArguments().getBoolean("pause");
        AppLogger.logMessage("onCreateView " + autoPlay);
        if (followController == null)
            followController = new FollowController();

        if (notifyController == null)
            notifyController = new NotifyController();
        if (progressHot != null) {
            progressHot.loading("");
        }
        // A failure while reading arguments or building views is only printed, and the method
        // carries on with listener setup.
        try {
            readArguments();
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupListeners();
        playerManager = PlaylistManager.getInstance();
        // The base list loading through HotStartLoadTask starts half a second after the view is
        // created.
        new Handler(Looper.getMainLooper()).postDelayed(HotStartLoadTask.create(this), 500);
        emotionKeyboard = new EmojiPopupWindow(rootView, HotFragment.this.getActivity(), imvEmotion, mEdtEnterComment, HotTagSelectListener.create(this));
        apiService = ApiServices.getInstance().getFormService();
        try {
            // getCurrentVideo is non-null only when the arguments supplied a list and an in-range
            // KEY_POSITION. Otherwise the first page is requested from the API.
            if (getCurrentVideo() != null) {
                showPlayerFragment();
            } else {
                loadVideos();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Starts the base class's list loading with a provider built for this fragment.
     */
    static void handleStartLoad(HotFragment owner) {
        owner.loadData(HotListProvider.create(owner));
    }

    // Emoji picked in the popup goes to the chat room as a comment.
    static void handleEmojiInput(HotFragment owner, String text) {
        if (owner.chatFragment != null) {
            owner.chatFragment.sendMessage(text);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.logMessage("onConfigurationChanged");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        giftAdapter = null;
        userAdapter = null;
        commentAdapter = null;
        RecyclerDataVideo currentVideo = getCurrentVideo();
        if (currentVideo != null && currentVideo.getIsLive()) {
            reportJson(ChatRequestFactory.buildRoomExitRequest(currentVideoId));
        }
        cancelPendingCalls();
    }

    /**
     * Cancels both the list call and the gift call. A failure to cancel is only logged. It runs
     * before each list fetch and on stop and destroy.
     */
    private void cancelPendingCalls() {
        try {
            if (videoCall != null) {
                videoCall.cancel();
            }

            if (giftCall != null) {
                giftCall.cancel();
            }
        } catch (Exception e) {
            AppLogger.logMessage(e.getMessage());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * With an argument-supplied list, an empty list shows the no-video message and stops here. A
     * non-empty one still goes on to fetch page `page`. On success the gifts are requested. An
     * empty page shows the no-video message only if nothing is loaded yet; otherwise it is
     * ignored. A short page sets noMoreVideos. Items are then appended, and the player starts 50
     * ms later only for the first page with autoPlay on.
     */
    private void loadVideos() throws Exception {
        if (fromArguments) {
            if (videoList.isEmpty()) {
                progressHot.error(R.string.msg_no_video);
                return;
            }
            loadGifts();
        }
        AppLogger.logMessage("initHotVideo");
        // Drops any list or gift request still in flight before the new list request is made.
        cancelPendingCalls();
        videoCall = apiService.getLiveList(RequestParams.getChannelOrderedParams(6, 0, page, pageSize));
        videoCall.enqueue(new ApiCallback<ListVideoResponse>() {
            @Override
            public void success(Response<ListVideoResponse> model) {
                loadGifts();
                // Both a missing data object and an empty latest list count as an empty page.
                if (model.body().getData() == null
                        || model.body().getData().getLatest().isEmpty()) {
                    if (videoList.isEmpty()) {
                        new Handler(Looper.getMainLooper()).post(HotResumeTask.create(HotFragment.this));
                        return;
                    }
                    return;
                } else if (model.body().getData().getLatest().size() < pageSize) {
                    noMoreVideos = true;
                }

                // Computed before addAll, so only the first successful page triggers playback.
                // Later pages just extend the list that nextVideo walks.
                boolean firstPage = videoList.isEmpty();
                videoList.addAll(model.body().getData().getLatest());
                try {
                    if (autoPlay && firstPage) {
                        new Handler(Looper.getMainLooper()).postDelayed(HotStartTask.create(HotFragment.this), 50);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unauthenticated(Response<?> response) {
            }

            @Override
            public void clientError(Response<?> response) {
                showListError();
            }

            @Override
            public void serverError(Response<?> response) {
                showListError();
            }

            @Override
            public void networkError(IOException e) {
                showListError();
            }

            @Override
            public void unexpectedError(Throwable t) {
                showListError();
            }

            @Override
            public void dismissLoading() {

            }
        });
    }

    /**
     * Shows the retry error when the first page of the list could not be fetched.
     */
    private void showListError() {
        if (videoList.isEmpty()) {
            errorHandler.sendEmptyMessage(retryMessage);
        }
    }

    // The list request's main-thread steps: no video to show, or build the player fragment.
    static void handlePlayerResume(HotFragment owner) {
        owner.progressHot.error(R.string.msg_no_video);
    }

    static void handlePlayerStart(HotFragment owner) {
        owner.showPlayerFragment();
    }

    /**
     * Reads currentPosition when the task runs, not when it was posted, so a swipe in between
     * changes which video is loaded.
     */
    static void handlePlayerReady(HotFragment owner, MyPlayerView player) {
        owner.loadVideoDetail(owner.videoList.get(owner.currentPosition), player);
    }

    /**
     * Reacts to the hosted PlayerFragment's lifecycle: show the icon while attaching, fill the
     * overlay when the view exists, load the video on resume, and stop playback on pause or
     * destroy.
     */
    PlayerFragment.PlayerCallback playerListener = new PlayerFragment.PlayerCallback() {
        @Override
        public void onPlayerAttached() {
            if (currentPosition < videoList.size() && currentPosition >= 0) {
                RecyclerDataVideo video = videoList.get(currentPosition);
                try {
                    // While the video starts, the loading view shows the video's icon.
                    progressHot.loading(video.getIconUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onPlayerViewCreated(MyPlayerView player) {
            updateVideoInfo();
            loadGifts();
            try {
                // Only videos whose live type is 4 get the chat panel, the comment button and the
                // gift button. Any other type removes a chat fragment left in fl_sub_view and
                // hides both buttons. An index error here is caught and printed.
                if (videoList.get(currentPosition).getLiveType() == 4) {
                    showChat(videoList.get(currentPosition).getId());
                    mImgShowEditComment.setVisibility(View.VISIBLE);
                    imgGift.setVisibility(View.VISIBLE);
                } else {
                    if (getChildFragmentManager().findFragmentById(R.id.fl_sub_view) != null) {
                        getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.fl_sub_view)).commitAllowingStateLoss();
                    }
                    mImgShowEditComment.setVisibility(View.GONE);
                    imgGift.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPlayerResumed(MyPlayerView player) {
            // This is the only place playerView is set, so pausePlayer and the reload click depend
            // on a resume having happened.
            playerView = player;
            if (!videoList.isEmpty() && autoPlay) {
                if (currentPosition == -1) {
                    currentPosition = 0;
                }
                // The detail fetch starts 50 ms later, through handlePlayerReady.
                new Handler(Looper.getMainLooper()).postDelayed(HotPlayerReadyTask.create(HotFragment.this, player), 50);
            }
        }

        @Override
        public void onPlayerStopped() {

        }

        @Override
        public void onPlayerPaused() {
            pausePlayer();
        }

        @Override
        public void onPlayerDestroyed() {
            pausePlayer();
        }
    };

    /**
     * A new PlayerFragment is built each time and given the shared playerListener. The base
     * class's replaceFragment swaps it in.
     */
    final void showPlayerFragment() {
        PlayerFragment playerFragment = new PlayerFragment();
        playerFragment.setListener(playerListener);
        replaceFragment(playerFragment);
    }

    @Subscribe
    public void onAsyncTaskResult(ListResult<RecyclerDataComment> result) {
        // Only results whose count equals the hash of this fragment's log tag are taken. Because
        // getLogTag includes the start time, results meant for another instance are ignored. Empty
        // or null item lists are dropped.
        if (result != null && result.getCount() == getLogTag().hashCode()) {
            List<RecyclerDataComment> items = result.getItems();
            if (items != null && items.size() != 0) {
                addComments(items);
                System.gc();
                Runtime.getRuntime().gc();
            }
        }
    }

    /**
     * Only logged-in users get a chat panel. The ChatFragment replaces whatever is in fl_sub_view,
     * and its listener keeps the gift animations, like counter and view counter up to date.
     */
    private void showChat(String id) throws Exception {
        if (isLoggedIn()) {
            chatFragment = ChatFragment.newInstance(id);
            chatFragment.setChatListener(new ChatFragment.ChatListener() {
                @Override
                public void onGift(GiftChatModel model) {
                    showGiftAnimation(model);
                }

                @Override
                public void onLike(LikeStreamingModel model) {
                    int likeCount = model.getTotalLike();
                    txtPoint.setText(likeCount + " điểm");
                    ViewAnimations.animateSwayingImage(layoutSubView, imgHeart);
                }

                @Override
                public void onJoin(JoinChatModel model) {
                    try {
                        model.getTotalChat();

                        int like = model.getTotalLike();
                        int view = model.getTotalView();
                        txtView.setText(view + " lượt xem");
                        txtPoint.setText(like + " điểm");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // commitAllowingStateLoss lets the swap happen even after the host has saved its
            // state, where a plain commit would throw.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_sub_view, chatFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Builds 15 sample comments. Indexes 0, 3, 6, 9 and 12 get type 2, and the rest get type 1.
     */
    final List<RecyclerDataComment> createDemoComments() {
        List<RecyclerDataComment> items = new ArrayList<>();

        for (int x = 0; x < 15; x++) {
            RecyclerDataComment item = new RecyclerDataComment();
            item.setName("UserName " + x);
            item.setComment("This is demo comment, content comment " + x);
            if (x % 3 == 0) {
                item.setTypeComment(2);
            } else {
                item.setTypeComment(1);
            }
            items.add(item);
        }

        return items;
    }

    /**
     * Logged-out users are sent to login. Otherwise the follow state of the current video's
     * channel is flipped with two requests, one for the follow and one for notifications.
     */
    @OnClick(R.id.im_follow_img)
    public void buttonFollowClickListener() {
        if (!isLoggedIn()) {
            ((BaseActivity) activity).requestLogin();
        } else {
            if (videoList != null && !videoList.isEmpty()) {
                final String channelId = videoList.get(currentPosition).getChannelId();
                // A local follow record means the channel is followed, so types 2 and 4 are sent;
                // otherwise types 1 and 3. handlePositionSelected treats 1 and 2 as storing and
                // removing the follow record, and 3 and 4 as storing and removing the notify
                // record.
                if (followController.getChannelById(channelId) != null) {
                    updateFollow(2, channelId);
                    updateFollow(4, channelId);
                } else {
                    updateFollow(1, channelId);
                    updateFollow(3, channelId);
                }
            }
        }
    }

    /**
     * Checks run in order: login, a loaded list, then live type 4. Only then is the gift strip
     * shown; any touch on the main layout hides it again.
     */
    @OnClick(R.id.im_gift_img)
    public void buttonGiftClickedListener() {
        if (!isLoggedIn()) {
            ((BaseActivity) activity).requestLogin();
            return;
        }

        if (videoList.isEmpty()) {
            Toast.makeText(activity, "Đang đợi tham gia sự kiện", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            if (videoList.get(currentPosition).getLiveType() != 4) {
                Toast.makeText(activity, "Không thể tặng quà sự kiện này", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "Không thể tặng quà sự kiện này", Toast.LENGTH_SHORT).show();
            return;
        }

        rcvGift.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a share dialog bound to the video at currentPosition.
     */
    @OnClick(R.id.im_share_img)
    public void buttonShareClickedListener() {
        ShareDialog2 shareDialog = new ShareDialog2();
        shareDialog.bindVideo(videoList.get(currentPosition));
        shareDialog.show(getFragmentManager(), "ShareDialogFragment");
    }

    @OnClick(R.id.img_channel)
    public void buttonChannelClickListener() {
        Intent intent = new Intent(getActivity(), ChannelTopActivity.class);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.im_avatar_hot)
    public void avatarClickListener() {
        openCurrentChannel();
    }

    @OnClick(R.id.txt_view_hot)
    public void iewClickListener() {
        openCurrentChannel();
    }

    @OnClick(R.id.tv_username_hot)
    public void nameClickListener() {
        openCurrentChannel();
    }

    /**
     * Needs currentPosition in range and a non-empty channel id; otherwise it shows a toast.
     * openChannel then fetches the channel detail, and channelCallback opens ChannelActivity.
     */
    private void openCurrentChannel() {
        if (currentPosition < videoList.size() && currentPosition >= 0) {
            String channelID = videoList.get(currentPosition).getChannelId();
            if (channelID != null && !"".equals(channelID)) {
                Log.e("navigateToChannel", "currentVideo " + currentPosition);
                openChannel(channelID);
            } else {
                Toast.makeText(activity, "Không tìm thấy kênh", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "Không tìm thấy kênh", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logged-in users with a loaded list get a report dialog targeting the current video id with
     * type 0. Its listener leads on to handleReported.
     */
    @OnClick(R.id.im_share_icnd)
    public void buttonReportClickedListener() {
        if (!isLoggedIn()) {
            ((BaseActivity) activity).requestLogin();
        } else if (!videoList.isEmpty()) {
            currentVideoId = videoList.get(currentPosition).getId();
            ReportDialogFragment reportVideoFragment = ReportDialogFragment.newInstance();
            reportVideoFragment.setTarget(currentVideoId, 0);
            reportVideoFragment.setListener(HotPageSelectListener.create(this));
            reportVideoFragment.show(getActivity().getSupportFragmentManager(), "reportVideoFragment");
        } else {
            Toast.makeText(activity, "Đang đợi tham gia sự kiện", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The current video is captured before removal so it can be compared afterwards. Removing the
     * playing video shifts the next one into currentPosition. If the removed video was last, the
     * position wraps: in a list of 3 at position 2, the size drops to 2 and the position resets to
     * 0. Then a refresh task is posted.
     */
    static void handleReported(HotFragment owner, int type, String videoId) {
        RecyclerDataVideo video = owner.getCurrentVideo();
        owner.removeVideo(videoId);
        // the reported video was the one playing: move on to what now sits at this position
        if (video != null && TextUtils.equals(video.getId(), videoId)) {
            if (owner.currentPosition >= owner.videoList.size()) {
                owner.currentPosition = 0;
            }
            new Handler(Looper.getMainLooper()).post(HotRefreshTask.create(owner));
        }
    }

    /**
     * Rebuilds the player fragment for the video now at currentPosition.
     */
    static void reloadPage(HotFragment owner) {
        owner.showPlayerFragment();
    }

    /**
     * Removes only the first video with this id. An unknown id leaves the list unchanged.
     */
    private void removeVideo(String videoId) {
        int index = indexOfVideo(videoId);
        if (index >= 0) {
            videoList.remove(index);
        }
    }

    private int indexOfVideo(String videoId) {
        for (int i = 0; i < videoList.size(); i++) {
            // TextUtils.equals also matches two null ids, and does not throw on a null.
            if (TextUtils.equals(videoList.get(i).getId(), videoId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Both overloads keep the host in activity so that either framework path leaves it set. This
     * one assumes the context is an Activity.
     */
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

    /**
     * DATA entries are appended to videoList and mark fromArguments. KEY_POSITION is read even
     * without DATA and defaults to 0.
     */
    private void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            ArrayList<RecyclerDataVideo> data = arguments.getParcelableArrayList("DATA");
            if (data != null) {
                videoList.addAll(data);
                fromArguments = true;
            }
            currentPosition = arguments.getInt("KEY_POSITION", 0);
        }
    }

    /**
     * Runs only when the fragment is added; otherwise errorHandler and the adapters stay null. The
     * shared layout hides the close button. Any other layout shows it, wires it to finish the
     * host, and switches the activity to fullscreen.
     */
    private void setupViews() throws Exception {
        if (isAdded()) {
            progressHot.setOnClickListener(this);
            errorHandler = new HotFragment.ErrorHandler(progressHot);
            // layoutId is read here and at inflation, so setLayoutId has to be called before
            // onCreateView for it to take effect.
            if (layoutId == R.layout.fragment_hot_shared) {
                imgClose.setVisibility(View.GONE);
            } else {
                imgClose.setVisibility(View.VISIBLE);
                imgClose.setOnClickListener(this);
                FullscreenHelper.setFullscreen(getActivity());
            }
            scrollView.setEnabled(false);
            mEdtEnterComment.setImeOptions(EditorInfo.IME_ACTION_SEND);

            // The adapters and two layout managers are built from the base class's activityRef.
            giftAdapter = new GiftAdapter(activityRef.get());
            userAdapter = new UserAvatarAdapter(activityRef.get());
            commentAdapter = new CommentAdapter2(activityRef.get());

            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(activityRef.get(), LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager verticlLayoutManager = new LinearLayoutManager(activityRef.get());
            LinearLayoutManager horizontalLayoutManager2 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

            rcvGift.setLayoutManager(horizontalLayoutManager2);
            rcvGift.setAdapter(giftAdapter);

            mRecyclerViewUser.setLayoutManager(horizontalLayoutManager);
            mRecyclerViewComment.setLayoutManager(verticlLayoutManager);
            mRecyclerViewUser.setAdapter(userAdapter);
            mRecyclerViewComment.setAdapter(commentAdapter);
        }
    }

    /**
     * The free-gift path: sends a room item request carrying the gift's id for the current video,
     * then hides the gift strip.
     */
    public void sendGift(RecyclerDataGift item) {
        currentVideoId = videoList.get(currentPosition).getId();
        reportJson(ChatRequestFactory.buildRoomItemRequest(currentVideoId, String.valueOf(item.getId())));
        rcvGift.setVisibility(View.GONE);
    }

    /**
     * Clears the comment editor and scrolls the comment list using the adapter's item count as the
     * target position.
     */
    public void resetComments() {
        mEdtEnterComment.setText("");

        int lastVisible = commentAdapter.getItemCount();

        if (lastVisible >= 0 && mRecyclerViewComment != null) {
            mRecyclerViewComment.scrollToPosition(lastVisible);
        }
    }

    /**
     * A session user alone is not enough; the user must also have a non-empty id.
     */
    final boolean isLoggedIn() {
        return UserSession.getInstance().getUser() != null && !TextUtils.isEmpty(UserSession.getInstance().getUser().getId());
    }

    /**
     * Needs giftAdapter from setupViews, since its listener is set at the end; if setupViews did
     * not build it, that call fails.
     */
    private void setupListeners() {
        imgHeart.setOnClickListener(HotFragmentClickListener.create(this));

        mImgShowEditComment.setOnClickListener(HotFragmentSecondClickListener.create(this));

        KeyboardVisibilityWatcher.setListener(getActivity(), HotFragmentToggleListener.create(this));

        // Gesture map on the main layout: any touch hides the gift strip. A right swipe slides the
        // side panel out and a left swipe slides it back, both only in the chat layout and not
        // during a slide. An upward swipe goes to the previous video and a downward swipe to the
        // next.
        mLayoutMain.setOnTouchListener(new GestureSwipeListener(getContext()) {
            @Override
            public void onTouch() {
                rcvGift.setVisibility(View.GONE);
            }

            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                if (!animating && !subViewShown && layoutId == R.layout.layout_chat_fragment) {
                    // translationXBy is relative, so subViewShown must track the side. With a
                    // width of 300 the panel moves +300 out and -300 back; a second right swipe
                    // would otherwise push it 600 away.
                    layoutSubView.animate().setDuration(500).translationXBy(layoutSubView.getWidth()).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animating = false;
                            subViewShown = true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (!animating && subViewShown && layoutId == R.layout.layout_chat_fragment) {
                    layoutSubView.animate().setDuration(500).translationXBy(-layoutSubView.getWidth()).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            animating = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animating = false;
                            subViewShown = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }

            @Override
            public void onSwipeTop() {
                previousVideo();
            }

            @Override
            public void onSwipeBottom() {
                nextVideo();
            }
        });

        mEdtEnterComment.setOnEditorActionListener(HotFragmentEditorActionListener.create(this));

        giftAdapter.setListener(HotGiftSelectListener.create(this));

    }

    // Heart button: sends a like, at most one every five seconds.
    void requestBonusLottery(View view) {
        if (!isLoggedIn()) {
            ((BaseActivity) activity).requestLogin();
        } else if (!heartSent) {
            LogHelper.logTagged("Hotfragment", "Th\u1ea3 tim n\u00e8!");
            ((BaseActivity) activity).sendLike(currentVideoId);
            ViewAnimations.animateSwayingImage(layoutSubView, imgHeart);
            heartSent = true;
            // one like every five seconds at most
            new Handler().postDelayed(HotSwipeChatTask.create(this), 5000);
        }
    }

    /**
     * Clears the like throttle so the heart button can send again.
     */
    static void regSwipe2Chat(HotFragment owner) {
        owner.heartSent = false;
    }

    // Comment button: opens the comment editor with the soft keyboard.
    void getBonusLottery(View view) {
        if (!isLoggedIn()) {
            ((BaseActivity) activity).requestLogin();
        } else {
            mEdtEnterComment.setVisibility(View.VISIBLE);
            vChat.setVisibility(View.VISIBLE);
            hideOverlay();
            mEdtEnterComment.requestFocus();
            ((InputMethodManager) activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(mEdtEnterComment, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Only the closing of the keyboard is acted on: showOverlay brings the overlay back and hides
     * the editor and chat bar.
     */
    void toggleClipFragment(boolean isOpen) {
        if (!isOpen) {
            showOverlay();
        }
    }

    // The comment editor's send action.
    boolean processSendWinningNumber(TextView textView, int actionId, KeyEvent event) {
        boolean handled;
        // Both the Send action and IME_NULL, which a hardware Enter key produces, count as
        // sending. Any other action is left unhandled and returns false.
        if (actionId != EditorInfo.IME_ACTION_SEND && actionId != EditorInfo.IME_NULL) {
            handled = false;
        } else {
            if (chatFragment != null) {
                chatFragment.sendMessage(mEdtEnterComment.getText().toString().trim());
            }
            // The editor is cleared even when no chat fragment exists to receive the text.
            resetComments();
            handled = true;
        }
        return handled;
    }

    /**
     * Hides the strip, then checks the balance against the price. A user with cash 50 picking a
     * gift of 100 gets a dialog and nothing is sent. Otherwise the current video must be live type
     * 4. A gift with a positive price goes through the donate dialog; a price of 0 or less is sent
     * straight away.
     */
    static void onGiftSelected(HotFragment owner, RecyclerDataGift gift) {
        owner.rcvGift.setVisibility(View.GONE);
        if (UserSession.getInstance().getUser().getCash() < gift.getMoney()) {
            owner.showDialog(owner.getActivity(),
                    "Ba\u0323n kh\u00f4ng \u0111u\u0309 ti\u00ea\u0300n \u0111\u00ea\u0309 t\u0103\u0323ng mo\u0301n qua\u0300 na\u0300y cho th\u00e2\u0300n t\u01b0\u01a1\u0323ng");
        } else {
            try {
                if (owner.videoList.get(owner.currentPosition).getLiveType() != 4) {
                    Toast.makeText(owner.activity, "Không thể tặng quà sự kiện này", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(owner.activity, "Không thể tặng quà sự kiện này", Toast.LENGTH_SHORT).show();
                return;
            }
            if (gift.getMoney() > 0) {
                owner.donateGift(gift);
            } else {
                owner.sendGift(gift);
            }
        }
    }

    /**
     * Steps forward and keeps the index valid. With 20 videos, moving from 18 to 19 reaches the
     * last index and fetches the next page while more exist. Once noMoreVideos is set, 19 goes to
     * 20 and wraps to 0. The player fragment is then rebuilt behind a splash transition, and the
     * overlay is updated.
     */
    final void nextVideo() {
        if (videoList.size() <= 0) {
            progressHot.error(R.string.msg_no_video_next);
            return;
        }

        currentPosition++;
        // The next page is appended asynchronously, so the video at the last index still plays
        // while it loads.
        if (currentPosition == videoList.size() - 1 && !noMoreVideos) {
            try {
                loadNextPage();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentPosition >= videoList.size()) {
            currentPosition = 0;
        }
        AppLogger.logMessage("onSwipe  Bottom " + currentPosition + " / " + videoList.size());
        replaceFragmentWithAnim(new SplashFragment(), false);
        PlayerFragment playerFragment = new PlayerFragment();
        playerFragment.setListener(playerListener);
        replaceFragment(playerFragment);
        updateVideoInfo();

    }

    /**
     * Steps back with a wrap from 0 to the last index, and turns a negative index into 0. With a
     * single video the index is just set to 0, and no new player fragment is built.
     */
    private void previousVideo() {
        if (videoList.size() <= 0) {
            progressHot.error(R.string.msg_no_video_next);
            return;
        } else if (videoList.size() == 1) {
            currentPosition = 0;
        } else {
            if (currentPosition == 0) {
                currentPosition = videoList.size() - 1;
            } else if (currentPosition > 0) {
                currentPosition--;
            } else {
                currentPosition = 0;
            }
            AppLogger.logMessage("onSwipe  Top " + currentPosition + " / " + videoList.size());
            replaceFragmentWithAnim(new SplashFragment(), true);
            PlayerFragment playerFragment = new PlayerFragment();
            playerFragment.setListener(playerListener);
            replaceFragment(playerFragment);
            updateVideoInfo();
        }
    }

    /**
     * The page number is raised before the request and is not lowered again if the request fails.
     */
    private void loadNextPage() throws Exception {
        page++;
        loadVideos();
    }

    /**
     * Opens the confirmation dialog for a priced gift on the current video. It does nothing when
     * the list is empty.
     */
    private void donateGift(RecyclerDataGift gift) {
        if (!videoList.isEmpty()) {
            SendGiftDialog sendGiftDialog = SendGiftDialog.newInstance();
            sendGiftDialog.setVideo(videoList.get(currentPosition));
            sendGiftDialog.setGift(gift);
            sendGiftDialog.setOrigin(videoList.get(currentPosition).getId());
            sendGiftDialog.show(getChildFragmentManager(), "donateGiftDialogFragment");
        }
    }

    /**
     * Hides the header and the channel button and makes the content invisible; INVISIBLE keeps its
     * space in the layout. Each view is null-checked.
     */
    final void hideOverlay() {
        if (layoutHeader != null) {
            layoutHeader.setVisibility(View.GONE);
        }

        if (layoutContent != null) {
            layoutContent.setVisibility(View.INVISIBLE);
        }

        if (mImgChannel != null) {
            mImgChannel.setVisibility(View.GONE);
        }
    }

    /**
     * Restores the overlay and also hides the comment editor and chat bar, reversing
     * getBonusLottery.
     */
    final void showOverlay() {
        if (layoutHeader != null) {
            layoutHeader.setVisibility(View.VISIBLE);
        }

        if (layoutContent != null) {
            layoutContent.setVisibility(View.VISIBLE);
        }

        if (mImgChannel != null) {
            mImgChannel.setVisibility(View.VISIBLE);
        }

        if (mEdtEnterComment != null) {
            mEdtEnterComment.setVisibility(View.GONE);
            vChat.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the list is empty or currentPosition is out of range, instead of throwing.
     */
    public RecyclerDataVideo getCurrentVideo() {
        if (videoList != null && !videoList.isEmpty() && currentPosition < videoList.size() && currentPosition >= 0) {
            return videoList.get(currentPosition);
        }
        return null;
    }

    private ApiCall<ChannelDetailResponse> channelCall = null;

    /**
     * On success with data, opens ChannelActivity with the detail and the channel id of the video
     * at currentPosition when the response arrives. If the fragment has no host, nothing opens.
     * Each failure callback is empty.
     */
    private ApiCallback<ChannelDetailResponse> channelCallback = new ApiCallback<ChannelDetailResponse>() {
        @Override
        public void success(Response<ChannelDetailResponse> model) {
            if (model.body() != null) {
                ChannelDetailResponse body = model.body();
                if (body != null && body.getData() != null) {
                    Activity host = getActivity();
                    if (host == null) {
                        return;
                    }
                    Intent intent = new Intent(host, ChannelActivity.class);
                    intent.putExtra("data", body.getData());
                    intent.putExtra("channel_id", videoList.get(currentPosition).getChannelId());
                    host.startActivity(intent);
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

        }
    };

    /**
     * Load video
     */
    private void loadVideoDetail(final RecyclerDataVideo video, final MyPlayerView player) {
        // On success the detail's Android URL becomes a one-item playlist. Playback is stopped,
        // and the handover to the player is posted 100 ms later.
        video.getDetail(new RecyclerDataVideo.GetDataEnd() {

            @Override
            public void done() {

                LogHelper.logTagged("startVideo", video.getAdrUrl());

                final VideoIntentBuilder[] videoItem1 = new VideoIntentBuilder[1];
                videoItem1[0] = new VideoIntentBuilder(video.getId(), video.getName(), null, null,
                        null, false, video.getAdrUrl(), "", null);

                final PlaylistIntentBuilder mediaToLoad = new PlaylistIntentBuilder(video.getName(), null, null, null, false,
                        videoItem1);

                pausePlayer();
                new Handler(Looper.getMainLooper()).postDelayed(HotPlayerUpdateTask.create(HotFragment.this, player, mediaToLoad), 100);
            }

            @Override
            public void fail(String messages) {
                // Any pending retry message is removed first, so only one error is scheduled: it
                // shows errorRetryMillis, 10 s, after the last failure.
                errorHandler.removeMessages(HotFragment.this.retryMessage);
                errorHandler.sendEmptyMessageDelayed(HotFragment.this.retryMessage, errorRetryMillis);
            }
        });
    }

    /**
     * Re-reads the current video when the task runs and does nothing if there is none. Orientation
     * is applied only to lists fetched from the API. currentVideoId is updated after playback is
     * requested.
     */
    static void handleSetData(HotFragment owner, MyPlayerView player, PlaylistIntentBuilder mediaToLoad) {
        RecyclerDataVideo current = owner.getCurrentVideo();
        if (current != null) {
            AppLogger.logMessage("getOrient" + current.getOrient());
            owner.playerManager.addListener(owner);
            if (!owner.fromArguments) {
                player.setOrientionPlay(current.getOrient());
            }
            owner.playerManager.setPlayerView(player);
            owner.playerManager.attach(owner, owner.getActivity());
            owner.playerManager.playFromIntent(mediaToLoad.build(owner.activity));
            owner.currentVideoId = owner.getCurrentVideo().getId();
        }
    }

    /**
     * Stops the shared player manager, which is also stopped before each new video is loaded.
     */
    public void pausePlayer() {
        playerManager.stop();
        // playerView is set in onPlayerResumed; a player left before that has no view to reset.
        if (playerView != null) {
            playerView.setOrientionPlay(0);
        }
    }

    /**
     * Show gif gift
     *
     * @param model GiftChatModel
     */
    public void showGiftAnimation(GiftChatModel model) {
        // The model's item number is 1-based: item 1 uses tabIconIds[0]. Numbers outside the array
        // are ignored, and the label is added on top of the main layout.
        int position = model.getItem() - 1;
        if (position >= 0 && position < DrawableIds.tabIconIds.length) {
            FloatingLabelView label = new FloatingLabelView(FacebookSdk.getApplicationContext(), DrawableIds.tabIconIds[position], model.getUser());
            mLayoutMain.addView(label);
        }
    }

    /**
     * An inner handler, so it reaches the fragment's activity and isAdded. Every message shows the
     * generic error text, whatever its what value, but only while the fragment is attached.
     */
    public class ErrorHandler extends Handler {

        ProgressHot progress;

        public ErrorHandler(ProgressHot messageLabel) {
            this.progress = messageLabel;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity != null && isAdded())
                progress.error(getString(R.string.msg_progress_error));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Replaces the adapter's comments, then clears the editor and scrolls the list.
     */
    public void addComments(List<RecyclerDataComment> items) {
        commentAdapter.setComments(items);
        resetComments();
    }

    /**
     * The start time makes each instance's tag different; onAsyncTaskResult matches results by
     * this tag's hash.
     */
    @Override
    protected String getLogTag() {
        return "HomeFragment" + getStartTime();
    }

    /**
     * Fetches gifts only while the adapter is missing or empty. A request still in flight is
     * cancelled first, so only the latest response reaches giftCallback.
     */
    final void loadGifts() {
        if (giftAdapter == null || giftAdapter.getItemCount() <= 0) {
            if (giftCall != null) {
                giftCall.cancel();
            }

            giftCall = apiService.getGiftItemList(RequestParams.getFirstPageParams());
            giftCall.enqueue(giftCallback);
        }
    }

    /**
     * Close finishes the host activity. Reload fetches the list again when it is empty; otherwise
     * it reloads the current video's detail into playerView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close_btn:
                getActivity().finish();
                break;
            case R.id.progress_hot_reload:
                if (videoList.isEmpty()) {
                    try {
                        loadVideos();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadVideoDetail(videoList.get(currentPosition), playerView);
                }
                break;
        }
    }

    /**
     * Ignored while the list is empty. Turning playback on posts a refresh 50 ms later; turning it
     * off stops the player.
     */
    public void setAutoPlay(boolean playing) {
        if (!videoList.isEmpty()) {
            autoPlay = playing;
            if (playing) {
                new Handler(Looper.getMainLooper()).postDelayed(HotRefreshTask.create(this), 50);
            } else {
                pausePlayer();
            }
        }
    }

    /**
     * Sends one channel action of the given type. Only a success with code 0 posts the update task
     * to the main thread, and failures are silent.
     */
    private void updateFollow(int type, String channelId) {

        apiService.channelAction(RequestParams.getChannelActionParams(type, channelId)).enqueue(new ApiCallback<FlowVideoResponse>() {
            @Override
            public void success(Response<FlowVideoResponse> listResponse) {
                FlowVideoResponse body = listResponse.body();
                if (body != null && body.getCode() == 0) {
                    try {
                        new Handler(Looper.getMainLooper()).post(HotTitleUpdateTask.create(HotFragment.this, channelId, type));
                    } catch (Exception e) {
                        e.printStackTrace();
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

            }
        });
    }

    /**
     * Types 1 and 2 store or remove the local follow record and swap the follow icon. Types 3 and
     * 4 store or remove the notify record and leave the icon alone. Other types do nothing.
     */
    static void handlePositionSelected(HotFragment owner, String channelId, int type) {
        ChannelFollowLocal local = new ChannelFollowLocal(channelId);
        switch (type) {
            case 1:
                owner.followController.insertOrUpdateFollow(local);
                owner.imgFollow.setImageResource(R.mipmap.icon_following);
                break;
            case 2:
                owner.followController.removeFollow(channelId);
                owner.imgFollow.setImageResource(R.mipmap.icon_follow_off);
                break;
            case 3:
                owner.notifyController.insertOrUpdateNotify(new ChannelNotifyLocal(channelId));
                break;
            case 4:
                owner.notifyController.removeNotify(channelId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelPendingCalls();
        Log.e("onStop", "onStop");

    }

    /**
     * The follow icon uses the cached currentVideo, so it stays unchanged until updateVideoInfo
     * has run once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isLoggedIn()) {
            imgFollow.setImageResource(R.mipmap.icon_follow_off);
        } else if (currentVideo != null) {
            String channelId = currentVideo.getChannelId();
            if (channelId != null) {
                if (followController.getChannelById(channelId) != null) {
                    imgFollow.setImageResource(R.mipmap.icon_following);
                } else {
                    imgFollow.setImageResource(R.mipmap.icon_follow_off);
                }
            }
        }
    }

    /**
     * An empty list shows the no-video message, and an out-of-range index leaves the overlay as it
     * was. Otherwise the video is cached and the follow icon, top viewers, avatar, name, view
     * count, points and stars are filled from it.
     */
    final void updateVideoInfo() {
        if (videoList.isEmpty()) {
            progressHot.error(R.string.msg_no_video);
            return;
        }

        if (currentPosition < 0 || currentPosition >= videoList.size()) {
            return;
        }

        currentVideo = videoList.get(currentPosition);

        if (currentVideo != null) {
            if (!isLoggedIn()) {
                imgFollow.setImageResource(R.mipmap.icon_follow_off);
            } else {
                String channelId = currentVideo.getChannelId();
                if (followController.getChannelById(channelId) != null) {
                    imgFollow.setImageResource(R.mipmap.icon_following);
                } else {
                    imgFollow.setImageResource(R.mipmap.icon_follow_off);
                }
            }

            loadUserList(currentVideo.getId());
            ImageLoader.loadImage(currentVideo.getChannelIcon(),
                    imgAvatar, R.mipmap.icon_default);
            txtName.setText(currentVideo.getChannelName());
            txtView.setText(currentVideo.getView() + " lượt xem");
            txtPoint.setText(currentVideo.getLike() + " điểm");
            txtStar.setText(currentVideo.getStar() + "");
        }
    }

    private void loadUserList(String videoId) {
        // The adapter is checked because onDestroy may have nulled it before the top users arrive.
        TopUserLoader.INSTANCE.loadTopUsers(videoId, new ApiClientListCallback<UserViewModel>() {
            @Override
            public void onSuccess(List<UserViewModel> models) {
                if (userAdapter != null) {
                    userAdapter.setUsers(models);
                }
            }

            @Override
            public void onFailure() {
                Log.e("results", "");
            }
        });
    }

    /**
     * Delay before a playback failure turns into the error view. A READY state in that window
     * cancels it.
     */
    long errorRetryMillis = 10000;
    /**
     * Shared what value, so removeMessages cancels any error already scheduled.
     */
    int retryMessage = 1;

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // READY cancels the pending error and hides the loading view after readyDelayMillis.
        // BUFFERING shows the spinner. ENDED shows the end state and marks the video as lacking
        // detail.
        switch (playbackState) {
            case Player.STATE_READY:
                errorHandler.removeMessages(retryMessage);
                new Handler(Looper.getMainLooper()).postDelayed(HotDestroyTask.create(this), readyDelayMillis);
                break;
            case Player.STATE_BUFFERING:
                progressHot.setVisibilityProgress(View.VISIBLE);
                break;
            case Player.STATE_ENDED:
                progressHot.endVideo();
                if (videoList.size() >= 0 && currentPosition >= 0 && currentPosition < videoList.size()) {
                    videoList.get(currentPosition).setHasDetail(false);
                }
                break;
        }
    }

    // The loading view is taken down once the player is ready.
    static void handleDestroy(HotFragment owner) {
        if (owner.progressHot != null) {
            owner.progressHot.setVisibility(View.GONE);
            owner.progressHot.hidebg();
        }
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    /**
     * Errors are not shown at once: the message is rescheduled for 10 s later, and reaching READY
     * first cancels it.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        LogHelper.logTagged("onPlayerError", "onPlayerError");
        errorHandler.removeMessages(retryMessage);
        errorHandler.sendEmptyMessageDelayed(retryMessage, errorRetryMillis);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPlayViewError(String tag, Exception ex) {
        LogHelper.logTagged("onPlayViewErrorListener", "onPlayerError");
        LogHelper.logTagged("onDestroyPlayer", tag + " | " + ex);
        // If the video reports a removed link, the detail is fetched again. Otherwise a
        // "loadError" whose message contains 404 ends the video without a retry, and any other
        // error schedules the delayed error view.
        if (getCurrentVideo().removedLinkError()) {
            loadVideoDetail(getCurrentVideo(), playerView);
        } else {
            errorHandler.removeMessages(retryMessage);
            if (TextUtils.equals(tag, "loadError") && ex != null && ex.getMessage() != null
                    && ex.getMessage().contains("404")) {
                progressHot.endVideo();
            } else {
                errorHandler.sendEmptyMessageDelayed(retryMessage, errorRetryMillis);
            }
        }
    }

    @Subscribe
    public void getMessage(Intent i) {
        // Only the "pause" action is handled, and its extra defaults to true. True rebuilds the
        // player fragment; false only records the flag and does not stop the current player.
        switch (i.getAction()) {
            case "pause":
                autoPlay = i.getBooleanExtra("pause", true);
                if (autoPlay) {
                    showPlayerFragment();
                }
                break;
        }
    }

    /**
     * Cancels the previous detail request so only the most recently chosen channel opens.
     */
    private void openChannel(String channelID) {
        if (channelCall != null)
            channelCall.cancel();

        channelCall = ApiServices.getInstance().getFormService().getChannelDetail(RequestParams.getDetailParams(channelID));
        channelCall.enqueue(channelCallback);
    }

    /**
     * Chooses the inflated layout. It also decides whether the close button shows and whether
     * horizontal swipes slide the side panel, which happens only for layout_chat_fragment.
     */
    private int layoutId = R.layout.fragment_hot_shared;

    public void setLayoutId(int id) {
        layoutId = id;
    }
}
