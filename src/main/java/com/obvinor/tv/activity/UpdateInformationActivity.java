/*
 * Loads the signed-in user's profile into an editable form and sends the edits back. Each
 * request's callback keeps its reply in fields and, in dismissLoading, posts a task to the main
 * looper that reaches the activity (showProfile or onInformationUpdated) only while it is not
 * destroyed. A visitor who is not signed in gets the login dialog instead of a profile load, and
 * again when saving. The progress bar shows while either request runs, and the save button stays
 * disabled during an update, so only one update is ever pending.
 */
package com.obvinor.tv.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvinor.tv.R;
import com.obvinor.tv.model.RecyclerDataHeaderPersonal;
import com.obvinor.tv.model.action.DefaultActionResponse;
import com.obvinor.tv.model.personal.AboutPersonalResponse;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Response;
import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiService;
import unnamed.ApiServices;
import unnamed.LoginActivity;
import unnamed.RequestParams;

/**
 * Settings → update information: the form starts with the signed-in user's profile (full name,
 * email, phone, sex, birthday as yyyy-MM-dd, picked from a calendar) and sends the filled-in
 * values.
 */
public class UpdateInformationActivity extends LoginActivity {

    /**
     * One service instance, fetched when the activity is constructed, serves both the profile load
     * and the update.
     */
    private final ApiService apiService = ApiServices.getInstance().getFormService();
    /**
     * Both calls are kept only so onDestroy can cancel whichever is still pending.
     */
    private ApiCall<AboutPersonalResponse> profileCall;
    private ApiCall<DefaultActionResponse> updateCall;
    private EditText fullNameView;
    private EditText emailView;
    private EditText telView;
    private TextView dobView;
    private RadioGroup sexGroup;
    private View saveView;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_information);
        setupToolbar();
        setTitleText(getString(R.string.change_info));
        fullNameView = (EditText) findViewById(R.id.full_name);
        emailView = (EditText) findViewById(R.id.email);
        telView = (EditText) findViewById(R.id.tel);
        dobView = (TextView) findViewById(R.id.dob);
        sexGroup = (RadioGroup) findViewById(R.id.sex);
        progress = (ProgressBar) findViewById(R.id.progress);
        saveView = findViewById(R.id.btn_save);
        // The listeners are attached before the login check, so the date picker works even on the
        // login-dialog path; save checks login again itself.
        dobView.setOnClickListener(v -> pickBirthday());
        saveView.setOnClickListener(v -> save());
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        // showProfile hides this again whatever the outcome.
        progress.setVisibility(View.VISIBLE);
        profileCall = apiService.getUserProfile(RequestParams.getDetailParams(""));
        profileCall.enqueue(new ProfileCallback(this));
    }

    @Override
    protected void onDestroy() {
        if (profileCall != null) {
            profileCall.cancel();
        }
        if (updateCall != null) {
            updateCall.cancel();
        }
        super.onDestroy();
    }

    void showProfile(AboutPersonalResponse response) {
        progress.setVisibility(View.GONE);
        // A null body, a non-zero code or missing data all end in the same network-error message,
        // and the fields keep their layout values.
        if (response == null || response.getCode() != 0 || response.getData() == null) {
            showMessage(getString(R.string.account_network_error));
            return;
        }
        RecyclerDataHeaderPersonal data = response.getData();
        fullNameView.setText(data.getFullName());
        emailView.setText(data.getEmail());
        telView.setText(data.getTel());
        // The birthday is shown as the server sends it; pickBirthday reads it as yyyy-MM-dd, so
        // any other format makes the calendar open at today.
        dobView.setText(data.getBirthday());
        // Any other sex value leaves the radio group as the layout set it.
        if ("male".equals(data.getSex())) {
            sexGroup.check(R.id.sex_male);
        } else if ("female".equals(data.getSex())) {
            sexGroup.check(R.id.sex_female);
        }
    }

    /** Opens a calendar at the shown birthday (today when there is none). */
    private void pickBirthday() {
        // Locale.US keeps the digits and separators the same whatever the device language is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current date, so empty text opens at today.
            // SimpleDateFormat is lenient by default, so "2020-13-01" rolls over to 2021-01-01.
            calendar.setTime(format.parse(dobView.getText().toString()));
        } catch (ParseException e) {
            // No birthday yet.
        }
        new DatePickerDialog(this, (picker, year, month, day) -> {
            // The picker's month is 0-based like Calendar's, so it passes straight through;
            // picking 5 March 1990 gives month 2 and the text "1990-03-05".
            calendar.set(year, month, day);
            dobView.setText(format.format(calendar.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void save() {
        if (!isLoggedIn()) {
            showLoginDialog();
            return;
        }
        int sexId = sexGroup.getCheckedRadioButtonId();
        // With no button checked the id is -1, so an empty string is sent as the sex.
        String sex = sexId == R.id.sex_male ? "male" : sexId == R.id.sex_female ? "female" : "";
        progress.setVisibility(View.VISIBLE);
        // onInformationUpdated is the only place that enables the button again, so an update
        // cannot be sent twice while one is pending.
        saveView.setEnabled(false);
        updateCall = apiService.updateUserProfile(RequestParams.getUpdateInfoParams(
                emailView.getText().toString().trim(), telView.getText().toString().trim(), sex,
                fullNameView.getText().toString().trim(), dobView.getText().toString()));
        updateCall.enqueue(new UpdateCallback(this));
    }

    /** code 0: saved; any other code comes with the server's reason, -1 with none. */
    void onInformationUpdated(int code, String msg) {
        progress.setVisibility(View.GONE);
        saveView.setEnabled(true);
        // Code 0 shows the server's message or the default, then closes the screen; for example,
        // code -1 with no message shows account_network_error and the form stays open for another
        // try.
        if (code == 0) {
            showMessage(TextUtils.isEmpty(msg) ? getString(R.string.info_updated) : msg);
            finish();
        } else {
            showMessage(TextUtils.isEmpty(msg) ? getString(R.string.account_network_error) : msg);
        }
    }

    /** Reply of the profile request, shown from the main thread (UpdateInformationResponseTask). */
    static final class ProfileCallback implements ApiCallback<AboutPersonalResponse> {
        /**
         * deliverProfile checks this activity's isDestroyed before calling into it.
         */
        private final UpdateInformationActivity activity;
        /**
         * Bound to the main looper, so posted tasks run on the UI thread whatever thread delivers
         * the callback.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * Set only in success; after any error it stays null, which showProfile reports as a
         * network error.
         */
        private AboutPersonalResponse body;

        ProfileCallback(UpdateInformationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<AboutPersonalResponse> response) {
            body = response.body();
        }

        /**
         * The error callbacks record nothing; the outcome still arrives through dismissLoading
         * with body left null.
         */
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
            // Posting instead of calling moves the delivery onto the main thread; the body handed
            // over is whatever success stored.
            mainHandler.post(UpdateInformationResponseTask.create(this, body));
        }

        static void deliverProfile(ProfileCallback callback, AboutPersonalResponse response) {
            // A reply that lands after onDestroy changes no views.
            if (!callback.activity.isDestroyed()) {
                callback.activity.showProfile(response);
            }
        }
    }

    /** Reply of the update, handed to the main thread (UpdateInformationTask). */
    static final class UpdateCallback implements ApiCallback<DefaultActionResponse> {
        private final UpdateInformationActivity activity;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        /**
         * -1 stands for "no success reply", and msg stays null in that case, so
         * onInformationUpdated shows the default error.
         */
        private int code = -1;
        private String msg;

        UpdateCallback(UpdateInformationActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response<DefaultActionResponse> response) {
            DefaultActionResponse body = response.body();
            if (body != null) {
                // For example, code 5 with a message from the server leaves the form open and
                // shows that message; a null body keeps -1.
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
            // Like the profile callback, it hands the stored code and message to the main thread
            // in one step.
            mainHandler.post(UpdateInformationTask.create(this));
        }

        static void deliverUpdateResult(UpdateCallback callback) {
            if (!callback.activity.isDestroyed()) {
                callback.activity.onInformationUpdated(callback.code, callback.msg);
            }
        }
    }
}
