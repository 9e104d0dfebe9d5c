/*
 * Runs the live broadcast screen: camera preview, stream push through KSYStreamer, a chat socket
 * and live counters. onCreate configures the streamer from intent extras and starts the preview.
 * The live button sends a start request whose reply, in StartLiveCallback, sets liveUrl, liveId
 * and roomKey, shows the chat and calls startStreaming. The same button then leads to confirmQuit,
 * which sends a stop request and stops the stream. Streamer events reach infoListener and
 * StreamErrorListener, and socket messages reach handleSocketMessage. The flags startPending,
 * streaming and reconnectPending are state shared by all these paths.
 */
package com.obvinor.idol;

import com.obvinor.tv.R;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;
import com.obvinor.tv.app.DrawableIds;
import com.obvinor.tv.customsview.FloatingLabelView;
import com.obvinor.tv.customsview.MyEditText;
import com.obvinor.tv.customsview.MyTextView;
import com.obvinor.tv.customsview.ViewAnimations;
import com.obvinor.tv.fragment.home.ChatFragment;
import com.obvinor.tv.fragment.main.NewsListFragment;
import com.obvinor.tv.model.RecyclerDataEmotion;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.socket.ChatResponse;
import com.obvinor.tv.model.socket.EndLiveReport;
import com.obvinor.tv.model.socket.GiftChatModel;
import com.obvinor.tv.model.socket.JoinChatModel;
import com.obvinor.tv.model.socket.LikeStreamingModel;
import com.obvinor.tv.networkresponse.IdolStartLiveResponse;
import com.obvinor.tv.util.JsonUtils;
import com.obvinor.tv.util.LogHelper;
import com.obvinor.tv.util.ViewUtil;

import java.util.Locale;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertDialogFragment;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.ChatRequestFactory;
import unnamed.CommentActionListener;
import unnamed.LiveSummaryDialog;
import unnamed.LoginActivity;
import unnamed.RecyclerItemClickListener;
import unnamed.RequestParams;
import unnamed.SelectableAdapter;
import unnamed.ShareDialog2;
import unnamed.StreamCommentDialogFragment;
import unnamed.UserSession;

public class StreamingActivity extends LoginActivity implements View.OnClickListener, CommentActionListener {
    /**
     * Also used as the log tag by StreamErrorListener.
     */
    static final String TAG = "StreamingActivity";

    /**
     * Intent extra keys written by start() and read in onCreate; LIVE_DATA is read there but
     * start() does not write it, so liveData stays null for launches through start().
     */
    private static final String ACTION_TYPE = "type";
    private static final String URL = "url";
    private static final String LIVE_DATA = "datalive";
    private static final String ENCODE_METHOD = "encode_method";
    private static final String ENCODE_SCENE = "encode_scene";
    private static final String ENCODE_PROFILE = "encode_profile";
    private static final String ENCODE_TYPE = "encode_type";
    private static final String VIDEO_RESOLUTION = "video_resolution";
    private static final String PREVIEW_RESOLUTION = "preview_resolution";
    private static final String VIDEO_BITRATE = "video_bitrate";
    private static final String AUDIO_BITRATE = "audio_bitrate";
    private static final String FRAMERATE = "framerate";
    private static final String STEREO_STREAM = "stereo_stream";
    private static final String START_AUTO = "start_auto";
    private static final String CAP_RESOLUTION = "cap_resolution";
    private static final String ORIENTATION = "orientation";
    private static final String SHOW_DEBUGINFO = "show_debuginfo";

    /**
     * Action codes for dispatchAction; the live button picks QUIT while startPending is true,
     * otherwise LIVE_STREAM.
     */
    private static final int ACTION_LIVE_STREAM = 1;
    private static final int ACTION_QUIT = 2;
    /**
     * Minimum gap in milliseconds between two accepted camera switches.
     */
    private static final long SWITCH_INTERVAL = 1000;

    /**
     * Push URL currently handed to the streamer, set from the intent extra in onCreate or from the
     * start reply.
     */
    String streamUrl;

    /**
     * Screen-bright wake lock acquired in onCreate without timeout and released in onDestroy if
     * still held.
     */
    private PowerManager.WakeLock wakeLock;

    KSYStreamer streamer;
    MyTextView statusText;
    private MyTextView titleText;
    ImageButton liveButton;
    Chronometer liveTimer;

    TextView statsText;

    private LinearLayout infoLayout;

    private LinearLayout settingsPanel;
    private MyEditText titleInput;

    /**
     * Packs every stream setting into extras and launches this activity; FLAG_ACTIVITY_NEW_TASK
     * allows a non-activity context to start it.
     */
    public static void start(Context context,
                             int actionType,
                             String url,
                             int frameRate,
                             int videoBitrate,
                             int audioBitrate,
                             int capResolution,
                             int previewResolution,
                             int videoResolution,
                             int orientation,
                             int encodeType,
                             int encodeMethod,
                             int encodeScene,
                             int encodeProfile,
                             boolean stereo,
                             boolean startAuto,
                             boolean showDebug) {
        Intent intent = new Intent(context, StreamingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(ACTION_TYPE, actionType);
        intent.putExtra(URL, url);
        intent.putExtra(FRAMERATE, frameRate);
        intent.putExtra(VIDEO_BITRATE, videoBitrate);
        intent.putExtra(AUDIO_BITRATE, audioBitrate);
        intent.putExtra(CAP_RESOLUTION, capResolution);
        intent.putExtra(PREVIEW_RESOLUTION, previewResolution);
        intent.putExtra(VIDEO_RESOLUTION, videoResolution);
        intent.putExtra(ORIENTATION, orientation);
        intent.putExtra(ENCODE_TYPE, encodeType);
        intent.putExtra(ENCODE_METHOD, encodeMethod);
        intent.putExtra(ENCODE_SCENE, encodeScene);
        intent.putExtra(ENCODE_PROFILE, encodeProfile);
        intent.putExtra(STEREO_STREAM, stereo);
        intent.putExtra(START_AUTO, startAuto);
        intent.putExtra(SHOW_DEBUGINFO, showDebug);
        context.startActivity(intent);
    }

    /**
     * Main-thread handler created in onCreate; StreamErrorListener posts its 3000 ms restarts
     * through it, so it must exist before the first error arrives.
     */
    Handler mainHandler;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is added to the window, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, TAG);
        wakeLock.acquire();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_stream);

        giftContainer = (FrameLayout) findViewById(R.id.giftContainer);

        panelView = findViewById(R.id.controllerPanel);
        filterList = (RecyclerView) findViewById(R.id.filterList);
        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        settingsPanel = (LinearLayout) findViewById(R.id.layout_bitrate);

        titleInput = (MyEditText) findViewById(R.id.titleInput);
        statusText = (MyTextView) findViewById(R.id.status);
        viewCountText = (MyTextView) findViewById(R.id.viewCountText);
        chatCountText = (MyTextView) findViewById(R.id.chatCountText);
        likeCountText = (MyTextView) findViewById(R.id.likeCountText);
        titleText = (MyTextView) findViewById(R.id.titleText);
        closeButton = (ImageView) findViewById(R.id.stream_live_private_img);

        emotionList = (RecyclerView) findViewById(R.id.emotionList);
        panelToggle = (ImageView) findViewById(R.id.streaming_setting);
        emotionButton = (ImageView) findViewById(R.id.panelbutton);
        ImageView cameraSwitchButton = (ImageView) findViewById(R.id.imageView);
        chatButton = (MyTextView) findViewById(R.id.streaming_comment);

        infoLayout.setVisibility(liveData != null ? View.GONE : View.VISIBLE);
        emotionButton.setOnClickListener(this);
        panelToggle.setOnClickListener(this);
        findViewById(R.id.shareButton).setOnClickListener(this);
        findViewById(R.id.emotionButton).setOnClickListener(this);
        findViewById(R.id.hideKeyboard).setOnClickListener(this);
        closeButton.setOnClickListener(this);

        panelToggle.setTag(Boolean.TRUE);
        chatButton.setOnClickListener(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        GLSurfaceView cameraPreview = (GLSurfaceView) findViewById(R.id.camera_preview);
        mainHandler = new Handler();
        streamer = new KSYStreamer(this);

        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        if (args != null) {

            // Optional existing video; when present, start requests send its id and the live title
            // is taken from its name.
            liveData = args.getParcelable(LIVE_DATA);
            if (liveData != null)
                LogHelper.logTagged(TAG, liveData.getId() + "  " + UserSession.getInstance().getUserId());
            else LogHelper.logTagged(TAG, "null  " + UserSession.getInstance().getUserId());
            // liveUrl starts as the empty string, so a fresh instance takes the URL extra, while a
            // non-empty liveUrl is kept.
            if (liveUrl != null && !liveUrl.isEmpty()) {
            } else {
                liveUrl = args.getString(URL);
            }

            // With an empty or absent URL the streamer gets none here and waits for the start
            // reply to set one.
            if (!TextUtils.isEmpty(liveUrl)) {
                streamUrl = liveUrl;
                streamer.setUrl(liveUrl);
            }
            int videoFrameRate = args.getInt(FRAMERATE, 0);
            // Zero or absent values leave the streamer's own defaults in place.
            if (videoFrameRate > 0) {
                streamer.setPreviewFps(videoFrameRate);
                streamer.setTargetFps(videoFrameRate);
            }
            int videoKBitrate = args.getInt(VIDEO_BITRATE, 0);
            if (videoKBitrate > 0) {
                // Three rates derive from one value with integer math: 800 gives 600, 800 and 200
                // (three quarters, the value itself, a quarter).
                streamer.setVideoKBitrate(videoKBitrate * 3 / 4, videoKBitrate, videoKBitrate / 4);
            }
            int audioKBitrate = args.getInt(AUDIO_BITRATE, 0);
            if (audioKBitrate > 0) {
                streamer.setAudioKBitrate(audioKBitrate);
            }

            // Resolution levels default to 0 when the extra is missing, so these setters always
            // run, unlike the rate setters above.
            int capLevel = args.getInt(CAP_RESOLUTION, 0);
            streamer.setCameraCaptureResolution(capLevel);
            int previewLevel = args.getInt(PREVIEW_RESOLUTION, 0);
            streamer.setPreviewResolution(previewLevel);

            int targetLevel = args.getInt(VIDEO_RESOLUTION, 0);
            streamer.setTargetResolution(targetLevel);
            // Codec, encode method, scene and profile also fall back to 0 through getInt's
            // default.
            int encodeType = args.getInt(ENCODE_TYPE);
            streamer.setVideoCodecId(encodeType);
            int encodeMethod = args.getInt(ENCODE_METHOD);
            streamer.setEncodeMethod(encodeMethod);
            int encodeScene = args.getInt(ENCODE_SCENE);
            streamer.setVideoEncodeScene(encodeScene);
            int encodeProfile = args.getInt(ENCODE_PROFILE);
            streamer.setVideoEncodeProfile(encodeProfile);
            boolean stereoStream = args.getBoolean(STEREO_STREAM);
            // true maps to two audio channels; false or a missing extra maps to one.
            streamer.setAudioChannels(stereoStream ? 2 : 1);
            streamer.setRotateDegrees(0);

        }
        streamer.setOnLogEventListener(logListener);

        streamer.setDisplayPreview(cameraPreview);
        streamer.setEnableRepeatLastFrame(false);
        // Enables the streamer's built-in auto restart with a 3000 ms interval.
        streamer.setEnableAutoRestart(true, 3000);
        streamer.setCameraFacing(CameraCapture.FACING_FRONT);
        streamer.setOnInfoListener(infoListener);
        streamer.setOnErrorListener(errorListener);
        streamer.setOnLogEventListener(logListener);
        // When a filter cannot run on the device, a toast is shown and filtering falls back to
        // filter 0.
        streamer.getImgTexFilterMgt().setOnErrorListener((filter, errno) -> {
            Toast.makeText(this, "Model does not support filter", Toast.LENGTH_SHORT).show();
            streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
        });
        CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
        cameraTouchHelper.setCameraCapture(streamer.getCameraCapture());
        cameraPreview.setOnTouchListener(cameraTouchHelper);
        // The camera-init info event (code 1000) that follows applies the camera parameters and
        // enables the live button.
        streamer.startCameraPreview();

        overlayButton = (ImageView) findViewById(R.id.resetTitleButton);
        giftButton = (ImageView) findViewById(R.id.gift);
        giftCountText = (TextView) findViewById(R.id.giftCountText);
        giftButton.setImageResource(R.drawable.gift_icon);

        overlayButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);

        // toggles between no filter and the beauty filter chooser
        findViewById(R.id.filterButton).setOnClickListener(view -> {
            // filterDisabled starts false while filter 23 is applied below, so the first click
            // clears the filter and the second opens the chooser.
            if (filterDisabled) {
                showBeautyDialog();
                filterDisabled = false;
            } else {
                streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 0);
                filterDisabled = true;
            }
        });
        // Startup filter; the beauty dialog's last row selects the same id.
        streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 23);

        liveButton = (ImageButton) findViewById(R.id.streamButton);
        liveButton.setTag(Boolean.FALSE);
        liveButton.setClickable(true);
        // Before a start, a press sends the start request; once startStreaming has set
        // startPending, a press goes to confirmQuit.
        liveButton.setOnClickListener(view -> dispatchAction(startPending ? ACTION_QUIT : ACTION_LIVE_STREAM));
        // With autoStart the button stays disabled until the camera-init event enables it.
        if (autoStart) {
            liveButton.setEnabled(false);
        }

        cameraSwitchButton.setOnClickListener(cameraSwitchListener);
        cameraSwitchButton.setEnabled(true);

        liveTimer = (Chronometer) findViewById(com.facebook.R.id.chronometer);

        statsText = (TextView) findViewById(R.id.statsText);
        setupEmotionList();
        initPanels();
        // Consumes reconnectPending, which the next callback or a -4002 stream error sets. The
        // flag is cleared and the status shown at once. The stream restart and room rejoin run one
        // second later, and only if streaming is still true then.
        addCallback(() -> {
            if (reconnectPending) {
                new Handler().postDelayed(() -> {
                    if (streaming) {
                        streamer.startStream();
                        sendSocketRequest(ChatRequestFactory.buildRoomRequest(roomKey));
                    }
                }, 1000);
                reconnectPending = false;
                statusText.setText("Connect");
                LogHelper.logTagged(TAG, "setHandleNetworkResume");
            }
        });
        // Marks that a reconnect is needed and shows the disconnected status.
        addCallback(() -> {
            reconnectPending = true;
            statusText.setText("Not connect");
        });
        initSocket(true);
    }

    /**
     * When getCameraParameters returns null nothing changes; otherwise antibanding is set to 50 Hz
     * and written back.
     */
    private void configureCamera() {
        Camera.Parameters parameters = streamer.getCameraCapture().getCameraParameters();
        if (parameters != null) {
            parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
            streamer.getCameraCapture().setCameraParameters(parameters);
        }
    }

    /**
     * Maps the chosen row to a filter id: rows 0 and 1 give 16 and 17 (which + 16), row 2 gives 19
     * and row 3 gives 23. The dialog cannot be cancelled, so it closes only through a choice.
     */
    final void showBeautyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("")
                .setSingleChoiceItems(new String[]{"L\u00e0m \u0111\u1eb9p",
                                "L\u00e0m tr\u1eafng h\u01a1n",
                                "Gi\u1ea3m nhi\u1ec5u",
                                "L\u00e0m \u0111\u1eb9p t\u1ef1 nhi\u00ean"}, -1,
                        (dialogInterface, which) -> {
                            if (which < 4) {
                                if (which < 2) {
                                    streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), which + 16);
                                } else if (which == 2) {
                                    streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 19);
                                } else if (which == 3) {
                                    streamer.getImgTexFilterMgt().setFilter(streamer.getGLRender(), 23);
                                }
                            }
                            dialogInterface.dismiss();
                        });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Runs only when statsEnabled is set and no timer exists yet, so repeated open-stream events
     * do not stack timers; the first run comes after 100 ms, then every 3000 ms.
     */
    private void startStatsTimer() {
        if (statsEnabled && statsTimer == null) {
            statsTimer = new Timer();
            statsTimer.schedule(new StatsTimerTask(this), 100, 3000);
        }
    }

    /**
     * Called on the Timer thread by StatsTimerTask and only builds statsContent; when streamer is
     * null the previous text is kept.
     */
    final void updateStats() {
        if (streamer != null) {
            statsContent = String.format(Locale.getDefault(), "RtmpHostIP()=%s DroppedFrameCount()=%d \n ConnectTime()=%d DnsParseTime()=%d \n UploadedKB()=%d EncodedFrames()=%d \nCurrentKBitrate=%d Version()=%s",
                    streamer.getRtmpHostIP(),
                    streamer.getDroppedFrameCount(),
                    streamer.getConnectTime(),
                    streamer.getDnsParseTime(),
                    streamer.getUploadedKBytes(),
                    streamer.getEncodedFrames(),
                    streamer.getCurrentUploadKBitrate(),
                    KSYStreamer.getVersion());
        }
    }

    /**
     * Called from StartLiveCallback on the main thread after a start reply. On a true return it
     * switches the UI to live, sets streaming and shows the chronometer.
     */
    final void startStreaming() {
        startPending = true;
        try {
            if (streamer.startStream()) {

                // startPending is already true, so this goes to confirmQuit, whose first call only
                // clears exitConfirmArmed; the next live button press then opens the stop dialog.
                dispatchAction(startPending ? ACTION_QUIT : ACTION_LIVE_STREAM);

                updateLiveUi(true);
                liveButton.postInvalidate();
                streaming = true;

                // Same state as the call above, since startPending is still true here.
                updateLiveUi(startPending);
                updateTimerVisibility();
            } else {
                // A false return leaves streaming unchanged and the UI in its pre-live state, and
                // clears startPending so that the live button starts again.
                startPending = false;
                Log.e(TAG, "Happens so frequently.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean showView(final View view, final Runnable runnable) {
        boolean support = false;
        if (view.getVisibility() != View.VISIBLE && view.getAnimation() == null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            anim.setDuration(animDuration);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the animation is what lets later showView and hideView calls pass
                    // their getAnimation() == null check.
                    view.setAnimation(null);
                    if (runnable != null) {
                        runnable.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.setVisibility(View.VISIBLE);
            view.startAnimation(anim);

            support = true;
        }
        return support;
    }

    @Override
    public boolean hideView(final View view, final int visibility, final Runnable runnable) {
        boolean support;
        if (view.getVisibility() == View.VISIBLE && view.getAnimation() == null) {
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            anim.setDuration(animDuration);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setAnimation(null);
                    view.setVisibility(visibility);
                    if (runnable != null) {
                        runnable.run();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(anim);
            support = true;
        } else {
            support = false;
        }
        return support;
    }


    /**
     * Fades out to GONE when visible, otherwise fades in; a call during a running animation has no
     * effect because both helpers refuse then.
     */
    private void toggleView(View view) {
        if (view.getVisibility() == View.VISIBLE) {
            hideView(view, View.GONE, null);
        } else {
            showView(view, null);
        }
    }


    /**
     * Empty hook called near the end of onCreate; subclasses can override it.
     */
    protected void initPanels() {

    }

    private View panelView;
    private RecyclerView filterList;
    private MyTextView viewCountText;
    private MyTextView chatCountText;
    private MyTextView likeCountText;

    private FrameLayout giftContainer;
    private TextView giftCountText;


    /**
     * Live counters: join messages overwrite all three, chat messages add to totalChat and like
     * messages overwrite totalLike.
     */
    private int totalView, totalChat, totalLike;

    private ImageView overlayButton;
    private ImageView giftButton;
    private ImageView emotionButton;

    private final CameraSwitchListener cameraSwitchListener = new CameraSwitchListener();

    private RecyclerView emotionList;
    private ImageView panelToggle;
    private ImageView closeButton;
    private MyTextView chatButton;

    private SelectableAdapter emotionAdapter;

    /**
     * Builds one emotion item per icon in DrawableIds.navIconIds, named by its 1-based position
     * (the third icon is "#emotion_3"), and shows them in a five-column grid. A tap sends that
     * name as a room chat message and hides the list.
     */
    private void setupEmotionList() {
        emotionAdapter = new SelectableAdapter();
        for (int i = 0; i < DrawableIds.navIconIds.length; i++) {
            RecyclerDataEmotion item = new RecyclerDataEmotion();
            item.setResImageId(DrawableIds.navIconIds[i]);
            item.setName("#emotion_" + String.valueOf(i + 1));
            emotionAdapter.items.add(item);
        }
        emotionList = (RecyclerView) findViewById(R.id.emotionList);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(StreamingActivity.this, 5);
        emotionList.setLayoutManager(layoutManager);
        emotionList.setAdapter(emotionAdapter);
        emotionList.addOnItemTouchListener(new RecyclerItemClickListener(this, emotionList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                loadChannelDetail(((RecyclerDataEmotion) emotionAdapter.items.get(position)).getName());
                hideView(emotionList, View.GONE, null);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }


    /**
     * Written on the Timer thread by updateStats and read on the UI thread by StatsTimerTask.
     */
    String statsContent = "";
    /**
     * Single-thread executor shut down in onDestroy.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    private KSYStreamer.OnErrorListener errorListener = new StreamErrorListener(this);


    /**
     * Open-stream success (0) starts the chronometer, live UI and stats timer. Camera init (1000)
     * configures the camera and enables the live button. 3001 shows a toast for slow frame
     * sending. -1006 and -1007 stop the chronometer and the stream.
     */
    private KSYStreamer.OnInfoListener infoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {

            switch (what) {
                case 0:
                    LogHelper.logError(TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    liveTimer.setBase(SystemClock.elapsedRealtime());
                    liveTimer.start();
                    updateLiveUi(true);
                    liveButton.postInvalidate();
                    startStatsTimer();
                    break;
                case 1000:
                    LogHelper.logError(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                    configureCamera();
                    if (liveButton != null) {
                        liveButton.setEnabled(true);
                    }
                    if (autoStart) {
                        if (streamer.startStream()) {
                            updateLiveUi(false);
                            liveButton.postInvalidate();
                            streaming = true;
                        }
                    }
                    break;
                case 3001:
                    LogHelper.logError(TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                    Toast.makeText(StreamingActivity.this, "M\u1ea1ng y\u1ebfu!", Toast.LENGTH_SHORT).show();
                    break;
                case 1: {
                    LogHelper.logError(TAG, "KSY_STREAMER_OPEN_FILE_SUCCESS");
                    liveTimer.setBase(SystemClock.elapsedRealtime());
                    liveTimer.start();
                    break;
                }
                case 3002:
                    // msg1 is divided by 1000 with integer math before logging, so 1500000 is
                    // logged as 1500.
                    LogHelper.logError(TAG, "BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    LogHelper.logError(TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                // connection broken or failed
                case -1007:
                case -1006:
                    // The chronometer stops even when stopStreaming does nothing because streaming
                    // was false.
                    liveTimer.stop();
                    stopStreaming();
                    break;
                default:
                    LogHelper.logError(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;
            }
        }
    };
    /**
     * Time of the last accepted camera switch, from System.currentTimeMillis().
     */
    private long lastSwitchTime;

    private StatsLogReport.OnLogEventListener logListener = builder -> Log.i(TAG, "***onLogEvent : " + builder.toString());

    /**
     * The non-null empty default makes the onCreate check fall through to the URL extra.
     */
    String liveUrl = "";
    /**
     * Set by startStreaming, cleared by a failed start or by the stop reply in StartLiveCallback;
     * it also tells StartLiveCallback whether a reply answers a start or a stop.
     */
    boolean startPending = false;
    /**
     * Set after a true startStream return, cleared only when a later stopStream call returns true.
     */
    boolean streaming = false;
    private boolean autoStart = false;
    private boolean statsEnabled = false;
    boolean filterDisabled;
    /**
     * Set by a -4002 error or by the second onCreate callback, consumed by the first.
     */
    boolean reconnectPending;
    private RecyclerDataVideo liveData;

    /**
     * Calls closer than SWITCH_INTERVAL to the last accepted one are dropped: with a switch at 0
     * ms, a click at 600 ms is ignored and one at 1000 ms goes through.
     */
    private void switchCamera() {
        // prevent rapid click
        long curTime = System.currentTimeMillis();
        if (curTime - lastSwitchTime < SWITCH_INTERVAL)
            return;
        lastSwitchTime = curTime;
        streamer.switchCamera();
    }
    Handler delayHandler;

    /**
     * Switches every live-dependent control at once. Live shows the gift, panel and emotion
     * buttons and the settings panel, and hides the info layout and close button; not live
     * reverses this. The title comes from liveData when present, else from the typed title.
     */
    private void updateLiveUi(boolean isLive) {
        giftButton.setVisibility(isLive ? View.VISIBLE : View.INVISIBLE);
        panelToggle.setVisibility(isLive ? View.VISIBLE : View.INVISIBLE);
        panelToggle.setSelected(isLive);
        emotionButton.setVisibility(isLive ? View.VISIBLE : View.INVISIBLE);
        emotionButton.setSelected(isLive);
        settingsPanel.setVisibility(isLive ? View.VISIBLE : View.GONE);
        liveButton.setImageResource(isLive ? R.drawable.streambtton_bg_on : R.drawable.streambtton_bg_off);

        infoLayout.setVisibility(isLive ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(isLive ? View.GONE : View.VISIBLE);

        statusText.setText(isLive ? "Connect" : "Not connect");

        titleText.setVisibility(isLive ? View.VISIBLE : View.GONE);

        if (liveData != null) {
            titleText.setText(liveData.getName());
        } else {
            titleText.setText(titleInput.getText().toString());
        }

    }

    /**
     * The chronometer is shown only while startPending is true.
     */
    private void updateTimerVisibility() {
        liveTimer.setVisibility(startPending ? View.VISIBLE : View.GONE);
    }

    private void dispatchAction(int type) {
        switch (type) {
            case ACTION_LIVE_STREAM:
                requestStartLive();
                break;
            case ACTION_QUIT:
                confirmQuit();
                break;
        }
    }

    /**
     * Cancels any outstanding start or stop call first, so only one reply reaches startCallback.
     * With liveData, its id is sent. Otherwise a non-empty title is required, and liveId is sent
     * only once an earlier reply has set it above 0. This passes 1 where confirmQuit passes 2.
     */
    private void requestStartLive() {
        if (startCall != null) {
            startCall.cancel();
        }
        if (liveData != null) {
            startCall = ApiServices.getInstance().getFormService().startIdolLive(RequestParams.getLiveParams(null, 1, liveData.getId()));
            startCall.enqueue(startCallback);
        } else {
            if (!TextUtils.isEmpty(titleInput.getText().toString())) {
                startCall = ApiServices.getInstance().getFormService().startIdolLive(RequestParams.getLiveParams(titleInput.getText().toString(), 1, liveId > 0 ? String.valueOf(liveId) : null));
                startCall.enqueue(startCallback);
            } else {
                showMessage("Vui l\u00f2ng nh\u1eadp ti\u00eau \u0111\u1ec1 c\u1ee7a Live Stream.");
            }

        }

    }

    /**
     * Shared by start and stop requests; each new request cancels the previous one.
     */
    ApiCall<IdolStartLiveResponse> startCall = null;
    ApiCallback<IdolStartLiveResponse> startCallback = new StartLiveCallback(this);

    Timer statsTimer;

    /**
     * Chat room key, set from liveId by the start reply and overwritten by a join message for the
     * current user; null until one of these arrives.
     */
    String roomKey;


    /**
     * Live id from the start reply; 0 until one arrives.
     */
    int liveId;

    /**
     * Does nothing unless streaming. The UI is reset and streaming cleared only when the second
     * stopStream call returns true; the user-room socket request is sent either way.
     */
    private void stopStreaming() {
        try {
            if (streaming) {
                streamer.stopStream();
                if (streamer.stopStream()) {
                    liveTimer.stop();
                    updateLiveUi(false);
                    liveButton.postInvalidate();
                    streaming = false;
                }
                sendSocketRequest(ChatRequestFactory.buildUserRoomRequest(roomKey));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True until the first confirmQuit call, which only clears it; the dialog appears from the
     * second call on.
     */
    boolean exitConfirmArmed = true;

    /**
     * Replaces the chat dock with a ChatFragment for the room; commitAllowingStateLoss avoids an
     * IllegalStateException when this runs from a posted callback after the state has been saved.
     */
    void showChatFragment(String key) {
        ChatFragment chatFragment = ChatFragment.newInstance(key);
        chatFragment.setChatListener(new ChatFragment.ChatListener() {
            @Override
            public void onJoin(JoinChatModel data) {

            }

            @Override
            public void onLike(LikeStreamingModel data) {

            }

            @Override
            public void onGift(GiftChatModel data) {

            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.ky_chat_dock_layout, chatFragment).commitAllowingStateLoss();
    }

    private void confirmQuit() {
        if (exitConfirmArmed) {
            exitConfirmArmed = false;
        } else {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                    "",
                    "B\u1ea1n th\u1ef1c s\u1ef1 mu\u1ed1n d\u1eebng ph\u00e1t LIVE",
                    "X\u00e1c nh\u1eadn",
                    "\u0110\u00f3ng");
            dialog.show(getSupportFragmentManager(), "quit.app");
            // Confirming sends the stop request with action 2 through the shared callback. A
            // successful reply, while startPending is still set, clears that flag and sends the
            // user-room request. If streaming, this handler also sends that request itself and
            // stops the stream.
            dialog.positiveListener = (alertDialog, view) -> {
                if (startCall != null) {
                    startCall.cancel();
                }
                startCall = ApiServices.getInstance().getFormService().startIdolLive(RequestParams.getLiveParams(null, 2, liveId > 0 ? String.valueOf(liveId) : null));
                startCall.enqueue(startCallback);
                try {
                    if (streaming) {
                        try {
                            sendSocketRequest(ChatRequestFactory.buildUserRoomRequest(roomKey));
                            streamer.stopStream();
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                        // finish() runs only when this second stopStream returns true; otherwise
                        // the activity stays open with streaming still set.
                        if (streamer.stopStream()) {
                            liveTimer.stop();
                            updateLiveUi(false);
                            liveButton.postInvalidate();
                            streaming = false;
                            finish();
                            return;
                        }
                        Log.e(TAG, "Happens so frequently.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            };
            dialog.negativeListener = (alertDialog, view) -> alertDialog.dismiss();
        }

    }

    /**
     * Parses the socket payload into an EndLiveReport and adds a non-cancelable summary over the
     * content area; onBackPressed finishes the activity while it is on top.
     */
    private void showEndReport(String data) {
        LogHelper.logMessage("============");
        LogHelper.logMessage(data);
        LiveSummaryDialog reportDialog = LiveSummaryDialog.newInstance(JsonUtils.fromJson(data, EndLiveReport.class), "", "");
        reportDialog.setCancelable(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, reportDialog).commitAllowingStateLoss();
    }

    private void updateCounters() {
        chatCountText.setText(String.valueOf(totalChat));
        likeCountText.setText(String.valueOf(totalLike));
        viewCountText.setText(String.valueOf(totalView));
    }

    /**
     * Sends message as a room chat message to roomKey; emotion taps call it with the emotion name.
     */
    public void loadChannelDetail(String message) {
        sendSocketRequest(ChatRequestFactory.buildRoomChatRequest(roomKey, message));
    }

    @Override
    protected int handleSocketMessage(String schemaResponse) {
        if (super.handleSocketMessage(schemaResponse) == 1) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(schemaResponse);
                JSONArray jsonArray = jsonObject.getJSONArray("res");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    int code = jsonObj.getInt("code");
                    int mId = jsonObj.getInt("mid");
                    if (code == 1) {
                        switch (mId) {
                            // join
                            case 2:
                                final JoinChatModel joinChatModel = JsonUtils.fromJson(jsonObj.toString(), JoinChatModel.class);

                                // Only the current user's own join sets roomKey; every join
                                // overwrites all three totals.
                                if (joinChatModel.getUser().equals(UserSession.getInstance().getUser().getName())) {
                                    roomKey = String.valueOf(joinChatModel.getRoom());
                                }
                                totalChat = joinChatModel.getTotalChat();
                                totalLike = joinChatModel.getTotalLike();
                                totalView = joinChatModel.getTotalView();
                                updateCounters();
                                break;
                            // chat
                            case 3:
                                ChatResponse chatResponse = JsonUtils.fromJson(jsonObj.toString(), ChatResponse.class);
                                // Adds one chat per element of dat, so a message with three
                                // elements raises totalChat by 3.
                                for (int i2 = 0; i2 < chatResponse.getDat().size(); i2++) {
                                    totalChat++;
                                }
                                updateCounters();
                                break;
                            // like
                            case 5:
                                try {
                                    final LikeStreamingModel likeStreamingModel = JsonUtils.fromJson(jsonObj.toString(), LikeStreamingModel.class);
                                    // A null roomKey becomes "null" and fails parseInt; the catch
                                    // below then skips the like.
                                    if (likeStreamingModel.getRoom() == Integer.parseInt(String.valueOf(roomKey))) {
                                        totalLike = likeStreamingModel.getTotalLike();
                                        updateCounters();
                                        ViewAnimations.animateBottomIcon((RelativeLayout) findViewById(R.id.mainlayout_live));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            // gift
                            case 6:
                                final GiftChatModel giftChatModel = JsonUtils.fromJson(jsonObj.toString(), GiftChatModel.class);
                                if (roomKey != null && giftChatModel.getRoom() == Integer.parseInt(String.valueOf(roomKey))) {
                                    // item is 1-based: item 1 shows tabIconIds[0], while item 0 or
                                    // values past the array are ignored.
                                    int idGift = giftChatModel.getItem() - 1;
                                    if (idGift >= 0 && idGift < DrawableIds.tabIconIds.length) {
                                        FloatingLabelView floatingLabelView = new FloatingLabelView(getApplicationContext(), DrawableIds.tabIconIds[idGift], giftChatModel.getUser());
                                        giftContainer.addView(floatingLabelView);

                                        // Counts only gifts shown here for this room.
                                        giftCount++;
                                        giftCountText.setText(String.valueOf(giftCount));
                                    }
                                }
                                break;
                            // live ended
                            case 7:
                                showEndReport(jsonObj.toString());
                                break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
        return 1;
    }

    private int giftCount = 0;

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.streaming_setting: {
                // The tag holds whether the settings panel counts as shown; it starts TRUE, so the
                // first click hides the panel.
                final boolean visible = (Boolean) panelToggle.getTag();
                settingsPanel.setVisibility(visible ? View.GONE : View.VISIBLE);
                panelToggle.setTag(!visible);
            }
            break;
            case R.id.stream_live_private_img:
                finish();
                break;
            case R.id.emotionButton:
                onAction(R.id.emotionButton, null);
                break;
            case R.id.hideKeyboard: {
                ViewUtil.hideKeyboard(titleInput);
            }
            break;
            case R.id.streaming_comment: {
                if ((emotionList != null) && emotionList.getVisibility() == View.VISIBLE) {
                    hideView(emotionList, View.GONE, null);
                }
                StreamCommentDialogFragment dialogFragment = StreamCommentDialogFragment.newInstance(true);
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "s.idol.chat");
                break;
            }
            case R.id.gift: {
                showGiftDialog();
                break;
            }
            case R.id.shareButton: {
                // Builds liveData lazily from liveId, the typed title and the user's avatar; once
                // set, requestStartLive and updateLiveUi use it instead of the title input.
                if (liveData == null) {
                    liveData = new RecyclerDataVideo();
                    liveData.setId(String.valueOf(liveId));
                    liveData.setName(titleInput.getText().toString());
                    liveData.setIconUrl(UserSession.getInstance().getUser().getAvatar());
                }

                ShareDialog2 shareDialog2 = new ShareDialog2();
                shareDialog2.bindVideo(liveData);
                shareDialog2.show(getSupportFragmentManager(), "ShareDialogFragment");
                break;
            }
            case R.id.panelbutton: {
                // Opening one panel hides the other.
                toggleView(panelView);
                hideView(filterList, View.GONE, null);
                break;
            }
            case R.id.filterButton: {
                hideView(panelView, View.GONE, null);
                toggleView(filterList);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens the gift list as a NewsListFragment over the content area with the room key, and back
     * press removes it. Plain commit throws if this runs after the state has been saved.
     */
    private void showGiftDialog() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGift", true);

        bundle.putString("idRoom", roomKey);
        NewsListFragment public_fragment_1 = new NewsListFragment();
        public_fragment_1.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.add(android.R.id.content, public_fragment_1).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Stops the stats timer and releases the wake lock on the main thread, then stops and releases
     * the streamer on a new thread; super.onDestroy does not wait for that thread.
     */
    @Override
    protected void onDestroy() {
        if (statsTimer != null) {
            statsTimer.cancel();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // release the streamer off the main thread
        final Runnable r = () -> {
            streamer.stopStream();
            executor.shutdownNow();
            if (delayHandler != null) {
                delayHandler.removeCallbacksAndMessages(null);
                delayHandler = null;
            }
            if (statsTimer != null) {
                statsTimer.cancel();
            }
            streamer.setOnLogEventListener(null);
            streamer.release();
        };
        new Thread(r).start();
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {
        // Only fragments in the content area are handled: the summary dialog finishes the activity
        // and any other fragment is removed. With no fragment there nothing happens, since
        // super.onBackPressed is not called.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (currentFragment != null) {
            if (currentFragment instanceof LiveSummaryDialog) {
                finish();
            } else {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                fragmentTransaction.remove(currentFragment).commit();
            }
        }
    }


    @Override
    public void onAction(int viewId, String value) {
        int id = viewId;
        switch (id) {
            case R.id.emotionButton: {
                if ((emotionList != null) && emotionList.getVisibility() != View.VISIBLE) {
                    showView(emotionList, null);
                } else if ((emotionList != null) && emotionList.getVisibility() == View.VISIBLE) {
                    hideView(emotionList, View.GONE, null);
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Forwards clicks from the camera switch button, checked by id, to the debounced switchCamera.
     */
    private class CameraSwitchListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final int id = v.getId();
            if (id == R.id.imageView) {
                switchCamera();
            }
        }
    }

}
