/*
 * Loads the signed-in user's profile to label the account, then checks the new password locally
 * and sends the change. Each request has its own callback, which posts a task to the main looper
 * that calls into the activity only while it is not destroyed. ProfileCallback fills the account
 * label, and ChangeCallback reports the outcome through onPasswordChanged. While a change is in
 * flight the submit button is disabled and the progress bar shown, and onPasswordChanged restores
 * both. onDestroy cancels whichever request is still pending.
 */
package com.obvinor.tv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.model.RecyclerDataHeaderPersonal;
import com.obvinor.tv.model.action.DefaultActionResponse;
import com.obvinor.tv.model.personal.AboutPersonalResponse;

import java.io.IOException;

import retrofit2.Response;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.LoginActivity;
import unnamed.RequestParams;

/**
 * Settings → change password: shows the signed-in account, takes the current password (empty for
 * an account that has none yet) and the new one twice, and sends them to the server.
 */
public class ChangePasswordActivity extends LoginActivity {

    /**
     * One service instance is shared by the profile request and the change request.
     */
    private final ApiService apiService = ApiServices.getInstance().getFormService();
    private ApiCall<AboutPersonalResponse> profileCall;
    private ApiCall<DefaultActionResponse> changeCall;
    private TextView accountView;
    private EditText oldPasswordView;
    private EditText newPasswordView;
    private EditText confirmPasswordView;
    private View submitView;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setupToolbar();
        setTitleText(getString(R.string.change_pass));
        accountView = (TextView) findViewById(R.id.account_name);
        oldPasswordView = (EditText) findViewById(R.id.old_password);
        newPasswordView = (EditText) findViewById(R.id.new_password);
        confirmPasswordView = (EditText) findViewById(R.id.confirm_password);
        progress = (ProgressBar) findViewById(R.id.progress);
        submitView = findViewById(R.id.btn_submit);
        // The listener is set before the sign-in check, so a signed-out user who taps submit gets
        // the login dialog again from changePassword.
        submitView.setOnClickListener(v -> changePassword());
        if (!isLoggedIn()) {
            showLoginDialog();
            // Without a user no profile is fetched, so the account label keeps its layout text.
            return;
        }
        profileCall = apiService.getUserProfile(RequestParams.getDetailParams(""));
        profileCall.enqueue(new ProfileCallback(this));
    }

    @Override
    protected void onDestroy() {
        if (profileCall != null) {
            profileCall.cancel();
        }
        if (changeCall != null) {
            changeCall.cancel();
        }
        super.onDestroy();
    }

    void showAccount(AboutPersonalResponse response) {
        // A failed reply or one with a non-zero code is ignored and leaves the label as it was.
        if (response != null && response.getCode() == 0 && response.getData() != null) {
            RecyclerDataHeaderPersonal data = response.getData();
            // Shows the name alone when the email is empty, otherwise the name followed by the
            // email in parentheses.
            accountView.setText(TextUtils.isEmpty(data.getEmail()) ? data.getName() : data.getName() + " (" + data.getEmail() + ")");
        }
    }

    private void changePassword() {
        // Checked again at submit time because the screen stays usable after the login dialog is
        // shown.
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        String newPassword = newPasswordView.getText().toString();
        // The new password is sent exactly as typed, without trimming; only an empty value is
        // refused here.
        if (TextUtils.isEmpty(newPassword)) {
            showMessage(getString(R.string.password_new_empty));
        } else if (!newPassword.equals(confirmPasswordView.getText().toString())) {
            showMessage(getString(R.string.password_mismatch));
        } else {
            progress.setVisibility(View.VISIBLE);
            // Disabling submit keeps a second tap from sending another change while changeCall is
            // pending.
            submitView.setEnabled(false);
            changeCall = apiService.changePassword(RequestParams.getChangePasswordParams(
                    oldPasswordView.getText().toString(), newPassword));
            changeCall.enqueue(new ChangeCallback(this));
        }
    }

    /** code 0: changed; any other code comes with the server's reason, -1 with none. */
    void onPasswordChanged(int code, String msg) {
        progress.setVisibility(View.GONE);
        // Re-enabled on every outcome, so a failed attempt can be retried.
        submitView.setEnabled(true);
        if (code == 0) {
            // Finishing here is what closes the screen on success; the server's message, when
            // present, replaces the default text.
            showMessage(TextUtils.isEmpty(msg) ? getString(R.string.password_changed) : msg);
            finish();
        } else {
            showMessage(TextUtils.isEmpty(msg) ? getString(R.string.account_network_error) : msg);
        }
    }

    /** Reply of the profile request, shown from the main thread (ChangePasswordResponseTask). */
    static final class ProfileCallback implements ApiCallback<AboutPersonalResponse> {
        private final ChangePasswordActivity activity;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        ProfileCallback(ChangePasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<AboutPersonalResponse> response) {
            // Only a successful HTTP reply reaches the screen. Every error callback below is
            // empty, so a failed profile load changes nothing on screen.
            mainHandler.post(ChangePasswordResponseTask.create(this, response.body()));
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

        static void deliverAccount(ProfileCallback callback, AboutPersonalResponse response) {
            if (!callback.activity.isDestroyed()) {
                callback.activity.showAccount(response);
            }
        }
    }

    /** Reply of the change, handed to the main thread (ChangePasswordTask). */
    static final class ChangeCallback implements ApiCallback<DefaultActionResponse> {
        private final ChangePasswordActivity activity;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Starts at -1, so a request that never reaches success reports failure with no message.
         */
        private int code = -1;
        private String msg;

        ChangeCallback(ChangePasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<DefaultActionResponse> response) {
            DefaultActionResponse body = response.body();
            if (body != null) {
                code = body.getCode();
                msg = body.getMsg();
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

        /** Runs once per request: after success, or before the error callbacks (code stays -1). */
        @Override
        public void dismissLoading() {
            mainHandler.post(ChangePasswordTask.create(this));
        }

        static void deliverChangeResult(ChangeCallback callback) {
            // The activity may be destroyed before the posted task runs, and then the result is
            // dropped.
            if (!callback.activity.isDestroyed()) {
                callback.activity.onPasswordChanged(callback.code, callback.msg);
            }
        }
    }
}
