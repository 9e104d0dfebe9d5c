/*
 * Shows the signed-in user's profile and lets them link a Facebook account. loadProfile sends a
 * profile request, and its callback keeps the body and posts InformationProfileRunnable, which
 * ends in showProfile. The link button runs Facebook's sign-in, and the answer then starts the
 * server sync in onFacebookMe; that callback posts InformationLinkedRunnable or
 * InformationLinkFailedRunnable. Every posted step passes through a static bridge that skips a
 * destroyed activity, and onDestroy cancels both calls.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.FacebookLoginStandIn;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.obvinor.tv.R;
import com.obvinor.tv.model.RecyclerDataHeaderPersonal;
import com.obvinor.tv.model.User;
import com.obvinor.tv.model.personal.AboutPersonalResponse;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

import org.json.JSONException;

import java.io.IOException;

import retrofit2.Response;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.LoginActivity;
import unnamed.RequestParams;
import unnamed.UserSession;

/**
 * "Thông tin của tôi": the signed-in user's profile, and the link of a Facebook account to it
 * (Facebook sign-in, its "me" request, then the server's sync of that account).
 */
public class InformationActivity extends LoginActivity {

    /**
     * One form-service instance shared by the profile and sync requests.
     */
    private final ApiService apiService = ApiServices.getInstance().getFormService();
    /**
     * Both calls are kept only so onDestroy can cancel one still in flight; each new request
     * replaces the reference.
     */
    private ApiCall<AboutPersonalResponse> profileCall;
    private ApiCall<AbstractDataResponse> syncCall;
    private ProgressBar progress;
    private View linkFacebookView;
    /** The server's reason when the Facebook link was refused. */
    private volatile String syncMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setupToolbar();
        setTitleText(getString(R.string.info_title));
        progress = (ProgressBar) findViewById(R.id.progress);
        linkFacebookView = findViewById(R.id.btn_link_facebook);
        // The listener is set before the login check, so the button is wired even when no profile
        // is loaded.
        linkFacebookView.setOnClickListener(v -> linkFacebook());
        // A guest gets the login dialog and no profile request, so the fields keep their layout
        // text.
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        loadProfile();
    }

    @Override
    protected void onDestroy() {
        if (profileCall != null) {
            profileCall.cancel();
        }
        if (syncCall != null) {
            syncCall.cancel();
        }
        super.onDestroy();
    }

    private void loadProfile() {
        // The progress bar stays visible until showProfile hides it, and that also holds when a
        // Facebook link reloads the profile.
        progress.setVisibility(View.VISIBLE);
        profileCall = apiService.getUserProfile(RequestParams.getDetailParams(""));
        profileCall.enqueue(new ProfileCallback(this));
    }

    void showProfile(AboutPersonalResponse response) {
        progress.setVisibility(View.GONE);
        // A missing body (the error path), a non-zero code and missing data all end in the same
        // network error message.
        if (response == null || response.getCode() != 0 || response.getData() == null) {
            showMessage(getString(R.string.account_network_error));
            return;
        }
        RecyclerDataHeaderPersonal data = response.getData();
        setText(R.id.info_name, R.string.info_name_format, data.getName());
        setText(R.id.info_full_name, R.string.info_full_name_format, data.getFullName());
        setText(R.id.info_email, R.string.info_email_format, data.getEmail());
        setText(R.id.info_tel, R.string.info_tel_format, data.getTel());
        setText(R.id.info_dob, R.string.info_dob_format, data.getBirthday());
        // Only "male" and "female" are translated; any other value is shown as the server sent it,
        // and setText turns null into an empty string.
        setText(R.id.info_sex, R.string.info_sex_format, "male".equals(data.getSex()) ? getString(R.string.sex_male)
                : "female".equals(data.getSex()) ? getString(R.string.sex_female) : data.getSex());
        // An empty or null Facebook name counts as not linked, which also brings back the link
        // button.
        boolean linked = !TextUtils.isEmpty(data.getFacebookName());
        setText(R.id.info_facebook, R.string.info_facebook_format,
                linked ? data.getFacebookName() : getString(R.string.info_fb_not_linked));
        linkFacebookView.setVisibility(linked ? View.GONE : View.VISIBLE);
        User user = UserSession.getInstance().getUser();
        // The session copy is overwritten even with null, so it always matches the server's value.
        if (user != null) {
            user.setFacebookName(data.getFacebookName());
        }
    }

    /**
     * Fills the format string with the value and reads null as "", so no field ever shows the text
     * null.
     */
    private void setText(int viewId, int formatId, String value) {
        ((TextView) findViewById(viewId)).setText(getString(formatId, value == null ? "" : value));
    }

    /** Facebook's sign-in and "me" request; the answer comes back to onFacebookMe. */
    private void linkFacebook() {
        GraphRequest.Callback graphCallback = InformationGraphCallback.create(this);
        FacebookLoginStandIn.logInAndRequestMe(this, (me, response) -> graphCallback.onCompleted(response));
    }

    /** A null response or one without a user object means the sign-in was cancelled or failed. */
    private void onFacebookMe(GraphResponse response) {
        if (response == null || response.getError() != null || response.getJSONObject() == null) {
            showMessage(getString(R.string.info_fb_cancelled));
            return;
        }
        try {
            // Building the sync params from the Graph reply can throw JSONException, and then no
            // request is made.
            syncCall = apiService.syncFacebookAccount(RequestParams.getFacebookSyncParams(response));
        } catch (JSONException e) {
            showMessage(getString(R.string.info_fb_link_failed));
            return;
        }
        // Cleared before the request so that the message of an earlier refusal cannot show for
        // this one.
        syncMessage = null;
        progress.setVisibility(View.VISIBLE);
        // Disabled until the reply comes, so a second tap cannot start a parallel sync that would
        // replace syncCall.
        linkFacebookView.setEnabled(false);
        syncCall.enqueue(new SyncCallback(this));
    }

    /** The account is linked: the profile is loaded again to show it. */
    private void onFacebookLinked() {
        // The progress bar is left on because loadProfile keeps it visible and showProfile hides
        // it.
        linkFacebookView.setEnabled(true);
        showMessage(getString(R.string.info_fb_linked));
        loadProfile();
    }

    private void onFacebookLinkFailed() {
        progress.setVisibility(View.GONE);
        linkFacebookView.setEnabled(true);
        showMessage(TextUtils.isEmpty(syncMessage) ? getString(R.string.info_fb_link_failed) : syncMessage);
    }

    /**
     * The posted runnables call these bridges; each one skips the step once the activity is
     * destroyed, since a reply can land after the user has left.
     */
    static void showLoadedProfile(InformationActivity activity, AboutPersonalResponse response) {
        if (!activity.isDestroyed()) {
            activity.showProfile(response);
        }
    }

    static void startFacebookSync(InformationActivity activity, GraphResponse response) {
        if (!activity.isDestroyed()) {
            activity.onFacebookMe(response);
        }
    }

    static void confirmFacebookLinked(InformationActivity activity) {
        if (!activity.isDestroyed()) {
            activity.onFacebookLinked();
        }
    }

    static void reportFacebookLinkFailure(InformationActivity activity) {
        if (!activity.isDestroyed()) {
            activity.onFacebookLinkFailed();
        }
    }

    /** Reply of the profile request, shown from the main thread (InformationProfileRunnable). */
    static final class ProfileCallback implements ApiCallback<AboutPersonalResponse> {
        private final InformationActivity activity;
        /**
         * Bound to the main looper, so it works whatever thread builds the callback or receives
         * the reply.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Stays null unless success ran, and showProfile treats null as a failure.
         */
        private AboutPersonalResponse body;

        ProfileCallback(InformationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<AboutPersonalResponse> response) {
            body = response.body();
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

        /** Runs once per request: after success, or before the error callbacks (no body then). */
        @Override
        public void dismissLoading() {
            mainHandler.post(InformationProfileRunnable.create(activity, body));
        }
    }

    /**
     * Reply of the Facebook sync: code 0 goes on to InformationLinkedRunnable, anything
     * else to InformationLinkFailedRunnable, both on the main thread.
     */
    static final class SyncCallback implements ApiCallback<AbstractDataResponse> {
        private final InformationActivity activity;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Starts false, so any error callback, or a body with a non-zero code, ends in the failure
         * step.
         */
        private boolean linked;

        SyncCallback(InformationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<AbstractDataResponse> response) {
            AbstractDataResponse body = response.body();
            linked = body != null && body.getCode() == 0;
            // Written on the reply thread and read on the main thread, which is why the field is
            // volatile. A non-zero code keeps the server's reason for the failure message.
            activity.syncMessage = body != null ? body.getMsg() : null;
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

        /** Runs once per request: after success, or before the error callbacks (not linked then). */
        @Override
        public void dismissLoading() {
            // The choice is made when loading ends, after success has set linked, so the posted
            // step matches the reply.
            mainHandler.post(linked ? InformationLinkedRunnable.create(activity)
                    : InformationLinkFailedRunnable.create(activity));
        }
    }
}
