/*
 * Main screen of the app. A bottom tab bar swaps Home, Search, Notify and Profile fragments into
 * one container, and the activity also runs side flows: a join check that leads to streaming or a
 * video upload, picking or capturing images for the current fragment, opening a video from a push,
 * polling cash after a purchase broadcast, logout and exit. onCreate starts the local data service
 * and socket, binds views, fetches the profile and loads any pushed video before showing Home.
 * Dialog and callback handlers are static methods that take the activity as owner and are wrapped
 * by small factory classes. The upload chain runs in order: crop a thumbnail, pick a video, upload
 * the thumbnail, then the video.
 */
package com.obvinor.tv.activity;

import com.obvinor.tv.R;
import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.obvinor.idol.StreamingActivity;
import com.obvinor.tv.fragment.ProfileFragment;
import com.obvinor.tv.fragment.SearchFragment;
import com.obvinor.tv.fragment.main.HomeFragment;
import com.obvinor.tv.fragment.main.NewsListFragment;
import com.obvinor.tv.model.Cash;
import com.obvinor.tv.model.RecyclerDataGift;
import com.obvinor.tv.model.RecyclerDataVideo;
import com.obvinor.tv.model.User;
import com.obvinor.tv.model.action.DefaultActionResponse;
import com.obvinor.tv.model.personal.AboutPersonalResponse;
import com.obvinor.tv.model.user.CheckUserJoinResponse;
import com.obvinor.tv.model.video.VideoDetailResponse;
import com.obvinor.tv.networkresponse.UpdateCashResponse;
import com.obvinor.tv.networkresponse.UpdateImageThumbnailResponse;
import com.obvinor.tv.networkresponse.UpdateVideoResponse;
import com.obvinor.tv.realm.LocalDataService;
import com.obvinor.tv.util.AppLogger;
import com.obvinor.tv.util.FullscreenHelper;
import com.obvinor.tv.widget.VideoRequestBody;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AlertDialogFragment;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.AppConfig;
import unnamed.ChatRequestFactory;
import unnamed.CommentActionListener;
import unnamed.DialogActionListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import unnamed.HomeDataCache;
import com.bumptech.glide.Glide;
import unnamed.LoginActivity;
import okhttp3.MultipartBody;
import unnamed.PermissionHelper;
import unnamed.RegisterTalentDialogFragment;
import unnamed.RequestParams;
import unnamed.RetrofitFactory;
import unnamed.TabType;
import unnamed.UserSession;
import unnamed.VideoUploadApi;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

public class MainActivity extends LoginActivity implements DialogActionListener, CommentActionListener {

    @Bind(R.id.id_view_line_home)
    View mViewLineHome;
    @Bind(R.id.id_view_line_search)
    View mViewLineSearch;
    @Bind(R.id.id_view_line_notify)
    View mViewLineNotify;
    @Bind(R.id.id_view_line_profile)
    View mViewLineProfile;
    @Bind(R.id.id_imv_camera)
    ImageView mImgCamera;
    @Bind(R.id.id_tab_home)
    LinearLayout mTabHome;
    @Bind(R.id.id_tab_search)
    LinearLayout mTabSearch;
    @Bind(R.id.id_tab_globe)
    LinearLayout mTabNotify;
    @Bind(R.id.id_tab_profile)
    LinearLayout mTabProfile;
    @Bind(R.id.id_main_tool_bar)
    LinearLayout mMainToolBar;
    @Bind(R.id.id_tool_bar)
    Toolbar mToolBar;
    @Bind(R.id.id_txv_title_tool_bar)
    TextView mTitleToolBar;
    @Bind(R.id.id_txv_menu_delete)
    TextView mMenuDelete;
    @Bind(R.id.id_main_control)
    LinearLayout mainControl;

    /**
     * Output URI handed to the camera in captureImage, later added to the result of request 1 or
     * 112 as "uriImagecp".
     */
    private Uri cameraUri;
    /**
     * Preview inside the upload dialog, assigned only by showUploadDialog. While it is null, a
     * crop result (request 8) is ignored.
     */
    private ImageView previewImage;
    /**
     * Status label of the upload dialog. It shows the chosen video's file name, the "title N%"
     * progress text and error messages.
     */
    TextView uploadStatus;
    private Intent serviceIntent;
    /**
     * Video loaded from a push's detail request, read later by openNotifyVideo.
     */
    RecyclerDataVideo notifyVideo;
    /**
     * Id of the view that asked for an image. It is sent to the current fragment as the "resIds"
     * extra of results 1 and 112.
     */
    private int selectedResId;
    public boolean isLoading = false;
    /**
     * Set once loadNotifyDetail has started a request. showHomeFragment passes its negation as
     * Home's "pause" argument.
     */
    private boolean detailLoaded;
    /**
     * Created when the activity is constructed, on the main thread. It only carries cashRunnable,
     * so pollCashChange can clear everything on it with removeCallbacksAndMessages(null).
     */
    Handler handler = new Handler();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLogger.logMessage("onConfigurationChanged activityt");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        FullscreenHelper.setFullscreen(this);
        super.onCreate(savedInstanceState);
        // The same intent is kept so onDestroy can stop this service.
        serviceIntent = new Intent(this, LocalDataService.class);
        startService(serviceIntent);
        // The chat socket service is up before the Hot feed's chat and this screen's sync and gifts send to it.
        connectSocket();

        setContentView(R.layout.activity_main);
        // Must follow setContentView, because every @Bind field stays null until then and
        // updateTabState below dereferences them.
        ButterKnife.bind(this);

        updateTabState(TabType.TYPE_HOME);
        fetchProfile();

        // Registered here and unregistered in onDestroy. Every "BuyCash" broadcast re-fetches cash
        // and starts the 10 s polling loop.
        IntentFilter filter = new IntentFilter("BuyCash");
        registerReceiver(buyCashReceiver, filter);

        setSupportActionBar(mToolBar);
        // getSupportActionBar is non-null only after setSupportActionBar, so these two lines must
        // stay in this order.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        PermissionHelper.request(this, MainActivityBooleanCallback.create(this));

        initOneSignal();
        // Must run before showHomeFragment, because it sets detailLoaded, which decides Home's
        // "pause" argument.
        loadNotifyDetail();
        showHomeFragment();
    }

    static void onStartupPermissionsResult(MainActivity owner, boolean granted) {
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar takes no layout space. Does nothing while
     * mainControl is not bound.
     */
    void setMainControlHidden(boolean hidden) {
        if (mainControl != null) {
            if (!hidden) {
                mainControl.setVisibility(View.VISIBLE);
            } else {
                mainControl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only runs when a push supplied pushData. An earlier detail request is cancelled first, so
     * only the latest response reaches detailCallback.
     */
    private void loadNotifyDetail() {
        if (pushData != null) {
            if (detailCall != null) {
                detailCall.cancel();
            }
            detailCall = ApiServices.getInstance().getFormService().getLiveDetail(RequestParams.getDetailParams(pushData.getId()));
            detailCall.enqueue(detailCallback);
            detailLoaded = true;
        }
    }

    private void initOneSignal() {
        // Push notifications received while the app is in the foreground are shown as system
        // notifications, and opened ones go to NotificationOpenHandler.
        OneSignal
                .startInit(this)
                .setNotificationOpenedHandler(new NotificationOpenHandler())
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .init();

        // Registers the OneSignal user id with the server once it is available
        new Handler().postDelayed(MainActivityLoadTask.create(this), 5 * 1000);
    }

    static void registerPushToken(MainActivity owner) {
        // The subscription id may still be null after the 5 s delay; in that case nothing is
        // registered and there is no retry. Without an app id OneSignal is never initialised and has no state.
        com.onesignal.OSPermissionSubscriptionState state = OneSignal.getPermissionSubscriptionState();
        String userId = state == null ? null : state.getSubscriptionStatus().getUserId();
        if (userId != null) {
            // The server's reply is only logged by notifyCallback, and failures are ignored.
            ApiServices.getInstance().getFormService().registerPushToken(RequestParams.getTokenParams(userId)).enqueue(owner.notifyCallback);
        }
    }

    /**
     * *************************** API ****************************
     */

    private void fetchProfile() {
        // The reply goes to profileCallback, which stores the cash value that pollCashChange later
        // uses as its baseline.
        ApiCall<AboutPersonalResponse> fetchProfileCall
                = ApiServices.getInstance().getFormService().getUserProfile(RequestParams.getDetailParams(""));
        fetchProfileCall.enqueue(profileCallback);
    }

    /**
     * Runs cashRunnable (pollCashChange) 10 s from now. pollCashChange calls this again until the
     * cash changes, which makes a loop.
     */
    final void scheduleCashRefresh() {
        handler.postDelayed(cashRunnable, 10 * 1000);
    }

    /**
     * Cancels the previous cash request so only the newest reply updates the session. cashCallback
     * then applies the result on the main thread.
     */
    final void fetchCash() {
        if (cashCall != null) {
            cashCall.cancel();
        }
        cashCall = ApiServices.getInstance().getFormService().getUserCash(RequestParams.getUserParams());
        cashCall.enqueue(cashCallback);
    }

    private void showHomeFragment() {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // "pause" is true unless a push detail request was started. For example, a launch with
        // pushData gives detailLoaded true and pause false.
        bundle.putBoolean("pause", !detailLoaded);
        homeFragment.setArguments(bundle);
        replaceFragment(getSupportFragmentManager(), homeFragment);
    }

    /**
     * Sends a room-item request built from the owner and the gift's numeric id over the channel
     * connection that LoginActivity's loadChannelDetail uses.
     */
    public void sendGift(RecyclerDataGift gift, String owner) {
        loadChannelDetail(ChatRequestFactory.buildRoomItemRequest(
                owner,
                String.valueOf(gift.getId())
        ));
    }

    /**
     * A new HomeFragment is built on each switch. updateTabState makes the active tab unclickable,
     * so tapping the current tab again does nothing.
     */
    @OnClick(R.id.id_tab_home)
    public void tabHomeSelected() {
        updateTabState(TabType.TYPE_HOME);
        replaceFragment(getSupportFragmentManager(), new HomeFragment());
    }

    @OnClick(R.id.id_tab_search)
    public void tabSearchSelected() {
        updateTabState(TabType.TYPE_SEARCH);
        replaceFragment(getSupportFragmentManager(), new SearchFragment());
    }

    /**
     * Not a real tab: the tab state is left unchanged, and a logged-in user goes through the
     * server's join check first.
     */
    @OnClick(R.id.id_imv_camera)
    public void tabCameraSelected() {
        if (!isLoggedIn()) {
            showLoginDialog();
        } else {
            checkUserJoin();
        }
    }

    private void checkUserJoin() {
        // Dismissing this dialog, whether by the user or by any callback below, cancels the call
        // through cancelJoinCheck. Every outcome therefore also cancels a call that has already
        // finished.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("loading");
        ApiCall<CheckUserJoinResponse> call = ApiServices.getInstance().getFormService().checkUserJoin(RequestParams.getBaseUserParams());
        dialog.setOnDismissListener(MainActivityPopupDismissHandler.create(call));
        dialog.show();


        call.enqueue(new ApiCallback<CheckUserJoinResponse>() {
            @Override
            public void success(Response<CheckUserJoinResponse> response) {
                dialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    // Codes 0, 1 and -1 open talent registration, 2 opens the upload/stream
                    // chooser, and any other code shows the server's message. A failed or empty
                    // reply only closes the dialog.
                    switch (response.body().getCode()) {
                        case 0:
                        case 1:
                        case -1:
                            // runOnUiThread runs the task at once if it is already on the UI
                            // thread, and posts it otherwise, so the dialogs always open on the UI
                            // thread.
                            runOnUiThread(MainActivityRegisterTalentTask.create(MainActivity.this));
                            break;
                        case 2:
                            runOnUiThread(MainActivityUploadChooserTask.create(MainActivity.this));
                            break;
                        default:
                            runOnUiThread(MainActivityJoinCheckTask.create(MainActivity.this, response));
                            break;
                    }
                }
            }

            @Override
            public void unauthenticated(Response<?> response) {
                Log.e("Error","unauthenticated");
                dialog.dismiss();
            }

            @Override
            public void clientError(Response<?> response) {
                Log.e("Error","clientError");
                dialog.dismiss();
            }

            @Override
            public void serverError(Response<?> response) {
                Log.e("Error","serverError");
                dialog.dismiss();
            }

            @Override
            public void networkError(IOException e) {
                Log.e("Error","networkError");
                dialog.dismiss();
            }

            @Override
            public void unexpectedError(Throwable t) {
                Log.e("Error","unexpectedError");
                dialog.dismiss();
            }

            @Override
            public void dismissLoading() {
                Log.e("Error","dismissLoading");
                dialog.dismiss();
            }
        });


    }

    /**
     * The DialogInterface argument comes from the dismiss listener's signature. Only the captured
     * call is used.
     */
    static void cancelJoinCheck(ApiCall call, DialogInterface dialogInterface) {
        call.cancel();
    }

    // The join check's three outcomes, run on the UI thread: register, choose an upload, or the server message.
    static void showRegisterTalentDialog(MainActivity owner) {
        new RegisterTalentDialogFragment().show(owner.getSupportFragmentManager(), "REGISTER");
    }

    static void openUploadChooser(MainActivity owner) {
        owner.showImageChooserDialog();
    }

    /**
     * The raw Response is cast back to CheckUserJoinResponse. Only the default branch of
     * checkUserJoin reaches this, with a body that was checked to be non-null.
     */
    static void showJoinCheckMessage(MainActivity owner, Response response) {
        owner.showMessage(((CheckUserJoinResponse) response.body()).getMsg());
    }

    /**
     * Behind the login check like Profile. The title is set before the fragment swap, and the
     * notify state shows both the toolbar and the delete menu.
     */
    @OnClick(R.id.id_tab_globe)
    public void tabGlobeSelected() {
        if (!isLoggedIn()) {
            showLoginDialog();
        } else {
            mTitleToolBar.setText("Th\u00f4ng ba\u0301o");
            updateTabState(TabType.TYPE_NOTIFY);
            replaceFragment(getSupportFragmentManager(), new NewsListFragment());
        }
    }

    @OnClick(R.id.id_tab_profile)
    public void tabProfileSelected() {
        if (!isLoggedIn()) {
            showLoginDialog();
        } else {
            mTitleToolBar.setText("Ca\u0301 nh\u00e2n");
            updateTabState(TabType.TYPE_PROFILE);
            replaceFragment(getSupportFragmentManager(), new ProfileFragment());
        }
    }

    /**
     * Sets the whole bottom bar from one tab type. Home resizes the window for the keyboard while
     * every other tab leaves it unchanged. For example, TYPE_NOTIFY shows the toolbar and delete
     * menu, marks only the notify line selected and makes only the notify tab unclickable.
     */
    private void updateTabState(TabType type) {
        Window window = getWindow();
        int softAdjust = TabType.TYPE_HOME == type
                ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
        window.setSoftInputMode(softAdjust);
        mMainToolBar.setVisibility(TabType.TYPE_PROFILE == type || TabType.TYPE_NOTIFY == type ? View.VISIBLE : View.GONE);
        mMenuDelete.setVisibility(TabType.TYPE_NOTIFY == type ? View.VISIBLE : View.GONE);

        mViewLineHome.setSelected(TabType.TYPE_HOME == type);
        mViewLineSearch.setSelected(TabType.TYPE_SEARCH == type);
        mImgCamera.setSelected(TabType.TYPE_CAMERA == type);
        mViewLineNotify.setSelected(TabType.TYPE_NOTIFY == type);
        mViewLineProfile.setSelected(TabType.TYPE_PROFILE == type);

        mTabHome.setClickable(TabType.TYPE_HOME != type);
        mTabSearch.setClickable(TabType.TYPE_SEARCH != type);
        mImgCamera.setClickable(TabType.TYPE_CAMERA != type);
        mTabNotify.setClickable(TabType.TYPE_NOTIFY != type);
        mTabProfile.setClickable(TabType.TYPE_PROFILE != type);
    }

    /**
     * commitAllowingStateLoss lets the swap happen even after onSaveInstanceState, for example
     * from a late callback, without throwing. The cost is that the swap may be lost if the state
     * is restored.
     */
    public void replaceFragment(FragmentManager fragmentManager, Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.id_container, fragment);
        transaction.commitAllowingStateLoss();
    }

    final void showImageChooserDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_image_chooser, null);
        // Both the inflated view and the dialog window are made transparent, so only the layout's
        // own drawn shape is visible.
        view.setBackground(new ColorDrawable(Color.TRANSPARENT));

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout viewCapture = (LinearLayout) view.findViewById(R.id.id_capture);
        LinearLayout viewExit = (LinearLayout) view.findViewById(R.id.id_exit);
        // The capture and exit rows get handlers built from this activity and this dialog, so they
        // can dismiss it themselves.
        viewCapture.setOnClickListener(MainActivityTwoDialogClickHandler.create(this, dialog));
        viewExit.setOnClickListener(MainActivityDialogCancelHandler.create(this, dialog));
        dialog.show();
    }

    /**
     * The chooser is dismissed before the permission prompt. Granting storage access opens the
     * upload dialog, and denying it only shows a toast.
     */
    static void requestStorageForUpload(MainActivity owner, AlertDialog dialog, View v) {
        dialog.dismiss();
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                owner.showUploadDialog();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(owner, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        new TedPermission(owner)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * The chooser is dismissed only after permission is granted, so on denial it stays open behind
     * the toast. All six permissions must be granted before streaming starts.
     */
    static void startStreamingWithPermissions(MainActivity owner, AlertDialog dialog, View v) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                StreamingActivity.start(owner.getApplicationContext(), 0,
                        "rtmp://live.example/live/STREAM_ID?STREAM_ID&STREAM_KEY&CHANNEL_ID", 24, 800, 48, 1, 1,
                        1, 1, 1, 2, 0, 2, false, false, false);
                dialog.dismiss();
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(owner.getApplicationContext(), "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        new TedPermission(owner)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.INTERNET,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE)
                .check();
    }

    /**
     * Set by onActivityResult: the image from a crop result (request 8) and the video from a video
     * pick (request 5). Both are cleared when the upload dialog is dismissed.
     */
    Uri pickedImageUri;
    Uri pickedVideoUri;
    /**
     * Kept so that dismissing the upload dialog can cancel an upload still in progress.
     */
    Call<UpdateImageThumbnailResponse> uploadThumbCall;
    Call<UpdateVideoResponse> uploadVideoCall;

    private void showUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_upload_video, null);
        view.setBackground(new ColorDrawable(Color.TRANSPARENT));

        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // done button, whose dismiss runs resetUploadState.
        builder.setCancelable(false);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        previewImage = (ImageView) view.findViewById(R.id.id_preview);
        uploadStatus = (TextView) view.findViewById(R.id.id_upload_status);
        EditText editText = (EditText) view.findViewById(R.id.id_input_video_title);

        TextView button = (TextView) view.findViewById(R.id.id_upload_done);

        View viewOther = view.findViewById(R.id.id_other);
        View viewVideo = view.findViewById(R.id.id_video);

        viewVideo.setOnClickListener(MainActivityClickHandler.create(this));
        viewOther.setOnClickListener(MainActivityOtherClickHandler.create(this));
        // id_back gets a handler built from the title field, the dialog view, both pick rows and
        // the done button.
        view.findViewById(R.id.id_back).setOnClickListener(MainActivityEditClickHandler.create(this, editText, view, viewOther, viewVideo, button));

        button.setOnClickListener(MainActivityDialogClickHandler.create(dialog));
        dialog.setOnDismissListener(MainActivityDismissHandler.create(this));
        dialog.show();
    }

    static void pickThumbnailImage(MainActivity owner, View v) {
        // Request 69: its result is sent on to CropImageActivity, and the crop comes back as
        // request 8.
        owner.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 69);
    }

    static void pickUploadVideo(MainActivity owner, View v) {
        owner.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 5);
    }

    /**
     * Checks are done in order: thumbnail, video, then a non-blank trimmed title, and each failed
     * check only shows a toast. Once they pass, the inputs are hidden so they cannot change during
     * the upload.
     */
    static void validateAndStartUpload(MainActivity owner, EditText editText, View view, View viewOther, View viewVideo, TextView button, View v) {
        if (owner.pickedImageUri == null) {
            Toast.makeText(owner, "Bạn chưa chọn ảnh", Toast.LENGTH_SHORT).show();
        } else if (owner.pickedVideoUri == null) {
            Toast.makeText(owner, "Bạn chưa chọn Video", Toast.LENGTH_SHORT).show();
        } else {
            String videoTitle = editText.getText().toString().trim();
            if (videoTitle.isEmpty()) {
                Toast.makeText(owner, "Bạn chưa nhập tiêu đề", Toast.LENGTH_SHORT).show();
            } else {
                view.findViewById(R.id.id_back).setVisibility(View.GONE);
                viewOther.setVisibility(View.GONE);
                viewVideo.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                owner.uploadStatus.setText(videoTitle + " 0%");
                User user = UserSession.getInstance().getUser();
                // At this point the inputs are already hidden, so a missing session user leaves
                // the dialog with only its status and done button.
                if (user == null) {
                    Toast.makeText(owner, "Please Login", Toast.LENGTH_SHORT).show();
                } else {
                    // The done button is passed as the method's uploadStatus argument, so the
                    // upload callbacks also rewrite the button's text.
                    owner.uploadThumbnail(user.getId(), videoTitle, button);
                }
            }
        }
    }

    static void dismissUploadDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Clears both picks so the next upload dialog starts empty, and cancels any call still in
     * flight.
     */
    static void resetUploadState(MainActivity owner, DialogInterface dialogInterface) {
        owner.pickedImageUri = null;
        owner.pickedVideoUri = null;
        if (owner.uploadThumbCall != null) {
            owner.uploadThumbCall.cancel();
        }
        if (owner.uploadVideoCall != null) {
            owner.uploadVideoCall.cancel();
        }
    }

    private void uploadThumbnail(String userId, String videoTitle, TextView uploadStatus) {
        File file = new File(pickedImageUri.getPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("upload_file", file.getName(), requestFile);

        uploadThumbCall = RetrofitFactory.createService(VideoUploadApi.class).uploadThumbnail(userId, body);
        uploadThumbCall.enqueue(new retrofit2.Callback<UpdateImageThumbnailResponse>() {
            @Override
            public void onResponse(Call<UpdateImageThumbnailResponse> call, Response<UpdateImageThumbnailResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.e("EEE", new Gson().toJson(response.body()));
                    // The video upload starts only after the server returns a thumbnail URL. A
                    // successful reply without one leaves the status text as it was.
                    if (response.body().getImage_url() != null) {
                        String thumbUrl = response.body().getImage_url();
                        Log.e("Upload", thumbUrl);
                        uploadVideo(userId, thumbUrl, videoTitle, uploadStatus);
                    }
                } else {
                    // Two different views share the name: MainActivity.this.uploadStatus is the
                    // dialog's status label, while the local uploadStatus is the done button
                    // passed in.
                    MainActivity.this.uploadStatus.setText("Lỗi upload image thumbnail");
                    uploadStatus.setText("Đóng");
                }
            }

            @Override
            public void onFailure(Call<UpdateImageThumbnailResponse> call, Throwable t) {
                MainActivity.this.uploadStatus.setText("Lỗi upload image thumbnail");
                uploadStatus.setText("Đóng");
            }
        });
    }

    private void uploadVideo(String userId, String thumbUrl, String videoTitle, TextView uploadStatus) {
        // Unlike the thumbnail, the video URI comes from the media store, so its file path is
        // looked up through getFilePath.
        File file = new File(getFilePath(pickedVideoUri));
        RequestBody videoTitleBody = RequestBody.create(MultipartBody.FORM, videoTitle);
        RequestBody videoUserBody = RequestBody.create(MultipartBody.FORM, userId);
        RequestBody videoUrlBody = RequestBody.create(MultipartBody.FORM, thumbUrl);
        Log.e("EEE", videoTitle);
        Log.e("EEE", userId);
        Log.e("EEE", thumbUrl);

        // The file body reports progress through a callback that calls showUploadProgress with
        // this title.
        final VideoRequestBody requestFile = new VideoRequestBody(file, MainActivityIndexedCallback.create(this, videoTitle));
        MultipartBody.Part body = MultipartBody.Part.createFormData("upload_file", file.getName(), requestFile);

        uploadVideoCall = RetrofitFactory.createService(VideoUploadApi.class).uploadVideo(
                videoTitleBody, videoUserBody, videoUrlBody, body);
        uploadVideoCall.enqueue(new retrofit2.Callback<UpdateVideoResponse>() {
            @Override
            public void onResponse(Call<UpdateVideoResponse> call, Response<UpdateVideoResponse> response) {
                if (response.body() != null && response.isSuccessful()) {
                    // Success needs an HTTP success, a body and a status equal to "success" in any
                    // letter case. Anything else shows the error text.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        MainActivity.this.uploadStatus.setText(videoTitle + " 100%");
                        Toast.makeText(MainActivity.this, "Upload thành công", Toast.LENGTH_SHORT).show();
                        uploadStatus.setText("Hoàn thành");
                    } else {
                        MainActivity.this.uploadStatus.setText("Lỗi upload video");
                        uploadStatus.setText("Đóng");
                    }
                } else {
                    MainActivity.this.uploadStatus.setText("Lỗi upload video");
                    uploadStatus.setText("Đóng");
                }
            }

            @Override
            public void onFailure(Call<UpdateVideoResponse> call, Throwable t) {
                MainActivity.this.uploadStatus.setText("Lỗi upload video");
                uploadStatus.setText("Đóng");
                t.printStackTrace();
                Log.e("EE", t.getLocalizedMessage());
            }
        });


    }

    /**
     * Skipped if the dialog never set the label. For example, title "Trip" and progress 42 give
     * "Trip 42%".
     */
    static void showUploadProgress(MainActivity owner, String videoTitle, int progress) {
        if (owner.uploadStatus != null) {
            owner.uploadStatus.setText(videoTitle + " " + progress + "%");
        }
    }

    /**
     * Looks up the media store DATA column for the URI and returns the first row's value.
     * loadInBackground runs synchronously on the calling thread, and a null cursor gives "".
     */
    private String getFilePath(Uri contentUri) {
        Cursor cursor = null;
        String[] projection = {MediaStore.Images.Media.DATA};

        CursorLoader loader = new CursorLoader(MainActivity.this, contentUri, projection, null, null, null);
        cursor = loader.loadInBackground();

        if (cursor == null) {
            return "";
        } else {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String result = cursor.getString(column_index);
            cursor.close();
            return result;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service started in onCreate, sends a sync request over the channel, then drops
        // the receiver registered in onCreate.
        stopService(serviceIntent);
        loadChannelDetail(ChatRequestFactory.buildSyncRequest());
        unregisterReceiver(buyCashReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request 1 (camera) and request 112 (gallery chooser) are forwarded to the fragment in
        // the container, and only on RESULT_OK. The selected view id and the camera URI are
        // attached as extras.
        if (requestCode == 1 || requestCode == 112) {
            if (resultCode == RESULT_OK) {
                // A camera given EXTRA_OUTPUT may return no data intent, so an empty one is
                // created to carry the extras.
                Intent complexIntent = intent != null ? intent : new Intent();
                complexIntent.putExtra("resIds", selectedResId);
                if (cameraUri != null) {
                    complexIntent.putExtra("uriImagecp", cameraUri.toString());
                }
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.id_container);
                currentFragment.onActivityResult(requestCode, resultCode, complexIntent);
            }
        } else
            super.onActivityResult(requestCode, resultCode, intent);

        // This block runs separately from the forwarding above, for the upload flow's own
        // requests: 69, 5 and 8.
        if (resultCode == RESULT_OK) {

            if (requestCode == 69) {
                Intent intent1 = new Intent(MainActivity.this, CropImageActivity.class);
                intent1.putExtra("LINK", intent.getData().toString());
                startActivityForResult(intent1, 8);
            }
            if (requestCode == 5) {
                // These results matter only while an upload dialog exists. Without one, the label
                // is still null and the result is dropped.
                if (uploadStatus == null) return;
                if (intent != null) {
                    pickedVideoUri = intent.getData();
                    uploadStatus.setVisibility(View.VISIBLE);
                    File file = new File(getFilePath(pickedVideoUri));
                    uploadStatus.setText(file.getName());
                }
            }

            if (requestCode == 8) {
                // The crop activity returns its image as the "LINK" extra string. It becomes the
                // thumbnail URI and is shown in the dialog preview.
                if (previewImage == null) return;
                if (intent != null) {
                    Bundle extras = intent.getExtras();
                    if (extras != null) {
                        String link = extras.getString("LINK", "");
                        pickedImageUri = Uri.parse(link);
                        previewImage.setVisibility(View.VISIBLE);
                        Glide.with(MainActivity.this).load(pickedImageUri).asBitmap().into(previewImage);
                    }
                }
            }
        }

    }

    @Override
    public void onDialogAction(int res, Bundle extraData) {
        // Only the conversation container's id leads to an action: purchase captures a photo and
        // detail picks one, both with 144×144.
        switch (res) {
            case R.id.detail_image_purchase:
                selectedResId = extraData.getInt("resId");
                switch (selectedResId) {
                    case R.id.id_ctnr_converstation:
                        captureImage(144, 144);
                        break;
                }
                break;
            case R.id.detail_image_detail:
                selectedResId = extraData.getInt("resId");
                switch (selectedResId) {
                    case R.id.id_ctnr_converstation:
                        pickImage(144, 144);
                        break;
                }
        }
    }

    /** StatusDialog's host: 0 is a status message the server has taken, shown on the profile page. */
    @Override
    public void onAction(int viewId, String param) {
        if (viewId == 0 && HomeDataCache.getInstance().getHeaderPersonal() != null) {
            HomeDataCache.getInstance().getHeaderPersonal().setStatusMsg(param);
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.id_container);
            if (shown instanceof ProfileFragment) ((ProfileFragment) shown).refreshImmediately();
        }
    }

    /**
     * The wide choice targets the cover and takes a photo, and the other choice targets the avatar
     * and picks from the gallery. Either way the result comes back through onActivityResult with
     * this id as "resIds".
     */
    public void selectCropSize(boolean isWide) {
        if (isWide) {
            selectedResId = R.id.id_cover_single;
            captureImage(720, 272);
        } else {
            selectedResId = R.id.id_avatar;
            pickImage(720, 272);
        }
    }

    /**
     * After storage permission is granted, a gallery chooser opens under request 112, and
     * onActivityResult forwards its result to the current fragment.
     */
    public void pickImage(int width, int height) {
        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("image/*");
                Intent chooser = Intent.createChooser(photoPickerIntent, "Choose a Picture");
                startActivityForResult(chooser, 112);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(MainActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }

        };

        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * After camera and storage permissions are granted, a timestamp-named JPEG in external storage
     * is reserved as the camera output. The result comes back as request 1.
     */
    public void captureImage(int width, int height) {


        PermissionListener permissionlistener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Toast.makeText(MainActivity.this, "Permission Granted", Toast.LENGTH_SHORT).show();
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    cameraUri = FileProvider.getUriForFile(MainActivity.this, "vn.obvinor.socialvideo.provider",
                            new File(Environment.getExternalStorageDirectory(), "fname_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                } else {
                    cameraUri = Uri.fromFile(
                            new File(Environment.getExternalStorageDirectory(), "fname_" + String.valueOf(System.currentTimeMillis()) + ".jpg")
                    );
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // The camera is launched only if some app can handle the capture intent. Otherwise
                // nothing happens after the toast.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, 1);
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Toast.makeText(MainActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            }

        };

        new TedPermission(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    public void showLogoutDialog() {
        String userName = "";
        // With no session user, the dialog shows an empty name.
        if (UserSession.getInstance().getUser() != null) {
            userName = UserSession.getInstance().getUser().getName();
        }
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
                "",
                "Bạn có muốn đăng xuất khỏi tài khoản " + userName
                , userName,
                getString(R.string.logout),
                getString(R.string.no_btn));
        dialogFragment.styleListener = MainActivityLabelsCallback.create(this);
        dialogFragment.positiveListener = MainActivityViewClickHandler.create(this);
        dialogFragment.show(getSupportFragmentManager(), "logoutDialogFragment");
    }

    /**
     * The sync request goes out while the session still holds the user. Then Facebook login, the
     * session, the home cache and the stored login data are cleared before the start screen opens
     * and this activity finishes.
     */
    private void logout() {
        loadChannelDetail(ChatRequestFactory.buildSyncRequest());
        LoginManager.getInstance().logOut();
        UserSession.getInstance().setUser(null);
        HomeDataCache.setInstance(new HomeDataCache());
        SharedPreferences.Editor editor = getSharedPreferences("login_data", 0).edit();
        editor.putString("login_type", "");
        editor.remove("user");
        // apply writes the preferences asynchronously, so finishing right afterwards does not wait
        // for the disk write.
        editor.apply();
        openActivity(StartScreenActivity.class);
        finish();
    }

    // Logout dialog: its confirm button is coloured, and confirming logs out.
    static void styleLogoutDialog(MainActivity owner, TextView title, TextView message, TextView positive, TextView negative) {
        positive.setTextColor(owner.getResources().getColor(R.color.dialog_cancel_text));
    }

    static void confirmLogout(MainActivity owner, AlertDialogFragment dialog, View view) {
        owner.logout();
    }

    /**
     * Does nothing unless the news list is the fragment currently in the container.
     */
    @OnClick(R.id.id_txv_menu_delete)
    public void onViewClicked() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.id_container);
        if(currentFragment instanceof NewsListFragment){
            ((NewsListFragment) currentFragment).toggleDisplayMode();
        }
    }


    /**
     * Cash as loaded with the profile. It is the baseline pollCashChange compares against and is
     * not updated afterwards here.
     */
    int cash;
    private ApiCall<UpdateCashResponse> cashCall;

    /**
     * ********************************** API Callback ***************************************
     */

    private ApiCall<VideoDetailResponse> detailCall = null;
    /**
     * On code 0, takes the video's orientation from the push type and, after 500 ms on the main
     * thread, opens it through openNotifyVideo. The other outcomes are ignored.
     */
    private ApiCallback<VideoDetailResponse> detailCallback = new ApiCallback<VideoDetailResponse>() {
        @Override
        public void success(Response<VideoDetailResponse> response) {
            Log.d("response", "Video Detail " + new Gson().toJson(response));
            if (response.body() != null) {
                VideoDetailResponse videoDetailResponse = response.body();
                if (videoDetailResponse.getCode() == 0) {
                    // Any exception while building the list, such as missing data, is printed, and
                    // the video is then simply not opened.
                    try {
                        notifyVideo = videoDetailResponse.getData();
                        notifyVideo.setOrient(pushData.getType());
                        Log.e("NotiData", "id:" + pushData.getId() + " - orient:" + pushData.getType());
                        List<RecyclerDataVideo> videoData = new ArrayList<>();
                        videoData.add(notifyVideo);
                        new Handler(Looper.getMainLooper()).postDelayed(MainActivityListTask.create(MainActivity.this, videoData), 500);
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


    // Opens the push-opened video: orient 2 in the live detail screen, orient 1 after its details load.
    static void openNotifyVideo(MainActivity owner, List videoData) {
        if (owner.notifyVideo.getOrient() == 2) {
            Intent intent = new Intent(owner, LiveDetailActivity.class);
            Bundle bundle = new Bundle();
            // The cast holds because detailCallback always builds an ArrayList.
            bundle.putParcelableArrayList("DATA", (ArrayList<RecyclerDataVideo>) videoData);
            bundle.putString("KEY_TYPE", "notify");
            bundle.putInt("KEY_POSITION", 0);
            intent.putExtra("DATA", bundle);
            owner.startActivity(intent);
        } else if (owner.notifyVideo.getOrient() == 1) {
            owner.notifyVideo.getDetail(new RecyclerDataVideo.GetDataEnd() {
                @Override
                public void done() {
                    owner.notifyVideo.gotoPlay(owner, true);
                }

                @Override
                public void fail(String message) {

                }
            });
        }
    }

    /**
     * On code 0, stores cash, the unread message count, the Facebook name, the status message and
     * the profile header. A failing step, for example with no session user, skips the steps after
     * it.
     */
    private ApiCallback<AboutPersonalResponse> profileCallback = new ApiCallback<AboutPersonalResponse>() {
        @Override
        public void success(Response<AboutPersonalResponse> response) {
            Log.d("response", "About Personal " + new Gson().toJson(response));
            if (response.body() != null) {
                AboutPersonalResponse value = response.body();
                if (value.getCode() == 0) {
                    try {
                        cash = value.getData().getCash();
                        AppConfig.getInstance().setStatus(value.getData().getTotalUnReadMsg());
                        UserSession.getInstance().getUser().setFacebookName(value.getData().getFacebookName());
                        UserSession.getInstance().getUser().setStatusMsg(value.getData().getStatusMsg());
                        HomeDataCache.getInstance().setHeaderPersonal(value.getData());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    Log.i("About", "response: " + value.getMsg());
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
     * Only code 0 updates the session cash, and that update is posted to the main looper.
     */
    private ApiCallback<UpdateCashResponse> cashCallback = new ApiCallback<UpdateCashResponse>() {
        @Override
        public void success(Response<UpdateCashResponse> response) {
            Log.i("response", "Login Face syn " + new Gson().toJson(response));
            UpdateCashResponse cashResponse = response.body();
            if (cashResponse != null) {
                if (cashResponse.getCode() == 0)
                    new Handler(Looper.getMainLooper()).post(MainActivityCashResponseTask.create(cashResponse));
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
     * Writes into the session user, and pollCashChange compares this value with the profile
     * baseline.
     */
    static void applyCashUpdate(UpdateCashResponse cashResponse) {
        Cash data = cashResponse.getData();
        UserSession.getInstance().getUser().setCash(data.getCash());
    }

    // Keeps refreshing the cash until it differs from the value loaded with the profile
    private Runnable cashRunnable = MainActivityRefreshTask.create(this);

    /**
     * For example, with a profile cash of 100 and a session that still shows 100, another fetch
     * runs and another poll is scheduled in 10 s. Once the session shows 150, every pending
     * callback is dropped and the profile header is updated.
     */
    static void pollCashChange(MainActivity owner) {
        if (owner.cash != UserSession.getInstance().getUser().getCash()) {
            owner.handler.removeCallbacksAndMessages(null);
            // The profile page shows the header fetched at start: it gets the new cash and is redrawn.
            if (HomeDataCache.getInstance().getHeaderPersonal() != null) HomeDataCache.getInstance().getHeaderPersonal().setCash(UserSession.getInstance().getUser().getCash());
            Fragment shown = owner.getSupportFragmentManager().findFragmentById(R.id.id_container);
            if (shown instanceof ProfileFragment) ((ProfileFragment) shown).refreshImmediately();
        } else {
            owner.fetchCash();
            owner.scheduleCashRefresh();
        }
    }

    /**
     * ************************* Exit **************************
     */

    public void showExitDialog() {
        // The message is plain text, so the title and name argument are empty.
        AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(
                "",
                "Bạn có muốn thoát khỏi ứng dụng? "
                , null,
                "Có",
                "Không");
        dialogFragment.styleListener = MainActivitySecondLabelsCallback.create(this);
        dialogFragment.positiveListener = MainActivityActionClickHandler.create(this);
        dialogFragment.show(getSupportFragmentManager(), "exit");
    }

    // Exit dialog: its "Có" button is coloured, and it closes the app.
    static void styleExitDialog(MainActivity owner, TextView title, TextView message, TextView positive, TextView negative) {
        positive.setTextColor(owner.getResources().getColor(R.color.dialog_cancel_text));
    }

    static void exitApp(MainActivity owner, AlertDialogFragment dialog, View view) {
        // The transition override after finish sets the closing animation.
        owner.finish();
        owner.overridePendingTransition(R.anim.zoom_in, R.anim.slide_down);
    }

    /**
     * Back never closes the screen directly: every press asks for confirmation first.
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Any "BuyCash" broadcast starts a cash fetch and the 10 s polling loop that waits for the new
     * amount.
     */
    private BroadcastReceiver buyCashReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("BuyCash", "onReceive: ");
            fetchCash();
            scheduleCashRefresh();
        }
    };

    ApiCallback<DefaultActionResponse> notifyCallback = new ApiCallback<DefaultActionResponse>() {
        @Override
        public void success(Response<DefaultActionResponse> response) {
            Log.d("response", "register Notify CallBack" + new Gson().toJson(response));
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

    private class NotificationOpenHandler implements OneSignal.NotificationOpenedHandler {
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {

        }
    }
}
