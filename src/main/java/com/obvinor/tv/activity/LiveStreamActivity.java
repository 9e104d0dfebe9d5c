/*
 * Plays a live or recorded video, or a playlist, swapping portrait, compact side and landscape
 * fragments around one player view driven by PlaylistManager. onCreate binds views, takes a wake
 * lock, connects the socket and runs setupPlayback, which must come before the layout and refresh
 * methods because they read currentVideo and playerView. Recorded video gets paged comments over
 * HTTP; live video gets its gift list over HTTP and its chat, likes, gift events, totals and
 * stream end from the socket. A one-second timer counts watch time, reports views and stops guests
 * or unpaid users at a configured limit. Fragments are reached through currentFragment and share
 * the chat, gift and emoji adapters.
 */
package com.obvinor.tv.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.gson.Gson;
import com.obvinor.tv.R;
import com.obvinor.tv.customsview.FloatingLabelView;
import com.obvinor.tv.customsview.MyPlayerView;
import com.obvinor.tv.app.DrawableIds;
import com.obvinor.tv.fragment.LiveStreamBaseFragment;
import com.obvinor.tv.fragment.LiveStreamCompactFragment;
import com.obvinor.tv.fragment.LiveStreamFragment;
import com.obvinor.tv.fragment.LiveVideoFragment;
import com.obvinor.tv.model.RecyclerDataComment;
import com.obvinor.tv.model.RecyclerDataEmotion;
import com.obvinor.tv.model.RecyclerDataGift;
import com.obvinor.tv.model.RecyclerDataPlaylist;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.User;
import com.obvinor.tv.model.channel.ChannelDetailResponse;
import com.obvinor.tv.model.comment.CommentResponse;
import com.obvinor.tv.model.gift.GiftItemListResponse;
import com.obvinor.tv.model.socket.ChatResponse;
import com.obvinor.tv.model.socket.EndLiveReport;
import com.obvinor.tv.model.socket.GiftChatModel;
import com.obvinor.tv.model.socket.JoinChatModel;
import com.obvinor.tv.model.socket.LikeStreamingModel;
import com.obvinor.tv.model.socket.UserChatModel;
import com.obvinor.tv.model.video.VideoDetailResponse;
import com.obvinor.tv.networkresponse.FlowVideoResponse;
import com.obvinor.tv.networkresponse.VideoActionResponse;
import com.obvinor.tv.realm.controller.FollowController;
import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.like.VideoLikedLocal;
import com.obvinor.tv.util.AppLogger;
import com.obvinor.tv.util.DisplayUtils2;
import com.obvinor.tv.util.JsonUtils;
import com.obvinor.tv.util.ServiceLocator;

import io.realm.Realm;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import unnamed.AlertDialogFragment;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.AppConfig;
import unnamed.BaseActivity;
import unnamed.BasicHolderAdapter;
import unnamed.ChatMessageHandler;
import unnamed.ChatRequestFactory;
import unnamed.CommentActionListener;
import unnamed.CommentDialogFragment;
import unnamed.LayoutSwitchAdapter;
import unnamed.LiveEndFragment;
import unnamed.MotionListener;
import unnamed.PlayerErrorListener;
import unnamed.PlaylistManager;
import unnamed.RequestParams;
import unnamed.SelectableAdapter;
import unnamed.UserSession;

/**
 * Live preview activity
 */

public class LiveStreamActivity extends BaseActivity
        implements CommentActionListener, MotionListener {
    //region main vars
    private LinearLayout videoContainer;
    /**
     * Parent for the floating label views that socket gift messages with a valid item number add.
     */
    private FrameLayout giftContainer;

    /**
     * Filled by the generated view binder during ButterKnife.bind in onCreate, so it is null
     * before that call.
     */
    @Bind(R.id.holder_player)
    RelativeLayout holder_player;
    /**
     * Looked up in setupPlayback rather than bound; the layout, touch and resize methods
     * dereference it, so they may only run after setupPlayback.
     */
    protected MyPlayerView playerView;
    @Bind(R.id.toolbar)
    LinearLayout toolbar;
    /**
     * Read only in onBackPressed, where true sets result code 1 before the activity finishes.
     */
    private boolean resultOk;

    /**
     * Taken from the launching intent's fromSchema extra; when true, onDestroy posts a pause
     * intent through ServiceLocator.
     */
    private boolean fromSchema;

    /**
     * Receives the chat item count after the user's own comment is added in applyVideoAction,
     * which calls it directly, so it must be assigned by onAttachFragment or setChatListener
     * before a comment action succeeds.
     */
    ChatUpdateListener chatListener;


    //current playing info
    private boolean playlistMode;
    /**
     * Taken from the intent, or from the playlist's first entry in playlist mode, and replaced by
     * playVideoAt and onActivityResult. Nearly every method dereferences it, so it must be
     * non-null once setupPlayback has run.
     */
    RecyclerDataVideo currentVideo;
    /**
     * Set only in playlist mode, from the data_playlist bundle entry; the queue and playlist
     * methods read it.
     */
    private RecyclerDataPlaylist playlist;
    /**
     * Screen width and height read once in onCreate; showPortraitLayout sizes the video box from
     * it.
     */
    private Pair<Integer, Integer> screenSize;

    //live room stats
    private int commentPage;
    /**
     * Latest totals from socket join, chat and like messages; the portrait and landscape layouts
     * replay them into a fragment when live video switches layout.
     */
    private int chatCount;
    private int likeCount;
    private int viewCount;
    /**
     * Starts as the video id and becomes the server room number when a join message names the
     * current user. Like and gift messages compare it through Integer.parseInt, so it has to be
     * numeric text there.
     */
    private String roomId;
    //endregion

    //region Activity UI state
    private boolean portraitShown;
    /**
     * Plain flags the fragments read and write through the getters and setters below;
     * exitFullscreen also clears the gift and emoji flags.
     */
    private boolean sidebarShown;
    private boolean chatShown;
    private boolean giftShown;
    private boolean emojiShown;
    /**
     * Set from outside this class; while false the view timer keeps rescheduling but counts no
     * seconds.
     */
    public boolean viewTimerActive;
    /**
     * Set when the view timer stops playback for a guest or for a logged-in user without paid
     * access.
     */
    public boolean guestBlocked;
    //endregion

    //region Fragments
    private LiveVideoFragment portraitFragment;
    private LiveStreamCompactFragment sideFragment;
    private LiveStreamFragment fullLandscapeFragment;
    /**
     * Whichever player fragment was shown last; the refresh methods, comment loaders and socket
     * handler reach the fragments only through it.
     */
    LiveStreamBaseFragment currentFragment = null;
    /**
     * Acquired in onCreate without a timeout and released in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Loaded in setupPlayback only for live video.
     */
    private String[] liveLabels;
    //endregion

    //region live chat, gift and emoji list
    public LayoutSwitchAdapter chatList = new LayoutSwitchAdapter(true);
    public BasicHolderAdapter giftList = new BasicHolderAdapter();
    /**
     * Filled in onCreate with one entry per navigation icon drawable.
     */
    public SelectableAdapter emojiList;
    //endregion

    //region fullscreen vars
    private boolean fullscreen;
    private boolean autoNext;
    private boolean randomPlay;
    /**
     * Playlist positions not yet played in random mode; entries are removed as they play and the
     * queue is rebuilt once empty.
     */
    private ArrayList<Integer> playQueue = new ArrayList<>();
    /**
     * -1 until playVideoAt accepts a position; playNextVideo adds one to it, so the first
     * auto-next from -1 asks for position 0.
     */
    private int lastPlayedIndex = -1;
    //endregion

    //region api calls
    int viewSeconds;
    /**
     * True while a comment request asks for a further page, which makes the comment callback
     * append instead of replacing.
     */
    public boolean loadMore;
    public boolean commentsLoading;
    private ApiService apiService = ApiServices.getInstance().getFormService();
    /**
     * Each pending call is kept so that starting a new request of the same kind cancels the older
     * one first.
     */
    private ApiCall<VideoDetailResponse> videoDetailCall = null;
    private ApiCall<CommentResponse> commentCall = null;
    private ApiCall<GiftItemListResponse> giftCall = null;
    /**
     * Id of the last comment of the latest page, sent with the next page request; empty for a
     * first page.
     */
    String commentCursor;
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 10000 carries a new video in its data extra. It replaces
        // currentVideo before setupPlayback, so setupPlayback takes the single-video branch and
        // rebuilds the player, then PlaylistManager stops and restarts from the same result
        // intent.
        switch (requestCode) {
            case 10000:
                if (resultCode == RESULT_OK) {
                    currentVideo = data.getParcelableExtra("data");
                    setupPlayback(data.getExtras());
                    PlaylistManager.getInstance().stopPlayback();
                    PlaylistManager.getInstance().playFromIntent(data);
                }
                break;
        }
    }

    /**
     * Order matters here: views are bound and found before setupPlayback, because its layout step
     * resizes videoContainer and sets up playerView.
     */
    @SuppressLint("WakelockTimeout")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_stream);
        ButterKnife.bind(this);
        Intent data = getIntent();
        // A failure reading the extras is logged and leaves currentVideo null, which sends
        // setupPlayback down the playlist branch.
        try {
            currentVideo = data.getParcelableExtra("data");
            fromSchema = data.getBooleanExtra("fromSchema", false);
        } catch (Exception e) {
            AppLogger.logThrowable(e);
        }

        // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness for the whole life of the
        // activity, until onDestroy releases it.
        PowerManager pm = (PowerManager) getSystemService
                (Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "LiveStreamActivity");
        wakeLock.acquire();

        //connect to socket
        connectSocket();
        setScreenTitle(getString(R.string.app_name));

        //adjust UI
        findViewById(R.id.close).setOnClickListener(this);
        screenSize = DisplayUtils2.getScreenSize(this);

        //load emoji list
        emojiList = new SelectableAdapter();
        // One emotion per drawable in DrawableIds.navIconIds, named with a one-based number: the
        // drawable at index 0 becomes #emotion_1.
        for (int i = 0; i < DrawableIds.navIconIds.length; i++) {
            RecyclerDataEmotion item = new RecyclerDataEmotion();
            item.setResImageId(DrawableIds.navIconIds[i]);
            item.setName("#emotion_" + (i + 1));
            emojiList.items.add(item);
        }

        //find views
        giftContainer = findViewById(R.id.gift_anim_container);
        videoContainer = findViewById(R.id.holder);

        //initialize playback
        setupPlayback(data.getExtras());
    }

    /**
     * With no currentVideo, switches to playlist mode, takes the first entry of data_playlist (an
     * empty list throws on get(0)), loads its like and follow state and fetches its detail. Either
     * way it then sets up the player, the view timer, the chat or comment source, the layout and
     * the tracking event.
     */
    private void setupPlayback(Bundle data) {
        if (currentVideo == null) {
            playlistMode = true;
            playlist = data.getParcelable("data_playlist");
            currentVideo = playlist.getListDataVideo().get(0);
            roomId = currentVideo.getId();
            loadLikeState();
            loadFollowState();
            fetchVideoDetail();
            setPortraitShown(true);
            setSidebarShown(true);
        } else {
            roomId = currentVideo.getId();
        }

        //show or hide chat button
        setChatShown(currentVideo.getIsLive());

        //initialize player
        PlaylistManager.getInstance().init(currentVideo.getIsLive() ? errorListener : null, this);
        playerView = findViewById(R.id.player_view);
        playerView.setupLive(currentVideo.getIsLive());
        // Playlist controls are enabled in playlist mode, or when a single video carries a
        // non-empty url list.
        playerView.setPlayPlaylist(playlistMode ||
                (currentVideo.getUrls() != null && !currentVideo.getUrls().isEmpty()));
        playerView.requestFocus();
        PlaylistManager.getInstance().setPlayerView(playerView);
        PlaylistManager.getInstance().setListener(this);

        //start with view timer
        viewSeconds = 0;
        // Removing any pending tick before posting keeps a single timer chain when setupPlayback
        // runs again from onActivityResult; the first tick comes one second later.
        timerHandler.removeCallbacks(viewTimer);
        timerHandler.postDelayed(viewTimer, 1000);

        //start with chat and gift list
        if (currentVideo.getIsLive()) {
            liveLabels = getResources().getStringArray(R.array.live_labels);
            fetchGiftList();
        } else {
            initComments();
        }

        //apply layout
        if (currentVideo.getOrient() == 1) {
            enterFullscreen();
        } else {
            showPortraitLayout();
        }

        //register track event
        if(currentVideo.getIsLive() ){
            trackVideoEvent(currentVideo.getId(), currentVideo.getName(), "live");
        }else {
            trackVideoEvent(currentVideo.getId(), currentVideo.getName(), "VOD");
        }
    }

    @Override
    protected void onDestroy() {
        // For live video the room exit request is sent here as well as in onPause and onStop.
        if (currentVideo.getIsLive()) {
            sendSocketMessage(ChatRequestFactory.buildRoomExitRequest(roomId));
        }

        //remove wakeLock
        wakeLock.release();
        //send watch action
        sendAction(5, "", viewSeconds);
        //remove callback from handler
        timerHandler.removeCallbacks(viewTimer);
        if (fromSchema) {
            Intent intent = new Intent("pause");
            intent.putExtra("pause", true);
            ServiceLocator.getInstance().post(intent);
        }

        PlaylistManager.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Permission results are forwarded to PlaylistManager before the base class sees them.
        PlaylistManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (currentVideo.getIsLive()) {
            sendSocketMessage(ChatRequestFactory.buildRoomExitRequest(roomId));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentVideo.getIsLive()) {
            sendSocketMessage(ChatRequestFactory.buildRoomExitRequest(roomId));
        }
        // Cancels a pending playback retry so it cannot fire while the activity is paused.
        if (handler != null) {
            handler.removeCallbacks(retryRunnable);
        }
    }

    @Override
    protected void handleNetworkAction() {
        super.handleNetworkAction();
        Log.v("LiveStreamActivity", "handlerActionNetwork called");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null) {
            if (netInfo.isConnected()) {
                if (currentVideo.getIsLive()) {
                    Log.v("LiveStreamActivity", "handlerActionNetwork==>connected");
                    sendSocketMessage(ChatRequestFactory.buildJoinRoomRequest(currentVideo.getId()));
                }
            } else if (netInfo.isConnectedOrConnecting()) {
                Log.v("LiveStreamActivity", "handlerActionNetwork==>isConnectedOrConnecting");
            } else {
                ChatMessageHandler.getInstance().beginConnect();
            }
        } else {
            ChatMessageHandler.getInstance().beginConnect();
        }

    }

    @Override
    public void onResume() {
        // The follow label is refreshed on every resume, before the base class resume runs.
        refreshFollowState();
        super.onResume();
    }

    @Override
    public void dispatchMotion(MotionEvent event) {
        // Touches on the player fragments are forwarded to the player view through this listener
        // method.
        playerView.onTouchEvent(event);
    }

    //region getters/setters
    public boolean getPlaylistMode() {
        return playlistMode;
    }

    public RecyclerDataVideo getCurrentVideo() {
        return currentVideo;
    }

    public RecyclerDataPlaylist getPlaylist() {
        return playlist;
    }

    //refresh video info on UI
    public void refreshVideoInfo() {
        // Each refresh method forwards to the current fragment only once its view exists; calls
        // made before that, such as right after replaceFragment, are dropped.
        if (currentFragment != null && currentFragment.viewCreated) {
            currentFragment.onVideoClicked(currentVideo);
        }
    }

    //refresh live viewers on UI
    public void refreshViewers() {
        // Forwards to the fragment's onLoadStarted hook.
        if (currentFragment != null && currentFragment.viewCreated) {
            currentFragment.onLoadStarted();
        }
    }

    //refresh current like state on UI
    public void refreshLikeState() {
        // Forwards to the fragment's onLoadFinished hook.
        if (currentFragment != null && currentFragment.viewCreated) {
            currentFragment.onLoadFinished();
        }
    }

    //refresh label for follow channel button
    public void refreshFollowState() {
        // Forwards to the fragment's onLiveEnded hook.
        if (currentFragment != null && currentFragment.viewCreated) {
            currentFragment.onLiveEnded();
        }
    }

    //state of portrait layout
    public boolean getPortraitShown() {
        return portraitShown;
    }

    public void setPortraitShown(boolean shown) {
        portraitShown = shown;
    }

    //state of sidebar in portrait fragment
    public boolean getSidebarShown() {
        return sidebarShown;
    }

    public void setSidebarShown(boolean shown) {
        sidebarShown = shown;
    }

    //state of showing chat window button in fullscreen
    public boolean getChatShown() {
        return chatShown;
    }

    public void setChatShown(boolean shown) {
        chatShown = shown;
    }

    //state of showing gift window in fullscreen
    public boolean getGiftShown() {
        return giftShown;
    }

    public void setGiftShown(boolean shown) {
        giftShown = shown;
    }

    //state of showing emoji window in fullscreen
    public boolean getEmojiShown() {
        return emojiShown;
    }

    public void setEmojiShown(boolean shown) {
        emojiShown = shown;
    }

    //state of auto next in playlist mode
    public boolean getAutoNext() {
        return autoNext;
    }

    public void setAutoNext(boolean enabled) {
        autoNext = enabled;
    }

    //state of random play in playlist mode
    public boolean getRandomPlay() {
        return randomPlay;
    }

    public void setRandomPlay(boolean enabled) {
        // Enabling rebuilds the queue from the whole playlist minus the current video; disabling
        // leaves the queue as it is.
        randomPlay = enabled;
        if (enabled) {
            buildPlayQueue();
        }
    }

    //build random queue
    private void buildPlayQueue() {
        // Fills the queue with 0 to count-1, then drops the current video's position. Because each
        // value sits at its own position, remove(int) by position removes that same value: with
        // four videos and the current one at 2, the queue becomes [0, 1, 3]. Needs playlist set
        // and currentVideo in it, as indexOf returning -1 makes remove throw.
        playQueue.clear();
        int count = playlist.getListDataVideo().size();
        for (Integer i = 0; i < count; i++) {
            playQueue.add(i);
        }
        int index = playlist.getListDataVideo().indexOf(currentVideo);
        playQueue.remove(index);
    }

    //endregion

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only while fullscreen: a portrait configuration shows the portrait layout, anything else
        // the landscape fragment. If the switch throws, the same configuration is tried again
        // after 100 ms on a new handler, repeating until a try succeeds.
        if (fullscreen) {
            try {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    showPortraitLayout();
                } else {
                    showFullLandscape();
                }
            } catch (Exception e) {
                AppLogger.logThrowable(e);
                new Handler().postDelayed(
                        () -> onConfigurationChanged(newConfig),
                        100
                );
            }
        }
    }

    //region layout control
    public void enterFullscreen() {
        // Clears the portrait flag, then flips orientation: from portrait it requests landscape
        // and shows the landscape fragment; from landscape it requests portrait and shows the
        // portrait layout. The container is then stretched to its parent, replacing the fixed size
        // that showPortraitLayout sets.
        hidePortraitFragment();
        fullscreen = true;
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            showFullLandscape();
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            showPortraitLayout();
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        videoContainer.setLayoutParams(params);
        playerView.requestLayout();
    }

    public boolean exitFullscreen() {
        // Succeeds only if the side or landscape fragment was flagged shown; the || stops at the
        // side fragment when its flag was set. On success it returns to portrait and closes the
        // gift and emoji panels; false lets onBackPressed finish instead.
        if (hideSideFragment() || hideFullLandscape()) {
            fullscreen = false;
            showPortraitLayout();
            giftShown = false;
            emojiShown = false;
            return true;
        }
        return false;
    }

    //chat event to update chat view
    public interface ChatUpdateListener {
        /**
         * Implemented by fragments that show chat; receives the chat list's new item count after a
         * comment is added.
         */
        void onChatChanged(int count);
    }

    public void setChatListener(ChatUpdateListener listener) {
        // The other way, besides onAttachFragment, to assign the chat listener.
        chatListener = listener;
    }

    @SuppressLint("WrongConstant")
    public void showPortraitLayout() {
        toolbar.setVisibility(View.VISIBLE);
        if (currentVideo.getIsLive()) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        }
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(portraitFragment == null){
            portraitFragment = LiveVideoFragment.newInstance(currentVideo);
        }else if(currentVideo.getIsLive()){
            currentFragment.onRangeChanged(likeCount, chatCount, viewCount, -1);
        }
        currentFragment = portraitFragment;
        replaceFragment(portraitFragment, "portraitFragment");
        portraitFragment.shown = true;

        int height;
        // The box is the shorter side wide and a third of the longer side high: on a 1080 by 1920
        // screen it is 1080 by 640.
        if (screenSize.first > screenSize.second) {
            height = screenSize.first / 3;
        } else {
            height = screenSize.second / 3;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Math.min(screenSize.first, screenSize.second),
                height);
        videoContainer.setLayoutParams(params);
        playerView.requestLayout();
    }

    public boolean hidePortraitFragment() {
        // The hide methods only clear a fragment's shown flag and report whether it was set; the
        // fragment leaves the container when the next replaceFragment or removeCurrentFragment
        // runs.
        if (portraitFragment != null && portraitFragment.shown) {
            portraitFragment.shown = false;
            return true;
        }
        return false;
    }

    public boolean hideSideFragment() {
        if (sideFragment != null && sideFragment.shown) {
            sideFragment.shown = false;
            return true;
        }
        return false;
    }

    /** The minimizer's compact player, given its "data.live" argument as the other player fragments get theirs. */
    public void showSideFragment() {
        // Clears the portrait flag first, then reuses the compact fragment after creating it on
        // first use.
        hidePortraitFragment();
        if (sideFragment == null) {
            sideFragment = new LiveStreamCompactFragment();
            Bundle args = new Bundle();
            args.putParcelable("data.live", currentVideo);
            sideFragment.setArguments(args);
        }
        currentFragment = sideFragment;
        replaceFragment(sideFragment, "sideFragment");
        sideFragment.shown = true;
    }

    @SuppressLint("WrongConstant")
    public void showFullLandscape() {
        toolbar.setVisibility(View.GONE);
        if (currentVideo.getIsLive()) {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }
        hideSideFragment();
        if(fullLandscapeFragment == null){
            fullLandscapeFragment = LiveStreamFragment.newInstance(currentVideo);
        }
        currentFragment = fullLandscapeFragment;
        replaceFragment(fullLandscapeFragment, "fullLandscapeFragment");
        fullLandscapeFragment.shown = true;
        if(currentVideo.getIsLive()){
            currentFragment.onRangeChanged(likeCount, chatCount, viewCount, -1);
        }
    }

    public boolean hideFullLandscape() {
        if (fullLandscapeFragment != null && fullLandscapeFragment.shown) {
            fullLandscapeFragment.shown = false;
            return true;
        }
        return false;
    }

    private void replaceFragment(Fragment fragment, String tag) {
        // replace swaps whatever is in fragment_container for the given fragment. commit runs
        // later on the main thread, so the new fragment's view does not exist at once, which is
        // why the refresh methods check viewCreated.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, tag);
        transaction.commit();
    }
    //endregion

    @Override
    public void onBackPressed() {
        // Back first lets the current fragment close its shelf. If nothing closed, type 1 videos
        // finish directly; others first try to leave fullscreen and finish only when that did
        // nothing.
        if (currentFragment == null || !currentFragment.hideShelf()) {
            if (currentVideo.getType() == 1 || !exitFullscreen()) {
                if (resultOk) {
                    setResult(1);
                }
                super.onBackPressed();
            }
        }
    }

    //region playlist
    //play video at index for auto play
    public void playVideoAt(int index, boolean fromUser) {
        // Ignored outside playlist mode, for negative positions and for the position played last.
        // The position is recorded before the id lookup, so a position with no id still counts as
        // played.
        if (playlistMode && index != lastPlayedIndex && index >= 0) {
            lastPlayedIndex = index;
            String id = PlaylistManager.getInstance().getVideoId(index);
            if (id != null) {
                if (randomPlay && playQueue.contains(index)) {
                    playQueue.remove(Integer.valueOf(index));
                }

                // The previous video's watch seconds go out as action 5 before the counter
                // restarts for the new video.
                sendAction(5, "", viewSeconds);
                viewSeconds = 0;

                int newIndex = -1;
                // Takes the first playlist entry whose id ends with the manager's id. If none
                // matches, currentVideo stays as it was and newIndex stays -1, which is still
                // passed to the list adapter.
                for (int i = 0; i < playlist.getListDataVideo().size(); i++) {
                    if (playlist.getListDataVideo().get(i).getId().endsWith(id)) {
                        currentVideo = playlist.getListDataVideo().get(i);
                        newIndex = i;
                        break;
                    }
                }
                // Detail and like state are fetched once per video, tracked by flags on the item;
                // follow state is reloaded on every switch.
                if (!currentVideo.isHasDetail()) {
                    fetchVideoDetail();
                }
                if (!currentVideo.isHasLocalData()) {
                    loadLikeState();
                }
                loadFollowState();

                if (portraitFragment != null) {
                    // The list selection is updated even while the portrait fragment is hidden; it
                    // is redrawn only when shown.
                    portraitFragment.listAdapter.setIndex(newIndex);
                    if (portraitFragment.shown) {
                        portraitFragment.listAdapter.notifyDataSetChanged();
                    }
                }

                refreshVideoInfo();
                refreshViewers();
                refreshLikeState();
                refreshFollowState();
                reloadComments();

                // With fromUser false only the UI and stats change; PlaylistManager is not asked
                // to play.
                if (fromUser) {
                    PlaylistManager.getInstance().playVideo(currentVideo.getId());
                }
            }
        }
    }

    public void playRandomVideo() {
        // Picks a random queue entry: with queue [0, 1, 3] and Math.random() at 0.5, 0.5 times 3
        // is 1.5, cast to 1, so position 1 plays. An empty queue is rebuilt first; a one-video
        // playlist rebuilds to an empty queue and nothing plays.
        if (playQueue.size() == 0) {
            buildPlayQueue();
        }
        if (playQueue.isEmpty()) {
            return;
        }

        int index = (int) (Math.random() * playQueue.size());
        playVideoAt(playQueue.get(index), true);
    }

    public void playNextVideo() {
        // Auto-next plays the position after the last one played; past the end nothing plays.
        if (playlistMode && autoNext) {
            playVideoAt(lastPlayedIndex + 1, true);
        }
    }

    //endregion

    //region local storage
    //load local storage data for like action
    private void loadLikeState() {
        // Liked means a VideoLikedLocal with the video's id exists in the default Realm. For
        // guests neither the liked flag nor hasLocalData changes.
        if (UserSession.getInstance().getUser() != null) {
            VideoLikedLocal liked = Realm.getDefaultInstance().where(VideoLikedLocal.class)
                    .equalTo("id", currentVideo.getId())
                    .findFirst();
            currentVideo.setLiked(liked != null);
            currentVideo.setHasLocalData(true);
        }
    }

    //load channel follow state
    private void loadFollowState() {
        // Followed means a ChannelFollowLocal with the video's channel id exists in the default
        // Realm; guests keep the existing flag.
        if (isLoggedIn()) {
            ChannelFollowLocal followLocal = Realm.getDefaultInstance().where(ChannelFollowLocal.class)
                    .equalTo("id", currentVideo.getChannelId())
                    .findFirst();
            currentVideo.setChannelFollow(followLocal != null);
        }
    }

    private void saveLocalRecord(io.realm.RealmModel record) {
        // Copies the record into the default Realm in one transaction; loadLikeState and
        // loadFollowState read such records back by id.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(record);
        realm.commitTransaction();
    }


    //endregion

    //region api
    private void initComments() {
        // Live video has no server comments, so the current fragment's refresh indicator is just
        // hidden, which requires currentFragment to be set. Otherwise paging restarts at page 1
        // with an empty cursor, and the callback replaces the list.
        if (currentVideo.getIsLive()) {
            currentFragment.hideRefreshLater();
        } else {
            loadMore = false;
            commentPage = 1;
            commentCursor = "";
            fetchComments();
        }
    }

    public void reloadComments() {
        if (currentVideo.getIsLive()) {
            currentFragment.hideRefreshLater();
        } else {
            loadMore = false;
            commentPage = 1;
            commentCursor = "";
            fetchComments();
        }
    }

    /**
     * Appends the next page: loadMore makes the callback keep the existing items, and the page
     * number rises by one each call while the cursor comes from the last result.
     */
    public void loadMoreComments() {
        if (currentVideo.getIsLive()) {
            currentFragment.hideRefreshLater();
        } else {
            loadMore = true;
            commentPage++;
            fetchComments();
        }
    }

    //load video detail
    private void fetchVideoDetail() {
        // Cancelling the previous request keeps an older video's detail from arriving after a
        // switch, since the callback writes into whatever currentVideo is then.
        if (videoDetailCall != null) {
            videoDetailCall.cancel();
        }
        videoDetailCall = apiService.getLiveDetail(
                RequestParams.getDetailParams(currentVideo.getId())
        );
        videoDetailCall.enqueue(videoDetailCallback);
    }

    /**
     * This is the framework fragment overload; fragments added through getSupportFragmentManager
     * are reported to the support overload instead, so setChatListener is the other route for the
     * listener.
     */
    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);
        // Framework fragments that are no ChatUpdateListener (the lifecycle ReportFragment) are skipped.
        if (fragment instanceof ChatUpdateListener) chatListener = (ChatUpdateListener) fragment;
    }

    //load comments
    private void fetchComments() {
        // Asks for up to 10 comments on commentPage after commentCursor; the earlier comment
        // request is cancelled first so an older page cannot land after a newer one.
        commentsLoading = false;
        if (commentCall != null) {
            commentCall.cancel();
        }
        commentCall = apiService.getLiveComments(
                RequestParams.getCommentListParams(
                        currentVideo.getId(), commentCursor, 10, commentPage, 2
                )
        );
        commentCall.enqueue(commentCallback);
    }


    //load gift item list
    private void fetchGiftList() {
        // Only the first page of gift items is requested; the callback replaces the gift list with
        // it.
        if (giftCall != null) {
            giftCall.cancel();
        }
        giftCall = apiService.getGiftItemList(RequestParams.getFirstPageParams());
        giftCall.enqueue(giftCallback);
    }

    //send view, like, comment or watch time action
    public void sendAction(final int action, final String content, final int watchTime) {
        // Likes (2) and comments (3) need a logged-in user and open the login dialog otherwise;
        // view (1, sent by the timer) and watch (5) actions also go out for guests. A live comment
        // goes over the socket as room chat; every other action goes to the liveAction endpoint.
        final User user = UserSession.getInstance().getUser();

        if (user == null && (action == 2 || action == 3)) {
            showLoginDialog();
        } else {
            if (action == 3 && currentVideo.getIsLive()) {
                sendSocketMessage(ChatRequestFactory.buildRoomChatRequest(roomId, content));
            } else {
                Log.d("response", "Action comment: " + content);
                // The content is round-tripped through UTF-8 bytes, passed to
                // JsonUtils.decodeUnicode, then URL-encoded as UTF-8; if encoding fails, the
                // decoded text is sent as it is.
                String uni = JsonUtils.decodeUnicode(new String(content.getBytes(Charset.forName("UTF-8"))));
                try {
                    uni = URLEncoder.encode(uni, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    AppLogger.logThrowable(e);
                }
                Log.d("response", "Action comment: " + uni);
                apiService.liveAction(RequestParams.getLiveActionParams(
                        action, currentVideo.getId(), uni, watchTime
                )).enqueue(new ApiCallback<VideoActionResponse>() {
                    @Override
                    public void success(Response<VideoActionResponse> response) {
                        Log.d("response", "Action Live " + new Gson().toJson(response));
                        // Only a body with code 0 counts; its result is applied on the main looper
                        // by a posted task. Other codes are ignored.
                        if (response.body() != null) {
                            VideoActionResponse action1 = response.body();
                            Log.e("CODE", action1.getCode() + "");
                            if (action1.getCode() == 0) {
                                try {
                                    new Handler(Looper.getMainLooper()).post(LiveStreamVideoActionTask.create(LiveStreamActivity.this, action, action1, user, content));
                                } catch (Exception e) {
                                    AppLogger.logThrowable(e);
                                }
                            }
                        }
                    }

                    // Failed action requests are neither retried nor reported to the user.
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
        }
    }

    /**
     * Takes the activity as owner. Action 1 stores the server's view count; 2 marks the video
     * liked, stores the like count and records the like in Realm; 3 puts the user's own comment at
     * the top of chatList, reports the new size to chatListener and scrolls the fragment if its
     * view exists. Other actions, such as 5, change nothing.
     */
    static void applyVideoAction(LiveStreamActivity owner, int action, VideoActionResponse action1, User user, String content) {
        switch (action) {
            case 1:
                owner.currentVideo.setView(action1.getData().getView());
                owner.refreshVideoInfo();
                break;
            case 2: {
                owner.currentVideo.setLiked(true);
                owner.currentVideo.setLike(action1.getData().getLike());
                owner.refreshLikeState();
                owner.refreshVideoInfo();
                VideoLikedLocal liked = new VideoLikedLocal();
                liked.setId(owner.currentVideo.getId());
                owner.saveLocalRecord(liked);
                break;
            }
            case 3: {
                RecyclerDataComment comment = new RecyclerDataComment();
                comment.setUid(user.getId());
                comment.setAvatar(user.getAvatar());
                comment.setName(user.getName());
                comment.setComment(content);
                owner.chatList.items.add(0, comment);
                owner.chatListener.onChatChanged(owner.chatList.getItemCount());
                if (owner.currentFragment != null && owner.currentFragment.viewCreated) {
                    owner.currentFragment.updateScroll();
                }
                break;
            }
            default:
                break;
        }
    }

    // The video detail arrived: its counts are shown.
    static void showVideoCounts(LiveStreamActivity owner) {
        owner.refreshVideoInfo();
    }

    //action follow channel
    public void updateFollow(int action) {
        // Action 1 follows and 2 unfollows, matching applyFollowChange; guests only get the login
        // dialog.
        if (UserSession.getInstance().getUser() == null) {
            showLoginDialog();
        } else {
            // Shown at once, then again when the server confirms (LiveStreamIndexTask).
            runOnUiThread(LiveStreamFollowRunnable.create(this, action));
            apiService.channelAction(
                    RequestParams.getChannelActionParams(action, currentVideo.getChannelId())
            ).enqueue(new ApiCallback<FlowVideoResponse>() {
                @Override
                public void success(Response<FlowVideoResponse> response) {
                    Log.d("response", "Action Channel " + new Gson().toJson(response));
                    FlowVideoResponse video = response.body();
                    // Only a body with code 0 posts the confirming task; on any failure the state
                    // shown by the first runnable stays.
                    if (video != null && video.getCode() == 0) {
                        try {
                            new Handler(Looper.getMainLooper()).post(LiveStreamIndexTask.create(LiveStreamActivity.this, action));
                        } catch (Exception e) {
                            AppLogger.logThrowable(e);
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
    }

    // The server confirmed the follow change; it is applied again on the main thread.
    static void applyFollowChange(LiveStreamActivity owner, int action) {
        // Following marks the video, records the channel in Realm, refreshes the label and hands
        // the same record to FollowController. Unfollowing removes the channel through
        // FollowController, clears the flag and refreshes the label.
        switch (action) {
            case 1: {
                owner.currentVideo.setChannelFollow(true);
                ChannelFollowLocal followed = new ChannelFollowLocal();
                followed.setId(owner.currentVideo.getChannelId());
                owner.saveLocalRecord(followed);
                owner.refreshFollowState();
                owner.followController.insertOrUpdateFollow(followed);
                break;
            }
            case 2:
                owner.followController.removeFollow(owner.currentVideo.getChannelId());
                owner.currentVideo.setChannelFollow(false);
                owner.refreshFollowState();
                break;
            default:
                break;
        }
    }

    //send action sent gift
    public void sendGift(RecyclerDataGift gift) {
        // The gift id is sent as text to the current room over the socket; no login check is made
        // here.
        sendSocketMessage(ChatRequestFactory.buildRoomItemRequest(
                roomId, String.valueOf(gift.getId())
        ));
    }

    //send like for live room
    public void sendLike() {
        // Guests are asked to log in. A mid 5 socket message naming the current user is what marks
        // the video liked.
        if (UserSession.getInstance().getUser() == null) {
            showLoginDialog();
        } else {
            sendSocketMessage(ChatRequestFactory.buildLikeRequest(roomId));
        }
    }


    /**
     * Used by applyFollowChange to store or remove follows.
     */
    FollowController followController = new FollowController();

    //endregion

    //region live socket
    @Override
    protected int handleSocketMessage(String messages) {
        // Parses only when the base class returns 1. The payload holds a res array, and each entry
        // with code 1 is handled by its mid: 2 join totals, 3 chat lines, 5 likes, 6 gifts, 7
        // stream end. A JSONException stops the rest of the batch; the method returns 1 in every
        // case.
        if (super.handleSocketMessage(messages) == 1) {
            try {
                JSONArray resultArray = new JSONObject(messages).getJSONArray("res");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject liveMessage = resultArray.getJSONObject(i);
                    int code = liveMessage.getInt("code");
                    int msgType = liveMessage.getInt("mid");

                    if (code == 1) {
                        switch (msgType) {
                            case 2:
                                JoinChatModel joinChatModel = JsonUtils.fromJson(
                                        liveMessage.toString(), JoinChatModel.class
                                );

                                // A join message naming the current user's own name replaces
                                // roomId with the server room number, so later like and gift
                                // messages are matched against it.
                                if (joinChatModel.getUser().equals(
                                        UserSession.getInstance().getUser().getName())
                                        ) {
                                    roomId = String.valueOf(joinChatModel.getRoom());
                                }
                                // Totals go to the fragment and are cached, so showPortraitLayout
                                // and showFullLandscape can replay them after a layout switch.
                                currentFragment.onRangeChanged(
                                        joinChatModel.getTotalLike(),
                                        joinChatModel.getTotalChat(),
                                        joinChatModel.getTotalView(),
                                        -1
                                );
                                chatCount = joinChatModel.getTotalChat();
                                likeCount = joinChatModel.getTotalLike();
                                viewCount = joinChatModel.getTotalView();
                                break;
                            case 3:
                                ChatResponse chatModel = JsonUtils.fromJson(liveMessage.toString(), ChatResponse.class);
                                for (int j = 0; j < chatModel.getDat().size(); j++) {
                                    UserChatModel chatMessage = chatModel.getDat().get(j);
                                    String avatar = chatMessage.getAvatar();
                                    // Avatars starting with fb: stay as they are. Idol avatars get
                                    // the channel-icon base URL plus small/ and .jpg; others only
                                    // get small/ and .jpg, so a non-idol avatar abc becomes
                                    // small/abc.jpg.
                                    if (!avatar.startsWith("fb:")) {
                                        if (chatMessage.getIsIdol()) {
                                            avatar = AppConfig.getInstance().getConfigData().getBaseUrlChannelIcon() + "small/" + avatar + ".jpg";

                                        } else {
                                            avatar = "small/" + avatar + ".jpg";
                                        }
                                    }

                                    RecyclerDataComment recyclerDataComment = new RecyclerDataComment();
                                    recyclerDataComment.setUid("");
                                    recyclerDataComment.setAvatar(avatar);
                                    recyclerDataComment.setName(chatMessage.getUser());
                                    recyclerDataComment.setComment(chatMessage.getMsg());

                                    // Each line goes in at position 0 with notifyItemInserted(0),
                                    // keeping newest first; the message's chat total is pushed and
                                    // cached after every line.
                                    chatList.items.add(0, recyclerDataComment);
                                    chatList.notifyItemInserted(0);
                                    if (currentFragment != null && currentFragment.viewCreated) {
                                        currentFragment.scheduleScroll();
                                    }
                                    currentFragment.onRangeChanged(
                                            -1,
                                            chatModel.getTotalChat(),
                                            -1,
                                            -1
                                    );
                                    chatCount = chatModel.getTotalChat();
                                }
                                break;
                            case 5:
                                try {
                                    LikeStreamingModel likeModel = JsonUtils.fromJson(liveMessage.toString(), LikeStreamingModel.class);
                                    // Only likes for the current room count. A
                                    // NullPointerException from the message or the session is
                                    // logged and the rest of this message skipped.
                                    if (likeModel.getRoom() == Integer.parseInt(roomId)) {
                                        currentFragment.onRangeChanged(
                                                likeModel.getTotalLike(),
                                                -1,
                                                -1,
                                                -1
                                        );
                                        likeCount = likeModel.getTotalLike();
                                        try {
                                            // A like from the current user's name sets the liked
                                            // state and stores it in Realm, as the HTTP like path
                                            // in applyVideoAction does.
                                            if (UserSession.getInstance().getUser() != null
                                                    && likeModel.getUser().equals(UserSession.getInstance().getUser().getName())) {
                                                currentVideo.setLiked(true);
                                                refreshLikeState();

                                                VideoLikedLocal liked = new VideoLikedLocal();
                                                liked.setId(currentVideo.getId());
                                                saveLocalRecord(liked);
                                            }
                                        } catch (NullPointerException e) {
                                            AppLogger.logThrowable(e);
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    AppLogger.logThrowable(e);
                                }

                                break;
                            case 6:
                                GiftChatModel giftModel = JsonUtils.fromJson(liveMessage.toString(), GiftChatModel.class);
                                // Gift items are one-based into DrawableIds.tabIconIds: item 1
                                // uses tabIconIds[0]. An item outside 1 to the array length still
                                // reaches the fragment but gets no animation.
                                if (giftModel.getRoom() == Integer.parseInt(roomId)) {
                                    currentFragment.onRangeChanged(
                                            -1,
                                            -1,
                                            -1,
                                            giftModel.getItem()
                                    );
                                    if (giftModel != null && giftModel.getItem() - 1 >= 0 &&
                                            giftModel.getItem() - 1 < DrawableIds.tabIconIds.length) {
                                        FloatingLabelView animationView = new FloatingLabelView(
                                                getApplicationContext(),
                                                DrawableIds.tabIconIds[giftModel.getItem() - 1],
                                                giftModel.getUser()
                                        );
                                        giftContainer.addView(animationView);
                                    }
                                }
                                break;
                            case 7:
                                // liveEnded is set before playback stops so the error listener
                                // stays silent. Any open playback error dialog, tagged
                                // error.source, is dismissed, the player fragment is removed, and
                                // a non-cancelable end report is added over the whole content
                                // view.
                                liveEnded = true;
                                PlaylistManager.getInstance().stopPlayback();

                                Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("error.source");
                                if (oldFragment != null && oldFragment instanceof AlertDialogFragment) {
                                    ((AlertDialogFragment) oldFragment).dismiss();
                                }

                                removeCurrentFragment();

                                LiveEndFragment endFragment = LiveEndFragment.newInstance(
                                        JsonUtils.fromJson(liveMessage.toString(), EndLiveReport.class),
                                        currentVideo.getChannelIcon(),
                                        currentVideo.getChannelName()
                                );
                                endFragment.setCancelable(false);
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.add(android.R.id.content, endFragment).commit();
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                AppLogger.logThrowable(e);
            }
        }
        return 1;
    }

    //set when the live has ended, suppresses the playback error dialog
    private boolean liveEnded = false;

    //endregion

    @Override
    public void onAction(int resId, String param) {
        // Chat and comment input both need login: the current fragment gets event 1102 with the
        // parameter and a non-cancelable comment dialog opens. The guest button is forwarded under
        // its own id; other ids are ignored.
        switch (resId) {
            case R.id.chat:
            case R.id.comment_input: // the player fragments' comment box
                if (!isLoggedIn()) {
                    showLoginDialog();
                } else {
                    currentFragment.handleEvent(1102, param);
                    CommentDialogFragment chatDialog = CommentDialogFragment.newInstance(
                            getCurrentVideo().getIsLive()
                    );
                    chatDialog.setCancelable(false);
                    chatDialog.show(getSupportFragmentManager(), "s.chat");
                }
                break;
            case R.id.guest:
                if (currentFragment != null) {
                    currentFragment.handleEvent(resId, param);
                }
                break;
        }
    }

    private void removeCurrentFragment() {
        // Removes whatever fragment sits in fragment_container, if any, before the live-end report
        // is added.
        Fragment oldFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (oldFragment != null) {
            FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            transaction.remove(oldFragment);
            transaction.commit();
        }
    }

    //region timer to count watch
    Handler timerHandler = new Handler();
    /**
     * Ticks once a second from setupPlayback until onDestroy removes it; seconds are counted only
     * while viewTimerActive is set.
     */
    private Runnable viewTimer = new Runnable() {
        @Override
        public void run() {
            if (viewTimerActive) {
                viewSeconds++;
            }

            // Equality fires on one tick only: with a minimum of 3, the view action 1 is sent when
            // the third counted second is reached.
            if (viewTimerActive && viewSeconds == AppConfig.getInstance().getConfigData().getMinTimeView()) {
                sendAction(1, "", -1);
            }

            // At the guest limit playback stops and guestBlocked is set; guests get a blocking
            // login dialog that cannot be cancelled or dismissed.
            if (viewTimerActive && viewSeconds == AppConfig.getInstance().getConfigData().getMaxTimeGuestView()) {

                if (!isLoggedIn()) {
                    if (PlaylistManager.getInstance().getPlayer() != null) {
                        PlaylistManager.getInstance().getPlayer().stop();
                    }
                    guestBlocked = true;
                    AlertDialogFragment loginDialog = showLoginDialog();
                    loginDialog.setCancelable(false);
                    loginDialog.setDismissible(false);
                    loginDialog.setBlocking(true);
                } else if (!hasPaidAccess() && isLoggedIn()) {
                    if (PlaylistManager.getInstance().getPlayer() != null) {
                        PlaylistManager.getInstance().getPlayer().stop();
                    }
                    guestBlocked = true;
                    AlertDialogFragment cameraDialog = AlertDialogFragment.newInstance(
                            "",
                            getString(R.string.lb_require_camera_message),
                            getString(R.string.lb_setting),
                            getString(R.string.lb_cancel)
                    );
                    cameraDialog.setCancelable(false);
                    cameraDialog.setDismissible(false);
                    cameraDialog.negativeListener = LiveStreamDialogClickHandler.create(LiveStreamActivity.this);
                    cameraDialog.positiveListener = LiveStreamOptionClickHandler.create(LiveStreamActivity.this);
                    cameraDialog.show(getSupportFragmentManager(), "alynv");
                }
            }
            // Reposted on every tick, counted or not, so the chain ends only when its callback is
            // removed.
            timerHandler.postDelayed(this, 1000);
        }
    };
    //endregion

    // The paid-access dialog leads either back to the main screen or to the top-up screen.
    static void leaveToMainScreen(LiveStreamActivity owner, AlertDialogFragment dialog, View view) {
        // Both leave helpers ignore the dialog and view arguments and finish this activity after
        // opening the target screen.
        owner.openActivity(MainActivity.class);
        owner.finish();
    }

    static void leaveToTopUp(LiveStreamActivity owner, AlertDialogFragment dialog, View view) {
        owner.openActivity(AddMoneyActivity.class);
        owner.finish();
    }

    //region get fetch data callback
    //region video detail callback
    private ApiCallback<VideoDetailResponse> videoDetailCallback = new ApiCallback<VideoDetailResponse>() {
        // On code 0 copies view, comment and like counts into currentVideo and marks it as
        // detailed, then posts the count refresh to the main looper. Failures change nothing.
        @Override
        public void success(Response<VideoDetailResponse> response) {
            Log.d("response", "Video Detail " + new Gson().toJson(response));
            if (response.body() != null) {
                VideoDetailResponse detailResponse = response.body();
                if (detailResponse.getCode() == 0) {
                    try {
                        currentVideo.setView(detailResponse.getData().getView());
                        currentVideo.setComment(detailResponse.getData().getComment());
                        currentVideo.setLike(detailResponse.getData().getLike());
                        currentVideo.setHasDetail(true);

                        new Handler(Looper.getMainLooper()).post(LiveStreamCountsRunnable.create(LiveStreamActivity.this));
                    } catch (Exception e) {
                        AppLogger.logThrowable(e);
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
    //endregion

    //region comment list callback
    private ApiCallback<CommentResponse> commentCallback = new ApiCallback<CommentResponse>() {
        // The cursor becomes the id of the last comment received; an empty page keeps the old
        // cursor. A first page clears chatList before appending, and the fragment learns on the
        // main looper whether the list was reset and how many items arrived: a first page of 10
        // gives insertItems(true, 10).
        @Override
        public void success(Response<CommentResponse> response) {
            Log.d("response", "Comment List " + new Gson().toJson(response));
            if (response.body() != null) {
                CommentResponse commentResponse = response.body();
                if (commentResponse.getCode() == 0) {
                    try {
                        List<RecyclerDataComment> commentList = commentResponse.getData().getLatest();
                        int count = commentList.size();
                        if (!commentList.isEmpty()) {
                            commentCursor = commentList.get(count - 1).getId();
                        }

                        if (!loadMore) {
                            chatList.items.clear();
                        }
                        chatList.items.addAll(commentList);

                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (currentFragment != null && currentFragment.viewCreated) {
                                currentFragment.insertItems(!loadMore, count);
                            }
                        });
                    } catch (Exception e) {
                        AppLogger.logThrowable(e);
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
            // Runs after the comment request ends, hiding the fragment's refresh indicator when
            // its view exists.
            if (currentFragment != null && currentFragment.viewCreated) {
                currentFragment.hideRefreshLater();
            }
        }
    };
    //endregion

    //region gift item list callback
    private ApiCallback<GiftItemListResponse> giftCallback = new ApiCallback<GiftItemListResponse>() {
        // On code 0 the whole gift list is replaced and redrawn on the main looper.
        @Override
        public void success(Response<GiftItemListResponse> response) {
            Log.d("response", "Gift Item List " + new Gson().toJson(response));
            if (response.body() != null) {
                GiftItemListResponse giftResponse = response.body();
                if (giftResponse.getCode() == 0) {
                    try {
                        List<RecyclerDataGift> gifts = giftResponse.getData();
                        giftList.items.clear();
                        giftList.items.addAll(gifts);

                        new Handler(Looper.getMainLooper()).post(
                                () -> giftList.notifyDataSetChanged()
                        );
                    } catch (Exception e) {
                        AppLogger.logThrowable(e);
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
    //endregion

    //region channel detail callback
    private ApiCall<ChannelDetailResponse> channelCall = null;
    /**
     * Opens the channel screen with the detail and the id saved by loadChannel; a response with no
     * body or no data opens nothing.
     */
    private ApiCallback<ChannelDetailResponse> channelCallback = new ApiCallback<ChannelDetailResponse>() {
        @Override
        public void success(Response<ChannelDetailResponse> response) {
            if (response.body() != null) {
                ChannelDetailResponse channelResponse = response.body();
                if (channelResponse != null && channelResponse.getData() != null) {
                    Intent channelActivity = new Intent(
                            LiveStreamActivity.this, ChannelActivity.class
                    );
                    channelActivity.putExtra("data", channelResponse.getData());
                    channelActivity.putExtra("channel_id", channelId);
                    startActivity(channelActivity);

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
     * Kept from the latest loadChannel call so the callback can pass it on.
     */
    private String channelId;

    /**
     * Cancels any earlier channel request so only the latest id's detail opens a screen.
     */
    public void loadChannel(String id) {
        channelId = id;
        if(channelCall != null){
            channelCall.cancel();
        }

        channelCall = ApiServices.getInstance().getFormService().getChannelDetail(
                RequestParams.getDetailParams(id)
        );
        channelCall.enqueue(channelCallback);
    }
    //endregion
    //endregion

    //handler for the retry after a playback error
    private Handler handler = new Handler();
    /**
     * Built once from this activity; the error listener posts it with a delay and onPause removes
     * it.
     */
    private Runnable retryRunnable = LiveStreamActivityClearRunnable.create(this);

    /**
     * Asks PlaylistManager to retry with the activity's launching intent.
     */
    static void retryPlayback(LiveStreamActivity owner) {
        PlaylistManager.getInstance().retry(owner.getIntent());
    }
    /**
     * Set after the first error dialog; later errors are ignored while it is true.
     */
    private boolean errorShown;
    //region error listener
    protected PlayerErrorListener errorListener = new PlayerErrorListener() {

        // Does nothing once the live has ended. The first error shows a dialog tagged
        // error.source, with video_not_support for live and stream_not_found otherwise, that
        // cannot be cancelled or dismissed, and schedules a retry 20 seconds later.
        @Override
        public void onError(String extractorId, Exception e) {
            if (liveEnded) {
                return;
            }
            if (!errorShown) {
                String msg = getString(R.string.video_not_support);
                if (!currentVideo.getIsLive()) {
                    msg = getString(R.string.stream_not_found);
                }
                AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                        "", msg, getString(R.string.lb_cancel), ""
                );
                dialog.setCancelable(false);
                dialog.setDismissible(false);
                dialog.show(getSupportFragmentManager(), "error.source");

                handler.postDelayed(retryRunnable, 20000);
                errorShown = true;
            }
        }
    };
    //endregion


}
