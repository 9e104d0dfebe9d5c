/*
 * Fetches the server config and stores it in AppConfig, then either offers an update or moves on.
 * The reply arrives in ConfigCallback, which keeps the data and posts the next step to the main
 * thread, where onConfigLoaded or onConfigFailed runs. Both show a dialog that can't be cancelled,
 * and its buttons lead to opening the store, going on, retrying or leaving. Going on restores any
 * saved session and picks the main screen or the start screen.
 */
package com.obvinor.tv.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obvinor.tv.R;
import com.obvinor.tv.model.User;
import com.obvinor.tv.model.config.ConfigData;
import com.obvinor.tv.networkresponse.ConfigResponse;

import java.io.IOException;

import retrofit2.Response;
import unnamed.AlertDialogFragment;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiServices;
import unnamed.AppConfig;
import unnamed.RequestParams;
import unnamed.UserSession;

/**
 * The launcher. Loads the server config (base URLs, guest watch limit, app version…) into
 * AppConfig, offers an update when the server names a newer version, then restores the saved
 * sign-in and opens the main screen, or the start screen for a guest. Extras it was started with
 * (a tapped notification's "push") are handed on.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * A single callback serves every attempt, so a retry reuses it and the next success overwrites
     * its data.
     */
    private final ConfigCallback configCallback = new ConfigCallback(this);
    private ApiCall<ConfigResponse> configCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadConfig();
    }

    @Override
    protected void onDestroy() {
        if (configCall != null) {
            configCall.cancel();
        }
        super.onDestroy();
    }

    /** The config is loaded before the saved session is restored, so it goes out without one. */
    void loadConfig() {
        // A retry cancels the earlier call first, so an old reply cannot also run the next step.
        if (configCall != null) {
            configCall.cancel();
        }
        // The request carries the current time in milliseconds and the installed version code.
        configCall = ApiServices.getInstance().getFormService().loadConfig(RequestParams.getConfigParams(
                String.valueOf(System.currentTimeMillis()), String.valueOf(getVersionCode())));
        configCall.enqueue(configCallback);
    }

    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package cannot be found, so any positive server version then
            // prompts an update.
            return 0;
        }
    }

    void onConfigLoaded(ConfigData data) {
        AppConfig.getInstance().setConfigData(data);
        // Example: the server names version 12 while 10 is installed, so the update dialog shows;
        // with 12 or higher installed the app goes straight on.
        if (data.getAndroidVersion() > getVersionCode()) {
            AlertDialogFragment dialog = AlertDialogFragment.newInstance("",
                    getString(R.string.splash_update_message),
                    getString(R.string.splash_update),
                    getString(R.string.splash_later));
            dialog.styleListener = SplashLabelsCallback.create(this);
            dialog.positiveListener = SplashTapHandler.create(this);
            dialog.negativeListener = SplashSkipHandler.create(this);
            showDialog(dialog, "update");
        } else {
            openNextScreen();
        }
    }

    void onConfigFailed() {
        AlertDialogFragment dialog = AlertDialogFragment.newInstance("",
                getString(R.string.splash_error_message),
                getString(R.string.splash_retry),
                getString(R.string.splash_exit));
        dialog.styleListener = SplashSecondLabelsCallback.create(this);
        dialog.positiveListener = SplashNextHandler.create(this);
        // Leaving closes the splash without opening any other screen.
        dialog.negativeListener = (fragment, view) -> finish();
        showDialog(dialog, "config.error");
    }

    private void showDialog(DialogFragment dialog, String tag) {
        // No dialog is added once the activity is finishing, since no next screen would follow it.
        if (isFinishing()) {
            return;
        }
        // It can't be cancelled because only its buttons lead anywhere; dismissed by back, it
        // would leave the splash with no next step.
        dialog.setCancelable(false);
        // commitAllowingStateLoss lets the dialog go in even when the reply lands after the state
        // was saved, where a plain commit would throw.
        getSupportFragmentManager().beginTransaction().add(dialog, tag).commitAllowingStateLoss();
    }

    /** Main screen with the saved session, else the start screen. */
    void openNextScreen() {
        // Runs after the config has loaded, so the chosen screen starts with AppConfig filled.
        restoreSession();
        Class<?> next = UserSession.getInstance().getUser() != null ? MainActivity.class : StartScreenActivity.class;
        Intent intent = new Intent(this, next);
        // All extras of the launch intent are copied, so a notification's extras reach the next
        // screen.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing keeps the splash out of the back stack.
        finish();
    }

    /**
     * The start screen saves the signed-in user with its login type; signing out clears the type.
     * A user still without a display name has not finished signing in and is not restored.
     */
    private void restoreSession() {
        // A session already in memory takes priority over the saved one.
        if (UserSession.getInstance().getUser() != null) {
            return;
        }
        // Mode 0 is the private mode.
        SharedPreferences prefs = getSharedPreferences("login_data", 0);
        String json = prefs.getString("user", null);
        // Both a non-empty login type and a saved user string are needed; if either is missing the
        // session stays empty.
        if (TextUtils.isEmpty(prefs.getString("login_type", "")) || json == null) {
            return;
        }
        // Example: a saved user with an id but an empty name is skipped, and the start screen
        // opens instead.
        User user = new Gson().fromJson(json, User.class);
        if (user != null && !TextUtils.isEmpty(user.getId()) && !TextUtils.isEmpty(user.getName())) {
            UserSession.getInstance().setUser(user);
        }
    }

    private void openStore() {
        try {
            // Tries the store app's link first; if no app handles it, opens the listing's web
            // page.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        // The splash closes either way, so coming back from the store does not resume it.
        finish();
    }

    private void highlightPositive(TextView positive) {
        positive.setTextColor(0xFFE53935);
    }

    // Update dialog: styling, "update" (tap) and "later" (skip).
    static void styleUpdateDialog(SplashActivity activity, TextView title, TextView message, TextView positive, TextView negative) {
        // Only the positive label is restyled; the other views stay as the dialog made them.
        activity.highlightPositive(positive);
    }

    static void onUpdateChosen(SplashActivity activity, AlertDialogFragment dialog, View view) {
        activity.openStore();
    }

    /**
     * "Later" goes on exactly as when no update is due, including the session restore.
     */
    static void onUpdateSkipped(SplashActivity activity, AlertDialogFragment dialog, View view) {
        activity.openNextScreen();
    }

    // Config error dialog: styling and "retry" (next).
    static void styleConfigErrorDialog(SplashActivity activity, TextView title, TextView message, TextView positive, TextView negative) {
        activity.highlightPositive(positive);
    }

    /**
     * Sends the config request again through the same callback.
     */
    static void retryConfigLoad(SplashActivity activity, AlertDialogFragment dialog, View view) {
        activity.loadConfig();
    }

    /**
     * Reply of the config request. It arrives on OkHttp's thread, so the next step (SplashTask on
     * success, SplashDelayTask on failure) is posted to the main thread.
     */
    static final class ConfigCallback implements ApiCallback<ConfigResponse> {
        private final SplashActivity activity;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Set only on a successful reply, just before SplashTask is posted.
         */
        private ConfigData data;

        ConfigCallback(SplashActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<ConfigResponse> response) {
            ConfigResponse body = response.body();
            // A reply counts as success only with a body, code 0 and data; anything else takes the
            // failure path.
            if (body != null && body.getCode() == 0 && body.getData() != null) {
                data = body.getData();
                mainHandler.post(SplashTask.create(this));
            } else {
                mainHandler.post(SplashDelayTask.create(this));
            }
        }

        @Override
        public void unauthenticated(Response<?> response) {
            mainHandler.post(SplashDelayTask.create(this));
        }

        @Override
        public void clientError(Response<?> response) {
            mainHandler.post(SplashDelayTask.create(this));
        }

        @Override
        public void serverError(Response<?> response) {
            mainHandler.post(SplashDelayTask.create(this));
        }

        @Override
        public void networkError(IOException e) {
            mainHandler.post(SplashDelayTask.create(this));
        }

        @Override
        public void unexpectedError(Throwable t) {
            mainHandler.post(SplashDelayTask.create(this));
        }

        @Override
        public void dismissLoading() {
        }

        /**
         * Hands the stored config to the activity; data stays null unless success has run.
         */
        static void deliverConfig(ConfigCallback callback) {
            callback.activity.onConfigLoaded(callback.data);
        }

        /**
         * Shows the retry dialog; the cause of the failure is not passed on.
         */
        static void deliverConfigFailure(ConfigCallback callback) {
            callback.activity.onConfigFailed();
        }
    }
}
